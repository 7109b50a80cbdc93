/*
 * Shows one store as reached from a company: a header filled from the store record, a short
 * comment list, and actions to call, open a map, share, toggle attention and apply for the
 * company's placement. onCreate reads the Intent extras and builds the presenter with this
 * activity as its view. The presenter pulls ids and the wanted attention state through getStoreId,
 * getCompanyIds and getIsAttention, and it answers through the complete callbacks and the comment
 * setters. isApply is shared state: it comes from the caller, turns true after a successful apply,
 * and is handed back to the caller when the screen closes.
 */
package com.prinelia.kuaizhi.model_store.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.dialog.LoadingActionDialog;
import com.prinelia.kuaizhi.dialog.SimpleDialog;
import com.prinelia.kuaizhi.model_main.activity.BaiduMapActivity;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_setting.activity.BindPhoneActivity;
import com.prinelia.kuaizhi.model_store.cell.ListCommentStoreCell;
import com.prinelia.kuaizhi.model_store.presenter.DetailStoreFromCompanyPresenter;
import com.prinelia.kuaizhi.model_store.view.IDetailStoreFromCompanyView;
import com.prinelia.kuaizhi.ui.AlertDialog;
import com.prinelia.kuaizhi.ui.ImageRoundView;
import com.prinelia.kuaizhi.ui.StoreInfoChips;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZMethod;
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

/**
 * A store's detail as reached from a company's store list: the store, its first comments, and an
 * apply button for this store's placement (the "id" extra, its scId) at that company.
 */
public class DetailStoreFromCompanyActivity extends BaseActivity implements View.OnClickListener, IDetailStoreFromCompanyView {

    protected Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    private TextView storeDetailApplyText, storeCommentCount, mStoreHeaderSuccess, mStoreHeaderHot, mStoreHeaderAttend,
            mStoreHeaderAddress, mStoreHeaderSummary, storeCommentRatingBarText;
    RelativeLayout storeCommentMoreLayout, mStoreHeaderAddressLayout;
    private RatingBar storeCommentRatingBar;
    private ImageRoundView imageRoundView;
    private ImageView mStoreHeaderAddressLogo;
    /**
     * -1 when the "StoreID" extra is missing; sharing and opening all comments both do nothing in
     * that case.
     */
    private long StoreID;
    /**
     * Company placement id from the "id" extra, handed to the presenter as a string by
     * getCompanyIds; applying is refused while it is -1.
     */
    private long id;

    private DataItem storeEntity;
    private StoreInfoChips storeInfoChips;
    /**
     * Starts empty so a share or the comment screen opened before the detail loads gets an empty
     * name rather than null.
     */
    private String storeName = "";
    /**
     * Can hold several numbers joined by commas; the address logo click splits it.
     */
    private String phone = "";

