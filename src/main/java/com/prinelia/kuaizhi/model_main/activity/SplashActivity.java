/*
 * Splash screen that waits SPLASH_TIME milliseconds (1.5 s), then asks StartPresenter to activate
 * and, on success, to log in. Activation stores a device GUID if none is saved yet. A failed login
 * sends the user to LoginActivity, while a successful one reopens the activity that was on top of
 * the stack before the splash. The presenter reports back through the two IStartView callbacks,
 * each of which ends by finishing this screen or starting the login step.
 */
package com.prinelia.kuaizhi.model_main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.presenter.StartPresenter;
import com.prinelia.kuaizhi.model_main.view.IStartView;
import com.prinelia.kuaizhi.model_user.activity.LoginActivity;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.manager.ActivityManager;
import com.prinelia.library.util.DeviceUtil;

public class SplashActivity extends BaseActivity implements IStartView {

    private static final int SPLASH_TIME = 1500;

    protected StartPresenter mPresenter;

    /**
     * Created on the main thread, so the delayed activation call runs there.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        mPresenter = new StartPresenter(this);

        mHandler.postDelayed(new Runnable() {
			@Override
			public void run () {
                mPresenter.setDataToActivate();
		    } 
		}, SPLASH_TIME);
    }

    @Override
    protected void onDestroy () {
        // Drops the pending delayed runnable so activation never starts after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setDataToActivateComplete (DataResult result) {
        if(result.hasError || result.status != 0) {
          toast(result.message);
          finish();
        } else {
          if (DeviceUtil.getGUID() == null){
              // Assumes a successful activation result carries at least one item; a null first
              // item is saved as an empty string.
              Object guidObject = result.items.get(0);
              DeviceUtil.saveGuidToFile((guidObject == null?"":guidObject.toString()));
          }
          mPresenter.login();
        }
    }

    @Override
    public void loginComplete (DataResult result) {
        if(result.hasError || result.status != 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // Return to the activity that was on top before the splash screen
            ActivityManager.removeActivity(this);
            Activity mTargetActivity = ActivityManager.getTopTaskActivity();

            if (mTargetActivity == null) {
                finish();
            } else {
                Intent intent = new Intent(this, mTargetActivity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();
            }
        }
    }

}
