/*
 * Shows and edits the signed-in user's profile (avatar, nickname, gender, phone, real name, ID
 * number) using values stored in MainActivity's shared preferences, and offers logout. Taps either
 * open an editor screen or dialog, or hand the work to MyInfoPresenter or SettingPresenter, which
 * report back through the IMyInfoView and ISettingView callbacks. A new avatar goes through a
 * fixed chain: pick an image, crop it, fetch an upload token, upload the JPEG bytes, store the
 * returned URL, ask the presenter to refresh, then reload the picture. Edited text fields come
 * back through onActivityResult, which re-reads the stored values instead of using the returned
 * intent.
 */
package com.prinelia.kuaizhi.model_user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.dialog.MainUserDialog;
import com.prinelia.kuaizhi.dialog.SimpleDialog;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_setting.activity.BindPhoneActivity;
import com.prinelia.kuaizhi.model_setting.activity.UpdatePhoneActivity;
import com.prinelia.kuaizhi.model_setting.presenter.SettingPresenter;
import com.prinelia.kuaizhi.model_setting.view.ISettingView;
import com.prinelia.kuaizhi.model_user.presenter.MyInfoPresenter;
import com.prinelia.kuaizhi.model_user.view.IMyInfoView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZCore;
import com.prinelia.kuaizhi.utils.UMSocialManager;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.UnifyHttpClient;
import com.prinelia.library.log.Logger;
import com.prinelia.library.manager.ActivityManager;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.socialize.sso.UMSsoHandler;

