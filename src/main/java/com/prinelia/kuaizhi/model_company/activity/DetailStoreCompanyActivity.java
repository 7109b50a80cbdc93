/*
 * Fetches one company's details through the presenter and shows them as text fields, a company
 * photo with a gallery carousel, and a four-column label grid. onCreate reads companyId, storeId
 * and an optional id from the intent, then asks the presenter for the detail. The reply arrives in
 * getCompanyDetailComplete, which parses the JSON into the views, stores the entity for the menu
 * and sets up the apply button. Applying runs from onClick to apply, which builds the comma list
 * that getCompanyIds returns, then through a confirm dialog and the presenter to
 * getApplyCompanyComplete. The attention menu flips a flag in the stored entity, and
 * getIsAttention reads that flag.
 */
package com.prinelia.kuaizhi.model_company.activity;

import android.app.Activity;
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
import com.prinelia.kuaizhi.dialog.LoadingActionDialog;
import com.prinelia.kuaizhi.model_company.holder.DetailMenuHolder;
import com.prinelia.kuaizhi.model_company.presenter.DetailCompanyFromStorePresenter;
import com.prinelia.kuaizhi.model_company.view.ICompanyFromStoreView;
import com.prinelia.kuaizhi.model_main.activity.BaiduMapActivity;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_setting.activity.BindPhoneActivity;
import com.prinelia.kuaizhi.ui.AlertDialog;
import com.prinelia.kuaizhi.ui.ImageCarouselView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.UMSocialManager;
import com.prinelia.library.adapter.EasyRecyclerAdapter;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.umeng.socialize.sso.UMSsoHandler;

import io.simi.graphics.ImageLoader;
import io.simi.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one company as reached from a store: company details and images, a label grid, and an
 * apply button for that single store. One request, keyed by companyId and storeId, brings the
 * company details together with the store's link to it (scId, isApply).
 */
public class DetailStoreCompanyActivity extends BaseActivity implements View.OnClickListener, ICompanyFromStoreView {

    /**
     * Loading dialog shown while an apply request runs; it is dismissed in getApplyCompanyComplete
     * or in onDestroy.
     */
    private LoadingActionDialog dialog;

    RecyclerView mHomeMenuRecyclerView;
    EasyRecyclerAdapter<DataItem> menuAdapter;

    private Button mStoreApply;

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

    /**
     * Detail object from the presenter's reply. It stays null until getCompanyDetailComplete runs,
     * so the menu handlers test it before use.
     */
    private DataItem companyDetailEntity;

    private long companyId;
    /**
     * Link id to apply with. It starts from the "id" extra, which showClass does not send, so a
     * page opened through showClass holds -1 until a reply with scId replaces it.
     */
    private long id;
    private long storeId;
    private String CompanyName;

    /**
     * Ids sent by an apply. The set holds the single current id and is emptied only by a
     * successful apply, which is the only way the size check in onClick can fail.
     */
    private HashSet<Long> CompanyIds = new HashSet<>();

    private ImageLoader mImageLoader;

