/*
 * Edits one personal field (nickname, real name or ID card number), chosen by the "type" extra,
 * and sends it to the server. onCreate reads the title, type and current value from the launching
 * intent and pre-fills the input. submit checks the input for that type, sends a PUT request, and
 * on success returns the new text to the caller as the activity result.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.IDCard;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.utils.StringUtils;

public class UpdateMineActivity extends BaseActivity {

    private EditText updateContent;
    private Button updateSave;
    private int type;
    /**
     * Current value of the field, given by the caller and shown in the input.
     */
    private String string = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mine);
        setTitle(getIntent().getStringExtra("title"));
        type = getIntent().getIntExtra("type", -1);
        string = getIntent().getStringExtra("string");
        // A missing "type" extra gives -1; finish only marks the screen to close, so the setup
        // below still runs.
        if (type == -1) {
            ResolveHelper.onError("数据出错，请重新打开此页面");
            finish();
        }
        updateContent = (EditText) findViewById(R.id.updateContent);
        updateSave = (Button) findViewById(R.id.updateSave);
        updateContent.setText(string);
        updateSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();

            }
        });

    }

    private void submit() {
        final String content = updateContent.getText().toString().trim();
        HttpParams params = new HttpParams();
        // The type numbers select the field: 4 is the nickname, 6 the real name, 7 the ID card
        // number. Each check is skipped when the input is empty, so clearing the box sends a
        // request with no field.
        if (type == 4) {
            // A nickname made only of digits, such as "12345", is rejected before the length
            // check.
            if (!TextUtils.isEmpty(content) && StringUtils.isNumber(content)) {
                ResolveHelper.onFailed("昵称不能都是数字哟");
                return;
            }
            if (!TextUtils.isEmpty(content) && content.length() < 2) {
                ResolveHelper.onFailed("昵称至少是两个字哟");
                return;
            }
            if (!TextUtils.isEmpty(content)) {
                params.put("username", content);
            }
        } else if (type == 6) {
            // Only a one-character name is rejected here; an empty name passes and is left out of
            // the request.
            if (!TextUtils.isEmpty(content) && content.length() == 1) {
                ResolveHelper.onFailed("姓名至少是两个字哟");
                return;
            }
            if (!TextUtils.isEmpty(content)) {
                params.put("realName", content);
            }
        } else if (type == 7) {
            // A non-empty ID number must pass the IDCard check; an empty one skips it.
            if (!TextUtils.isEmpty(content) && !new IDCard().verify(content)) {
                ResolveHelper.onFailed("身份证填写错误！");
                return;
            }

            if (!TextUtils.isEmpty(content)) {
                params.put("idCardNo", content);
            }
        }
        EKZClient.newTask(HTTP.PUT, EKZClient.URL.UPDATE_USER, params, new OnHttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        ResolveHelper.onSuccess("修改成功！");
                        Intent intent = new Intent(UpdateMineActivity.this, MyInfoActivity.class);
                        // The trimmed text is returned so the caller can show it without fetching
                        // the profile again.
                        intent.putExtra("content", content);
                        // The result code is whichever MyInfoActivity constant matches type; if
                        // none matches, the success message is still shown but no result is set
                        // and the screen stays open.
                        switch (type) {
                            case MyInfoActivity.NICK_UPDATE:
                                setResult(MyInfoActivity.NICK_UPDATE, intent);
                                finish();
                                break;
                            case MyInfoActivity.REALNAME_UPDATE:
                                setResult(MyInfoActivity.REALNAME_UPDATE, intent);
                                finish();
                                break;
                            case MyInfoActivity.REALCODE_UPDATE:
                                setResult(MyInfoActivity.REALCODE_UPDATE, intent);
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void failed(String message) {

                    }

                    @Override
                    public void error(String message) {

                    }
                });

            }

            @Override
            public void onFailure(Exception e) {
                ResolveHelper.onResolveConnect(EKZClient.URL.UPDATE_USER, e.toString(), new OnConnectListener() {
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
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
