/*
 * Login screen that takes a phone number and password, spaces out the number as it is typed, and
 * passes the credentials to LoginManager. The login button and the loginBlind link both show the
 * loading dialog and share one listener. Its success callback opens MainActivity with the raw
 * response, or, when the result is -2, shows a dialog that ends every activity, with an option to
 * open a download page first. The forget link sends plausible phone and password values on to
 * FindMyPsdActivity.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.dialog.LoadingActionDialog;
import com.prinelia.kuaizhi.ui.AlertDialog;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZData;
import com.prinelia.kuaizhi.utils.LoginManager;

import io.simi.widget.RectangleButton;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{

	private EditText loginNumber;
	private EditText loginPsd;
	private RectangleButton loginButton;
	private TextView loginBlind;
	private TextView loginForget;

	private String phone;
	private String password;
	private LoadingActionDialog dialog;

	private TextWatcher mTextWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			// Adds a space after the third and seventh characters. Typing "138" gives start 2 and
			// length 3, so the text becomes "138 " with the cursor at 4. The setText call fires
			// this method again, but with start 0, so it does not loop.
			if ((start == 2 && s.length() == 3) || (start == 7 && s.length() == 8))
			{
				loginNumber.setText(s + " ");
				Selection.setSelection(loginNumber.getText(), s.length() + 1);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		dialog = new LoadingActionDialog(this, "正在登陆中,请稍候..");
		loginNumber = (EditText) findViewById(R.id.loginNumber);
		loginPsd = (EditText) findViewById(R.id.loginPsd);
		loginBlind = (TextView) findViewById(R.id.loginBlind);
		loginForget = (TextView) findViewById(R.id.loginForget);
		loginButton = (RectangleButton) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);
		loginBlind.setOnClickListener(this);
		loginForget.setOnClickListener(this);
		loginNumber.addTextChangedListener(mTextWatcher);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.loginButton:
			dialog.show();
			// Removes the spaces the watcher added, so only the digits are sent to login.
			phone = loginNumber.getText().toString().trim().replace(" ", "");
			password = loginPsd.getText().toString().trim();
			LoginManager.getInstance(LoginActivity.this).login(phone, password, loginListener);
			break;
		case R.id.loginBlind:
			dialog.show();
			EKZData.setUser("", "", LoginActivity.this);
			// Calls the login overload that takes no credentials, right after the stored user is
			// set to empty values.
			LoginManager.getInstance(LoginActivity.this).login(loginListener);
			break;
		case R.id.loginForget:
			Intent intent = new Intent(this,FindMyPsdActivity.class);
			// The spaces are kept here, so the length check of 13 below matches a formatted
			// 11-digit number such as "138 1234 5678".
			phone = loginNumber.getText().toString();
			password = loginPsd.getText().toString().trim();
			if (!TextUtils.isEmpty(phone) && phone.length()==13 && phone.startsWith("1"))
			{
				intent.putExtra("phone", phone);
			}
			// The password is forwarded only when it is 6 to 14 characters long.
			if (!TextUtils.isEmpty(password) && password.length()<15 && password.length()>5)
			{
				intent.putExtra("password", password);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	LoginManager.LoginListener loginListener = new LoginManager.LoginListener()
	{
		@Override
		public void success(String response)
		{
			int reslut=0;
			String errorString = "";
			// Bad JSON, or a missing "result" or "message", leaves the result at 0, which leads to
			// the MainActivity branch.
			try
			{
				JSONObject jo = new JSONObject(response);
				reslut = jo.getInt("result");
				errorString = jo.getString("message");
			} catch (JSONException e)
			{
				reslut = 0;
			}
			// Neither branch dismisses the loading dialog; toLogin, the back key or onDestroy does
			// that.
			if (reslut==-2) {
				final AlertDialog alert = new AlertDialog(LoginActivity.this);
				alert.setTitle(errorString);
				alert.setActionButton("确定", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The download page is opened before all activities are finished.
						openBrowser();
						LoginActivity.getActivityManager().finishAllActivities();
					}
				}).setCancelButton("取消", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						LoginActivity.getActivityManager().finishAllActivities();
					}
				});
				alert.setCanceledOnTouchOutside(false);
				alert.show();
			}else{
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				intent.putExtra("response", response);
				startActivity(intent);
				LoginActivity.this.finish();
			}
			
		}

		@Override
		public void toLogin()
		{
			dialog.dismiss();
		}
	};
	
	private void openBrowser()
	{
		Uri uri = Uri.parse("http://m.download.example/appdown");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismisses a dialog that is still showing so that it does not outlive this activity's
		// window.
		if(dialog.isShowing())dialog.dismiss();
	}

	/**
	 * 监听按键
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// Back finishes this activity and consumes the event; any other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			ret = true;
			if(dialog.isShowing())dialog.dismiss();
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
