/*
 * Shows the details of one job posting, whose id comes in the "id" intent extra, and offers
 * actions on it. Once the injected views are ready, initializeFinish reads the id and updateInfo
 * fetches the job with request 17. A success result goes to translateJSON, which fills the text
 * views and loads the company photo and gallery images into the carousel. The menu buttons, routed
 * through onClick, open a confirm dialog that posts request 19 to apply, an invite dialog for a
 * friend, or a confirm dialog that places a phone call. The invite dialog is kept in a field so
 * that a contact picked through startForResult, returned under request code 1000, can be written
 * into it.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.dialog.InviteFriendDialog;
import com.prinelia.kuaizhi.utils.KitKatActivity;
import com.prinelia.kuaizhi.utils.KuaiZhiClient;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.ralnolin.annotation.UEAnnotation;
import org.ralnolin.http.UEHttpListener;
import org.ralnolin.image.UEImageLoader;
import org.ralnolin.ui.UIAlertDialog;
import org.ralnolin.ui.UIImageCarouselView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@UEAnnotation.UELayout(R.layout.activity_job)
public class JobActivity extends KitKatActivity{
    /**
     * Fields marked UEID are bound to the layout view with the same id; those also marked
     * UEOnClick send their clicks to onClick below.
     */
    @UEAnnotation.UEID
    @UEAnnotation.UEOnClick
    ImageView mActionBarBack;
    @UEAnnotation.UEID
    TextView mActionBarTitle;

    @UEAnnotation.UEID
    @UEAnnotation.UEOnClick
    ImageView mJobMenuFriend;
    @UEAnnotation.UEID
    @UEAnnotation.UEOnClick
    ImageView mJobMenuSelf;
    @UEAnnotation.UEID
    @UEAnnotation.UEOnClick
    ImageView mJobMenuCall;

	@UEAnnotation.UEID
	ImageView mJobPhoto;

    @UEAnnotation.UEID
    TextView mJobAge;
    @UEAnnotation.UEID
    TextView mJobGender;
    @UEAnnotation.UEID
    TextView mJobEducation;
    @UEAnnotation.UEID
    TextView mJobSocial;
    @UEAnnotation.UEID
    TextView mJobAddress;

    @UEAnnotation.UEID
    TextView mJobCompanyName;
    @UEAnnotation.UEID
    TextView mJobDescription;
    @UEAnnotation.UEID
    TextView mJobWage;
    @UEAnnotation.UEID
    TextView mJobTimeTable;
    @UEAnnotation.UEID
    TextView mJobReward;
    @UEAnnotation.UEID
    TextView mJobRewardInvite;

	@UEAnnotation.UEID
	TextView mJobExtra;
    @UEAnnotation.UEID
	TextView mJobWork;
    @UEAnnotation.UEID
	TextView mJobOther;

	@UEAnnotation.UEID
	TextView mJobCompanyInfo;
    @Override
    protected void initializeFinish(){
        super.initializeFinish();
        mActionBarTitle.setText("职位详情");

        mImageLoader=UEImageLoader.getInstance(activity);

	    mJobImage.setAuto(false);
        // getLongExtra returns the default -1 when the extra is absent, and updateInfo treats -1
        // as that case.
        id=getIntent().getLongExtra("id",-1);
        updateInfo(id);
    }

    @UEAnnotation.UEID
    UIImageCarouselView mJobImage;

    /**
     * Job id from the intent. It is reused by the apply request, the invite dialog and the comment
     * screen.
     */
    private long id;
    /**
     * The parameter shadows the field but holds the same value. Only a success result from
     * ResolveHelper reaches translateJSON; failed and error results leave the screen unchanged,
     * and a network failure is only printed.
     */
    private void updateInfo(final long id){
        if(id==-1){
            ResolveHelper.onError("页面打开的方式不对，请重试");
            finish();
            return;
        }
        KuaiZhiClient.get(17, String.valueOf(id), null,new UEHttpListener() {
            @Override
            protected void onSuccess(String content) {
                ResolveHelper.onResolve(content, new OnResolveListener() {
                    @Override
                    public void success(String message) {
                        translateJSON(message);
                    }

                    @Override
                    public void failed(String message) {
                    }

                    @Override
                    public void error(String message) {
                    }
                });
            }

            @Override
            protected void onFailure(Throwable error) {
                System.out.println(error.toString());
            }
        });
    }
    /**
     * Collects the company photo plus every gallery image for the carousel. It is cleared at the
     * start of each translateJSON call.
     */
    private ArrayList<Bitmap> bitmaps=new ArrayList<Bitmap>();

    /**
     * Reads the first entry of the "list" array. An empty array, a missing key or a non-numeric
     * reward field throws JSONException, which shows an error and closes the screen.
     */
    private void translateJSON(String message){
        try {
            JSONObject object=new JSONObject(message).getJSONArray("list").getJSONObject(0);
            bitmaps.clear();
            // Gallery downloads start only inside this callback, so the company photo is always
            // the first bitmap added. The gallery bitmaps follow in whatever order their loads
            // complete.
            mImageLoader.loadBitmapByHttpNoCheck(object.getString("companyPhoto"),new UEImageLoader.OnUEImageLoadListener() {
                @Override
                public void onImageLoadCompleted(Bitmap bitmap,String md5) {
                    bitmaps.add(bitmap);
                    mJobPhoto.setImageBitmap(bitmap);
                    try {
                        JSONArray array=object.getJSONArray("imgList");
                        for(int i=0;i<array.length();i++){
                            mImageLoader.loadBitmapByHttpNoCheck(array.getString(i),new UEImageLoader.OnUEImageLoadListener() {
                                @Override
                                public void onImageLoadCompleted(Bitmap bitmap,String md5) {
                                    bitmaps.add(bitmap);
                                    // show the carousel once the company photo and every gallery image are loaded
                                    if(bitmaps.size()==array.length()+1) {
                                        mJobImage.setImages(bitmaps);
                                        mJobImage.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {

                    }
                }
            });

            // These text fields are filled right away and do not wait for the image callbacks
            // started above.
            mJobAddress.setText("地址："+object.getString("address"));
            mJobEducation.setText("学历："+object.getString("education"));
            mJobAge.setText("年龄："+object.getString("age"));
            mJobGender.setText("性别："+object.getString("gender"));
            mJobSocial.setText("社保缴纳："+object.getString("social"));

            mJobCompanyName.setText(object.getString("companyName"));
            // The description is rendered as HTML, so any markup in the server text is
            // interpreted, and it ends with an underlined link-coloured hint to add a comment.
            mJobDescription.setText(Html.fromHtml("描述："+object.getString("description")+"\t\t" +
                    "<u>" +
                    "<font color='#009efc'>（添加评论）</font>" +
                    "</u>"));
            // Tapping anywhere on the description opens the comment screen, passing the job id
            // under the "ID" key.
            mJobDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(activity,JobCommentActivity.class);
                    intent.putExtra("ID",id);
                    startActivity(intent);
                }
            });
            mJobWage.setText("综合工资："+object.getString("salary"));
            mJobTimeTable.setText("工作时间："+object.getString("timetable"));
            mJobExtra.setText("其他待遇："+object.getString("extra"));
            mJobWork.setText("工作年限："+object.getString("workYear"));

            mJobOther.setText("工作内容：\n"+object.getString("jobRequire"));
            mJobCompanyInfo.setText(object.getString("companySummary"));

            // a length of 5 means only the label prefix has been written so far
            int rebateMale=object.getInt("rebateMale");
            // The label is four characters plus a full-width colon. Example: rebateMale 0 and
            // rebateFemale 200 gives the label followed by 女200元 with no separator. 300 and 200
            // gives 男300元 · 女200元. Both zero or negative gives the label followed by 无.
            String rebateMaleString="入职奖金：";
            if(rebateMale>0){
                rebateMaleString+="男"+rebateMale+"元";
            }
            int rebateFemale=object.getInt("rebateFemale");
            if(rebateFemale>0){
                if(rebateMaleString.length()!=5){
                    rebateMaleString+=" · ";
                }
                rebateMaleString+="女"+rebateFemale+"元";
            }
            if(rebateMaleString.length()==5){
                rebateMaleString+="无";
            }
            mJobReward.setText(rebateMaleString);

            int redPacketMale=object.getInt("redPacketMale");
            // Built the same way as the rebate string, using the red packet amounts.
            String redPacketMaleString="推荐奖金：";
            if(redPacketMale>0){
                redPacketMaleString+="男"+redPacketMale+"元";
            }
            int redPacketFemale=object.getInt("redPacketFemale");
            if(redPacketFemale>0){
                if(redPacketMaleString.length()!=5){
                    redPacketMaleString+=" · ";
                }
                redPacketMaleString+="女"+redPacketFemale+"元";
            }
            if(redPacketMaleString.length()==5){
                redPacketMaleString+="无";
            }
            mJobRewardInvite.setText(redPacketMaleString);
        } catch (JSONException e) {
            ResolveHelper.onError("页面打开的方式不对，请重试");
            finish();
        }
    }
    /**
     * Asks for confirmation before applying. The dialog is dismissed only after a success result,
     * so on failure or error it stays open and the button can be pressed again.
     */
    private void self(){
        final UIAlertDialog mSelfDialog=new UIAlertDialog(activity);
        mSelfDialog.setTitle(getString(R.string.job_self));
        mSelfDialog.setActionTitleColor(getResources().getColor(R.color.RED));
        mSelfDialog.setActionButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KuaiZhiClient.post(19,String.valueOf(id),null,new UEHttpListener() {
                    @Override
                    protected void onFailure(Throwable error) {
                        // Reached on a network failure; the dialog stays open.
                        ResolveHelper.onError("发送推荐失败，请检查网络！");
                    }

                    @Override
                    protected void onSuccess(String content) {
                        ResolveHelper.onResolve(content, new OnResolveListener() {
                            @Override
                            public void success(String message) {
                                ResolveHelper.onSuccess("申请职位成功！");
                                mSelfDialog.dismiss();
                            }

                            @Override
                            public void failed(String message) {

                            }

                            @Override
                            public void error(String message) {

                            }
                        });
                    }
                });
            }
        });
        mSelfDialog.show();
    }

    private InviteFriendDialog mInviteDialog;
    private void friend(){
        // A new dialog is created on each tap, replacing the previous reference. The field is what
        // lets onActivityResult reach the dialog that is currently shown.
        mInviteDialog=new InviteFriendDialog(activity,id);
        mInviteDialog.show();
    }
    /**
     * The "single" flag is sent to the contact picker. The request code 1000 must match the check
     * in onActivityResult.
     */
    public void startForResult(){
        Intent i=new Intent(this,ContactsActivity.class);
        i.putExtra("single",true);
        startActivityForResult(i,1000);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==1000 ){
            // Skipped when no data came back or no invite dialog has been opened yet. resultCode
            // is not checked.
            if(data!=null&&mInviteDialog!=null) mInviteDialog.setText(data.getStringExtra("name"),data.getStringExtra("phone"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private UIAlertDialog mCallDialog;
    private UEImageLoader mImageLoader;
    private void call(){
        // Confirms before dialling. android.intent.action.CALL places the call directly rather
        // than opening the dialer, which on Android requires the CALL_PHONE permission.
        mCallDialog=new UIAlertDialog(activity);
        mCallDialog.setTitle(getString(R.string.job_call));
        mCallDialog.setActionTitleColor(getResources().getColor(R.color.RED));
        mCallDialog.setActionButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + "051000000000")));
                mCallDialog.dismiss();
            }
        });
        mCallDialog.show();
    }
    @Override
    public void onClick(View view) {
        // Handles only the four clickable views annotated with UEOnClick; any other id is ignored.
        switch (view.getId()){
            case R.id.mJobMenuSelf:
                self();
                break;
            case R.id.mJobMenuCall:
                call();
                break;
            case R.id.mJobMenuFriend:
                friend();
                break;
            case R.id.mActionBarBack:
                finish();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking expects onResume and onPause to be reported in pairs,
        // each after the superclass call.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
