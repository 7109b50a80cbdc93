/*
 * Shows a profile form whose user name, age, real name, profileRealCode and two gender views are
 * all bound in onCreate. The activity listens to clicks on both gender views and the submit
 * button. onClick acts only on the submit button, which calls submit.
 */
package com.prinelia.kuaizhi.model_setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.BaseActivity;

public class UpdateProfileActivity extends BaseActivity implements View.OnClickListener {

    private EditText profileUserName;
    private EditText profileAge;
    private EditText profileRealName;
    private EditText profileRealCode;
    private TextView profileGenderFemale;
    private TextView profileGenderMale;
    private Button profileButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        profileUserName = findViewById(R.id.profileUserName);
        profileAge = findViewById(R.id.profileAge);
        profileRealName = findViewById(R.id.profileRealName);
        profileRealCode = findViewById(R.id.profileRealCode);
        profileGenderFemale = findViewById(R.id.profileGenderFemale);
        profileGenderMale = findViewById(R.id.profileGenderMale);
        profileButton = findViewById(R.id.profileButton);

        // The activity is the single listener for these three views, so onClick tells them apart
        // by id.
        profileGenderFemale.setOnClickListener(this);
        profileGenderMale.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        setTitle("修改资料");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Clicks from either gender view also arrive here but match no case, so this switch does
        // nothing for them.
        switch (v.getId()) {
            case R.id.profileButton:
                submit();
                break;
        }
    }

    private void submit() {

    }


}
