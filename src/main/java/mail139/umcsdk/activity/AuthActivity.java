/*
 * Shows a one-click login screen and obtains an access token through the shared AuthnHelper,
 * reporting outcomes to the helper's own token listener before finishing. onCreate reads the app
 * id, key, token and account from the Intent, builds the views and starts login after 100 ms. If
 * the Intent carried a token, it is reported after a 3 second delay. Otherwise a token is
 * requested with the dispatcher's login type, and a failed result triggers a second request of
 * type "5". Back and close report error 102121, and quitActivity sets isCancel so late results are
 * ignored.
 */
package mail139.umcsdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import mail139.umcsdk.util.ResourceHelper;
import mail139.umcsdk.util.LoginDispatcher;
import mail139.umcsdk.auth.AuthnHelper;
import mail139.umcsdk.auth.TokenListener;
import mail139.umcsdk.auth.WaitingBar;
import mail139.umcsdk.auth.ResultBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends Activity implements View.OnClickListener{

	/**
	 * Created with the activity, so it runs on the main thread's Looper; the delayed login steps
	 * and retries go through it, which lets quitActivity cancel the timer.
	 */
	private Handler myHandle = new Handler();
	private String appId,appKey,loginType,accessToken,uniqueid,account;//跳转过来的时候所带的参数
	private ImageView backButton;//关闭键
	private LinearLayout umcHeadLayout;//头部布局
	private TextView appNameView;//程序名称
	private LinearLayout loginButton;//是否选择登录
	private TextView loginText;//登录字
	private TextView authAccountBt;//登录到其他账号
	private TextView accountInfo;//用户名
	private AuthnHelper helper;
	/**
	 * Set by quitActivity and cleared at each login start; smsListener drops any result that
	 * arrives while it is true.
	 */
	private boolean isCancel = false;//登录终止标识
	private Animation animation;
	private JSONObject resultJson = null;
	/**
	 * Listener for the first token request. A result of 0 is forwarded unchanged to the helper's
	 * listener, and any other result is retried with type "5", reporting straight to the helper's
	 * listener; in both cases the activity then closes.
	 */
	TokenListener smsListener = new TokenListener() {

		@Override
		public void onGetTokenComplete(JSONObject jsonObj) {
			if (isCancel) {
				return;
			}
			//登录失败时改用类型"5"重新获取
			resultJson = jsonObj;
			try {
			   if(resultJson.getInt("result") == 0){
				   helper.getmTokenListener().onGetTokenComplete(resultJson);
			   }else{
				   myHandle.post(new Runnable() {
					
					@Override
					public void run() {
						helper.getAccessTokenByType(appId, appKey, "5", helper.getmTokenListener());						
					}
				   });
			   }
			   // Posted after the retry, so the retry request starts before the activity finishes.
			   myHandle.post(new Runnable() {
					
					@Override
					public void run() {
						quitActivity();
					}
				});
			
			} catch (JSONException e) {
				// If result is missing or not an int, nothing is forwarded and the activity stays
				// open.
				e.printStackTrace();
			}
			
		}
};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceHelper.getLayoutId(this, "umc_login"));//login加载了布局资源
		loginType = this.getIntent().getStringExtra("loginType");
		appId = this.getIntent().getStringExtra("appId");
		appKey = this.getIntent().getStringExtra("appKey");
		accessToken = this.getIntent().getStringExtra("accessToken");
		uniqueid = this.getIntent().getStringExtra("uniqueid");
		account = this.getIntent().getStringExtra("account");
		initView();
		helper = AuthnHelper.getInstance();
		// Delayed by 100 ms so that login runs after onCreate returns rather than during it.
		myHandle.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				login();//直接开启登录
			}
		}, 100);
	}
	private void initView(){
		animation = new TranslateAnimation(0,10f,0,0);
		animation.setDuration(600);
		CycleInterpolator cc = new CycleInterpolator(1000);
		animation.setInterpolator(cc);
		umcHeadLayout = (LinearLayout)findViewById(ResourceHelper.getId(this, "umc_login_head"));//加载登录框的头部布局
		backButton = (ImageView)findViewById(ResourceHelper.getId(this, "umc_back_bt"));//加载一键授权登录的关闭按钮符号
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				helper.getmTokenListener().onGetTokenComplete(ResultBuilder.buildErrorResult("102121", "auth_code"));//返回错误码
				quitActivity();//登录退出
			}
		});
		appNameView = (TextView)findViewById(ResourceHelper.getId(this, "umc_app_name"));//加载应用程序的名字
		appNameView.setText(ResourceHelper.getInstance(this).getAppName());//视图上获取程序的名字
		authAccountBt = (TextView)findViewById(ResourceHelper.getId(this, "umc_auth_account"));
		authAccountBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes first, so isCancel is set and any pending smsListener result is ignored,
				// while the type "5" request reports directly to the helper's listener.
				AuthActivity.this.quitActivity();
				helper.getAccessTokenByType(appId, appKey, "5", helper.getmTokenListener());//获取accessToken
			}
		});
		loginButton = (LinearLayout)findViewById(ResourceHelper.getId(this, "umc_login_bt"));
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				login();
			}
		});
		accountInfo = (TextView)findViewById(ResourceHelper.getId(this, "umc_account_info"));//用户名
		accountInfo.setText(account);
		loginText = (TextView)findViewById(ResourceHelper.getId(this, "umc_login_text"));//正在自动登录操作视图显示
		loginWaitBar = (WaitingBar) findViewById(ResourceHelper.getId(this, "umc_waitbar"));//检查动画进度条
		
		LinearLayout layout = new LinearLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.parseColor("#b0000000"));
		
		LinearLayout pbLayout = new LinearLayout(this);
		pbLayout.setOrientation(LinearLayout.HORIZONTAL);
		pbLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView statusText = new TextView(this);
		statusText.setLayoutParams(params);
		statusText.setText("正在获取权限登录...");
		statusText.setTextColor(Color.parseColor("#ffffff"));
		statusText.setTextSize(22, 2);
		ProgressBar progressBar = new ProgressBar(AuthActivity.this,null, android.R.attr.progressBarStyle);
		progressBar.setLayoutParams(params);
		progressBar.setIndeterminate(false);
		pbLayout.addView(progressBar);
		pbLayout.addView(statusText);
		
		layout.addView(pbLayout,params);
	
	}
	private WaitingBar loginWaitBar;
	/**
	 * Disables the login button so a second tap cannot start a parallel attempt, and resets
	 * isCancel so this attempt's result is accepted.
	 */
	private void login(){
		// The login type always comes from LoginDispatcher, replacing any loginType passed in the
		// Intent.
		loginType=LoginDispatcher.getLoginType(AuthActivity.this);
		loginText.setText("正在自动登录");
		loginWaitBar.setVisibility(View.VISIBLE);
		loginWaitBar.startAnimation();
		loginButton.setClickable(false);
		isCancel = false;
		// A non-empty token from the Intent skips the network request entirely.
		if(accessToken!=null&&!"".equals(accessToken)){
			//直接进入登录
			myHandle.postDelayed(timerRunnable, 3000);
		}else{
			if(loginType.equals("3")){
					helper.getAccessTokenByType(appId, appKey, loginType, smsListener);
			}else{
					helper.getAccessTokenByType(appId, appKey, loginType, smsListener);
			}
		}
	}
	
	/**
	 * Reports the Intent's token with code 000 and the Intent's uniqueid, then closes;
	 * quitActivity removes it, so it cannot fire after the user has backed out.
	 */
	Runnable timerRunnable = new Runnable() {
		
		@Override
		public void run() {
			helper.getmTokenListener().onGetTokenComplete(ResultBuilder.buildTokenResult("000",accessToken,uniqueid,"",""));
			quitActivity();//关闭界面
		}
	};
	
	

	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onBackPressed() {
		// A back press counts as cancellation and reports the same 102121 error as the close
		// button.
		helper.getmTokenListener().onGetTokenComplete(ResultBuilder.buildErrorResult("102121", "auth_code"));
		quitActivity();
	}
	/**
	 * Back, close and the timer all end here, which cancels the timer and blocks late token
	 * results before finishing.
	 */
	private void quitActivity(){
		isCancel = true;
		myHandle.removeCallbacks(timerRunnable);
		this.finish();
	}

}
