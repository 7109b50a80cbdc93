/*
 * This is the main screen. It parses the member JSON passed in the "response" extra, fills the
 * drawer header, and stores the member's phone and city in EKZCore. It also hosts a pager whose
 * only page is a HomeFragment. Drawer rows, the header and the location label open other screens,
 * and their results come back through onActivityResult by request code to update member, EKZCore
 * and the home page. Changing the avatar is a chain: showImageDialog picks an image, crop asks for
 * a 200x200 square, uploadToQiNiu gets a token and uploads the JPEG bytes, and pushImage sends the
 * returned URL to the server. The back key opens a sheet that logs out and finishes all
 * activities.
 */
package com.prinelia.kuaizhi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.SlideMenuAdapter;
import com.prinelia.kuaizhi.dialog.ActionSheetDialog;
import com.prinelia.kuaizhi.dialog.MainUserDialog;
import com.prinelia.kuaizhi.fragment.HomeFragment;
import com.prinelia.kuaizhi.model.Member;
import com.prinelia.kuaizhi.test.DefaultFragment;
import com.prinelia.kuaizhi.ui.ChooseAreaChips;
import com.prinelia.kuaizhi.ui.CircleImageView;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.EKZCore;
import com.prinelia.kuaizhi.utils.LoginManager;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.prinelia.kuaizhi.utils.UMSocialManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;

