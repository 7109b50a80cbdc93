package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.CompanyMenuAdapter;
import com.prinelia.kuaizhi.adapter.HomeMenuAdapter.HomeMenuModel;
import com.prinelia.kuaizhi.dialog.LoadingActionDialog;
import com.prinelia.kuaizhi.model.CompanyDetailEntity;
import com.prinelia.kuaizhi.model.LabelModel;
import com.prinelia.kuaizhi.model.StoreEntity;
import com.prinelia.kuaizhi.ui.AlertDialog;
import com.prinelia.kuaizhi.ui.ImageCarouselView;
import com.prinelia.kuaizhi.utils.BaidumapManager;
import com.prinelia.kuaizhi.utils.BaidumapManager.myLocationListener;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.EKZCore;
import com.prinelia.kuaizhi.utils.FocusManager;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.prinelia.kuaizhi.utils.UMSocialManager;
import com.umeng.socialize.sso.UMSsoHandler;

import io.simi.graphics.ImageLoader;
import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one company as reached from a store: company details and images, a label grid, and an
 * apply button for that single store. Two requests run independently: company details keyed by
 * companyId, and store data that waits for a location fix.
 */
public class ComanyListFromStoreActivity extends BaseActivity implements View.OnClickListener {

    private LoadingActionDialog dialog;

    RecyclerView mHomeMenuRecyclerView;
    CompanyMenuAdapter menuAdapter;

    private Button mStoreApply;

    private String latitude;
    private String longitude;

    protected RelativeLayout mStoreListCompanyDetailAddress;
    protected RelativeLayout mStoreListCompanyDetailBus;

    private ImageView mJobPhoto;
    private ImageCarouselView mJobImage;
    private TextView mStoreListCompanyName;
    private TextView mStoreListSummary;
    private TextView mStoreListAddress;
    private TextView mStoreListBus;
    private TextView mStoreListEdu;
    private TextView mStoreListExp;
    private TextView mStoreListDetail;

    private ScrollView mStoreListFullLayout;

    private MenuItem item;

    private CompanyDetailEntity companyDetailEntity;

    private long companyId;
    private long id;
    private String CompanyName;

    private Vector<StoreEntity> storeEntities = new Vector<>();
    private HashSet<Long> CompanyIds = new HashSet<>();

    private ImageLoader mImageLoader;

    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private Vector<LabelModel> labelModels = new Vector<>();

    private int page = 0;
    private int totalPage = 1;
    private boolean isLoading = false;
    private Vector<HomeMenuModel> menuModels = new Vector<>();

