/*
 * Main screen: it shows a single home page inside a tab navigator, a side drawer with the member's
 * profile and a menu, and a country picker reached from the location label. onCreate builds the
 * views, then initMember copies the member record passed in the "response" extra into the
 * shared-preference store. The drawer header is drawn from that store, push alias and tag are set,
 * and the presenter is asked for the country list. The presenter reports back through the
 * IMainView callbacks, and getCountriesComplete turns the result into the country dialog. Results
 * from the profile and city screens refresh the header and the home page.
 */
package com.prinelia.kuaizhi.model_main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.treasure.Treasure;
import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.SlideMenuAdapter;
import com.prinelia.kuaizhi.dialog.ActionSheetDialog;
import com.prinelia.kuaizhi.model_main.fragment.HomeFragment;
import com.prinelia.kuaizhi.model_main.holder.CountryChangeHolder;
import com.prinelia.kuaizhi.model_main.presenter.MainPresenter;
import com.prinelia.kuaizhi.model_main.view.IMainView;
import com.prinelia.kuaizhi.model_message.activity.MessageActivity;
import com.prinelia.kuaizhi.model_setting.activity.SettingActivity;
import com.prinelia.kuaizhi.model_user.activity.AttentionActivity;
import com.prinelia.kuaizhi.model_user.activity.CoinActivity;
import com.prinelia.kuaizhi.model_user.activity.CommentActivity;
import com.prinelia.kuaizhi.model_user.activity.JobHistoryActivity;
import com.prinelia.kuaizhi.model_user.activity.MyInfoActivity;
import com.prinelia.kuaizhi.ui.CircleImageView;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.kuaizhi.utils.AppSharePreferences;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.kuaizhi.utils.UMSocialManager;
import com.prinelia.library.adapter.EasyAdapter;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.log.Logger;
import com.prinelia.library.manager.ActivityManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.umeng.message.PushAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import io.simi.widget.RecyclerView;
import io.simi.widget.TabNavigatorView;

import java.util.Vector;

public class MainActivity extends BaseParamActivity implements IMainView {

    /**
     * Request code for the city picker (10000 + 5000 = 15000), kept apart from UPDATE_USER so
     * onActivityResult can tell the two returns apart.
     */
    public static final int UPDATE_CITY = 10000 + 5000;
    public static final int UPDATE_USER = 10000;

    protected HomeFragment mJobFragment;

    protected CircleImageView mLoginHeadPhoto;
    protected TextView mLoginNickName;
    protected TextView mLoginPhone;
    protected RelativeLayout mLoginMine;
    protected TextView mCountryLocation;
    protected EditText mMainSearch;
    /**
     * Member record read from the "response" extra by onInitParams and written back under the same
     * key in onSaveInstanceState; initMember copies its detailinfo fields into preferences.
     */
    protected DataResult memberResponse; //登录后会员信息

    /**
     * Static, so getSharePreferences can serve other classes without an instance; onCreate assigns
     * it and getSharePreferences fills it lazily if it is still null.
     */
    private static AppSharePreferences mAppSharePreferences;

    protected Toolbar mToolbar;
    //左边面板布局，内容
    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;

    protected TabNavigatorView mNavigatorView;
    protected ViewPager mViewPager;

    protected EasyAdapter<DataItem> mEasyAdapter;
    protected DialogPlus mDialogPlus;
    protected GridHolder mHolder;

    private MainPresenter mainPresenter;
    private MemberEntity memberEntity;
    protected int mIntentType;

