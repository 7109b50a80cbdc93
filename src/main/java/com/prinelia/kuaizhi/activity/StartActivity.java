/*
 * Launch screen: it starts a login attempt as soon as it is created and routes on the outcome. A
 * successful response is parsed for "result" and "message"; result -2 shows a dialog offering the
 * download page, and any other value continues to the guide or the main screen, passing the raw
 * response along. When LoginManager asks for a login, the login screen opens instead; each route
 * finishes this screen or the whole activity stack.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.ui.AlertDialog;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZData;
import com.prinelia.kuaizhi.utils.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        LoginManager.getInstance(this).login(loginListener);
    }

    LoginManager.LoginListener loginListener = new LoginManager.LoginListener() {
        @Override
        public void success(String response) {

            int result = 0;
            String message = "";
            try {
                JSONObject jsonObject = new JSONObject(response);
                // If "message" is missing, the catch resets result to 0 even when "result" was
                // read, so the app proceeds normally instead of showing the update dialog.
                result = jsonObject.getInt("result");
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                result = 0;
            }

            if (result == -2) {//有最新版本
                AlertDialog dialog = new AlertDialog(StartActivity.this);
                dialog.setTitle(message);
                // Both dialog buttons end the app through finishAllActivities; the confirm button
                // first opens the download page in a browser.
                dialog.setActionButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser();
                        getActivityManager().finishAllActivities();
                    }
                }).setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivityManager().finishAllActivities();
                    }
                });
                // Touching outside the dialog does not dismiss it, so the user must pick one of
                // the two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // EKZData.getGuide decides whether the guide screen comes before the main screen;
                // both receive the same login response.
                if (EKZData.getGuide(StartActivity.this)) {
                    Intent intent = new Intent(StartActivity.this, GuideActivity.class);
                    intent.putExtra("response",response);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    intent.putExtra("response",response);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        public void toLogin() {
            startActivity(new Intent(StartActivity.this, LoginActivity.class));
            finish();
        }
    };

    private void openBrowser() {
        // The download page address is fixed and opened with a plain ACTION_VIEW intent.
        Uri uri = Uri.parse("http://m.vendor.example/appdown");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