    StringBuffer stringBuffer;
    private String mLatitude;
    private String mLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_store);
        mImageLoader = ImageLoader.getInstance(this);
        dialog = new LoadingActionDialog(this, "正在申请中,请稍候...");
        // Both ids default to -1 when the extra is absent; sharing checks companyId against -1 and
        // loadStoreList checks id.
        companyId = getIntent().getLongExtra("CompanyID", -1);
        id = getIntent().getLongExtra("id", -1);
        CompanyName = getIntent().getStringExtra("CompanyName");
        setTitle(CompanyName);

        // The selection holds exactly the one store id from the intent; apply() sends whatever is
        // in this set, and a successful apply empties it.
        CompanyIds.clear();
        CompanyIds.add(id);

        mJobPhoto = (ImageView) findViewById(R.id.mJobPhoto);
        mJobImage = (ImageCarouselView) findViewById(R.id.mJobImage);
        mStoreListCompanyName = (TextView) findViewById(R.id.mStoreListCompanyName);
        mStoreListSummary = (TextView) findViewById(R.id.mStoreListSummry);
        mStoreListAddress = (TextView) findViewById(R.id.mStoreListAddress);
        mStoreListBus = (TextView) findViewById(R.id.mStoreListBus);
        mStoreListEdu = (TextView) findViewById(R.id.mStoreListEdu);
        mStoreListExp = (TextView) findViewById(R.id.mStoreListExp);
        mStoreListDetail = (TextView) findViewById(R.id.mStoreListDetail);

        mStoreListCompanyDetailBus = (RelativeLayout) findViewById(R.id.mStoreListCompanyDetailBus);
        mStoreListCompanyDetailAddress = (RelativeLayout) findViewById(R.id.mStoreListCompanyDetailAddress);
        mStoreListCompanyDetailBus.setOnClickListener(this);
        mStoreListCompanyDetailAddress.setOnClickListener(this);
        mStoreListFullLayout = (ScrollView) findViewById(R.id.mStoreListFullLayout);

        mHomeMenuRecyclerView = (RecyclerView) findViewById(R.id.mHomeMenuRecyclerView);
        // Labels are laid out four per row.
        mHomeMenuRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        mStoreApply = (Button) findViewById(R.id.mStoreApply);

        BaidumapManager mBaidumapManager = new BaidumapManager(this);
        // The store list needs coordinates, so it is only requested from the location callback,
        // never directly from onCreate.
        mBaidumapManager.start(true, new myLocationListener() {
            @Override
            public void LocationCallback(String[] LatLon) {
                latitude = LatLon[0];
                longitude = LatLon[1];
                loadStoreList();
            }
        });

        mStoreListFullLayout.setVisibility(View.VISIBLE);
        // Company details don't depend on location and load right away, in parallel with the
        // location lookup.
        loadMoreJobs();
    }

    private void initMenu() {
        if (labelModels.size() != 0) {
            for (int i = 0; i < labelModels.size(); i++) {
                // Only codes 1 to 7 get an icon; any other code is skipped, so the grid can hold
                // fewer items than there are labels.
                switch (labelModels.get(i).getCode()) {
                    case 1:
                        menuModels.add(new HomeMenuModel(R.drawable.company_tip_money, labelModels.get(i).getCaption(), false));
                        break;
                    case 2:
                        menuModels.add(new HomeMenuModel(R.drawable.company_tip_eat, labelModels.get(i).getCaption(), false));
                        break;
                    case 3:
                        menuModels.add(new HomeMenuModel(R.drawable.company_tip_sleep, labelModels.get(i).getCaption(), false));
                        break;
                    case 4:
                        menuModels.add(new HomeMenuModel(R.drawable.company_tip_bus, labelModels.get(i).getCaption(), false));
                        break;
                    case 5:
                        menuModels.add(new HomeMenuModel(R.drawable.company_tip_nono, labelModels.get(i).getCaption(), false));
                        break;
                    case 6:
                        menuModels.add(new HomeMenuModel(R.drawable.company_tip_time, labelModels.get(i).getCaption(), false));
                        break;
                    case 7:
                        menuModels.add(new HomeMenuModel(R.drawable.company_tip_eva, labelModels.get(i).getCaption(), false));
                        break;
                }
            }
            // No adapter is set when there are no labels; translateJSON hides the grid in that
            // case.
            menuAdapter = new CompanyMenuAdapter(this, menuModels);
            mHomeMenuRecyclerView.setAdapter(menuAdapter);
        }

    }

    private void initView() {
        // Requires the options menu to have been created, since item is only assigned in
        // onCreateOptionsMenu.
        if (companyDetailEntity.getIsAttention() == 1) {
            item.setIcon(R.drawable.like);
        } else {
            item.setIcon(R.drawable.unlike);
        }

        // An empty salary is swapped for the same placeholder text used for the summary line in
        // translateJSON.
        if (companyDetailEntity.getSalary().equals("")) {
            companyDetailEntity.setSalary("面议");
        }

        mStoreListEdu.setText(companyDetailEntity.getEducation());
        mStoreListExp.setText(companyDetailEntity.getExperience());

        mStoreListFullLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_company, menu);
        item = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_settings:
                if (companyDetailEntity != null) {
                    if (companyDetailEntity.getIsAttention() == 0) {
                        // The flag and icon flip immediately below without waiting for the result;
                        // both listener bodies are empty, so a failed request leaves the local
                        // state flipped.
                        FocusManager.getInstance().FocusCompany(companyId + "", new FocusManager.OnFocusListener() {
                            @Override
                            public void onSuccess(String msg) {
                            }

                            @Override
                            public void onFalse(String msg) {
                            }
                        });
                        companyDetailEntity.setIsAttention(1);
                        item.setIcon(R.drawable.like);
                    } else {
                        FocusManager.getInstance().FocusCancelCompany(companyId + "", new FocusManager.OnFocusListener() {
                            @Override
                            public void onSuccess(String msg) {
                            }

                            @Override
                            public void onFalse(String msg) {
                            }
                        });
                        companyDetailEntity.setIsAttention(0);
                        item.setIcon(R.drawable.unlike);
                    }
                }
                result = true;
                break;
            case R.id.action_share:
                // Sharing needs the CompanyID extra; returning false when it is -1 leaves the
                // selection unhandled.
                if (companyId != -1) {
                    UMSocialManager.getInstance(this)
                            .setShareContent(CompanyName, "这家企业工作不错哦，快来看看吧！" + CompanyName,
                                    "http://m.jobshare.example/company/" + companyId, false).OpenShare();
                    result = true;
                } else {
                    result = false;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void loadMoreJobs() {
        final HttpParams params = new HttpParams();
        EKZClient.newTask(HTTP.GET, EKZClient.URL.JOBS_DETAIL_LIST, String.valueOf(companyId), params, new OnHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final String body) {
                ResolveHelper.onResolve(body, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        translateJSON(response);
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
            public void onFailure(Exception e) {
                ResolveHelper.onResolveConnect(EKZClient.URL.JOBS_DETAIL_LIST, e.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==", "connect success");
                    }

                    @Override
                    public void error(String e) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void translateJSON(String json) {
        try {
            // Only the first element of "list" is used; a missing key anywhere below throws and
            // ends in the error toast of the catch block.
            final JSONObject object = new JSONObject(json).getJSONArray("list").getJSONObject(0);

            // The company photo and gallery are loaded only when there are no jobs or the first
            // job's jobTime is 1; otherwise a fixed logo is shown.
            if (object.getJSONArray("jobList").length() == 0
                    || object.getJSONArray("jobList").getJSONObject(0).getInt("jobTime") == 1) {
                // Emptied first so the count check in the gallery callback starts from zero.
                bitmaps.clear();
                mImageLoader.loadBitmapByHttp(mJobPhoto, object.getString("companyPhoto"), new ImageLoader.OnImageLoadListener() {
                    @Override
                    public void onImageLoadCompleted(View view, Bitmap bitmap, String url) {
                        // The company photo is added before any gallery request starts, so it is
                        // always the first carousel image. With three gallery URLs, the carousel
                        // appears when the list reaches 4.
                        bitmaps.add(bitmap);
                        mJobPhoto.setImageBitmap(bitmap);
                        try {
                            final JSONArray array = object.getJSONArray("imgList");
                            for (int i = 0; i < array.length(); i++) {
                                mImageLoader.loadBitmapByHttp(mJobImage, array.getString(i), new ImageLoader.OnImageLoadListener() {

                                    @Override
                                    public void onImageLoadCompleted(View view, Bitmap bitmap, String url) {
                                        bitmaps.add(bitmap);
                                        // Show the carousel once the company photo and every gallery image have arrived
                                        if (bitmaps.size() == (array.length() + 1)) {
                                            mJobImage.setImages(bitmaps);
                                            mJobImage.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            Log.v("==StoreLstActivity==", e.toString());
                        }
                    }
                });

            } else {
                mJobPhoto.setImageResource(R.drawable.logo_jianzhi);
            }
            mLatitude = object.getString("latitude");
            mLongitude = object.getString("longitude");
            mStoreListAddress.setText(object.getString("address"));
            mStoreListCompanyName.setText(object.getString("companyName"));
            mStoreListDetail.setText(object.getString("companySummary"));

            mStoreListSummary.setText(object.getString("salary").equals("") ? "面议" : object.getString("salary") + " 元/月");

            mStoreListBus.setText(object.getString("carCount") + "辆班车");

            // Labels are appended without clearing; this relies on translateJSON running once per
            // activity.
            for (int i = 0; i < object.getJSONArray("label").length(); i++) {
                labelModels.add(new LabelModel(object.getJSONArray("label").getJSONObject(i)));
            }

            if (object.getJSONArray("label").length() == 0) {
                mHomeMenuRecyclerView.setVisibility(View.GONE);
            } else {
                mHomeMenuRecyclerView.setVisibility(View.VISIBLE);
            }
            initMenu();
        } catch (JSONException e) {
            Log.v("[prineLia]", e.toString());
            ResolveHelper.onError("页面打开的方式不对，请重试");
        }
    }

    public void loadStoreList() {
        // Skips the call while a request is in flight or once the last page has been fetched;
        // isLoading is set in onStart and cleared in onFinish.
        if (page < totalPage && !isLoading) {

            // A page counter of 0 means a fresh load, so earlier entries are dropped.
            if (page == 0)
                storeEntities.clear();

            if (id == -1) {
                ResolveHelper.onFailed("数据穿越了，请重新打开");
                return;
            }

            // The coordinates are only set by the location callback; without them no request is
            // made.
            if (latitude != null && longitude != null) {

                final HttpParams params = new HttpParams();
                params.put("type", 1);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                params.put("isSingle", true);
                params.put("scId", id);
                // The size of 10 must match the divisor used to compute totalPage from "count".
                params.put("size", 10);
                params.put("page", page);

                // companyId goes into the URL, while the store id travels as scId.
                EKZClient.newTask(HTTP.GET, EKZClient.URL.COMMENT_COMPANY_LIST, String.valueOf(companyId), params, new OnHttpResponseListener() {

                    @Override
                    public void onStart() {
                        isLoading = true;
                    }

                    @Override
                    public void onSuccess(final String body) {
                        ResolveHelper.onResolve(body, new OnResolveListener() {
                            @Override
                            public void success(String response) {
                                // Incremented before parsing, so a value of 1 afterwards means the
                                // first page has just arrived.
                                page++;
                                try {
                                    JSONArray array = new JSONObject(response).getJSONArray("list");
                                    totalPage = new JSONObject(response).getInt("count");
                                    // Rounds the item count up to whole pages of 10: a count of 25
                                    // gives 3, 20 gives 2, 0 gives 0.
                                    totalPage = totalPage % 10 == 0 ? totalPage / 10 : totalPage / 10 + 1;
                                    // Only the first entry is read; an empty "list" throws and is
                                    // logged only.
                                    companyDetailEntity = new CompanyDetailEntity(array.getJSONObject(0), true);

                                    // The click listener is attached only in the not-applied
                                    // branch, so the button does nothing until the first page says
                                    // the store can be applied to.
                                    if (companyDetailEntity.isApply()) {
                                        mStoreApply.setText("已申请");
                                        mStoreApply.setTextColor(0xffff0000);
                                        mStoreApply.setClickable(false);
                                    } else {
                                        mStoreApply.setClickable(true);
                                        mStoreApply.setOnClickListener(ComanyListFromStoreActivity.this);
                                    }

                                    // initView runs only for the first page, including the reload
                                    // after a successful apply.
                                    if (page == 1)
                                        initView();
                                } catch (JSONException e) {
                                    Log.v("==StoreLstActivity==", e.toString());
                                }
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
                    public void onFailure(Exception e) {
                        ResolveHelper.onResolveConnect(EKZClient.URL.COMMENT_COMPANY_LIST, e.toString(), new OnConnectListener() {
                            @Override
                            public void connect() {
                                Log.v("==LoginManager==", "connect success");
                            }

                            @Override
                            public void error(String e) {
                                ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        isLoading = false;
                    }
                });

            } else {
                ResolveHelper.onFailed("定位失败，请重新打开");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.mStoreListCompanyDetailAddress:
                intent = new Intent(this, BaiduMapActivity.class);
                intent.putExtra("latitude", mLatitude);
                intent.putExtra("longitude", mLongitude);
                startActivity(intent);
                break;
            case R.id.mStoreApply:
                // Keeps the set non-empty so apply() always has a trailing comma to strip.
                if (CompanyIds.size() <= 0) {
                    ResolveHelper.onFailed("请选择门店后，在点击申请哦.");
                    return;
                }

                // A bound phone number is required first; the literal "null" is treated the same
                // as an empty value.
                if (EKZCore.USER_PHONE.equals("") || EKZCore.USER_PHONE.equals("null")) {
                    intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("isCompanyActivity", true);
                    startActivity(intent);
                } else
                    apply();
                break;
        }
    }

    private void apply() {
        // Builds a comma-joined id list in HashSet iteration order, for example {42} becomes "42,"
        // and is trimmed to "42" when sent.
        stringBuffer = new StringBuffer();
        for (int i = 0; i < CompanyIds.size(); i++) {
            stringBuffer.append(CompanyIds.toArray()[i]);
            stringBuffer.append(",");
        }
        final AlertDialog mSelfDialog = new AlertDialog(this);
        mSelfDialog.setTitle(getString(R.string.job_self));
        mSelfDialog.setActionTitleColor(getResources().getColor(R.color.RED));
        mSelfDialog.setActionButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                HttpParams params = new HttpParams();
                // Drops the final comma; this relies on at least one id being present, which
                // onClick checks.
                params.put("scIds", stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
                EKZClient.newTask(HTTP.POST, EKZClient.URL.APPLY_MORE, params, new OnHttpResponseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String body) {
                        ResolveHelper.onResolve(body, new OnResolveListener() {
                            @Override
                            public void success(String response) {
                                ResolveHelper.onSuccess("申请职位成功！");

                                // Resets paging so loadStoreList fetches page 0 again and the
                                // button reflects the applied state. With the selection now empty,
                                // another tap only shows the choose-a-store message.
                                page = 0;
                                totalPage = 1;
                                CompanyIds.clear();
                                loadStoreList();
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
                    public void onFailure(Exception e) {
                        ResolveHelper.onResolveConnect(EKZClient.URL.APPLY_MORE, e.toString(), new OnConnectListener() {
                            @Override
                            public void connect() {
                                Log.v("==LoginManager==", "connect success");
                            }

                            @Override
                            public void error(String e) {
                                ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, so the loading dialog never stays open.
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                });
                // The confirmation closes as soon as the request is queued, not when it completes.
                mSelfDialog.dismiss();
            }
        });
        mSelfDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hand the result to the Umeng SSO handler for this request code, if any
        UMSsoHandler ssoHandler = UMSocialManager.getInstance(this).mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed leaks its window, so it is closed
        // here.
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
