/*
 * Lets a user bind a new mobile number: one button asks the server to text a code to it, and
 * another submits the number, that code, an optional password and an optional referrer id. The
 * shared counter `number` and the `mRunnale` countdown, posted on `mHandler` when the code request
 * starts, block new code requests until the counter is back at 60. After a successful bind the
 * activity logs out through `logoutListener`. With `isCompanyActivity` set it then logs in again
 * with the stored `phone` and `passwords`; otherwise it closes every activity and opens
 * `LoginActivity`. The login button logs out on a separate path through `logoutListeners`.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.EKZCore;
import com.prinelia.kuaizhi.utils.EKZData;
import com.prinelia.kuaizhi.utils.LoginManager;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.utils.StringUtils;

import java.util.UUID;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{
	protected Button loginButton;
	protected Button editPhone;
	private EditText editPhoneNew,editPhoneCode,editPassword,editUserId;
	private TextView editPhoneCodeButton;
	/**
	 * Read from the `isCompanyActivity` extra; after a bind it picks between logging in again
	 * automatically (true) and going to `LoginActivity` (false).
	 */
	private boolean type;
	
	/**
	 * Seconds left before another code may be requested; 60 means idle, and `getCode` only sends
	 * while it equals 60.
	 */
	private int number = 60;
	/**
	 * Built while the activity is created on the main thread, so `mRunnale` runs there and may
	 * update the button text.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Filled by `codeLogin` and read later by `logoutListener` to log in again with the newly
	 * bound number.
	 */
	private String passwords,phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		setTitle("绑定手机");
		
		// Defaults to false when the extra is absent, which sends the user to `LoginActivity`
		// after the bind.
		type = getIntent().getBooleanExtra("isCompanyActivity", false);
		
		editPhoneNew = (EditText) findViewById(R.id.editPhoneNew);
		editPhoneCode = (EditText) findViewById(R.id.editPhoneCode);
		editPassword = (EditText) findViewById(R.id.editPassword);
		editUserId = (EditText) findViewById(R.id.editUserId);
		loginButton = (Button) findViewById(R.id.loginButton);
		editPhoneCodeButton = (TextView) findViewById(R.id.editPhoneCodeButton);
		editPhone = (Button) findViewById(R.id.editPhone);
		
		// `color1` (grey) is used while the countdown runs, and `color2` (red) when the button is
		// ready again.
		color1 = getResources().getColor(R.color.GRAY);
		color2 = getResources().getColor(R.color.RED);
		
		editPhoneCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		editPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editPhoneCodeButton:
			getCode();
			break;
			
		case R.id.editPhone://绑定手机号码
			codeLogin();
			break;
			
		case R.id.loginButton://已经有账号
			// The tap does nothing when `LoginManager.isLogout` is already true.
			if(!LoginManager.isLogout)
				LoginManager.getInstance(this).logout(logoutListeners);
			break;
			
		default:
			break;
		}
	}
	
	private int color1;
	private int color2;
	
	private void getCode() {
		// While a countdown runs, `number` is below 60, so repeated taps are ignored.
		if(number == 60)
			sendCodeToPhone();
	}
	
	//短信验证
	private void sendCodeToPhone() {
		// Inner spaces are removed too, so "138 0013 8000" becomes "13800138000".
		String phone = editPhoneNew.getText().toString().trim().replace(" ", "");
		
		if(phone==null || (TextUtils.isEmpty(phone))) {
			ResolveHelper.onFailed("未填写新手机号");
			return ;
		} 
		
		// The number must be all digits, 11 long and start with 1; "13800138000" passes, while
		// "2380013800" fails on both length and prefix.
		if(!StringUtils.isNumber(phone) || !(phone.length()==11) || !(phone.startsWith("1"))) {
			ResolveHelper.onFailed("新手机号格式错误");
			return ;
		}
		
		EKZClient.newTask(HTTP.GET, EKZClient.URL.INVIT_VERIFITY_CODE, phone, null,
				new OnHttpResponseListener() {
					@Override
					public void onStart() {
						// The countdown starts when the request starts, not when it succeeds; its
						// first run drops `number` to 59 at once.
						mHandler.post(mRunnale);
					}
					
					@Override
					public void onSuccess(String reslut) {
						ResolveHelper.onResolve(reslut, new OnResolveListener() {
							
							@Override
							public void success(String response) {
								ResolveHelper.onSuccess("验证码获取成功，请注意查收");
							}
							
							@Override
							public void failed(String message) {
								ResolveHelper.onFailed(message);
							}
							
							@Override
							public void error(String message) {
								ResolveHelper.onError(message);
							}
						});
					}
					
					@Override
					public void onFinish() {
						
					}
					
					@Override
					public void onFailure(Exception error) {
						// The connect callback only logs, and the error callback shows a generic
						// network message.
						ResolveHelper.onResolveConnect(EKZClient.URL.INVIT_VERIFITY_CODE,
								error.toString(), new OnConnectListener() {
							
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
				});
	}
	
	/*
	 * 用验证码绑定手机号码，成功后退出当前登录
	 */
	private void codeLogin() {
		String newPhone = editPhoneNew.getText().toString().trim().replace(" ", "");
		String code = editPhoneCode.getText().toString().trim();
		String password = editPassword.getText().toString().trim();
		
		// Assigned before validation, so a rejected attempt still overwrites the number later used
		// for logging in again.
		phone = newPhone;
		// Stored as typed, or as the random password made below when none is typed. Only the
		// request below gets the hash.
		passwords = password;
		
		if(TextUtils.isEmpty(newPhone)) {
			ResolveHelper.onFailed("忘记填写手机号啦");
			return;
		}
		
		// Length is checked before the prefix, so a 10-character entry gets the length message
		// whatever its first digit.
		if(newPhone.length() != 11) {
			ResolveHelper.onFailed("手机长度不对");
			return;
		} else if(!newPhone.startsWith("1")) {
			ResolveHelper.onFailed("手机号码肯定1开头");
			return;
		}
		
		// The code must be exactly six digits: "12345" fails on length, and "12a456" fails on
		// `isNumber`.
		if(TextUtils.isEmpty(code)) {
			ResolveHelper.onFailed("忘记填写验证码了！");
			return;
		} else if(code.length() != 6) {
			ResolveHelper.onFailed("验证码是6位数！");
			return;
		} else if(!StringUtils.isNumber(code)) {
			ResolveHelper.onFailed("验证码只能是数字！");
			return;
		}
		
		HttpParams params = new HttpParams();
		params.put("tel", newPhone);
		params.put("validCode", code);
		// With no password entered, the hash of a random one is sent, and that one is kept for
		// the login after the bind.
		if(!TextUtils.isEmpty(password)) {
			params.put("password", StringUtils.encryptSHA256(password));
		} else {
			passwords = UUID.randomUUID().toString();
			params.put("password", StringUtils.encryptSHA256(passwords));
		}
		// The referrer id is sent untrimmed, and only when the field is not empty.
		if(!(editUserId.getText().toString().equals(""))) {
			params.put("recommendUserId", editUserId.getText().toString());
		}
		
		EKZClient.newTask(HTTP.PUT, EKZClient.URL.BINDING_CELL, params,
				new OnHttpResponseListener() {
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onSuccess(String reslut) {
						ResolveHelper.onResolve(reslut, new OnResolveListener() {
							
							@Override
							public void success(String response) {
								ResolveHelper.onSuccess("手机号码绑定成功！");
								// This uses `logoutListener`, not `logoutListeners`, so what
								// follows the logout depends on `type`.
								if(!LoginManager.isLogout) {
									LoginManager.getInstance(BindPhoneActivity.this).logout(logoutListener);
								}
							}
							
							@Override
							public void failed(String message) {
								// onResolve has already shown the server's own message.
							}
							
							@Override
							public void error(String message) {
								ResolveHelper.onFailed("");
							}
						});
					}
					
					@Override
					public void onFinish() {
					}
					
					@Override
					public void onFailure(Exception error) {
						ResolveHelper.onResolveConnect(EKZClient.URL.BINDING_CELL,
								error.toString(), new OnConnectListener() {
							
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
				});
	}
	
	public LoginManager.LogoutListener logoutListener = new LoginManager.LogoutListener() {
		
		@Override
		public void success() {
			if(type) {//采用账号密码登陆
				// Saves the bound number and the plain password, either typed or random, before
				// `login` is called.
				EKZData.setUser(phone, passwords, BindPhoneActivity.this);
				LoginManager.getInstance(BindPhoneActivity.this).login(new LoginManager.LoginListener() {
					
					@Override
					public void toLogin() {
						Intent intent = new Intent(BindPhoneActivity.this,LoginActivity.class);
						startActivity(intent);
						MainActivity.mainActivity.finish();
						BindPhoneActivity.this.finish();
					}
					
					@Override
					public void success(String info) {
						// Only a successful login records the new number in `EKZCore.USER_PHONE`.
						EKZCore.USER_PHONE = phone;
						BindPhoneActivity.this.finish();
					}
				});
			} else {
				(BaseActivity.getActivityManager()).finishAllActivities();
				Intent intent = new Intent(BindPhoneActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}
		
		@Override
		public void logoutFalse() {
			(BaseActivity.getActivityManager()).finishAllActivities();
			Intent intent = new Intent(BindPhoneActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Each run lowers `number`. While it stays above 0, the run shows the seconds left in grey and
	 * posts itself again one second later. At 0 it restores the label, turns it red and resets
	 * `number` to 60. Starting from 60, the first run shows 59, and the button is free again about
	 * 59 seconds later.
	 */
	private Runnable mRunnale = new Runnable() {
		
		@Override
		public void run() {
			number--;
			if(number>0) {
				editPhoneCodeButton.setText(number+"秒重新获取");
				editPhoneCodeButton.setTextColor(color1);
				mHandler.postDelayed(mRunnale, 1000);
			} else {
				editPhoneCodeButton.setText(getResources().getString(R.string.codeButton));
				editPhoneCodeButton.setTextColor(color2);
				number = 60;
				mHandler.removeCallbacks(mRunnale);
			}
		}
	};
	
//	---------退出登陆---
	private LoginManager.LogoutListener logoutListeners = new LoginManager.LogoutListener() {
		
		@Override
		public void success() {
			EKZCore.isLoginOut = true;
			EKZCore.USER_PHONE = "";
			(BaseActivity.getActivityManager()).finishAllActivities();
			startActivity(new Intent(BindPhoneActivity.this, LoginActivity.class));
		}
		
		@Override
		public void logoutFalse() {
			BaseActivity.getActivityManager().popActivity();
		}
	};

	@Override
	protected void onDestroy() {
		// Stops pending countdown ticks so they do not update the views of a destroyed activity.
		mHandler.removeCallbacks(mRunnale);
		super.onDestroy();
	}
}