    /**
     * Carousel images: the company photo first, then the gallery images in the order they finish
     * loading.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private Vector<DataItem> labelModels = new Vector<>();

    private DetailCompanyFromStorePresenter mPresenter;

    /**
     * Comma list built by apply and read back by getCompanyIds.
     */
    StringBuffer stringBuffer;
    /**
     * Coordinates kept as strings from the reply and handed to the map screen; they are null until
     * the detail arrives.
     */
    private String mLatitude;
    private String mLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_store);
        mImageLoader = ImageLoader.getInstance(this);
        dialog = new LoadingActionDialog(this, "正在申请中,请稍候...");
        // Both ids default to -1 when the extra is absent; sharing checks companyId against -1.
        companyId = getIntent().getLongExtra("CompanyID", -1);
        id = getIntent().getLongExtra("id", -1);
        storeId = getIntent().getLongExtra("StoreID", -1);
        CompanyName = getIntent().getStringExtra("CompanyName");
        setTitle(CompanyName);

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
        // Labels fill a four-column grid, so five labels make one full row and one cell on the
        // next.
        mHomeMenuRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        mStoreApply = (Button) findViewById(R.id.mStoreApply);

        // The presenter must exist before loadMoreJobs, which calls it.
        mPresenter = new DetailCompanyFromStorePresenter(this);

        mStoreListFullLayout.setVisibility(View.VISIBLE);
        loadMoreJobs();
    }

    public static void showClass(Activity paramActivity, long companyId, String name, long storeId) {
        Intent intent = new Intent(paramActivity, DetailStoreCompanyActivity.class);
        intent.putExtra("CompanyID", companyId);
        intent.putExtra("CompanyName", name);
        intent.putExtra("StoreID", storeId);
        paramActivity.startActivity(intent);
    }

    /**
     * Binds the label list to the grid only when there are labels; with none, translateJSON has
     * already hidden the grid.
     */
    private void initMenu() {
        if (labelModels.size() != 0) {
            menuAdapter = new EasyRecyclerAdapter<>(this, DetailMenuHolder.class, labelModels);
            mHomeMenuRecyclerView.setAdapter(menuAdapter);
        }

    }

    private void initView() {
        // The icon is set in onCreateOptionsMenu, which may not have run yet.
        invalidateOptionsMenu();

        // An empty salary in the stored entity is set to the placeholder text. The salary on
        // screen was already written in translateJSON from the raw JSON.
        if (companyDetailEntity.getString("salary").equals("")) {
            companyDetailEntity.setString("salary", "面议");
        }

        mStoreListEdu.setText(companyDetailEntity.getString("education"));
        mStoreListExp.setText(companyDetailEntity.getString("experience"));

        mStoreListFullLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_company, menu);
        item = menu.getItem(0);
        // Before the detail arrives the entity is null, so the unliked icon shows until initView
        // rebuilds the menu.
        if (companyDetailEntity != null && companyDetailEntity.getBool("isAttention")) {
            item.setIcon(R.drawable.like);
        } else {
            item.setIcon(R.drawable.unlike);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_settings:
                if (companyDetailEntity != null) {
                    // getIsAttention hands the presenter the opposite of the flag, which is the
                    // state wanted.
                    if (!companyDetailEntity.getBool("isAttention")) {
                        // The flag and icon flip immediately below without waiting for the result;
                        // a failed request leaves the local state flipped.
                        mPresenter.attentionCompany();
                        companyDetailEntity.setInt("isAttention", 1);
                        item.setIcon(R.drawable.like);
                    } else {
                        mPresenter.attentionCompany();
                        companyDetailEntity.setInt("isAttention", 0);
                        item.setIcon(R.drawable.unlike);
                    }
                }
                result = true;
                break;
            case R.id.action_share:
                // Sharing needs a real company id. With the -1 default the event is not consumed,
                // because the method returns false.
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
        mPresenter.getCompanyDetail();
    }

    private void translateJSON(String json) {
        try {
            // A missing key anywhere below throws and ends in the error toast of the catch block.
            final JSONObject object = new JSONObject(json);

            // Images load only when there is no job list, the list is empty, or its first job has
            // jobTime 1. Otherwise the default logo is shown and no carousel is filled.
            JSONArray jobList = object.optJSONArray("jobList");
            if (jobList == null || jobList.length() == 0
                    || jobList.getJSONObject(0).getInt("jobTime") == 1) {
                bitmaps.clear();
                // The gallery loads start inside this callback, so the company photo is always the
                // first bitmap in the list.
                mImageLoader.loadBitmapByHttp(mJobPhoto, object.getString("companyPhoto"), new ImageLoader.OnImageLoadListener() {
                    @Override
                    public void onImageLoadCompleted(View view, Bitmap bitmap, String url) {
                        bitmaps.add(bitmap);
                        mJobPhoto.setImageBitmap(bitmap);
                        try {
                            // A missing imgList is only logged, and the carousel is then never
                            // filled.
                            final JSONArray array = object.getJSONArray("imgList");
                            for (int i = 0; i < array.length(); i++) {
                                mImageLoader.loadBitmapByHttp(mJobImage, array.getString(i), new ImageLoader.OnImageLoadListener() {

                                    @Override
                                    public void onImageLoadCompleted(View view, Bitmap bitmap, String url) {
                                        // With three gallery URLs, the carousel appears when the
                                        // fourth bitmap arrives, counting the photo.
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

            // An empty salary shows the placeholder. Otherwise the monthly unit is appended, so
            // "3000" becomes "3000 元/月".
            mStoreListSummary.setText(object.getString("salary").equals("") ? "面议" : object.getString("salary") + " 元/月");

            // A carCount of "2" shows as "2辆班车".
            mStoreListBus.setText(object.getString("carCount") + "辆班车");

            // Labels are appended without clearing; this relies on translateJSON running once per
            // activity. Only codes 1 to 7 have an icon; any other code is skipped.
            JSONArray label = object.optJSONArray("label");
            for (int i = 0; label != null && i < label.length(); i++) {
                DataItem labelModel = new DataItem(label.getJSONObject(i));
                if (labelModel.getInt("code") >= 1 && labelModel.getInt("code") <= 7)
                    labelModels.add(labelModel);
            }

            // The grid is hidden when no label passed the code filter.
            if (labelModels.size() == 0) {
                mHomeMenuRecyclerView.setVisibility(View.GONE);
            } else {
                mHomeMenuRecyclerView.setVisibility(View.VISIBLE);
            }
            initMenu();
        } catch (JSONException e) {
            Log.v("[prineLia]", e.toString());
            toast("页面打开的方式不对，请重试");
        }
    }

    @Override
    public void getCompanyDetailComplete(DataResult dataResult) {
        // The JSON text of the detail is parsed before the entity is stored; translateJSON does
        // not read companyDetailEntity.
        translateJSON(dataResult.detailinfo.toString());
        companyDetailEntity = dataResult.detailinfo;
        // With a storeId the reply carries this store's link to the company; its id (scId) is
        // what applying sends. Without one, the "id" extra stays.
        if (companyDetailEntity.containsKey("scId")) {
            id = companyDetailEntity.getLong("scId");
            CompanyIds.clear();
            CompanyIds.add(id);
        }

        // The click listener is attached only in the not-applied branch, so the button does
        // nothing once the store has been applied to. Any isApply of 1 or more counts as applied.
        if (companyDetailEntity.getInt("isApply") >= 1) {
            mStoreApply.setText("已申请");
            mStoreApply.setTextColor(0xffff0000);
            mStoreApply.setClickable(false);
        } else {
            mStoreApply.setClickable(true);
            mStoreApply.setOnClickListener(DetailStoreCompanyActivity.this);
        }

        // initView runs last because it reads the stored entity and rebuilds the menu icon from
        // it.
        initView();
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
                if (CompanyIds.size() <= 0) {
                    toast("请选择门店后，在点击申请哦.");
                    return;
                }

                // Applying needs a bound phone. An empty or "null" stored phone sends the user to
                // bind one first, and the apply is not resumed here.
                String phone = MainActivity.getSharePreferences().getCurrentPhone();
                if (phone.equals("") || phone.equals("null")) {
                    intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("isCompanyActivity", true);
                    startActivity(intent);
                } else
                    apply();
                break;
        }
    }

    /**
     * Joins CompanyIds into stringBuffer with a comma after each id, then asks for confirmation.
     * Only the confirm button shows the loading dialog and starts the request; the presenter can
     * read the ids through getCompanyIds.
     */
    private void apply() {
        stringBuffer = new StringBuffer();
        for (int i = 0; i < CompanyIds.size(); i++) {
            // toArray is rebuilt on each pass. The order follows the HashSet's iteration, which
            // makes no difference for a single id.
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
                mPresenter.applyCompany();
                mSelfDialog.dismiss();
            }
        });
        mSelfDialog.show();
    }

    @Override
    public void getApplyCompanyComplete(DataResult dataResult) {
        if (dialog.isShowing())
            dialog.dismiss();
        // A transport error or a non-zero status shows the server message. The button and the id
        // set stay as they were, so the user can retry.
        if (dataResult.hasError || dataResult.status != 0) {
            toast(dataResult.message);
            return;
        }
        toast("申请职位成功！");

        // The button now shows the applied state. With the selection empty, another tap would
        // only show the choose-a-store message.
        CompanyIds.clear();
        mStoreApply.setText("已申请");
        mStoreApply.setTextColor(0xffff0000);
        mStoreApply.setClickable(false);
    }

    @Override
    public void attentionCompanyComplete(DataResult dataResult) {
        toast(dataResult.message);
    }

    @Override
    public String getStoreId() {
        return String.valueOf(storeId);
    }

    @Override
    public boolean getIsAttention() {
        // Asked before the flag flips, so the opposite of the flag is the state wanted.
        return !companyDetailEntity.getBool("isAttention");
    }

    @Override
    public String getCompanyId() {
        return String.valueOf(companyId);
    }

    @Override
    public String getCompanyIds() {
        // Drops the trailing comma that apply added, so {42} gives "42," and returns "42". This is
        // valid only after apply has built the buffer.
        return stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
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
        // A dialog still showing when the activity is destroyed would leak its window.
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