    private LoadingActionDialog dialog;
    private DataListView storeCommentRecycler;
    /**
     * Reused for each multi-number dialog and cleared before each fill.
     */
    private Vector<SimpleDialog.SimpleValue> phonesVector = new Vector<>();
    /**
     * Decides the apply button's look and listener in isApplyTrue, and is sent back as 1 or 0 by
     * back().
     */
    private boolean isApply;
    /**
     * Defaults to true, so a caller that omits the extra still allows applying.
     */
    private boolean isRecruit;
    /**
     * Drives the icon of the first menu item; it is set from the server's isAttention and flipped
     * on each tap.
     */
    private boolean isLiked = false;
    private String mLatitude;
    private String mLongitude;
    private DetailStoreFromCompanyPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail_from_company);
        // Shown only while an apply request runs and dismissed in getApplyCompanyComplete.
        dialog = new LoadingActionDialog(this, "正在申请中,请稍候...");
        StoreID = getIntent().getLongExtra("StoreID", -1);
        id = getIntent().getLongExtra("id", -1);
        isApply = getIntent().getBooleanExtra("isApply", false);
        isRecruit = getIntent().getBooleanExtra("isRecruit", true);
        // Must exist before initView, because initView ends in loadCompanyList, which calls the
        // presenter.
        mPresenter = new DetailStoreFromCompanyPresenter(this);
        toolbar = (Toolbar) findViewById(R.id.storeDetailToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.storeDetailCollapsingToolbar);
        // setSupportActionBar has to come first, or getSupportActionBar on the next line returns
        // null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//添加默认的返回图标
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_company, menu); //设置右上角的填充菜单
        // Runs again after each invalidateOptionsMenu, so the first item's icon always follows the
        // current isLiked.
        menu.getItem(0).setIcon(isLiked ? R.drawable.like : R.drawable.unlike);
        return true;
    }

    /**
     * Stores the flag before invalidating, because the rebuilt menu reads the field and not the
     * argument.
     */
    private void changeItemIcon(boolean isLiked) {
        this.isLiked = isLiked;
        invalidateOptionsMenu(); //重新调用 onCreateOptionsMenu方法
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean askBack = false;
        switch (item.getItemId()) {
            // The up arrow leaves through back(), like the back key, so the caller gets the apply
            // result either way.
            case android.R.id.home:
                back();
                askBack = true;
                break;
            case R.id.action_share:
                // The share link ends in the store id, for example 42 gives ".../store/42"; with
                // no id nothing opens and the tap is not consumed.
                if (StoreID != -1) {
                    UMSocialManager.getInstance(DetailStoreFromCompanyActivity.this).setShareContent(storeName,
                            "这家职介感觉很靠谱，快来看看吧！" + storeName, "http://m.jobshop.example/store/" + StoreID, false)
                            .OpenShare();
                    askBack = true;
                }
                break;
            case R.id.action_settings:
                // storeEntity is null until the detail arrives, so attention taps before that are
                // ignored.
                if (storeEntity != null) {
                    // The presenter asks getIsAttention for the state wanted, before the flag flips.
                    mPresenter.attentionStore();
                    // The attention flag and the icon flip at once; the result only shows a toast.
                    if (!isLiked) {
                        isLiked = true;
                        item.setIcon(R.drawable.like);
                    } else {
                        isLiked = false;
                        item.setIcon(R.drawable.unlike);
                    }
                    askBack = true;
                }
                break;
            default:
                askBack = super.onOptionsItemSelected(item);
                break;
        }
        return askBack;
    }

    /**
     * Returns result code 10000 to the opener with isApply as an int, so after a successful apply
     * the caller receives 1.
     */
    private void back() {
        Intent intent = new Intent(DetailStoreFromCompanyActivity.this, DetailCompanyActivity.class);
        intent.putExtra("isApply", isApply ? 1 : 0);
        setResult(10000, intent);
        DetailStoreFromCompanyActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean askBack = false;
        // The back key also goes through back(), so the result is set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            askBack = super.onKeyDown(keyCode, event);
        }
        return askBack;
    }


    /**
     * Finds the header and comment views, makes the list size itself to its content with
     * ListCommentStoreCell rows, and wires the click listeners. Then it sets the apply button's
     * state and starts loading.
     */
    private void initView() {
        storeInfoChips = new StoreInfoChips(this);
        storeCommentRecycler = (DataListView) findViewById(R.id.storeCommentRecycler);
        storeCommentRecycler.setEnableAutoHeight(true);
        storeCommentRecycler.setDataCellClass(ListCommentStoreCell.class);
        imageRoundView = (ImageRoundView) findViewById(R.id.imageRoundView);
        mStoreHeaderSuccess = (TextView) findViewById(R.id.mStoreHeaderSuccess);
        mStoreHeaderAddress = (TextView) findViewById(R.id.mStoreHeaderAddress);
        mStoreHeaderSummary = (TextView) findViewById(R.id.mStoreHeaderSummary);
        mStoreHeaderAttend = (TextView) findViewById(R.id.mStoreHeaderAttend);
        mStoreHeaderHot = (TextView) findViewById(R.id.mStoreHeaderHot);
        storeCommentCount = (TextView) findViewById(R.id.storeCommentCount);
        storeCommentRatingBarText = (TextView) findViewById(R.id.storeCommentRatingBarText);
        storeDetailApplyText = (TextView) findViewById(R.id.storeDetailApplyText);
        storeCommentMoreLayout = (RelativeLayout) findViewById(R.id.storeCommentMoreLayout);
        mStoreHeaderAddressLayout = (RelativeLayout) findViewById(R.id.mStoreHeaderAddressLayout);
        storeCommentRatingBar = (RatingBar) findViewById(R.id.storeCommentRatingBar);
        mStoreHeaderAddressLogo = (ImageView) findViewById(R.id.mStoreHeaderAddressLogo);
        storeCommentMoreLayout.setOnClickListener(this);
        mStoreHeaderAddressLogo.setOnClickListener(this);
        isApplyTrue();
        loadCompanyList();
    }

    /**
     * When applied, the button reads in red and its listener is removed, so a second apply cannot
     * start from here; otherwise it is white and routes to onClick.
     */
    private void isApplyTrue() {
        if (isApply) {
            storeDetailApplyText.setText("已申请");
            storeDetailApplyText.setTextColor(Color.RED);
            storeDetailApplyText.setOnClickListener(null);
        } else {
            storeDetailApplyText.setText("申请求职");
            storeDetailApplyText.setTextColor(Color.WHITE);
            storeDetailApplyText.setOnClickListener(this);
        }
    }

    /**
     * Loads the store detail, which fills the header, and the first page of three comments. The
     * full list opens in CommentStoreActivity.
     */
    private void loadCompanyList() {
        mPresenter.getDetailStore();
        // The loader ignores pageAt and pageSize; which comments load is left to the presenter.
        storeCommentRecycler.setDataLoader((adapter, pageAt, pageSize) -> mPresenter.getStoreCommentList(), true);
    }

    @Override
    public void getDetailStoreComplete(DataResult dataResult) {
        // Every header field below is read from this record, and it also unlocks the attention
        // menu item.
        storeEntity = dataResult.detailinfo;
        storeName = storeEntity.getString("storeName");
        collapsingToolbarLayout.setTitle(storeName);

        phone = storeEntity.getString("tel");

        mStoreHeaderSuccess.setText(String.valueOf(storeEntity.getLong("success")));
        // The same converted score feeds the bar and the text, which gets a "分" suffix.
        storeCommentRatingBar.setRating((float) EKZMethod.ConvertScore(storeEntity.getDouble("score")));
        storeCommentRatingBarText.setText(EKZMethod.ConvertScore(storeEntity.getDouble("score")) + "分");
        // A negative hot count shows as 0, for example -5 gives "0".
        mStoreHeaderHot.setText(String.valueOf(storeEntity.getLong("hot") >= 0 ? storeEntity.getLong("hot") : 0));
        mStoreHeaderAttend.setText(storeEntity.getString("attentionCount"));
        mStoreHeaderAddress.setText(storeEntity.getString("storeAddress"));
        // The coordinates stay strings and go unchanged to BaiduMapActivity when the address row
        // is tapped.
        mLatitude = storeEntity.getString("latitude");
        mLongitude = storeEntity.getString("longitude");
        // Set on each detail load, replacing any earlier listener with the same behaviour.
        mStoreHeaderAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailStoreFromCompanyActivity.this, BaiduMapActivity.class);
                intent.putExtra("latitude", mLatitude);
                intent.putExtra("longitude", mLongitude);
                startActivity(intent);
            }
        });

        // A summary under 3 characters is skipped, and the view keeps its layout text and gets no
        // listener. Over 36 characters it is cut, so 50 characters show as the first 36 plus
        // "...". A tap always shows the full text in the chips popup.
        if (!TextUtils.isEmpty(storeEntity.getString("summary")) && storeEntity.getString("summary").length() >= 3) {
            if (storeEntity.getString("summary").length() > 36)
                mStoreHeaderSummary.setText(storeEntity.getString("summary").substring(0, 36) + "...");
            else
                mStoreHeaderSummary.setText(storeEntity.getString("summary"));
            mStoreHeaderSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storeInfoChips.setContent(storeEntity.getString("summary"));
                    storeInfoChips.showChipsCenter();
                }
            });
        }

        // The avatar loads over HTTP; a null bitmap leaves the view as it was.
        ImageLoader.getInstance(DetailStoreFromCompanyActivity.this)
                .loadBitmapByHttp(imageRoundView, storeEntity.getString("serviceHeadUrl"), new ImageLoader.OnImageLoadListener() {
                    @Override
                    public void onImageLoadCompleted(View imageView, Bitmap bitmap, String url) {
                        if (bitmap != null) {
                            imageRoundView.setImageBitmap(bitmap);
                        }
                    }
                });
        // Syncs the menu icon with the server's attention state through changeItemIcon.
        changeItemIcon(storeEntity.getBool("isAttention"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the summary popup if it is still open when the activity is destroyed.
        if (storeInfoChips.isShow()) {
            storeInfoChips.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mStoreHeaderAddressLogo:
                // With one number, for example "123", the dialer opens straight away. With
                // "123,456" a chooser lists both under keys "0" and "1". Each dial first logs a
                // call_phone_event with the number. ACTION_DIAL only opens the dialer and does not
                // place the call.
                if (!phone.equals("")) {
                    String[] phones = phone.split(",");
                    if (phones.length == 1) {
                        Map<String, String> map = new HashMap();
                        map.put("phone", phone);
                        MobclickAgent.onEvent(this, "call_phone_event", map);
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(intent);
                    } else {
                        // Cleared so repeated taps do not stack earlier numbers into the chooser.
                        phonesVector.clear();
                        for (int i = 0; i < phones.length; i++) {
                            phonesVector.add(new SimpleDialog.SimpleValue(String.valueOf(i), phones[i]));
                            Log.e("[kuaizhi_storeActivity]", phones[i]);
                        }
                        SimpleDialog dialog = new SimpleDialog(DetailStoreFromCompanyActivity.this, "选择拨打电话", phonesVector, true,
                                new SimpleDialog.OnSimpleChangeListener() {
                                    @Override
                                    public void onSimpleChanged(String key, String value) {
                                        Map<String, String> map = new HashMap();
                                        map.put("phone", value);
                                        MobclickAgent.onEvent(DetailStoreFromCompanyActivity.this, "call_phone_event", map);
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        DetailStoreFromCompanyActivity.this.startActivity(intent);
                                    }
                                });
                        dialog.show();
                    }
                } else {
                    // With no phone, only a short Snackbar appears; its close action has an empty
                    // handler and relies on the Snackbar dismissing itself.
                    Snackbar.make(storeDetailApplyText, "该门店暂无支持的电话哦!", Snackbar.LENGTH_SHORT).setAction(
                            "关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
                break;
            case R.id.storeCommentMoreLayout:
                // Opens the full comment list with the store id and the name loaded so far.
                if (StoreID != -1) {
                    Intent intent = new Intent(DetailStoreFromCompanyActivity.this, CommentStoreActivity.class);
                    intent.putExtra("storeId", StoreID);
                    intent.putExtra("name", storeName);
                    startActivity(intent);
                }
                break;
            case R.id.storeDetailApplyText:
                // A stopped-recruiting placement blocks applying before the id and phone checks
                // run.
                if (!isRecruit) {
                    Snackbar.make(storeDetailApplyText, "该企业已经停招了@-@", Snackbar.LENGTH_LONG).setAction(
                            "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    break;
                }
                if (id != -1) {
                    // Applying needs a bound phone; an empty value or the literal text "null"
                    // counts as none. The user is then sent to BindPhoneActivity, and the apply is
                    // not retried from here.
                    String userPhone = MainActivity.getSharePreferences().getCurrentPhone();
                    if (!userPhone.equals("") && !userPhone.equals("null")) {
                        apply();
                    } else {
                        Intent bindIntent = new Intent(DetailStoreFromCompanyActivity.this, BindPhoneActivity.class);
                        bindIntent.putExtra("isCompanyActivity", true);
                        DetailStoreFromCompanyActivity.this.startActivity(bindIntent);
                    }
                } else {
                    // Reached when the "id" extra was missing and id kept its -1 default.
                    Snackbar.make(storeDetailApplyText, "数据穿越了,请重新打开!", Snackbar.LENGTH_LONG).setAction(
                            "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * Asks for confirmation first; only the confirm button shows the loading dialog, starts the
     * request and closes the prompt.
     */
    private void apply() {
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
        // Dismissed first, so the loading dialog closes whether the request succeeded or failed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Either a transport error or a non-zero status counts as failure; the server message is
        // shown and isApply stays unchanged.
        if (dataResult.hasError || dataResult.status != 0) {
            toast(dataResult.message);
            return;
        }
        toast("申请职位成功！");
        // Success marks the placement applied, locks the button, and reloads the detail and
        // comments.
        isApply = true;
        isApplyTrue();
        loadCompanyList();
    }

    // The presenter calls the count and visibility setters from the comment list's loader thread.
    @Override
    public void setCommentCount(final int count) {
        runOnUiThread(() -> storeCommentCount.setText("查看全部" + count + "条评论"));
    }

    @Override
    public void setCommentLayoutVisible(final int visible) {
        runOnUiThread(() -> {
            storeCommentMoreLayout.setVisibility(visible);
            // Both views get the same value, so View.GONE hides the "see all" link together with
            // the list.
            storeCommentRecycler.setVisibility(visible);
        });
    }

    @Override
    public void attentionStoreComplete(String attention) {
        // Only shows the presenter's text; isLiked and the icon were already flipped when the item
        // was tapped.
        toast(attention);
    }

    @Override
    public String getStoreId() {
        // Sent as a string, so a missing id reaches the presenter as "-1".
        return String.valueOf(StoreID);
    }

    @Override
    public String getCompanyIds() {
        return String.valueOf(id);
    }

    @Override
    public boolean getIsAttention() {
        // The state the user wants: the opposite of the one shown.
        return !isLiked;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Umeng SSO handler registered for this request code so a share
        // login can finish; the handler is null for other request codes and nothing more happens.
        UMSsoHandler ssoHandler = UMSocialManager.getInstance(DetailStoreFromCompanyActivity.this).mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
