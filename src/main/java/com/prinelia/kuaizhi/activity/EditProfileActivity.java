/*
 * Edits the user's profile. A Member passed in the intent fills the nickname, age, real name,
 * ID-number and gender fields, and the two gender labels act as a toggle that writes straight into
 * that Member. submit checks the text fields and sends a PUT with the values entered; an empty
 * text field is left out of the request and keeps its old value on the Member, while gender is
 * always sent. On success the updated Member goes back to the caller as the result and the screen
 * closes.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.Member;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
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

public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

    private EditText profileUserName;
    private EditText profileAge;
    private EditText profileRealName;
    private EditText profileRealCode;
    private TextView profileGenderFemale;
    private TextView profileGenderMale;
    private Button profileButton;
    /**
     * Working copy of the profile from the intent; the gender clicks and a submit that passes
     * validation both write into it, and it is returned as the result.
     */
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        profileUserName = (EditText) findViewById(R.id.profileUserName);
        profileAge = (EditText) findViewById(R.id.profileAge);
        profileRealName = (EditText) findViewById(R.id.profileRealName);
        profileRealCode = (EditText) findViewById(R.id.profileRealCode);
        profileGenderFemale = (TextView) findViewById(R.id.profileGenderFemale);
        profileGenderMale = (TextView) findViewById(R.id.profileGenderMale);
        profileButton = (Button) findViewById(R.id.profileButton);

        profileGenderFemale.setOnClickListener(this);
        profileGenderMale.setOnClickListener(this);
        profileButton.setOnClickListener(this);

        setTitle("修改资料");

        member = (Member) getIntent().getSerializableExtra("member");
        ResolveHelper.newInstance(this);
        // Without a Member every later handler would fail, so the screen closes at once.
        if (member == null) {
            ResolveHelper.onError("数据出错，请重新打开此页面");
            finish();
            return;
        }
        profileAge.setText(member.getAge());
        profileUserName.setText(member.getName());
        profileRealName.setText(member.getRealName());
        profileRealCode.setText(member.getRealCode());
        // Gender "1" highlights male; any other value, including the "2" that the female label
        // sets, highlights female.
        if (member.getGender().equals("1")) {
            profileGenderMale.setTextColor(0xFF009EFC);
        } else {
            profileGenderFemale.setTextColor(0xFF009EFC);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profileGenderMale:
                // The selected label gets 0xFF009EFC and the other gets 0xFF636363, the same
                // highlight colour onCreate uses for the initial choice.
                member.setGender("1");
                profileGenderMale.setTextColor(0xFF009EFC);
                profileGenderFemale.setTextColor(0xFF636363);
                break;
            case R.id.profileGenderFemale:
                member.setGender("2");
                profileGenderMale.setTextColor(0xFF636363);
                profileGenderFemale.setTextColor(0xFF009EFC);
                break;
            case R.id.profileButton:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String userName = profileUserName.getText().toString().trim();
        String age = profileAge.getText().toString().trim();
        String realName = profileRealName.getText().toString().trim();
        String realCode = profileRealCode.getText().toString().trim();
        // Each check applies only to a non-empty field, so blank fields pass and are simply not
        // sent. The nickname must be at least 2 characters and not all digits, and the real name
        // at least 2 characters. The age must also be at least 2 characters, so an age like "5" is
        // refused, and the ID number must pass IDCard.verify.
        if (!TextUtils.isEmpty(userName) && StringUtils.isNumber(userName)) {
            ResolveHelper.onFailed("昵称不能都是数字哟");
        } else if (!TextUtils.isEmpty(userName) && userName.length() < 2) {
            ResolveHelper.onFailed("昵称至少是两个字哟");
        } else if (!TextUtils.isEmpty(realName) && realName.length() == 1) {
            ResolveHelper.onFailed("姓名至少是两个字哟");
        } else if (!TextUtils.isEmpty(age) && age.length() == 1) {
            ResolveHelper.onFailed(age + "岁！难道你在读幼儿园？");
        } else if (!TextUtils.isEmpty(realCode) && !new IDCard().verify(realCode)) {
            ResolveHelper.onFailed("身份证填写错误！");
        } else {
            HttpParams params = new HttpParams();
            params.put("gender", member.getGender());
            // The Member is updated at the same time as the params, before the request is sent; it
            // reaches the caller only through the success path.
            if (!TextUtils.isEmpty(userName)) {
                member.setName(userName);
                params.put("username", userName);
            }
            if (!TextUtils.isEmpty(age)) {
                member.setAge(age);
                params.put("age", age);
            }
            if (!TextUtils.isEmpty(realName)) {
                member.setRealName(realName);
                params.put("realName", realName);
            }
            if (!TextUtils.isEmpty(realCode)) {
                member.setRealCode(realCode);
                params.put("idCardNo", realCode);
            }
            EKZClient.newTask(HTTP.PUT, EKZClient.URL.UPDATE_USER, params, new OnHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String httpResult) {
                    ResolveHelper.onResolve(httpResult, new OnResolveListener() {
                        @Override
                        public void success(String successMessage) {
                            // The updated Member is returned with result code 10000 and the screen
                            // closes.
                            ResolveHelper.onSuccess("修改成功！");
                            Intent intent = new Intent(EditProfileActivity.this, MainActivity.class);
                            intent.putExtra("member", member);
                            setResult(10000, intent);
                            finish();
                        }

                        @Override
                        public void failed(String failedMessage) {
                        }

                        @Override
                        public void error(String errorMessage) {
                        }
                    });
                }

                @Override
                public void onFailure(Exception exception) {
                    // A network failure goes through ResolveHelper.onResolveConnect for the update
                    // endpoint; only its error callback shows a message to the user.
                    ResolveHelper.onResolveConnect(EKZClient.URL.UPDATE_USER, exception.toString(), new OnConnectListener() {
                        @Override
                        public void connect() {
                            Log.v("==LoginManager==", "connect success");
                        }

                        @Override
                        public void error(String errorMessage) {
                            ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                        }
                    });
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