    /**
     * Holds the keys used to read fields out of memberResponse.detailinfo; each value equals its
     * field name, so the coin amount is read with the key "coin".
     */
    class MemberEntity {
        public String id = "id";
        public String username = "username";
        public String telphone = "telphone";
        public String cityId = "cityId";
        public String cityName = "cityName";
        public String headPicUrl = "headPicUrl";
        public String gender = "gender";
        public String realName = "realName";
        public String idCard = "idCard";
        public String coin = "coin";             //会员金币
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The presenter gets this activity as its IMainView and answers through
        // refreshMemberComplete, getCountriesComplete and logoutComplete.
        mainPresenter = new MainPresenter(this);
        memberEntity = new MemberEntity();
        mAppSharePreferences = Treasure.get(App.getAppContext(), AppSharePreferences.class);
        // initView must run before initMember, because initMember ends in refreshMember, which
        // writes into the header views that initView looks up.
        initView();
        // After recreation the pager's fragment is restored by the fragment manager without getItem.
        if (getSupportFragmentManager().getFragments() != null)
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                if (fragment instanceof HomeFragment)
                    mJobFragment = (HomeFragment) fragment;
        // Runs after the fragment lookup above, and mJobFragment is later used by onNewIntent and
        // onActivityResult; initMember also uses memberResponse, which is null when no record was
        // passed.
        initMember();
        // A missing "type" extra defaults to 1; only a value equal to App.Intent_Notification
        // opens the message screen with the notification key.
        mIntentType = getIntent().getIntExtra("type", 1);
        if (mIntentType == App.Intent_Notification)
            MessageActivity.showClass(this, getIntent().getStringExtra(App.Notification_key));
    }

    /**
     * Starts this screen carrying the member record under "response", the same key onInitParams
     * reads.
     */
    public static void showClass(Activity paramsActivity, DataResult response) {
        Intent intent = new Intent(paramsActivity, MainActivity.class);
        intent.putExtra("response", response);
        paramsActivity.startActivity(intent);
    }

    /**
     * 重要说明
     * 当前页面在栈中不需要重新实例化
     * 而是移动到栈顶，导致生命周期不会执行
     * 因此需要执行重新检查user和参数获取
     * 和页面刷新
     * type为2时打开消息页面
     *
     * @param intent 新的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Here type 2 opens the message screen; any other value re-runs the same refresh as the
        // end of initMember, plus a reload of the home page.
        mIntentType = intent.getIntExtra("type", 1);
        if (mIntentType == 2) {
            MessageActivity.showClass(this, intent.getStringExtra(App.Notification_key));
        } else {
            refreshUmengTag();
            refreshMember();
            mainPresenter.getCoutries();
            mJobFragment.refreshPage();
        }
    }

    /**
     * 进入时的数据
     */
    @Override
    protected void onInitParams(Bundle bundle) {
        // A null record only shows a toast; initMember then skips the copy into preferences and
        // draws the header from what is already stored.
        memberResponse = bundle.getParcelable("response");
        if (memberResponse == null)
            toast(getStrings(R.string.common_intent_bundle_empty));
    }

