/*
 * Shows the user's real-name verification stored in shared preferences: if either the ID number or
 * the real name is empty, only the hint is shown; otherwise the name and number are shown and the
 * hint is hidden.
 */
package com.prinelia.kuaizhi.model_setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.utils.BaseActivity;

public class IDCardActivity extends BaseActivity {

    protected TextView mTextIdCardName, mTextIdCardCode, mTextIdCardHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        mTextIdCardName = (TextView) findViewById(R.id.idcardName);
        mTextIdCardCode = (TextView) findViewById(R.id.idcardCode);
        mTextIdCardHint = (TextView) findViewById(R.id.idcardHint);
        setTitle("实名认证");

        String realCode = MainActivity.getSharePreferences().getIdCard();
        String realName = MainActivity.getSharePreferences().getRealName();

        // Both values must be non-empty to count as verified; a stored name with an empty ID
        // number still shows the hint.
        if (realCode.length() < 1 || realName.length() < 1) {
            mTextIdCardHint.setVisibility(View.VISIBLE);
            mTextIdCardName.setVisibility(View.GONE);
            mTextIdCardCode.setVisibility(View.GONE);
        } else {
            mTextIdCardHint.setVisibility(View.GONE);
            mTextIdCardName.setVisibility(View.VISIBLE);
            mTextIdCardCode.setVisibility(View.VISIBLE);
            mTextIdCardName.setText(realName);
            mTextIdCardCode.setText(realCode);
        }
    }
}
