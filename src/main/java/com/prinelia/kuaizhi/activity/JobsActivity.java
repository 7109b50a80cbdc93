package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.JobDetailAdapter;
import com.prinelia.kuaizhi.model.JobDetailEntity;
import com.prinelia.kuaizhi.ui.AlertDialog;
import com.prinelia.kuaizhi.ui.ImageCarouselView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.graphics.ImageLoader;
import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.widget.HoverView;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Company detail screen with a header (logo and image carousel), a hover bar (name and address)
 * and the company's job list, plus follow and unfollow buttons.
 */
public class JobsActivity extends BaseActivity implements View.OnClickListener {
    private HoverView mHoverView;
    private View mHeaderDetail;
    private View mHoveDetail;
    private JobDetailAdapter adapter;
    private Vector<JobDetailEntity> jobDetailEntities = new Vector<JobDetailEntity>();

    private ImageCarouselView mJobImage;
    private TextView mJobAddress;
    private TextView mJobCompanyName;
    private ImageView mJobPhoto;
    private Button mJobCompanyAttention;
    private Button mJobCompanyAttentionCancel;


    private long CompanyID;

    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private ImageLoader mImageLoader;
    private boolean isAttention = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs);
        setTitle("公司详情");
        // Gives -1 when the extra is absent, and that value is still sent as the path argument of
        // every request.
        CompanyID = getIntent().getLongExtra("CompanyID",-1);
        initView();
        loadMoreJobs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mJobCompanyAttention:
                attentionCompany();
                break;
            case R.id.mJobCompanyAttentionCancel:
                cancelAttentionCompany();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_company, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    private void initView(){
        mHoverView = (HoverView) findViewById(R.id.mHoverView);
        // Header and hover views are inflated without a parent and handed to HoverView. Their
        // children must be looked up on these views, not through the activity.
        mHeaderDetail = LayoutInflater.from(this).inflate(R.layout.header_company_detail,null,false);
        mHoveDetail = LayoutInflater.from(this).inflate(R.layout.hove_company_detail,null,false);

        mJobImage = (ImageCarouselView) mHeaderDetail.findViewById(R.id.mJobImage);
        mJobAddress = (TextView) mHoveDetail.findViewById(R.id.mJobAddress);
        mJobCompanyName = (TextView) mHoveDetail.findViewById(R.id.mJobCompanyName);
        mJobPhoto = (ImageView) mHeaderDetail.findViewById(R.id.mJobPhoto);

        adapter = new JobDetailAdapter(this,jobDetailEntities);

        // The follow buttons belong to the activity layout itself, so they are found with the
        // activity's findViewById.
        mJobCompanyAttention = (Button) findViewById(R.id.mJobCompanyAttention);
        mJobCompanyAttentionCancel = (Button) findViewById(R.id.mJobCompanyAttentionCancel);

        mHoverView.setTitleView(mHeaderDetail);
        mHoverView.setHoverView(mHoveDetail);
        mHoverView.setAdapter(adapter);
        mHoverView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the store list for the whole company; the clicked position is
                // not passed. The extra key here is spelled "CompanyId", and the receiver must
                // read that spelling.
                Intent intent = new Intent(JobsActivity.this,StoreListActivity.class);
                intent.putExtra("CompanyId", CompanyID);
                startActivity(intent);
            }
        });
        mJobCompanyAttention.setOnClickListener(this);
        mJobCompanyAttentionCancel.setOnClickListener(this);

        mImageLoader = ImageLoader.getInstance(this);
    }

    private void loadMoreJobs() {
        HttpParams params = new HttpParams();
        // The company id travels as a path argument; the query params are empty.
        EKZClient.newTask(HTTP.GET, EKZClient.URL.JOBS_DETAIL_LIST,String.valueOf(CompanyID), params, new OnHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String s) {
                ResolveHelper.onResolve(s, new OnResolveListener() {
                    @Override
                    public void success(String s) {
                        translateJSON(s);
                    }

                    @Override
                    public void failed(String s) {

                    }

                    @Override
                    public void error(String s) {

                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                ResolveHelper.onResolveConnect(EKZClient.URL.JOBS_DETAIL_LIST, e.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==", "connect success");
                    }

                    @Override
                    public void error(String s) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        });
    }


    // Try Attention Company
    private void attentionCompany(){
        // The dialog is dismissed only after the server confirms success, so a failed or rejected
        // request leaves it open.
        final AlertDialog mSelfDialog = new AlertDialog(this);
        mSelfDialog.setTitle(getString(R.string.job_self));
        mSelfDialog.setActionTitleColor(getResources().getColor(R.color.RED));
        mSelfDialog.setActionButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EKZClient.newTask(HTTP.POST, EKZClient.URL.ADD_ATTENTION_COMPANY, String.valueOf(CompanyID), null, new OnHttpResponseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String s) {
                        ResolveHelper.onResolve(s, new OnResolveListener() {
                            @Override
                            public void success(String s) {
                                ResolveHelper.onSuccess("关注成功！");
                                mSelfDialog.dismiss();
                            }

                            @Override
                            public void failed(String s) {

                            }

                            @Override
                            public void error(String s) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ResolveHelper.onResolveConnect(EKZClient.URL.ADD_ATTENTION_COMPANY, e.toString(), new OnConnectListener() {
                            @Override
                            public void connect() {
                                Log.v("==LoginManager==", "connect success");
                            }

                            @Override
                            public void error(String s) {
                                ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                            }
                        });
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
        mSelfDialog.show();
    }

    private void cancelAttentionCompany(){
        final AlertDialog mSelfDialog = new AlertDialog(this);
        mSelfDialog.setTitle(getString(R.string.job_self));
        mSelfDialog.setActionTitleColor(getResources().getColor(R.color.RED));
        mSelfDialog.setActionButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollowing sends DELETE to the same URL that following POSTs to, with the same
                // company id.
                EKZClient.newTask(HTTP.DELETE, EKZClient.URL.ADD_ATTENTION_COMPANY, String.valueOf(CompanyID), null, new OnHttpResponseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String s) {
                        ResolveHelper.onResolve(s, new OnResolveListener() {
                            @Override
                            public void success(String s) {
                                ResolveHelper.onSuccess("取消成功！");
                                mSelfDialog.dismiss();
                            }

                            @Override
                            public void failed(String s) {

                            }

                            @Override
                            public void error(String s) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ResolveHelper.onResolveConnect(EKZClient.URL.ADD_ATTENTION_COMPANY, e.toString(), new OnConnectListener() {
                            @Override
                            public void connect() {
                                Log.v("==LoginManager==", "connect success");
                            }

                            @Override
                            public void error(String s) {
                                ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                            }
                        });
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
        mSelfDialog.show();
    }

    /**
     * Expects list[0] to hold jobList, companyPhoto, imgList, count, address and companyName. An
     * empty list or a missing key lands in the catch and shows the error message.
     */
    private void translateJSON(String s){
        try {
            JSONObject object = new JSONObject(s);
            final JSONObject object1 = object.getJSONArray("list").getJSONObject(0);
            JSONArray data = object1.getJSONArray("jobList");
            for (int i = 0 ; i < data.length();i++){
                jobDetailEntities.add(new JobDetailEntity(data.getJSONObject(i)));
            }
            adapter.notifyDataSetChanged();

            // The first job's jobTime decides the header. Any value other than 1 shows the static
            // logo; 1 loads the company photo and the carousel. An empty jobList throws here.
            if(object1.getJSONArray("jobList").getJSONObject(0).getInt("jobTime") != 1){
                mJobPhoto.setImageResource(R.drawable.logo_jianzhi);
            }else{
                // Cleared so images from an earlier load are not mixed into the carousel.
                bitmaps.clear();
                mImageLoader.loadBitmapByHttp(mJobPhoto, object1.getString("companyPhoto"), new ImageLoader.OnImageLoadListener() {
                    @Override
                    public void onImageLoadCompleted(View mView, Bitmap mBitmap, String url) {
                        bitmaps.add(mBitmap);
                        mJobPhoto.setImageBitmap(mBitmap);

                        try {
                            // Carousel images are requested only after the company photo arrives,
                            // so the photo is always the first bitmap in the list.
                            final JSONArray imgLists = object1.getJSONArray("imgList");
                            for (int i = 0; i < imgLists.length(); i++){
                                mImageLoader.loadBitmapByHttp(mJobImage, imgLists.getString(i), new ImageLoader.OnImageLoadListener() {
                                    @Override
                                    public void onImageLoadCompleted(View mView, Bitmap mBitmap, String url) {
                                        bitmaps.add(mBitmap);
                                        // The +1 accounts for the company photo, and the carousel
                                        // appears only when every image has arrived. For example,
                                        // 3 imgList entries show the carousel once bitmaps holds
                                        // 4. If any load never calls back, the carousel stays
                                        // hidden.
                                        if(bitmaps.size() == imgLists.length() + 1){
                                            mJobImage.setImages(bitmaps);
                                            mJobImage.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {}
                    }
                });
            }

            // The follow state comes from the field named count, read as a boolean.
            isAttention = object1.getBoolean("count");
            // These run right after the requests are started and do not wait for the images to
            // finish loading.
            mJobAddress.setText("地址：" + object1.getString("address"));
            mJobCompanyName.setText(object1.getString("companyName"));

        } catch (JSONException e) {
            Log.v("[prineLia]", e.toString());
            ResolveHelper.onError("页面打开的方式不对，请重试");
        }
    }
}