    /**
     * 暂停回收时保存的数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("response", memberResponse);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // Every view looked up here is used later by refreshMember, the click handlers or the
        // country dialog, so these IDs must exist in activity_main.
        mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        mNavigatorView = (TabNavigatorView) findViewById(R.id.mNavigatorView);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mLoginHeadPhoto = (CircleImageView) findViewById(R.id.loginHeadPhoto);
        mLoginNickName = (TextView) findViewById(R.id.loginNickName);
        mLoginPhone = (TextView) findViewById(R.id.loginPhone);
        mCountryLocation = (TextView) findViewById(R.id.mLocationChat);
        mLoginMine = (RelativeLayout) findViewById(R.id.loginMine);
        mMainSearch = (EditText) findViewById(R.id.MainSearch);
        //初始化toolbar
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //初始化drawerLayout
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name);
        // syncState draws the toggle icon to match the drawer's current open or closed state; the
        // toggle is then registered so it keeps tracking drawer slides.
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        //初始化Adapter
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // With one page the offscreen limit changes nothing yet; it keeps one neighbour alive once
        // more titles are added to PagerAdapter.
        mViewPager.setOffscreenPageLimit(1);
        mNavigatorView.setViewPager(mViewPager);
        mNavigatorView.setTextSize(15);
        mNavigatorView.setTextColor(0xff6a6a6a);
        mNavigatorView.setTextSelectColor(0xff009efc);
        mNavigatorView.setIndicatorColor(0xff009efc);
        mNavigatorView.setBackgroundColor(0xffffffff);
        //页面内包含事件
        mLoginHeadPhoto.setOnClickListener(v -> {
            startActivityForResult(new Intent(MainActivity.this, MyInfoActivity.class), UPDATE_USER);
        });
        mMainSearch.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, SearchActivity.class));
        });
        mLoginMine.setOnClickListener(v -> {
            startActivityForResult(new Intent(MainActivity.this, MyInfoActivity.class), UPDATE_USER);
        });
        //左边菜单栏
        Vector<SlideMenuAdapter.SlideMenuModel> slideMenuModels = new Vector<>();
        // The order of these seven entries must match the case numbers in the click switch below:
        // history 0, messages 1, coins 2, follows 3, comments 4, settings 5, call 6.
        slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_hot_history, getStrings(R.string.all_slide_action_history)));
        slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_slide_comment_message, getStrings(R.string.all_home_action_message_name)));
        slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_hot_money, getStrings(R.string.all_slide_action_money)));
        slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_hot_gz, getStrings(R.string.all_slide_action_attention)));
        slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_hot_report, getStrings(R.string.all_slide_action_comment)));
        slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_hot_set, getStrings(R.string.all_slide_action_setting)));
        slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_slide_comment_callkz, getStrings(R.string.all_slide_action_call)));
        //面板
        RecyclerView mSlideMenuRecyclerView = (RecyclerView) findViewById(R.id.mSlideMenuRecyclerView);
        mSlideMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSlideMenuRecyclerView.setAdapter(new SlideMenuAdapter(this, slideMenuModels));
        //设置点击
        mSlideMenuRecyclerView.setOnItemClickListener((view, position) -> {
            switch (position) {
                case 0:
                    startActivity(new Intent(MainActivity.this, JobHistoryActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(MainActivity.this, MessageActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(MainActivity.this, CoinActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(MainActivity.this, AttentionActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(MainActivity.this, CommentActivity.class));
                    break;
                case 5:
                    Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(settingIntent);
                    break;
                // Opens the dialer with the number filled in instead of placing the call; the
                // new-task flag is set on this intent.
                case 6:
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                    intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPhone);
                    break;
            }
        });
    }

    /**
     * 初始化SP
     *
     * @return SP
     */
    public static AppSharePreferences getSharePreferences() {
        // Lazily builds the preference store from the application context, so callers can use it
        // before any MainActivity has run onCreate.
        if (mAppSharePreferences == null)
            mAppSharePreferences = Treasure.get(App.getAppContext(), AppSharePreferences.class);
        return mAppSharePreferences;
    }

    /**
     * 设置sharePerference的操作
     */
    private void initMember() {
        // Without a record, nothing is copied and only the shared tail runs: push tag update,
        // header redraw and country request.
        if (memberResponse == null) {
            refreshUmengTag();
            refreshMember();
            mainPresenter.getCoutries();
            return;
        }
        // The city ID and name are stored first and may be overwritten by the defaults in the
        // branch below.
        mAppSharePreferences.setCurrentPhone(memberResponse.detailinfo.getString(memberEntity.telphone));
        mAppSharePreferences.setCityId(memberResponse.detailinfo.getString(memberEntity.cityId));
        mAppSharePreferences.setCityName(memberResponse.detailinfo.getString(memberEntity.cityName));
        HttpParams params = new HttpParams();
        // An empty city ID means the member has no city; the default city ID and name are stored
        // locally and sent to the server through the presenter, and its reply arrives in
        // refreshMemberComplete.
        if (TextUtils.isEmpty(memberResponse.detailinfo.getString(memberEntity.cityId))) {
            params.put("cityId", getStrings(R.string.common_data_default_city_id));
            params.put("cityName", getStrings(R.string.common_data_default_city_name));
            mAppSharePreferences.setCityId(getStrings(R.string.common_data_default_city_id));
            mAppSharePreferences.setCityName(getStrings(R.string.common_data_default_city_name));
            mainPresenter.refreshMember(params);
        }
        mAppSharePreferences.setGender(memberResponse.detailinfo.getString(memberEntity.gender));
        mAppSharePreferences.setHeadUrl(memberResponse.detailinfo.getString(memberEntity.headPicUrl));
        mAppSharePreferences.setIdCard(memberResponse.detailinfo.getString(memberEntity.idCard));
        mAppSharePreferences.setRealName(memberResponse.detailinfo.getString(memberEntity.realName));
        mAppSharePreferences.setName(memberResponse.detailinfo.getString(memberEntity.username));
        mAppSharePreferences.setId(memberResponse.detailinfo.getString(memberEntity.id));
        // Coin is the only field read as a long; the rest are stored as strings.
        mAppSharePreferences.setCoin(memberResponse.detailinfo.getLong(memberEntity.coin));
        refreshUmengTag();
        refreshMember();
        mainPresenter.getCoutries();
    }

