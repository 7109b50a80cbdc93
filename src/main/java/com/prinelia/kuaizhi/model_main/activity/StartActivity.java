/*
 * Startup screen that asks StartPresenter to activate as soon as it is created, with no delay,
 * then logs in and routes by the result. A successful login opens MainActivity with the login
 * result when the screen was started without a bundle, or simply finishes when showClass supplied
 * one. A failed login goes to LoginActivity.
 */
package com.prinelia.kuaizhi.model_main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.presenter.StartPresenter;
import com.prinelia.kuaizhi.model_main.view.IStartView;
import com.prinelia.kuaizhi.model_user.activity.LoginActivity;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.util.DeviceUtil;

public class StartActivity extends BaseParamActivity implements IStartView  {
	protected StartPresenter mPresenter;
	private Bundle mBundle;
	
	public StartActivity(){
		mBundle = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		mPresenter = new StartPresenter(this);

		mPresenter.setDataToActivate();
	}

	public static void showClass (Activity paramsActivity, Bundle bundle) {
        Intent intent = new Intent(paramsActivity, StartActivity.class);
        intent.putExtra("bundle", bundle);
        paramsActivity.startActivity(intent);
    }
	@Override
	protected void  onInitParams(Bundle bundle){
		// Reads the bundle that showClass stored under the "bundle" key; it stays null when the
		// screen is launched without one.
		mBundle = bundle.getBundle("bundle");
	}

	@Override
	public void setDataToActivateComplete(DataResult result) {
		if ( result.hasError || result.status != 0) {
			// Only status -5 shows the message and closes the screen; any other failure leaves it
			// open with no message.
			if (result.status == -5) {
				toast(result.message);
				finish();
			}
		} else {
			if(DeviceUtil.getGUID() == null) {
				// As in SplashActivity, the first item becomes the saved GUID when none exists
				// yet, and a null item is saved as an empty string.
				Object guidObject = result.items.get(0);
				DeviceUtil.saveGuidToFile((guidObject == null ? "" : guidObject.toString()));
			}

			mPresenter.login();
		} 
	}

	@Override
	public void loginComplete(DataResult result) {
		if(result.status == 0 && !result.hasError) {
			if (mBundle == null) {
				MainActivity.showClass(this, result);
			} else {
				finish();
			}
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
}