import io.simi.graphics.Image;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity  implements View.OnClickListener ,IMyInfoView ,ISettingView{
    /**
     * Request codes for the image-picking chain, handled by the shared switch in onActivityResult,
     * so they must differ from the editor codes below.
     */
    public static final int PHOTO_PHOTOS = 2;
    public static final int PHOTO_REQUEST = 3;

    /**
     * Request codes passed to UpdateMineActivity; onActivityResult uses them to decide which
     * stored field to re-read after the editor returns.
     */
    public static final int NICK_UPDATE = 4;
    public static final int REALNAME_UPDATE = 6;
    public static final int REALCODE_UPDATE = 7;

    protected ImageView mineHeadImageView;
    protected TextView mineNIckName;
    protected TextView mineGender;
    protected TextView minePhone;
    protected TextView mineUserName;
    protected TextView mineCardNum;
    protected RelativeLayout mineHeadImageViewLayout;
    protected RelativeLayout mineNIckNameLayout;
    protected RelativeLayout mineGenderLayout;
    protected RelativeLayout minePhoneLayout;
    protected RelativeLayout mineUserNameLayout;
    protected RelativeLayout mineCardNumLayout;
    protected RelativeLayout mineQRLayout;
    protected Button mButtonLogout;

    /**
     * Cropped avatar kept from the crop result until getQiNiuTokenComplete encodes and uploads it.
     */
    private Bitmap mHeadBitmap;
    private MyInfoPresenter mPresenter;
    private SettingPresenter mSettingPresenter;
    /**
     * Gender code ("1" or "2") chosen in the dialog, exposed through getGender and used when the
     * gender refresh result arrives.
     */
    private String mGenderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        setTitle("我的信息");

        // Both presenters take this activity as their view, so their results arrive in the
        // callback methods further down.
        mPresenter=new MyInfoPresenter(this);
        mSettingPresenter=new SettingPresenter(this);
        initView();
    }

    private void initView() {
        // The toolbar arrow goes through back() like the hardware back key, so the caller always
        // receives the UPDATE_USER result.
        mToolbar.setNavigationOnClickListener(v -> back());
        mineHeadImageView = (ImageView) findViewById(R.id.mineHeadImageView);
        mineNIckName = (TextView) findViewById(R.id.mineNIckName);
        mineGender = (TextView) findViewById(R.id.mineGender);
        minePhone = (TextView) findViewById(R.id.minePhone);
        mineUserName = (TextView) findViewById(R.id.mineUserName);
        mineCardNum = (TextView) findViewById(R.id.mineCardNum);
        mineHeadImageViewLayout = (RelativeLayout) findViewById(R.id.mineHeadImageViewLayout);
        mineNIckNameLayout = (RelativeLayout) findViewById(R.id.mineNIckNameLayout);
        mineGenderLayout = (RelativeLayout) findViewById(R.id.mineGenderLayout);
        minePhoneLayout = (RelativeLayout) findViewById(R.id.minePhoneLayout);
        mineUserNameLayout = (RelativeLayout) findViewById(R.id.mineUserNameLayout);
        mineCardNumLayout = (RelativeLayout) findViewById(R.id.mineCardNumLayout);
        mineQRLayout = (RelativeLayout) findViewById(R.id.mineQRLayout);
        mButtonLogout = (Button) findViewById(R.id.mButtonLogout);

        mineGenderLayout.setOnClickListener(this);
        minePhoneLayout.setOnClickListener(this);

        mineHeadImageViewLayout.setOnClickListener(v -> showImageDialog());
        // The nickname editor gets the displayed text as its starting value; the request code
        // tells onActivityResult which field to reload.
        mineNIckNameLayout.setOnClickListener(v -> UpdateMineActivity.showClass(MyInfoActivity.this, "更改昵称", NICK_UPDATE,
                mineNIckName.getText().toString()));
        // When the field shows the "not filled" placeholder, an empty string is passed so the
        // editor does not start with the placeholder text.
        mineUserNameLayout.setOnClickListener(v -> UpdateMineActivity.showClass(MyInfoActivity.this, "更改姓名", REALNAME_UPDATE,
                (mineUserName.getText().equals("未填写") ? "" : mineUserName.getText().toString())));
        mineCardNumLayout.setOnClickListener(v -> UpdateMineActivity.showClass(MyInfoActivity.this, "更改证件号", REALCODE_UPDATE,
                (mineCardNum.getText().equals("未填写") ? "" : mineCardNum.getText().toString())));

        // The QR dialog is shown only once a phone is bound; with no stored phone the user is sent
        // to BindPhoneActivity.
        mineQRLayout.setOnClickListener(v -> {
            String currentPhone = MainActivity.getSharePreferences().getCurrentPhone();
            if(TextUtils.isEmpty(currentPhone)||currentPhone.equals("")){
                toast("你还没有绑定绑定手机号");
                startActivity(new Intent(MyInfoActivity.this, BindPhoneActivity.class));
            }else{
                MainUserDialog dialog = new MainUserDialog(MyInfoActivity.this);
                dialog.show();
            }
        });

        mButtonLogout.setOnClickListener(v -> mSettingPresenter.logout());

        mineNIckName.setText(MainActivity.getSharePreferences().getName());
        // Gender "1" is shown as male, and any other stored value as female.
        mineGender.setText((MainActivity.getSharePreferences().getGender().equals("1") ? "男" : "女"));
        // An empty stored phone, real name or ID number is replaced by placeholder text, and the
        // click handlers above test for that text.
        minePhone.setText(MainActivity.getSharePreferences().getCurrentPhone().equals("")?"未绑定":MainActivity.getSharePreferences().getCurrentPhone());
        mineUserName.setText((MainActivity.getSharePreferences().getRealName().equals("") ? "未填写" : MainActivity.getSharePreferences().getRealName()));
        mineCardNum.setText((MainActivity.getSharePreferences().getIdCard().equals("") ? "未填写" : MainActivity.getSharePreferences().getIdCard()));
        Glide.with(MyInfoActivity.this).load(MainActivity.getSharePreferences().getHeadUrl()).centerCrop().crossFade().into(mineHeadImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The selected code is stored before refreshGender is called, so the presenter can
            // read it through getGender; the label is updated only in refreshMemberComplete.
            case R.id.mineGenderLayout:
                Vector<SimpleDialog.SimpleValue> values = new Vector<>();
                values.add(new SimpleDialog.SimpleValue("1", "男"));
                values.add(new SimpleDialog.SimpleValue("2", "女"));
                SimpleDialog tradeDialog = new SimpleDialog(this,
                        "请选择性别", values, true, (code, value) -> {
                    mGenderCode=code;
                    mPresenter.refreshGender();
                });
                tradeDialog.show();
                break;
            // With no bound phone this opens the binding screen; otherwise the update screen gets
            // EKZCore.USER_PHONE under the "phone" extra.
            case R.id.minePhoneLayout:
                String currentPhone = MainActivity.getSharePreferences().getCurrentPhone();
                if(TextUtils.isEmpty(currentPhone)||currentPhone.equals("")){
                    startActivity(new Intent(MyInfoActivity.this, BindPhoneActivity.class));
                }else{
                    Intent intent=new Intent(MyInfoActivity.this, UpdatePhoneActivity.class);
                    intent.putExtra("phone", EKZCore.USER_PHONE);
                    startActivity(intent);
                }
                break;
        }
    }

    public void showImageDialog() {
        // ACTION_PICK with an image MIME type lets the user choose a picture; its URI comes back
        // under PHOTO_PHOTOS and is passed to crop.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_PHOTOS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through back() so the result is set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }


    private void back() {
        // Sets MainActivity.UPDATE_USER as the result code so the calling screen can tell that
        // profile data may have changed.
        setResult(MainActivity.UPDATE_USER, new Intent(MyInfoActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data) {
        // Results without an intent are ignored, and the result code is not checked, so an editor
        // that returns any intent causes its field to be re-read.
        if (data != null) {
            switch (requestCode) {
                case PHOTO_PHOTOS:
                    // Hands the picked image's URI to the cropper, whose result returns under
                    // PHOTO_REQUEST.
                    crop(data.getData());
                    break;
                case PHOTO_REQUEST:
                    // The crop result carries the bitmap in the "data" extra because return-data
                    // is true. Missing extras or a missing bitmap are treated as a cancelled
                    // change.
                    try {
                        mHeadBitmap = (Bitmap) data.getExtras().getParcelable("data");
                        if (mHeadBitmap == null) {
                            toast("取消更换");
                            break;
                        }
                        // The token request finishes in getQiNiuTokenComplete, which uploads the
                        // bitmap stored just above.
                        mPresenter.getQiNiuToken();
                    } catch (Exception e) {
                        toast("取消更换");
                    }
                    break;
                case NICK_UPDATE:
                    // The editor screen reads and writes the preferences, so the label is
                    // refreshed from there.
                    mineNIckName.setText(MainActivity.getSharePreferences().getName());
                    break;
                case REALNAME_UPDATE:
                    mineUserName.setText((MainActivity.getSharePreferences().getRealName().equals("") ? "未填写" : MainActivity.getSharePreferences().getRealName()));
                    break;

                case REALCODE_UPDATE:
                    mineCardNum.setText((MainActivity.getSharePreferences().getIdCard().equals("") ? "未填写" : MainActivity.getSharePreferences().getIdCard()));
                    break;

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also offered to the social SDK's SSO handler for its request code, so a
        // third-party authorization flow can finish.
        UMSsoHandler ssoHandler = UMSocialManager.getInstance(this).mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }


    public void crop(Uri uri) {
        // Uses the system crop action with a 1:1 aspect and a 200x200 output, so the uploaded
        // avatar is always square.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/jpg");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);//去除人脸识别
        intent.putExtra("outputFormat", "jpg");
        startActivityForResult(intent, PHOTO_REQUEST);
    }


    @Override
    public void getQiNiuTokenComplete(DataResult result) {
        // The upload token is read from the result's detailinfo object.
        String token = result.detailinfo.getString("token");
        // The uploader uses a fixed storage zone and rewrites its URLs through
        // UnifyHttpClient.resolveUrl.
        UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(FixedZone.zone0).urlConverter(UnifyHttpClient::resolveUrl).build());
        uploadManager.put(new Image(mHeadBitmap).toJPGByte(), null, token, new UpCompletionHandler(){
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A null response is treated as a failed upload. Otherwise the server's "result"
                // flag decides, and "entity.url" is saved as the new avatar address before
                // refreshHead asks the presenter to confirm.
                if (response == null) {
                    toast("服务器已私奔，导致头像更换失败");
                } else {
                    try {
                        if (response.getBoolean("result")) {
                            MainActivity.getSharePreferences().setHeadUrl(response.getJSONObject("entity").getString("url"));
                            mPresenter.refreshHead();
                        } else {
                            toast("头像更换失败");
                        }
                    } catch (JSONException e) {
                        Logger.e(e.toString());
                        toast("头像更换失败");
                    }
                }
            }
        },null);
    }

    @Override
    public void logoutComplete(String msg) {
        toast(msg);
        // Clears the stored phone and the saved login name and password, closes every open
        // activity, then opens the login screen.
        EKZCore.isLoginOut = true;
        MainActivity.getSharePreferences().setPhone("");
        getLoginSharePreferences().setUserName("");
        getLoginSharePreferences().setPassword("");
        ActivityManager.finishAllActivities();
        startActivity(new Intent(MyInfoActivity.this, LoginActivity.class));
    }

    @Override
    public void refreshMemberComplete(DataResult result,int type) {
        // The server message is shown in every case, but the profile changes only when there is no
        // error and the status is 0. Type 2 reloads the avatar from the stored URL, and type 1
        // applies the chosen gender.
        toast(result.message);
        if (!result.hasError&&result.status==0) {
            if (type==2) {
                Glide.with(MyInfoActivity.this).load(MainActivity.getSharePreferences().getHeadUrl()).centerCrop().crossFade().into(mineHeadImageView);
            }else if(type==1){
                // The saved gender is normalized to "1" or "2", matching the check used when the
                // screen first loads.
                if(getGender().equals("1")){
                    mineGender.setText("男");
                    MainActivity.getSharePreferences().setGender("1");
                }else{
                    mineGender.setText("女");
                    MainActivity.getSharePreferences().setGender("2");
                }

            }
        }
    }

    @Override
    public String getGender() {
        return mGenderCode;
    }
}