import io.simi.graphics.Image;
import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.widget.RecyclerView;
import io.simi.widget.TabNavigatorView;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
  private Toolbar mToolbar;
  private DrawerLayout mDrawerLayout;
  private TabNavigatorView mNavigatorView;
  private ViewPager mViewPager;

  /**
   * Request codes for startActivityForResult. onActivityResult switches on them, so each must
   * differ from the others, and every result is also passed to the SSO handler lookup at the end
   * of that method.
   */
  private static final int UPDATE_USER = 10000;
  private static final int UPDATE_CITY = 15000;
  private static final int BINDING_PHONE = 13000;
  private static final int PHOTO_PHOTOS = 2;
  private static final int PHOTO_REQUEST = 3;
  private static final int OPEN_BANK = 14000;

  String device_token;
  private CircleImageView loginHeadPhoto;
  private TextView loginNickName, loginPhone, mLocationChat;
  /**
   * Set by refreshMember(String) and replaced by the UPDATE_USER and OPEN_BANK results. It is
   * passed as the "member" extra to the wallet, feedback, settings and profile screens.
   */
  public Member member;
  protected RelativeLayout mLocationEdit, loginMine;
  protected EditText MainSearch;

  /**
   * Written only by onNewIntent from the "type" extra; 2 marks an entry from a push message.
   */
  protected int IntentType = 1;//默认1 通知进入 2

  protected String response;

  protected ActionBarDrawerToggle mDrawerToggle;

  /**
   * Same object as this, kept so anonymous classes can reach the activity without qualifying
   * MainActivity.this.
   */
  private Activity activity = this;

  private ChooseAreaChips chooseAreaChips;

  /**
   * The pager's only page. getItem creates it lazily, or onCreate recovers it after recreation.
   * Area and city changes call its refreshPage.
   */
  private HomeFragment mJobFragment;

  /**
   * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only while
   * it still points at that instance, so a newer instance's reference is not wiped.
   */
  public static MainActivity mainActivity;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Lets the update check run on any network, not only Wi-Fi.
    UmengUpdateAgent.setUpdateOnlyWifi(false);
    UmengUpdateAgent.update(activity);
    mainActivity = this;
    PushAgent.getInstance(getApplicationContext()).setDebugMode(false);
    PushAgent.getInstance(getApplicationContext()).enable();
    PushAgent.getInstance(getApplicationContext()).onAppStart();
    MobclickAgent.updateOnlineConfig(this);
    AnalyticsConfig.enableEncrypt(true);
    FeedbackAgent agent = new FeedbackAgent(getApplicationContext());
    agent.openFeedbackPush();
    agent.sync();
    // Push feedback replies will open FeedbackActivity.
    FeedbackPush.getInstance(getApplicationContext())
        .init(FeedbackActivity.class, true);
    // Must run before refreshMember, which writes into the views found here and reads
    // mLocationChat.
    initView();
    // After recreation the pager's fragment is restored by the fragment manager without getItem.
    if (getSupportFragmentManager().getFragments() != null)
      for (Fragment fragment : getSupportFragmentManager().getFragments())
        if (fragment instanceof HomeFragment)
          mJobFragment = (HomeFragment) fragment;
    response = getIntent().getStringExtra("response");
    // Any exception while parsing or applying the response is caught and logged inside
    // refreshMember, so a bad or missing extra leaves member unset instead of crashing here.
    refreshMember(response);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The two string ids are the drawer's open and close descriptions; syncState makes the toolbar
    // icon match the current drawer state.
    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name);
    mDrawerToggle.syncState();
    mDrawerLayout.setDrawerListener(mDrawerToggle);
    mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
    mViewPager.setOffscreenPageLimit(1);
    mNavigatorView.setViewPager(mViewPager);
    mNavigatorView.setTextSize(15);
    // Colors are ARGB; 0xff009efc marks the selected tab and its indicator.
    mNavigatorView.setTextColor(0xff6a6a6a);
    mNavigatorView.setTextSelectColor(0xff009efc);
    mNavigatorView.setIndicatorColor(0xff009efc);
    mNavigatorView.setBackgroundColor(0xffffffff);

  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Defaults to 1 when "type" is absent. setIntent is not called, so getIntent() still returns
    // the launching intent.
    IntentType = intent.getIntExtra("type", 1);
    if (IntentType == 2) {//消息推送进入
      Intent intent_message = new Intent(this, MessageActivity.class);
      // Forwards only the notification payload stored under App.Notification_key.
      intent_message.putExtra(App.Notification_key,
          intent.getStringExtra(App.Notification_key));
      startActivity(intent_message);
    }
  }

  /**
   * 获取控件
   */
  private void initView() {
    mToolbar = (Toolbar) findViewById(R.id.mToolbar);
    mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
    mNavigatorView = (TabNavigatorView) findViewById(R.id.mNavigatorView);
    mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    loginHeadPhoto = (CircleImageView) findViewById(R.id.loginHeadPhoto);
    loginNickName = (TextView) findViewById(R.id.loginNickName);
    loginPhone = (TextView) findViewById(R.id.loginPhone);
    mLocationChat = (TextView) findViewById(R.id.mLocationChat);
    mLocationEdit = (RelativeLayout) findViewById(R.id.mLocationEdit);
    loginMine = (RelativeLayout) findViewById(R.id.loginMine);
    MainSearch = (EditText) findViewById(R.id.MainSearch);
    loginHeadPhoto.setOnClickListener(this);
    mLocationEdit.setOnClickListener(this);
    MainSearch.setOnClickListener(this);
    loginMine.setOnClickListener(this);
    // The order of this list is the contract with onItemClick: positions 0 to 6 map to these
    // entries, so inserting or moving a row means renumbering the switch.
    Vector<SlideMenuAdapter.SlideMenuModel> slideMenuModels = new Vector<>();
    slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_hot_history, "求职历史"));
    slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_hot_money, "我的钱包"));
    slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_hot_gz, "我的关注"));
    slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_hot_report, "我的评论"));
    slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_hot_update, "用户反馈"));
    slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_hot_set, "安全设置"));
    slideMenuModels.add(new SlideMenuAdapter.SlideMenuModel(R.drawable.home_slide_comment_callkz, "联系客服"));
    RecyclerView mSlideMenuRecyclerView = (RecyclerView) findViewById(R.id.mSlideMenuRecyclerView);
    mSlideMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mSlideMenuRecyclerView.setAdapter(new SlideMenuAdapter(this, slideMenuModels));
    mSlideMenuRecyclerView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        switch (position) {
          case 0:
            //求职历史
            startActivity(new Intent(MainActivity.this, JobHistoryActivity.class));
            break;
          case 1:
            //我的钱包
            Intent coinIntent = new Intent(MainActivity.this, CoinActivity.class);
            coinIntent.putExtra("member", member);
            // Started for result so the wallet screen can hand back a changed member, which
            // onActivityResult stores under OPEN_BANK.
            startActivityForResult(coinIntent, OPEN_BANK);
            break;
          case 2:
            //我的关注
            startActivity(new Intent(MainActivity.this, AttentionActivity.class));
            break;
          case 3:
            //我的评论
            startActivity(new Intent(MainActivity.this, CommentActivity.class));
            break;
          case 4:
            //用户反馈
            Intent feedbackIntent = new Intent(MainActivity.this, FeedbackActivity.class);
            feedbackIntent.putExtra("member", member);
            startActivity(feedbackIntent);
            break;
          case 5:
            //安全设置
            Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
            settingIntent.putExtra("member", member);
            startActivity(settingIntent);
            break;
          case 6:
            //联系客服
            Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
            intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentPhone);
            break;

        }
      }
    });
  }

  private void initChooseArea() {
    // The label is "city-country" unless the country name is empty or "全部". For example, city "A"
    // with country "B" gives "A-B", while city "A" with country "全部" gives "A".
    String mLocationName = "";
    if (!TextUtils.isEmpty(EKZCore.getInstance(this).getCountryName()) &&
        !EKZCore.getInstance(this).getCountryName().equals("全部")) {
      mLocationName = EKZCore.getInstance(this).getCityName() + '-' +
          EKZCore.getInstance(this).getCountryName();
    } else {
      mLocationName = EKZCore.getInstance(this).getCityName();
    }
    mLocationChat.setText(mLocationName);
    // The drop-down is built once with the current values. The click listener reloads city and
    // area from EKZCore before each show, because city and area changes update EKZCore after this
    // point.
    chooseAreaChips = new ChooseAreaChips(this,
        EKZCore.getInstance(this).getCityName(),
        EKZCore.getInstance(this).getCityCode(),
        EKZCore.getInstance(this).getCountryName(),
        onChangeCoutryListener);
    mLocationChat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        chooseAreaChips.setAreaName(EKZCore.getInstance(MainActivity.this).getCountryName());
        chooseAreaChips.setCityCode(EKZCore.getInstance(MainActivity.this).getCityCode());
        chooseAreaChips.setCityName(EKZCore.getInstance(MainActivity.this).getCityName());
        chooseAreaChips.showChipsDropDown(mLocationChat, 0, 0);
      }
    });
  }

  private void refreshMember(String response) {
    try {
      // Expects a JSON object with an "entity" object. A missing key throws, and the catch at the
      // end handles it.
      JSONObject object = new JSONObject(response);
      member = new Member(object.getJSONObject("entity"));
      HttpParams params = new HttpParams();
      // A member without a city code gets code 320200 and name 无锡, both locally and in the params
      // sent to the server. With a known city, only "device" is sent.
      if (TextUtils.isEmpty(member.getCityCode())) {
        params.put("cityId", 320200);
        params.put("cityName", "无锡");
        member.setCityCode("320200");
        member.setCityName("无锡");
      }
      // EKZCore must hold the city before initChooseArea, which reads its values to build the
      // label and drop-down.
      EKZCore.USER_PHONE = member.getPhone();
      EKZCore.getInstance(this).setCityName(member.getCityName());
      EKZCore.getInstance(this).setCityCode(member.getCityCode());
      initChooseArea();
      refreshMember();
      refreshImage();
      // Device type 1 is always sent with the update.
      params.put("device", 1);
      EKZClient.newTask(HTTP.PUT, EKZClient.URL.UPDATE_USER, params, new OnHttpResponseListener() {

        @Override
        public void onSuccess(String s) {
          // The response body is not examined. The worker thread rechecks EKZCore's city code
          // before refreshing the page, then registers the member id as a push alias of type
          // "KuaiZhi".
          new Thread(new Runnable() {
            @Override
            public void run() {
              if (TextUtils.isEmpty(EKZCore.getInstance(MainActivity.this).getCityCode())) {
                mJobFragment.refreshPage();
              }

              try {
                PushAgent.getInstance(activity).addAlias(String.valueOf(member.getId()), "KuaiZhi");
              } catch (JSONException e) {
                ResolveHelper.e(e.toString());
              }
            }
          }).start();
        }

        @Override
        public void onFailure(Exception e) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }
      });
    } catch (Exception e) {
      // Catches every failure in parsing, in the view updates and in starting the request.
      Log.e("MainActivity", "refreshMember failed", e);
    }
  }

  private void refreshImage() {
    // Loads the member's head URL into the round header view, center-cropped with a cross-fade.
    Glide.with(this).load(member.getHead()).centerCrop().crossFade().into(loginHeadPhoto);
  }

  private void pushImage(final Bitmap bitmap, final String url) {
    // An empty URL does nothing, so no request is sent when the upload gave no URL.
    if (!TextUtils.isEmpty(url)) {
      HttpParams params = new HttpParams();
      params.put("headpic", url);
      EKZClient.newTask(HTTP.PUT, EKZClient.URL.PUSH_HEAD, params,
          new OnHttpResponseListener() {
            @Override
            public void onSuccess(String s) {
              ResolveHelper.onResolve(s, new OnResolveListener() {
                @Override
                public void success(String response) {
                  ResolveHelper.onSuccess("头像更换成功");
                  member.setHead(url);
                  loginHeadPhoto.setImageBitmap(bitmap);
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
              // A transport failure is routed through onResolveConnect, whose error branch shows
              // the network hint.
              ResolveHelper.onResolveConnect(EKZClient.URL.PUSH_HEAD, e.toString(),
                  new OnConnectListener() {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public void error(String e) {
                      ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                  });
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
          });
    }
  }

  private void refreshMember() {
    loginNickName.setText(member.getName());
    // The phone is compared with the literal string "null", which is what an unbound phone arrives
    // as.
    loginPhone.setText(member.getPhone().equals("null") ? "未绑定手机" : member.getPhone());
    // Posts to the looper of the calling thread, here the main thread. The tag is added 60 * 1000
    // ms, one minute, later on a worker thread, using the city code or 320200 when it is empty or
    // "null". Each call schedules its own delayed tag, including calls from the UPDATE_USER
    // result.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              if (TextUtils.isEmpty(EKZCore.getInstance(MainActivity.this).getCityCode()) || EKZCore.getInstance(MainActivity.this).getCityCode().equals("null"))
                PushAgent.getInstance(getApplicationContext()).getTagManager().add("member", "320200");
              else
                PushAgent.getInstance(getApplicationContext()).getTagManager().add("member", EKZCore.getInstance(MainActivity.this).getCityCode());
            } catch (Exception e) {
              Log.e("Umeng Tag", "add error  " + e.toString());
            }

          }
        }).start();
      }
    }, 60 * 1000);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.MainSearch:
        startActivity(new Intent(MainActivity.this, SearchActivity.class));
        break;
      case R.id.loginHeadPhoto:
        // Tapping the avatar opens the user dialog.
        MainUserDialog dialog = new MainUserDialog(activity);
        dialog.show();
        break;
      case R.id.loginMine:
        Intent mineIntent = new Intent(this, MyInfoActivity.class);
        mineIntent.putExtra("member", member);
        // Uses UPDATE_USER so the returned member replaces the current one and the header text is
        // redrawn.
        startActivityForResult(mineIntent, UPDATE_USER);
        break;
      default:
        break;
    }
  }

  public void showImageDialog() {
    // The picked image returns under PHOTO_PHOTOS and goes on to crop.
    Intent intent = new Intent(Intent.ACTION_PICK, null);
    intent.setType("image/*");
    startActivityForResult(intent, PHOTO_PHOTOS);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a non-null data intent is handled, and resultCode is not consulted. A return with no
    // data skips straight to the super and SSO steps.
    if (data != null)
      switch (requestCode) {
        case PHOTO_PHOTOS:
          crop(data.getData());
          break;
        case PHOTO_REQUEST:
          try {
            // The crop screen returns the bitmap inline under "data" because crop set return-data.
            // If the bitmap is missing or unreadable, the exception lands in the catch and "取消更换"
            // is shown.
            Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
            Image image = new Image(bitmap);
            uploadToQiNiu(image);
          } catch (Exception e) {
            ResolveHelper.onFailed("取消更换");
          }
          break;
        case UPDATE_USER:
          member = (Member) data.getSerializableExtra("member");
          // Redraws the name and phone and schedules another push tag for the current city.
          refreshMember();
          break;
        case OPEN_BANK:
          member = (Member) data.getSerializableExtra("member");
          break;
        case UPDATE_CITY:
          String code = data.getStringExtra("cityCode");
          String name = data.getStringExtra("cityName");
          // member is updated only if the code or the name is non-empty, but EKZCore and the label
          // always take both values as returned.
          if (!TextUtils.isEmpty(code) || !TextUtils.isEmpty(name)) {
            member.setCityName(name);
            member.setCityCode(code);
          }
          EKZCore.getInstance(this).setCityCode(code);
          EKZCore.getInstance(this).setCityName(name);
          mLocationChat.setText(name);
          mJobFragment.refreshPage();
          break;
        default:
          break;
      }
    // The SSO lookup runs after the screen's own handling for every request code, so social login
    // callbacks still finish.
    super.onActivityResult(requestCode, resultCode, data);
    UMSsoHandler ssoHandler = UMSocialManager.getInstance(this).mController.getConfig()
        .getSsoHandler(requestCode);
    if (ssoHandler != null) {
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  public void crop(Uri uri) {
    // Asks the system crop action for a 1:1 image of 200x200 pixels, returned in the result intent
    // rather than written to a file.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/jpg");
    intent.putExtra("crop", "true");
    intent.putExtra("outputX", 200);
    intent.putExtra("outputY", 200);
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("return-data", true);
    intent.putExtra("noFaceDetection", true);
    intent.putExtra("outputFormat", "jpg");
    startActivityForResult(intent, PHOTO_REQUEST);
  }

  public void uploadToQiNiu(final Image image) {
    // Gets an upload token, which the server returns as the "entity" string, and then uploads the
    // image as JPEG bytes.
    EKZClient.getQiniuToken(new OnResolveListener() {
      @Override
      public void success(String response) {
        try {
          JSONObject object = new JSONObject(response);
          String token = object.getString("entity");
          UploadManager uploadManager = new UploadManager();
          // A null key is passed, so this code does not choose the object name.
          uploadManager.put(image.toJPGByte(), null, token,
              new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info,
                                     JSONObject response) {
                  // A null response means the upload gave no body, which is reported as a failure.
                  // Otherwise only "result" equal to 1 with an entity.url moves on to pushImage,
                  // and any other result does nothing.
                  if (response == null) {
                    ResolveHelper.onError("服务器已私奔，导致头像更换失败");
                  } else {
                    try {
                      int result = response.getInt("result");
                      if (result == 1) {
                        pushImage(image.toBitmap(),
                            response.getJSONObject("entity").getString("url"));
                      }
                    } catch (JSONException e) {
                      ResolveHelper.onError("头像更换失败");
                    }
                  }
                }
              }, null);
        } catch (JSONException e) {
          ResolveHelper.onError("头像更换失败");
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

  ChooseAreaChips.OnChangeCoutryListener onChangeCoutryListener = new ChooseAreaChips.OnChangeCoutryListener() {
    @Override
    public void onChange(final String areaName, final String areaCode) {
      // The area is stored in EKZCore first, so the label and the home page refresh both see the
      // new choice.
      EKZCore.getInstance(MainActivity.this).setCountryCode(areaCode);
      EKZCore.getInstance(MainActivity.this).setCountryName(areaName);
      String mCityAndCountry;
      // Area code "-1" stands for the whole city, so the label shows only the city name. Any other
      // code gives "city-country", for example "A-B".
      if (areaCode.equals("-1"))
        mCityAndCountry = member.getCityName();
      else
        mCityAndCountry = member.getCityName() + '-' + EKZCore.getInstance(MainActivity.this).getCountryName();
      mLocationChat.setText(mCityAndCountry);
      mJobFragment.refreshPage();
    }

    @Override
    public void onChangeCity(final String cityName, final String cityCode) {
      // A city change goes through ChooseCityActivity; its result comes back as UPDATE_CITY with
      // "cityCode" and "cityName".
      Intent intent = new Intent(MainActivity.this, ChooseCityActivity.class);
      intent.putExtra("cityName", cityName);
      startActivityForResult(intent, UPDATE_CITY);
    }
  };

  @Override
  protected void onDestroy() {
    // Clears the static handle only if no newer instance has replaced it.
    if (mainActivity == this) {
      mainActivity = null;
    }
    super.onDestroy();
  }

  /**
   * 退出后关闭所有页面
   */
  private LoginManager.LogoutListener logoutListener = new LoginManager.LogoutListener() {
    @Override
    public void success() {
      //退出登录
      BaseActivity.getActivityManager().finishAllActivities();
    }

    @Override
    public void logoutFalse() {
      // Failure takes the same path as success, so leaving never depends on the logout call
      // succeeding.
      BaseActivity.getActivityManager().finishAllActivities();
    }
  };

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed, returning true, so the activity is not finished by default. Only the red
    // sheet item leaves, and if LoginManager.isLogout is already true that item does nothing.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      ActionSheetDialog dialog = new ActionSheetDialog(activity);
      dialog.addSheetItem("残忍离开", ActionSheetDialog.ActionSheetColor.RED, new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int type) {
          if (!LoginManager.isLogout)
            LoginManager.getInstance(MainActivity.this).logout(logoutListener);
        }
      });
      dialog.show();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  class PagerAdapter extends TabNavigatorView.TabNavigatorAdapter {
    /**
     * One title means getCount is 1 and only position 0 is requested; the default branch would
     * give a DefaultFragment for any extra title.
     */
    private final String[] titles = {"首页"};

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
      Fragment fragment;
      switch (position) {
        case 0:
          // Reuses the fragment found in onCreate, or the one made by an earlier call, so
          // refreshPage always targets the page that is shown.
          if (mJobFragment == null) {
            mJobFragment = new HomeFragment();
          }
          fragment = mJobFragment;
          break;
        default:
          fragment = new DefaultFragment(getPageTitle(position).toString());
          break;
      }
      return fragment;
    }
  }

}
