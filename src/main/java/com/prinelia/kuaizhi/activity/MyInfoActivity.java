/*
 * Shows the member's profile and lets the user edit the avatar, nickname, gender, phone, real name
 * and ID number. The Member comes in as the serializable "member" extra and initView fills the
 * rows from it. The same object is changed in place after each successful edit, and back() returns
 * it to the caller. Nickname, real name and ID go through UpdateMineActivity and return in
 * onActivityResult under their request codes. Gender is sent to the server straight from a choice
 * dialog. The avatar goes through pick, crop, upload to Qiniu, then pushImage, and the view
 * changes only at the end.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.dialog.SimpleDialog;
import com.prinelia.kuaizhi.model.Member;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.EKZCore;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.simi.graphics.Image;
import io.simi.graphics.ImageLoader;
import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all six profile rows, so onClick tells them apart by view id.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    protected Toolbar mToolbar;
    private ImageView mineHeadImageView;
    private TextView mineNIckName;
    private TextView mineGender;
    private TextView minePhone;
    private TextView mineUserName;
    private TextView mineCardNum;

    private RelativeLayout mineHeadImageViewLayout;
    private RelativeLayout mineNIckNameLayout;
    private RelativeLayout mineGenderLayout;
    private RelativeLayout minePhoneLayout;
    private RelativeLayout mineUserNameLayout;
    private RelativeLayout mineCardNumLayout;

    /**
     * The profile being shown; set once from the intent, changed by each successful edit and
     * handed back by back().
     */
    private Member member;
    private ImageLoader imageLoader;
    /**
     * Request codes for startActivityForResult: PHOTO_PHOTOS marks the gallery pick and
     * PHOTO_REQUEST the crop result, and onActivityResult branches on both.
     */
    private static final int PHOTO_PHOTOS = 2;
    private static final int PHOTO_REQUEST = 3;
    /**
     * The public update codes serve as request codes and are also sent as the "type" extra to
     * UpdateMineActivity, so both ends use one value per field.
     */
    public static final int NICK_UPDATE = 4;
    public static final int REALNAME_UPDATE = 6;
    public static final int REALCODE_UPDATE = 7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        setTitle("我的信息");
        // A missing extra leaves member null; every later method reads it, so the activity shows
        // an error and finishes before initView can run.
        member = (Member) getIntent().getSerializableExtra("member");
        // ResolveHelper is bound to this activity before the null check so that the error message
        // just below can be shown.
        ResolveHelper.newInstance(this);
        if(member == null){
            ResolveHelper.onError("数据出错，请重新打开此页面");
            finish();
            return;
        }
        imageLoader = ImageLoader.getInstance(this);
        initView();
    }


    private void initView(){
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

        mineHeadImageViewLayout.setOnClickListener(this);
        mineNIckNameLayout.setOnClickListener(this);
        mineGenderLayout.setOnClickListener(this);
        minePhoneLayout.setOnClickListener(this);
        mineUserNameLayout.setOnClickListener(this);
        mineCardNumLayout.setOnClickListener(this);

        // Each row turns a raw value into display text: gender "1" shows 男 and any other value 女;
        // a phone equal to the text "null" shows 未绑定; an empty real name or ID shows the
        // placeholder 未填写.
        mineNIckName.setText(member.getName());
        mineGender.setText(member.getGender().equals("1")?"男":"女");
        minePhone.setText(member.getPhone().equals("null")?"未绑定":member.getPhone());
        mineUserName.setText(member.getRealName().equals("")?"未填写":member.getRealName());
        mineCardNum.setText(member.getRealCode().equals("")?"未填写":member.getRealCode());
        // Loads the avatar from the member's head URL; the callback sets the loaded bitmap on the
        // same view.
        imageLoader.loadBitmapByHttp(mineHeadImageView, member.getHead(), new ImageLoader.OnImageLoadListener() {
            @Override
            public void onImageLoadCompleted(View view, Bitmap bitmap, String url) {
                mineHeadImageView.setImageBitmap(bitmap);
            }

        });
    }


    /**
     * Styles the toolbar: white title, 18sp text when its first child is a TextView, and a back
     * icon wired to back(), so the arrow and the Back key share one exit. Nothing happens while
     * mToolbar is null, which is why onCreate looks it up before calling this.
     */
    @Override
    protected void setTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
            mToolbar.setTitleTextColor(0xffffffff);
            if (mToolbar.getChildAt(0) instanceof TextView) {
                TextView titleTextView = (TextView) mToolbar.getChildAt(0);
                titleTextView.setTextSize(18);
            }
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        // Nickname, real name and ID are edited in UpdateMineActivity and come back through
        // onActivityResult. Gender and phone are handled here without a result.
        switch (v.getId()){
            case R.id.mineHeadImageViewLayout:
                showImageDialog();
                break;
            case R.id.mineNIckNameLayout:
                // The editor gets the current nickname and NICK_UPDATE as its type; the new text
                // returns in onActivityResult under the same code.
                Intent intent = new Intent(MyInfoActivity.this, UpdateMineActivity.class);
                intent.putExtra("title","更改昵称");
                intent.putExtra("string",mineNIckName.getText());
                intent.putExtra("type",NICK_UPDATE);
                startActivityForResult(intent,NICK_UPDATE);
                break;
            case R.id.mineGenderLayout:
                // Codes "1" for 男 and "2" for 女 match the mapping used in initView and the value
                // stored by member.setGender.
                Vector<SimpleDialog.SimpleValue> values = new Vector<>();
                values.add(new SimpleDialog.SimpleValue("1","男"));
                values.add(new SimpleDialog.SimpleValue("2","女"));
                // The listener gets the chosen code and label. The PUT is sent first, and the row
                // and member change only when ResolveHelper reports success, so a failed or
                // rejected request leaves the shown gender as it was.
                SimpleDialog tradeDialog = new SimpleDialog(MyInfoActivity.this,"请选择性别",values,true,
                        new SimpleDialog.OnSimpleChangeListener() {
                            @Override
                            public void onSimpleChanged(final String code, final String value) {

                                HttpParams params = new HttpParams();
                                params.put("gender",code);
                                // Sends only the "gender" field to UPDATE_USER as a PUT.
                                EKZClient.newTask(HTTP.PUT, EKZClient.URL.UPDATE_USER, params, new OnHttpResponseListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onFinish() {

                                    }

                                    @Override
                                    public void onSuccess(String response) {
                                        ResolveHelper.onResolve(response, new OnResolveListener() {
                                            @Override
                                            public void success(String response) {
                                                mineGender.setText(value);
                                                member.setGender(code);
                                                Toast.makeText(MyInfoActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void failed(String response) {

                                            }

                                            @Override
                                            public void error(String response) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Exception e) {
                                        // On a network failure ResolveHelper.onResolveConnect
                                        // decides what follows: its error callback shows the
                                        // check-network toast, while connect() only logs.
                                        ResolveHelper.onResolveConnect(EKZClient.URL.UPDATE_USER, e.toString(), new OnConnectListener() {
                                            @Override
                                            public void connect() {
                                                Log.v("==LoginManager==", "connect success");
                                            }

                                            @Override
                                            public void error(String message) {
                                                ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                                            }
                                        });
                                    }
                                });
                            }
                        });
                tradeDialog.show();
                break;
            case R.id.minePhoneLayout:
                // The screen is chosen from EKZCore.USER_PHONE, not from member. An empty value,
                // the text "null" or anything shorter than two characters opens BindPhoneActivity;
                // otherwise EditPhoneActivity gets the number. For example, "1" goes to binding
                // and "13" goes to editing. Both are started without a result, so minePhone is not
                // refreshed here when the user returns.
                if(TextUtils.isEmpty(EKZCore.USER_PHONE) || EKZCore.USER_PHONE.equals("") ||
                        EKZCore.USER_PHONE.equals("null") || EKZCore.USER_PHONE.length() <2){
                    Intent intent2 = new Intent(MyInfoActivity.this, BindPhoneActivity.class);
                    startActivity(intent2);
                }else{
                    Intent intent2 = new Intent(MyInfoActivity.this, EditPhoneActivity.class);
                    intent2.putExtra("phone",EKZCore.USER_PHONE);
                    startActivity(intent2);
                }
                break;
            case R.id.mineUserNameLayout:
                Intent intent3 = new Intent(MyInfoActivity.this, UpdateMineActivity.class);
                intent3.putExtra("title","更改姓名");
                // The 未填写 placeholder is swapped for an empty string, so the editor does not open
                // with the placeholder text as the name.
                intent3.putExtra("string",mineUserName.getText().equals("未填写")?"":mineUserName.getText());
                intent3.putExtra("type",REALNAME_UPDATE);
                startActivityForResult(intent3,REALNAME_UPDATE);
                break;
            case R.id.mineCardNumLayout:
                Intent intent4 = new Intent(MyInfoActivity.this, UpdateMineActivity.class);
                intent4.putExtra("title","更改证件号");
                // Same placeholder handling as the real-name row, but for the ID number under
                // REALCODE_UPDATE.
                intent4.putExtra("string",mineCardNum.getText().equals("未填写")?"":mineCardNum.getText());
                intent4.putExtra("type",REALCODE_UPDATE);
                startActivityForResult(intent4,REALCODE_UPDATE);
                break;
        }
    }


    /**
     * Despite its name, this opens a picker for any image type instead of a dialog; the chosen Uri
     * returns under PHOTO_PHOTOS.
     */
    public void showImageDialog() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_PHOTOS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an intent are skipped entirely; resultCode is not read, so the presence
        // of data alone decides whether a case runs.
        if (data != null) {
            switch (requestCode) {
                case PHOTO_PHOTOS:
                    // The picked image is not used directly; crop() starts a second request whose
                    // result arrives as PHOTO_REQUEST.
                    crop(data.getData());//裁剪图片
                    break;
                case PHOTO_REQUEST:
                    try{
                        // The cropper returns the bitmap in the "data" extra because crop() sets
                        // return-data. Missing extras or a missing bitmap are reported as a
                        // cancelled change.
                        Bundle extras = data.getExtras();
                        Bitmap bitmap = extras.getParcelable("data");
                        if (bitmap == null) {
                            ResolveHelper.onFailed("取消更换");
                            break;
                        }
                        // uploadToQiNiu later reads the JPEG bytes from this wrapper with
                        // toJPGByte and the bitmap with toBitmap.
                        final Image image = new Image(bitmap);
                        uploadToQiNiu(image);
                        break;
                    }catch (Exception e){
                        ResolveHelper.onFailed("取消更换");
                        break;
                    }

                case NICK_UPDATE:
                    // UpdateMineActivity returns the new text in the "content" extra; the nickname
                    // is shown as returned, with no placeholder check.
                    member.setName(data.getStringExtra("content"));
                    mineNIckName.setText(member.getName());
                    break;
                case REALNAME_UPDATE:
                    member.setRealName(data.getStringExtra("content"));
                    // An empty returned name shows the 未填写 placeholder again, the same rule as in
                    // initView.
                    mineUserName.setText(member.getRealName().equals("")?"未填写":member.getRealName());
                    break;
                case REALCODE_UPDATE:
                    member.setRealCode(data.getStringExtra("content"));
                    mineCardNum.setText(member.getRealCode().equals("")?"未填写":member.getRealCode());
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void crop(Uri uri) {
        // The crop result comes back under PHOTO_REQUEST. "crop" set to "true" turns on the crop
        // frame, and noFaceDetection turns face detection off.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/jpg");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("outputX", 200);
        // outputX and outputY fix the returned bitmap at 200 by 200, square to match the 1:1
        // aspect set next.
        intent.putExtra("outputY", 200);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection",true);
        intent.putExtra("outputFormat", "jpg");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * Works in two steps. getQiniuToken returns JSON whose "entity" string is the upload token.
     * The JPEG bytes are then put with a null key. Only a completion body with result 1 and
     * entity.url reaches pushImage. A JSON error, a null body or error() shows the failure
     * message, while failed() shows nothing.
     */
    public void uploadToQiNiu(final Image image){
        EKZClient.getQiniuToken(new OnResolveListener() {
            @Override
            public void success(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String token = json.getString("entity");
                    UploadManager uploadManager = new UploadManager();
                    // The trailing null passes no upload options, and key and info in the callback
                    // are not read.
                    uploadManager.put(image.toJPGByte(), null, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // A null completion body is treated as a server failure, and
                                    // no URL is pushed.
                                    if (response == null) {
                                        ResolveHelper.onError("服务器已私奔，导致头像更换失败");
                                    } else {
                                        try {
                                            int result = response.getInt("result");
                                            // Any result other than 1 reports a failed change.
                                            if (result == 1) {
                                                String url = response.getJSONObject("entity").getString("url");
                                                pushImage(image.toBitmap(), url);
                                            } else {
                                                ResolveHelper.onError("头像更换失败");
                                            }
                                        } catch (JSONException e) {
                                            ResolveHelper.onError("头像更换失败");
                                        }
                                    }
                                }}, null);
                } catch (JSONException e) {
                    ResolveHelper.onError("头像更换失败");
                }
            }
        @Override
        public void failed(String response) {

        }

        @Override
        public void error(String response) {
            ResolveHelper.onError("头像更换失败");
        }
    });
}



    /**
     * Saves the uploaded URL as "headpic" with a PUT to PUSH_HEAD. Only after ResolveHelper
     * accepts the response do member and the avatar change, and the local bitmap is shown instead
     * of reloading the URL. An empty url skips the request without any message.
     */
    private void pushImage(final Bitmap image, final String url){

        if (!TextUtils.isEmpty(url)) {
            HttpParams params = new HttpParams();
            params.put("headpic", url);

            EKZClient.newTask(HTTP.PUT, EKZClient.URL.PUSH_HEAD, params, new OnHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String response) {
                    ResolveHelper.onResolve(response, new OnResolveListener() {
                        @Override
                        public void success(String response) {
                            ResolveHelper.onSuccess("头像更换成功");
                            member.setHead(url);
                            mineHeadImageView.setImageBitmap(image);
                        }

                        @Override
                        public void failed(String response) {

                        }

                        @Override
                        public void error(String response) {

                        }
                    });
                }

                @Override
                public void onFailure(Exception e) {
                    // A network failure is handled the same way as for the gender update, and the
                    // avatar stays unchanged.
                    ResolveHelper.onResolveConnect(EKZClient.URL.PUSH_HEAD, e.toString(), new OnConnectListener() {
                        @Override
                        public void connect() {
                            Log.v("==LoginManager==", "connect success");
                        }

                        @Override
                        public void error(String message) {
                            ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                        }
                    });
                }
            });
        }
    }

    /**
     * The Back key is consumed and sent to back(), so the result holding member is set just as
     * with the toolbar arrow; other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean next = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            next = false;
        } else {
            next = super.onKeyDown(keyCode, event);
        }
        return next;
    }


    /**
     * Returns the possibly edited member under result code 10000 and finishes. setResult delivers
     * the intent to whichever activity started this one for a result, whatever component the
     * intent names.
     */
    private void back() {
        Log.e("==Main==", "back");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("member",member);
        setResult(10000, intent);
        finish();
    }
}
