/*
 * Feedback form that reads the trimmed content and phone text and sends them through
 * FeedBackPresenter when the button is tapped. The presenter is built with this activity as its
 * IFeedBackView and answers through feedBackComplete. That callback always shows the server
 * message and closes the screen only when status is 0.
 */
package com.prinelia.kuaizhi.model_setting.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_setting.presenter.FeedBackPresenter;
import com.prinelia.kuaizhi.model_setting.view.IFeedBackView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.data.model.DataResult;

public class FeedBackActivity extends BaseActivity implements IFeedBackView {

    protected EditText mEditViewContent, mEditTextPhone;
    protected Button mButtonFeedBack;

    private FeedBackPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_new);
        setTitle("用户反馈");

        mPresenter = new FeedBackPresenter(this);
        mEditViewContent = (EditText) findViewById(R.id.mEditViewContent);
        mEditTextPhone = (EditText) findViewById(R.id.mEditTextPhone);
        mButtonFeedBack = (Button) findViewById(R.id.mButtonFeedBack);
        // Every tap calls the presenter again; nothing here blocks a second submission while one
        // is pending.
        mButtonFeedBack.setOnClickListener(v -> mPresenter.feedBack());
    }


    @Override
    public String getContent() {
        return mEditViewContent.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return mEditTextPhone.getText().toString().trim();
    }

    @Override
    public void showToast(String text) {
        toast(text);
    }

    @Override
    public void feedBackComplete(DataResult result) {
        toast(result.message);
        // Only status is checked, not hasError as in BindPhoneActivity, so any result with status
        // 0 closes the form.
        if (result.status == 0) {
            finish();
        }
    }
}