    /**
     * 刷新用户信息
     */
    private void refreshMember() {
        mLoginNickName.setText(getSharePreferences().getName());
        // An empty stored phone shows the placeholder text instead of a blank line.
        mLoginPhone.setText("".equals(getSharePreferences().getCurrentPhone()) ? getStrings(R.string.all_slide_data_phone_empty) : getSharePreferences().getCurrentPhone());
        Glide.with(this).load(getSharePreferences().getHeadUrl()).centerCrop().crossFade().into(mLoginHeadPhoto);
        String mLocationStr = getSharePreferences().getCityName();
        // The country is appended only when it differs from the default country name: city "A"
        // with country "B" gives "A-B", and with the default country it gives just "A".
        if (!getStrings(R.string.common_data_default_country_name).equals(getSharePreferences().getCountryName()))
            mLocationStr += "-" + getSharePreferences().getCountryName();
        mCountryLocation.setText(mLocationStr);
    }

    /**
     * 更新友盟tag
     * 注：这里使用别名和tag的方式
     * 区别：别名的作用是标识这个用户的
     * tag的作用是区别是哪个城市的人
     */
    private void refreshUmengTag() {
        // The Handler is created on the main thread and posts after 30000 ms (30 seconds); the
        // push calls then run on a separate thread, and the outer catch handles anything they
        // throw.
        new Handler().postDelayed(() -> {
            new Thread(() -> {
                try {
                    //别名加id
                    PushAgent.getInstance(getApplicationContext())
                            .addAlias(String.valueOf(getSharePreferences().getId()), "KuaiZhi");
                    //地区tag
                    if (!TextUtils.isEmpty(mAppSharePreferences.getCityId()) && !mAppSharePreferences.getCityId().equals("null")) {
                        PushAgent.getInstance(getApplicationContext()).getTagManager().add("member", mAppSharePreferences.getCityId());
                    } else {
                        PushAgent.getInstance(getApplicationContext()).getTagManager().add("member", getStrings(R.string.common_data_default_city_id));
                    }
                } catch (Exception e) {
                    // Failures are only logged; no retry is scheduled, so the alias and tag stay
                    // as they were until the next refresh.
                    Logger.e(e.toString());
                }
            }).start();
        }, 30000);
    }

    /**
     * 跳转后的回调
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both cases ignore resultCode, so the refresh runs even when the user backs out of the
        // profile or city screen.
        switch (requestCode) {
            case UPDATE_USER:
                refreshMember();
                break;
            // After the city picker, the home page reloads, the country list is fetched again for
            // the new city, and the header is redrawn.
            case UPDATE_CITY:
                //刷新数据
                mJobFragment.refreshPage();
                //切换国家
                mainPresenter.getCoutries();
                //切换地区
                refreshMember();

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also offered to the social-login handler registered for this request
        // code; codes with no handler return null and are skipped.
        UMSsoHandler ssoHandler = UMSocialManager.getInstance(this).mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    /**
     * 退出程序
     *
     * @param keyCode 按键码
     * @param event   事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and never closes the screen by itself. Only choosing the exit
        // item logs out and finishes every activity; closing the sheet leaves the app open.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActionSheetDialog dialog = new ActionSheetDialog(MainActivity.this);
            dialog.addSheetItem(getStrings(R.string.all_main_action_app_exit), ActionSheetDialog.ActionSheetColor.RED, which -> {
                mainPresenter.logout();
                ActivityManager.finishAllActivities();
            });
            dialog.show();
            flag = true;
        } else flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    /**
     * 刷新会员信息完成
     */
    @Override
    public void refreshMemberComplete(String response) {

    }

