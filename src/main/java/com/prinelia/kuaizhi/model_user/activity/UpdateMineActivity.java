/*
 * Lets the user edit one profile field (nickname, ID card number or real name, chosen by the int
 * type) in a single text box and save it through UpdateMinePresenter. showClass puts title, type
 * and starting text into the intent, and onInitParams reads them back into fields. The save button
 * calls the presenter's refreshMember, and this activity acts as the presenter's view: getType and
 * getContent report the field and the trimmed input. refreshMemberComplete then stores that text
 * in shared preferences, sets a result code equal to the type and closes the screen.
 */
package com.prinelia.kuaizhi.model_user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_user.presenter.UpdateMinePresenter;
import com.prinelia.kuaizhi.model_user.view.IUpdateMineView;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.library.data.model.DataResult;

public class UpdateMineActivity extends BaseParamActivity implements IUpdateMineView {
    private int type;
    private UpdateMinePresenter mPresenter;
    private String initialContent = "";
    private String title = "";
    /**
     * Set only by getContent, so it holds the last trimmed text read from the box; it stays null
     * if getContent was never called.
     */
    private String content;

    protected EditText updateContent;
    protected Button updateSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mine);
        setTitle(title);
        mPresenter = new UpdateMinePresenter(this);
        updateContent = (EditText) findViewById(R.id.updateContent);
        updateSave = (Button) findViewById(R.id.updateSave);
        updateContent.setText(initialContent);
        updateSave.setOnClickListener(view -> {
            mPresenter.refreshMember();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * The type is also the request code, so the caller's onActivityResult can tell which field was
     * edited; the extra keys must match the ones read in onInitParams.
     */
    public static void showClass(Activity paramsActivity, String title, int type, String initialContent) {
        Intent intent = new Intent(paramsActivity, UpdateMineActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("string", initialContent);
        paramsActivity.startActivityForResult(intent, type);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        title = bundle.getString("title");
        // A missing type falls back to -1; the toast warns, but the screen stays open and
        // refreshMemberComplete will match no case.
        type = bundle.getInt("type", -1);
        initialContent = bundle.getString("string");
        if (type == -1) {
            toast("数据出错，请重新打开此页面");
        }
    }

    @Override
    public void refreshMemberComplete(DataResult result) {
        toast(result.message);
        // Only the three MyInfoActivity codes are handled; any other type shows the message but
        // sets no result and does not finish.
        switch (type) {
            case MyInfoActivity.NICK_UPDATE://名称
                // Saves the cached content from getContent rather than re-reading the text box.
                MainActivity.getSharePreferences().setName(content);
                setResult(MyInfoActivity.NICK_UPDATE, new Intent(this, MyInfoActivity.class));
                finish();
                break;
            case MyInfoActivity.REALCODE_UPDATE://身份证
                MainActivity.getSharePreferences().setIdCard(content);
                setResult(MyInfoActivity.REALCODE_UPDATE, new Intent(this, MyInfoActivity.class));
                finish();
                break;
            case MyInfoActivity.REALNAME_UPDATE://真实姓名
                MainActivity.getSharePreferences().setRealName(content);
                setResult(MyInfoActivity.REALNAME_UPDATE, new Intent(this, MyInfoActivity.class));
                finish();
                break;

        }
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getContent() {
        content = updateContent.getText().toString().trim();
        return content;
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }
}
