/*
 * Lets the user reset a forgotten password with a phone number, a new password and an SMS
 * verification code. The code button requests a code and starts a 60-second countdown: mRunnale
 * reposts itself on mHandler and shares the counter number, which also works as the idle flag,
 * since getCode only sends while it equals 60. The submit button checks all three fields locally,
 * then sends a PUT with the SHA-256 hash of the password and closes the screen on success. A text
 * watcher inserts spaces into the phone number while typing, and both request paths strip them out
 * again.
 */
package com.prinelia.kuaizhi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.utils.StringUtils;

/**
 * 找回密码
 */
public class FindMyPsdActivity extends BaseActivity implements OnClickListener {
	private EditText findNumber, findPsd, findCode;
	private ImageView findPsdShow;
	private Button findButton, findCodeButton;
	/**
	 * Seconds left in the resend countdown; 60 means no countdown is running and a new code may be
	 * requested.
	 */
	private int number = 60;
	private String phone, password, code;
	/**
	 * color1 (gray) is the button background during the countdown, color2 (red) once a code can be
	 * requested again.
	 */
	private int color1, color2;
	ResolveHelper resolveHelper;
	private Handler mHandler = new Handler();
	private Runnable mRunnale = new Runnable() {

		@Override
		public void run() {
			// Decrements before displaying, so the first tick after posting shows 59 and the
			// button counts down 59, 58, … 1.
			number--;
			if (number > 0) {
				findCodeButton.setText(number + "秒重新获取");
				findCodeButton.setBackgroundColor(color1);
				// Reschedules itself one second later; the chain ends only when the counter
				// reaches 0.
				mHandler.postDelayed(mRunnale, 1000);// 1s
			} else {
				findCodeButton.setText(getResources().getString(
						R.string.codeButton));
				findCodeButton.setBackgroundColor(color2);
				// Back to 60 so the next press of the code button passes the check in getCode.
				number = 60;
				mHandler.removeCallbacks(mRunnale);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		setTitle("找回密码");
		resolveHelper = ResolveHelper.newInstance(this);

		findNumber = (EditText) findViewById(R.id.findNumber);
		findPsd = (EditText) findViewById(R.id.findPsd);
		findCode = (EditText) findViewById(R.id.findCode);
		findPsdShow = (ImageView) findViewById(R.id.findPsdShow);
		findButton = (Button) findViewById(R.id.findButton);
		findCodeButton = (Button) findViewById(R.id.findCodeButton);

		findPsdShow.setOnClickListener(this);
		findButton.setOnClickListener(this);
		findCodeButton.setOnClickListener(this);

		color1 = getResources().getColor(R.color.GRAY);
		color2 = getResources().getColor(R.color.RED);

		// The tag holds whether the password is currently shown as plain text; it starts hidden.
		findPsdShow.setTag(false);
		findNumber.addTextChangedListener(mTextWatcher);
		// Prefills the fields from the launching intent's extras; the selections below put the
		// cursor after the prefilled text.
		findNumber.setText(getIntent().getStringExtra("phone"));
		findPsd.setText(getIntent().getStringExtra("password"));

		Selection.setSelection(findPsd.getText(), findPsd.getText().length());
		Selection.setSelection(findNumber.getText(), findNumber.getText()
				.length());
	}

	private void show() {
		boolean show = (Boolean) findPsdShow.getTag();

		// TYPE_CLASS_TEXT alone shows the characters; adding TYPE_TEXT_VARIATION_PASSWORD masks
		// them again.
		if (!show) {
			findPsd.setInputType(InputType.TYPE_CLASS_TEXT);
		} else {
			findPsd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		findPsdShow.setTag(!show);
		// The icon is picked from the old state, so it always matches the new visibility.
		findPsdShow
				.setImageResource(show ? R.drawable.password_not_show
						: R.drawable.password_show);
		// Puts the cursor back at the end of the password after the input type changes.
		Selection.setSelection(findPsd.getText(), findPsd.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findPsdShow:
			show();
			break;

		case R.id.findCodeButton:
			getCode();
			break;

		case R.id.findButton:
			codeLogin();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the phone, then the password, then the code, and stops at the first failure with its
	 * message, so at most one message is shown per press.
	 */
	private void codeLogin() {
		code = findCode.getText().toString().trim();
		// Strips the spaces added by mTextWatcher, so "138 1234 5678" becomes the 11 digits
		// checked below.
		phone = findNumber.getText().toString().trim().replace(" ", "");
		password = findPsd.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			ResolveHelper.onFailed("忘记填写手机号码啦");
			return;
		}

		if (phone.length() != 11) {
			ResolveHelper.onFailed("手机号码长度不对啦");
			return;
		}
		if (!phone.startsWith("1")) {
			ResolveHelper.onFailed("手机号码开头肯定是1啦");
			return;
		}

		if (TextUtils.isEmpty(password)) {
			ResolveHelper.onFailed("忘记填写密码啦");
			return;
		}

		// Together with the next check, only passwords of 6 to 15 characters after trimming are
		// accepted.
		if (password.length() < 6) {
			ResolveHelper.onFailed("密码太短很不安全");
			return;
		}

		if (password.length() > 15) {
			ResolveHelper.onFailed("这么长的密码肯定记不住");
			return;
		}

		if (TextUtils.isEmpty(code)) {
			ResolveHelper.onFailed("忘记填写验证码了！");
			return;
		}

		// The code must be exactly 6 characters, all digits.
		if (code.length() != 6) {
			ResolveHelper.onFailed("验证码是6位数！");
			return;
		}

		if (!StringUtils.isNumber(code)) {
			ResolveHelper.onFailed("验证码只能是数字！");
			return;
		}

		HttpParams params = new HttpParams();
		params.put("phone", phone);
		// Only the SHA-256 hash of the password is sent, never the typed text.
		params.put("passWord", StringUtils.encryptSHA256(password));
		params.put("validCode", code);

		EKZClient.newTask(HTTP.PUT, EKZClient.URL.RESET_PASSWORD, params,
				new OnHttpResponseListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String resolveJson) {
						ResolveHelper.onResolve(resolveJson, new OnResolveListener() {
							
							@Override
							public void success(String message) {
								// On success the message is shown and the screen closes.
								ResolveHelper.onSuccess("恭喜！密码修改成功！");
								finish();
							}
							
							@Override
							public void failed(String message) {
								
							}

							@Override
							public void error(String e) {
								
							}
						});
					}

					@Override
					public void onFailure(Exception exception) {
						ResolveHelper.onError("请检查网络是否通畅");
					}

					@Override
					public void onFinish() {

					}
				});
	}

	/**
	 * Presses during a running countdown (number below 60) are ignored.
	 */
	private void getCode() {
		if (number == 60) {
			sendCodeToPhone();
		}
	}

	private void sendCodeToPhone() {
		final String phone = findNumber.getText().toString().trim()
				.replace(" ", "");

		if (TextUtils.isEmpty(phone)) {
			ResolveHelper.onFailed("忘记填写手机号码啦");
			return;
		}

		if (phone.length() != 11) {
			ResolveHelper.onFailed("手机号码长度不对啦");
			return;
		}
		if (!phone.startsWith("1")) {
			ResolveHelper.onFailed("手机号码开头肯定是1啦");
			return;
		}

		// Here the phone is passed to newTask directly rather than inside HttpParams.
		EKZClient.newTask(HTTP.GET, EKZClient.URL.VALID_CODE, phone, null,
				new OnHttpResponseListener() {

					@Override
					public void onStart() {
						// The countdown starts as soon as the request starts, not when it
						// succeeds, so the button is locked while waiting for the reply.
						mHandler.post(mRunnale);
					}

					@Override
					public void onSuccess(String resolveJson) {
						ResolveHelper.onResolve(resolveJson, new OnResolveListener() {
							
							@Override
							public void success(String message) {
								ResolveHelper.onSuccess("验证码获取成功，请注意查收");
							}
							
							@Override
							public void failed(String message) {
								// A rejection from the server cancels the countdown and restores
								// the button just as the end of the countdown does.
								mHandler.removeCallbacks(mRunnale);
								number = 60;
								findCodeButton.setText(getResources().getString(
										R.string.codeButton));
								findCodeButton.setBackgroundColor(color2);
								
							}

							@Override
							public void error(String e) {
								
							}
						});
					}

					@Override
					public void onFailure(Exception exception) {
						// The endpoint and exception text go to onResolveConnect; a successful
						// reconnect only logs, and other failures show a network message.
						ResolveHelper.onResolveConnect(EKZClient.URL.VALID_CODE, exception.toString(), new OnConnectListener() {
							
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

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Groups the number 3-4-4: when the third or eighth character is typed a space is
			// appended, so typing 13812345678 gives "138 1234 5678". The setText re-enters this
			// watcher with start 0 and length 4 or 9, so the condition does not fire again.
			if ((start == 2 && s.length() == 3)
					|| (start == 7 && s.length() == 8)) {
				findNumber.setText(s + " ");
				Selection.setSelection(findNumber.getText(), s.length() + 1);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so the runnable no longer touches the button after
		// destruction.
		mHandler.removeCallbacks(mRunnale);
		super.onDestroy();
	}
}
