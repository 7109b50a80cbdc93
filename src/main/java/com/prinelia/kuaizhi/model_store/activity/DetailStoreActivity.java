/*
 * Shows one store's page. A collapsing header carries its name, success count, rating, popularity,
 * attention count, address, summary and avatar, followed by a comment list and a company list.
 * onCreate reads StoreID, sets up the toolbar and calls initView, which wires the views and starts
 * the detail request and both list loaders through the presenter. getDetailStoreComplete fills the
 * header and records storeName, phone, coordinates and the attention flag, while the presenter
 * reports list counts and visibility through the setters. Tapping a company opens its detail for
 * this store, and the header logo dials one of the store's phone numbers.
 */
package com.prinelia.kuaizhi.model_store.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.dialog.SimpleDialog;
import com.prinelia.kuaizhi.model_company.activity.DetailStoreCompanyActivity;
import com.prinelia.kuaizhi.model_company.activity.ListMoreCompanyActivity;
import com.prinelia.kuaizhi.model_company.cell.ListStoreCompanyCell;
import com.prinelia.kuaizhi.model_main.activity.BaiduMapActivity;
import com.prinelia.kuaizhi.model_store.cell.ListCommentStoreCell;
import com.prinelia.kuaizhi.model_store.presenter.DetailStorePresenter;
import com.prinelia.kuaizhi.model_store.view.IDetailStoreView;
import com.prinelia.kuaizhi.ui.ImageRoundView;
import com.prinelia.kuaizhi.ui.StoreInfoChips;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZMethod;
import com.prinelia.kuaizhi.utils.FastBlur;
import com.prinelia.kuaizhi.utils.UMSocialManager;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.widget.list.DataListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import io.simi.graphics.ImageLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class DetailStoreActivity extends BaseActivity implements View.OnClickListener, IDetailStoreView {

    private ImageRoundView imageRoundView;
    private ImageView storeDetailTitleBack;

    private TextView storeCommentCount;
    private RatingBar storeCommentRatingBar;
    private TextView storeCommentRatingBarText;
    private DataListView storeCommentRecycler;
    private TextView mBottomCompanyCount;

    /**
     * Holds -1 when the intent has no StoreID; share and the all-comments link check for that
     * value.
     */
    private long StoreID;
    private String storeName = "";
    /**
     * Comma-separated phone numbers from the detail. It stays empty until the reply, and while it
     * is empty the call button reports that there is no phone.
     */
    private String phone = "";

    private DataListView storeDetailCompany;
    private StoreInfoChips storeInfoChips;
    RelativeLayout mStoreHeaderAddressLayout;
    RelativeLayout storeCommentMoreLayout;
    RelativeLayout storeCompanyMoreLayout;
    private TextView mStoreHeaderSuccess;
    private TextView mStoreHeaderAddress;
    private TextView mStoreHeaderSummary;
    private TextView mStoreHeaderHot;
    private TextView mStoreHeaderAttend;
    private DataItem storeEntity;
    private ImageView mStoreHeaderAddressLogo;
    /**
     * Dialog choices for a phone string with several numbers, rebuilt on each tap.
     */
    private Vector<SimpleDialog.SimpleValue> phonesVector = new Vector<>();
    private CollapsingToolbarLayout collapsingToolbarLayout;
    protected Toolbar toolbar;
    /**
     * The attention state shown by the menu icon; onCreateOptionsMenu reads it on each rebuild.
     */
    private boolean isLiked = false;
    private String mLatitude;
    private String mLongitude;
    private DetailStorePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        StoreID = getIntent().getLongExtra("StoreID", -1);
        mPresenter = new DetailStorePresenter(this);
        toolbar = (Toolbar) findViewById(R.id.storeDetailToolbar);
        // The toolbar's navigation icon closes the page; android.R.id.home in the menu handler
        // does the same.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.storeDetailCollapsingToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initView also starts loading, so it runs after the presenter and toolbar exist.
        initView();
    }

    public static void showClass(Activity paramActivity, long storeId) {
        Intent intent = new Intent(paramActivity, DetailStoreActivity.class);
        intent.putExtra("StoreID", storeId);
        paramActivity.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_company, menu);
        menu.getItem(0).setIcon(isLiked ? R.drawable.like : R.drawable.unlike);
        return true;
    }

    // 改变item的图标
    private void changeItemIcon(boolean isLike) {
        // Stores the flag and invalidates the menu, so onCreateOptionsMenu runs again and picks
        // the matching icon.
        isLiked = isLike;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                flag = true;
                break;
            case R.id.action_settings:
                // Before the detail arrives storeEntity is null, so the tap does nothing and flag
                // stays false.
                if (storeEntity != null) {
                    // getIsAttention hands the presenter the state wanted, the opposite of isLiked.
                    if (!isLiked) {
                        mPresenter.attentionStore();
                        // The local attention flag and the icon change at once. The request's
                        // outcome is only shown as a toast.
                        isLiked = true;
                        item.setIcon(R.drawable.like);
                    } else {
                        mPresenter.attentionStore();
                        isLiked = false;
                        item.setIcon(R.drawable.unlike);

                    }
                    flag = true;
                }
                break;
            case R.id.action_share:
                // Share works only with a known store id; otherwise flag stays false and the event
                // is not consumed.
                if (StoreID != -1) {
                    UMSocialManager.getInstance(this)
                                   .setShareContent(storeName, "这家职介感觉很靠谱，快来看看吧！" + storeName,
                                           "http://m.jobshare.example/store/" + StoreID, false)
                                   .OpenShare();
                    flag = true;
                }
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;

    }

    /**
     * Looks up the views, sets each list's cell class, and wires the two more-links and the phone
     * logo. The address row gets its listener only once the detail reply arrives. Ends by starting
     * all loading.
     */
    private void initView() {
        // Must exist before onDestroy, which calls isShow on it.
        storeInfoChips = new StoreInfoChips(this);
        storeCommentRecycler = (DataListView) findViewById(R.id.storeCommentRecycler);
        storeDetailCompany = (DataListView) findViewById(R.id.storeDetailCompany);
        // Both lists sit in the page's ScrollView and show all their rows.
        storeCommentRecycler.setEnableAutoHeight(true);
        storeCommentRecycler.setDataCellClass(ListCommentStoreCell.class);
        storeDetailCompany.setEnableAutoHeight(true);
        storeDetailCompany.setDataCellClass(ListStoreCompanyCell.class);
        imageRoundView = (ImageRoundView) findViewById(R.id.imageRoundView);
        storeDetailTitleBack = (ImageView) findViewById(R.id.storeDetailTitleBack);
        mBottomCompanyCount = (TextView) findViewById(R.id.mBottomCompanyCount);
        mStoreHeaderSuccess = (TextView) findViewById(R.id.mStoreHeaderSuccess);
        mStoreHeaderAddress = (TextView) findViewById(R.id.mStoreHeaderAddress);
        mStoreHeaderSummary = (TextView) findViewById(R.id.mStoreHeaderSummary);
        mStoreHeaderAttend = (TextView) findViewById(R.id.mStoreHeaderAttend);
        mStoreHeaderHot = (TextView) findViewById(R.id.mStoreHeaderHot);
        storeCommentCount = (TextView) findViewById(R.id.storeCommentCount);
        storeCommentRatingBarText = (TextView) findViewById(R.id.storeCommentRatingBarText);
        storeCommentMoreLayout = (RelativeLayout) findViewById(R.id.storeCommentMoreLayout);
        storeCompanyMoreLayout = (RelativeLayout) findViewById(R.id.storeCompanyMoreLayout);
        mStoreHeaderAddressLayout = (RelativeLayout) findViewById(R.id.mStoreHeaderAddressLayout);
        storeCommentRatingBar = (RatingBar) findViewById(R.id.storeCommentRatingBar);
        mStoreHeaderAddressLogo = (ImageView) findViewById(R.id.mStoreHeaderAddressLogo);
        storeCommentMoreLayout.setOnClickListener(this);
        storeCompanyMoreLayout.setOnClickListener(this);
        mStoreHeaderAddressLogo.setOnClickListener(this);
        loadCompanyList();
    }

    /**
     * Loads the store detail, which fills the header and rating, and the first comments and
     * companies.
     */
    private void loadCompanyList() {
        mPresenter.getDetailStore();
        // Both loaders ignore pageAt and pageSize, and the presenter calls take no paging
        // arguments.
        storeCommentRecycler.setDataLoader((adapter, pageAt, pageSize) -> mPresenter.getStoreCommentList(), true);
        storeDetailCompany.setDataLoader((adapter, pageAt, pageSize) -> mPresenter.getStoreCompanyList(), true);
        // The position indexes the list's rows, each a company as this store places for it.
        storeDetailCompany
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                            View view,
                            int position,
                            long id) {
                        // The row's companyId and companyName, together with this page's StoreID,
                        // become the extras of the company detail page.
                        DataItem company = storeDetailCompany.getDataItem(position);
                        DetailStoreCompanyActivity.showClass(DetailStoreActivity.this,
                                company.getLong("companyId"), company.getString("companyName"), StoreID);
                    }
                });
    }

    @Override
    public void getDetailStoreComplete(DataResult dataResult) {
        storeEntity = dataResult.detailinfo;
        storeName = storeEntity.getString("storeName");
        collapsingToolbarLayout.setTitle(storeName);
        phone = storeEntity.getString("tel");
        mStoreHeaderSuccess.setText(String.valueOf(storeEntity.getLong("success")));
        // The score is shown as EKZMethod.ConvertScore gives it, not the raw "score".
        double score = EKZMethod.ConvertScore(storeEntity.getDouble("score"));
        storeCommentRatingBar.setRating((float) score);
        // For example, a converted score of 4.5 reads "4.5分" next to the bar.
        String storeCommentRatingBarTextString = score + "分";
        storeCommentRatingBarText.setText(storeCommentRatingBarTextString);
        // A negative hot value shows as 0, so -3 appears as "0".
        mStoreHeaderHot.setText(String.valueOf(storeEntity.getLong("hot") >= 0 ? storeEntity
                .getLong("hot") : 0));
        mStoreHeaderAttend.setText(storeEntity.getString("attentionCount"));
        mStoreHeaderAddress.setText(storeEntity.getString("address"));
        mLatitude = storeEntity.getString("latitude");
        mLongitude = storeEntity.getString("longitude");
        // The address row opens the map only once the coordinates exist, which is why its listener
        // is set here and not in initView.
        mStoreHeaderAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailStoreActivity.this,
                        BaiduMapActivity.class);
                intent.putExtra("latitude", mLatitude);
                intent.putExtra("longitude", mLongitude);
                startActivity(intent);
            }
        });
        // Summaries of four characters or fewer are neither shown nor tappable. A five-character
        // one is set, and tapping it opens the full text in the chips popup.
        if (!TextUtils.isEmpty(storeEntity.getString("summary")) &&
                storeEntity.getString("summary")
                        .length() > 4) {
            mStoreHeaderSummary.setText(storeEntity.getString("summary"));
            mStoreHeaderSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storeInfoChips.setContent(storeEntity.getString("summary"));
                    storeInfoChips.showChipsCenter();
                }
            });
        }

        ImageLoader.getInstance(DetailStoreActivity.this)
                .loadBitmapByHttp(imageRoundView,
                        storeEntity.getString("serviceHeadUrl"),
                        new ImageLoader.OnImageLoadListener() {
                            @Override
                            public void onImageLoadCompleted(View view,
                                    Bitmap bitmap,
                                    String url) {
                                // A failed load gives a null bitmap, and the round view keeps
                                // whatever it already shows.
                                if (bitmap != null)
                                    imageRoundView
                                            .setImageBitmap(
                                                    bitmap);
                            }
                        });
        // The server's attention flag becomes isLiked, and the menu icon is rebuilt from it.
        changeItemIcon(storeEntity.getBool("isAttention"));
    }

    // The presenter calls the count and visibility setters from the lists' loader thread.
    @Override
    public void setCommentCount(final int count) {
        // Views may only be touched on the UI thread. A count of 12 reads "查看全部12条评论".
        runOnUiThread(() -> {
            String storeCommentCountString = "查看全部"
                    + count + "条评论";
            storeCommentCount.setText(storeCommentCountString);
        });
    }

    @Override
    public void setCommentLayoutVisible(final int visible) {
        // visible is a View visibility constant, applied to both the header row and the list.
        runOnUiThread(() -> {
            storeCommentMoreLayout.setVisibility(visible);
            storeCommentRecycler.setVisibility(visible);
        });
    }

    @Override
    public void setCompanyCount(final int count) {
        // A count of 5 reads "查看全部5家企业".
        runOnUiThread(() -> {
            String mBottomCompanyCountString = "查看全部"
                    + count + "家企业";
            mBottomCompanyCount.setText(mBottomCompanyCountString);
        });
    }

    @Override
    public void setCompanyLayoutVisible(final int visible) {
        runOnUiThread(() -> {
            storeCompanyMoreLayout.setVisibility(visible);
            storeDetailCompany.setVisibility(visible);
        });
    }

    @Override
    public void attentionStoreComplete(String attention) {
        // Shows the presenter's result text; the icon already changed when the menu was tapped.
        toast(attention);
    }

    @Override
    public String getStoreId() {
        return String.valueOf(StoreID);
    }

    @Override
    public boolean getIsAttention() {
        // The state the user wants: the opposite of the one shown.
        return !isLiked;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK's SSO handler for this request code. A code with no
        // handler goes only to the superclass.
        UMSsoHandler ssoHandler = UMSocialManager.getInstance(this).mController.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the summary popup if it is still open as the page goes away.
        if (storeInfoChips.isShow()) {
            storeInfoChips.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mStoreHeaderAddressLogo:

                // With no phone, a Snackbar says so. Its close action has an empty handler, since
                // tapping a Snackbar action dismisses it anyway.
                if (phone.equals("")) {
                    Snackbar.make(mStoreHeaderAddressLogo,
                            "该门店暂无支持的电话哦!",
                            Snackbar.LENGTH_SHORT)
                            .setAction("关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                    return;
                }
                // One number is dialed directly. Several numbers, such as "123,456", become dialog
                // choices coded "0" and "1". Each dial logs an analytics event with the number.
                String[] phones = phone.split(",");
                if (phones.length == 1) {
                    Map<String, String> phoneMap = new HashMap<>();
                    phoneMap.put("phone", phone);
                    MobclickAgent.onEvent(this, "call_phone_event", phoneMap);
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPhone);
                } else {
                    phonesVector.clear();
                    for (int i = 0; i < phones.length; i++) {
                        phonesVector.add(new SimpleDialog.SimpleValue(String.valueOf(i), phones[i]));
                        Log.e("[kuaizhi_storeActivity]", phones[i]);
                    }
                    SimpleDialog dialog = new SimpleDialog(this, "选择拨打电话", phonesVector, true, new SimpleDialog.OnSimpleChangeListener() {
                        @Override
                        public void onSimpleChanged(String code, String value) {
                            Map<String, String> phoneMap = new HashMap<>();
                            phoneMap.put("phone", value);
                            MobclickAgent.onEvent(DetailStoreActivity.this, "call_phone_event", phoneMap);
                            Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                            intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentPhone);
                        }
                    });
                    dialog.show();
                }

                break;
            case R.id.storeCommentMoreLayout:
                // The comment list page opens only with a real store id.
                if (StoreID != -1) {
                    Intent intent = new Intent(this, CommentStoreActivity.class);
                    intent.putExtra("storeId", StoreID);
                    intent.putExtra("name", storeName);
                    startActivity(intent);
                }
                break;
            case R.id.storeCompanyMoreLayout:
                Intent intent1 = new Intent(this, ListMoreCompanyActivity.class);
                intent1.putExtra("storeId", StoreID);
                intent1.putExtra("storeName", storeName);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Blurs the header back image once, on the first pre-draw after this call, when the view has
     * its size. The listener removes itself so later frames are untouched.
     */
    private void applyBlur() {
        storeDetailTitleBack.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        storeDetailTitleBack.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        // The drawing cache holds the view's current image as a bitmap for blur to
                        // read.
                        storeDetailTitleBack.buildDrawingCache();

                        Bitmap bmp = storeDetailTitleBack.getDrawingCache();
                        blur(bmp, storeDetailTitleBack);
                        return true;
                    }

                });
    }

    private void blur(Bitmap bkg, ImageView view) {
        // Works on a copy shrunk by scaleFactor to make the blur cheaper. A 1080x400 view gives a
        // 135x50 bitmap, which is then set back on the view.
        float scaleFactor = 8;
        float radius = 10;
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
                (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Translating by the view's offset and scaling by 1/8 draws the source into the small
        // bitmap at matching position and size.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        // Radius 10 applies to the small bitmap, so at the view's size it spans about eight times
        // as many pixels.
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        view.setImageBitmap(overlay);
    }

}
