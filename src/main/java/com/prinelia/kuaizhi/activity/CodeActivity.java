/*
 * Second step of sign-in: checks the phone and password handed over in the intent, requests an SMS
 * code for that phone as soon as the screen is ready, and lets the user submit the 6-digit code. A
 * successful code request starts a once-per-second countdown on the Handler that greys out the
 * resend button. The shared number field doubles as the idle flag, since it is 60 only when no
 * countdown runs. A successful login stores the credentials and forwards the server data to either
 * InitActivity or MainActivity.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_user.activity.LoginActivity;
import com.prinelia.kuaizhi.utils.KuaiZhiClient;
import com.prinelia.kuaizhi.utils.EKZData;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.umeng.analytics.MobclickAgent;

import org.ralnolin.annotation.UEAnnotation.UEID;
import org.ralnolin.annotation.UEAnnotation.UELayout;
import org.ralnolin.annotation.UEAnnotation.UEOnClick;
import org.ralnolin.base.UEActivity;
import org.ralnolin.http.UEHttpListener;
import org.ralnolin.http.UEHttpParams;
import org.ralnolin.ui.UIButton;
import org.ralnolin.utils.UEString;

@UELayout(R.layout.activity_code)
public class CodeActivity extends UEActivity {
	/**验证码倒数秒数以及状态文本颜色值*/
	private int number = 60, color1, color2;
	private String code, phone, password;
	@UEID
	@UEOnClick
	ImageView mActionBarBack;
	@UEID
	TextView mActionBarTitle;
	@UEID
	EditText codeNumber;
	@UEID
	@UEOnClick
	UIButton codeButton, codeLoginButton;
	
	private Handler mHandler=new Handler();
	/**
	 * Each run takes one second off. Starting from 60, the first run shows 59 and reposts itself a
	 * second later. After 59 runs number hits 0, so the button returns to its red default text and
	 * number is reset to 60, which lets getCode send again.
	 */
	private Runnable mRunnale=new Runnable() {
		
		@Override
		public void run() {
			number--;
			if(number>0){
				codeButton.setText(number+"秒重新获取");
				codeButton.setBackgroundColor(color1);
				mHandler.postDelayed(this,1000);
			}else{
				codeButton.setText(getResources().getString(R.string.codeButton));
				codeButton.setBackgroundColor(color2);
				number=60;
				mHandler.removeCallbacks(this);
			}
		}
	};
	@Override
	protected void initializeFinish() {
		mActionBarTitle.setText("安全验证");
		color1=getResources().getColor(R.color.GRAY);
		color2=getResources().getColor(R.color.RED);
		phone=getIntent().getStringExtra("phone");
		password=getIntent().getStringExtra("password");
		/**字符串信息有异常信息，关闭此页面*/
		if(TextUtils.isEmpty(phone)||TextUtils.isEmpty(password)||phone.length()!=11||!phone.startsWith("1")){
			ResolveHelper.onError("数据被黑洞吃掉了，请重新打开此页面!");
			finish();
			return;
		}
		//1.直接发送验证
		sendCodeToPhone();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mActionBarBack:///点击返回键，跳至登入界面
			startActivity(LoginActivity.class,true);
			break;
		case R.id.codeButton://点击验证码
			getCode();break;
		case R.id.codeLoginButton://点击登入
			codeLogin();
			default:break;
		}
	}
	
	private void codeLogin(){
		code=codeNumber.getText().toString().trim();
		// Checks run in order (empty, not 6 characters, not all digits), and only the first
		// failing one is shown. No request is sent until all of them pass.
		if(TextUtils.isEmpty(code)){
			ResolveHelper.onFailed("忘记填写验证码了！");
		}else if(code.length()!=6){
			ResolveHelper.onFailed("验证码是6位数！");
		}else if(!UEString.isNumber(code)){
			ResolveHelper.onFailed("验证码只能是数字！");
		}else{
			UEHttpParams params=new UEHttpParams();
			params.put("phone", phone);
			params.put("password", password);
			params.put("inviteCode", code);
			KuaiZhiClient.post(4, params, new UEHttpListener() {
				
				@Override
				protected void onSuccess(String response) {
					ResolveHelper.onResolve(response,  new OnResolveListener() {
						
						@Override
						public void success(String response) {
							/**保存登入密码与手机号码，便于登入*/
							EKZData.setUser(phone, password,activity);
							// The target is picked by a plain substring test on the raw response
							// text. An exact "gender":"0" pair sends the user to InitActivity to
							// set a gender, and anything else goes to MainActivity.
							Intent intent=new Intent(activity,response.contains("\"gender\":\"0\"")?InitActivity.class:MainActivity.class);
							intent.putExtra("response", KuaiZhiClient.toDataResult(response));
							startActivity(intent);
							finish();
						}
						
						@Override
						public void failed(String data) {}
						
						@Override
						public void error(String data) {}
					});
				}
				
				@Override
				protected void onFailure(Throwable t) {
					ResolveHelper.onError("网络异常，请稍后重试！");
				}
			});
		}
	}
	
	/**验证逻辑，防止误操作*/
	private void getCode(){
		// Sends only while no countdown is running, so taps on the greyed button do nothing.
		if(number==60){
			sendCodeToPhone();
		}
	}
	
	/**发送验证码到手机*/
	private void sendCodeToPhone(){
		KuaiZhiClient.get(5, phone, null, new UEHttpListener() {
			
			@Override
			protected void onSuccess(String response) {
				ResolveHelper.onResolve(response,  new OnResolveListener() {
					
					@Override
					public void success(String response) {
						ResolveHelper.onSuccess("验证码获取成功，请注意查收");
						//2.开始验证码计时 60秒
						mHandler.post(mRunnale);
					}
					
					@Override
					public void failed(String data) {}
					
					@Override
					public void error(String data) {
					}
				});
			}
			
			@Override
			protected void onFailure(Throwable t) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics pairs this call with the onPause call below to time the page session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending tick so the countdown does not touch the button after the activity is
		// gone.
		mHandler.removeCallbacks(mRunnale);
		super.onDestroy();
	}
}