    /**
     * 获取国家信息
     */
    @Override
    public void getCountriesComplete(DataResult response) {
        // An extra entry with id -1 and the default country name is added to the end of the list,
        // so the user can go back to showing the city alone.
        DataItem dataItem = new DataItem();
        dataItem.setLong("id", -1);
        dataItem.setString("zoneName", getStrings(R.string.common_data_default_country_name));
        response.items.add(dataItem);
        // Each reply builds a new adapter and replaces the click handler below, so the dialog
        // shows the list from the last request.
        mEasyAdapter = new EasyAdapter<>(MainActivity.this, CountryChangeHolder.class, response.items.getItems(), new CountryChangeHolder.CountryChangeHolderListener() {
            @Override
            public void onItemClicked(DataItem person) {
                if (person == null)
                    toast(getStrings(R.string.all_main_action_change_country_failure));
                else {
                    // The ID is stored as text, so choosing the extra entry stores "-1" as the
                    // country code.
                    getSharePreferences().setCountryCode(String.valueOf(person.getLong("id")));
                    getSharePreferences().setCountryName(person.getString("zoneName"));
                    String mLocationStr = getSharePreferences().getCityName();
                    // A chosen id of -1 leaves the label as the bare city name, which matches how
                    // refreshMember treats the default country name.
                    if (person.getLong("id") != -1)
                        mLocationStr += "-" + getSharePreferences().getCountryName();
                    mCountryLocation.setText(mLocationStr);
                    mJobFragment.refreshPage();
                    mDialogPlus.dismiss();
                }
            }
        });
        mHolder = new GridHolder(3);
        // Tapping the location label does nothing until the first country list has arrived, since
        // this handler is only set here.
        mCountryLocation.setOnClickListener(v -> {
            showTopDialog(mHolder, Gravity.CENTER, mEasyAdapter, null, null, false);
            // The footer is read from mDialogPlus right after showTopDialog has set it to the new
            // dialog.
            RelativeLayout mChooseCityLayout = (RelativeLayout) mDialogPlus.getFooterView().findViewById(R.id.mChooseCity);
            TextView mChooseCity = (TextView) mDialogPlus.getFooterView().findViewById(R.id.mChooseAreaCity);
            mChooseCity.setText(getStrings(R.string.all_main_action_check_city) + getSharePreferences().getCityName());
            mChooseCityLayout.setOnClickListener(v1 -> {
                // The picker is started with UPDATE_CITY, and onActivityResult then reloads the
                // page, the countries and the header.
                startActivityForResult(new Intent(this, ChooseCityActivity.class), UPDATE_CITY);
                mDialogPlus.dismiss();
            });
        });
    }

    /**
     * 弹出国家框
     *
     * @param holder          展示地方holder
     * @param gravity         参数
     * @param adapter         Adapter
     * @param clickListener   项点击
     * @param cancelListener  取消
     * @param isMatchParentM  是否全屏
     */
    private void showTopDialog(Holder holder, int gravity, BaseAdapter adapter, OnClickListener clickListener, OnCancelListener cancelListener, boolean isMatchParentM) {
        // Each call builds a new dialog and replaces mDialogPlus; the item-click handlers above
        // dismiss whichever dialog that field holds at the time.
        mDialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setFooter(R.layout.dialog_country_change_footer)
                .setCancelable(true)
                .setGravity(gravity)
                .setAdapter(adapter)
                .setOnClickListener(clickListener)
                .setOnCancelListener(cancelListener)
                .setExpanded(isMatchParentM)
                .setMargin(20, 0, 20, 0)
                .create();
        mDialogPlus.show();
    }

    /**
     * 退出登录
     */
    @Override
    public void logoutComplete(String response) {
    }

    /**
     * 定义Pager的内容
     */
    class PagerAdapter extends TabNavigatorView.TabNavigatorAdapter {

        /**
         * The only title, so getCount returns 1 and position 0 is the only page.
         */
        private final String[] titles = {"主页"};

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Drawable getPageIcon(int position) {
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 reuses mJobFragment when onCreate found a restored one, so the activity
            // and the pager share the same home fragment; other positions get an empty Fragment.
            Fragment fragment;
            switch (position) {
                case 0:
                    if (mJobFragment == null)
                        mJobFragment = new HomeFragment();
                    fragment = mJobFragment;
                    break;
                default:
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }

    }
}
