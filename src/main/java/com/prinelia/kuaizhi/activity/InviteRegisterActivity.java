/*
 * Shows the user's invitation history and opens a dialog for inviting someone. initDatas fetches
 * the history once on creation, turns each record into a four-string row and hands the list to the
 * adapter. The contacts screen opened by startForResult returns a name and phone, which
 * onActivityResult puts into the dialog opened by the button.
 */
package com.prinelia.kuaizhi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.InviteRegisterAdapter;
import com.prinelia.kuaizhi.dialog.InviteRegisterDialog;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.widget.RefreshRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteRegisterActivity extends BaseActivity implements View.OnClickListener{
    private RefreshRecyclerView inviteRegisterListView;
    private LayoutInflater mInflater;
    private InviteRegisterDialog mDialog;
    private ImageView inviteRegisterButton;

    /**
     * Given to the adapter at field initialization, before onCreate runs, and passed again to
     * adapter.refresh after each fetch.
     */
    private ArrayList<String[]> datas = new ArrayList<>();
    private InviteRegisterAdapter adapter = new InviteRegisterAdapter(this,datas);
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_register);
        inviteRegisterListView = (RefreshRecyclerView) findViewById(R.id.inviteRegisterListView);
        inviteRegisterListView.setLayoutManager(new LinearLayoutManager(activity));
        // Sets the refresh indicator colors, a light gray list background and no overscroll
        // effect.
        inviteRegisterListView.setColorSchemeColors(0xFF4876FF,0xFFF3456D,0xFF009EFC,0xFF00B58A);
        inviteRegisterListView.getConfigRecyclerView().setBackgroundColor(0xFFEFEFEF);
        inviteRegisterListView.getConfigRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        inviteRegisterButton = (ImageView) findViewById(R.id.inviteRegisterButton);
        inviteRegisterButton.setOnClickListener(this);
        setTitle("邀请注册");
        mInflater = LayoutInflater.from(activity);
        inviteRegisterListView.setAdapter(adapter);
        initDatas();
    }

    public void initDatas(){
        EKZClient.newTask(HTTP.GET, EKZClient.URL.INVITE_REGISTER_HISTORY, null, new OnHttpResponseListener() {

            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        try {
                            // Rows come from entity.content of the response. The list is cleared
                            // only after that array is found, so a response without it leaves
                            // earlier rows in place.
                            JSONArray array = new JSONObject(response).getJSONObject("entity").getJSONArray("content");
                            int size = array.length();
                            datas.clear();
                            for(int i=0;i<size;i++){
                                JSONObject object = array.getJSONObject(i);
                                String toName = object.getString("toName");
                                String fromName = object.getString("fromName");
                                // Row slots: 0 is the invitee name with the phone in parentheses,
                                // or a user-id label when the name is the text "null". 1 is
                                // createTime with its T separator replaced by a space and cut to
                                // the 19 characters of yyyy-MM-dd HH:mm:ss, so it needs at least
                                // that many. 2 is the verification source, with a fixed fallback
                                // when fromName is "null". 3 is the status as text.
                                datas.add(new String[]{(toName.equals("null")?"用户"+object.getString("toUserId"):toName)+"("+object.getString("toPhone")+")",
                                        object.getString("createTime").replace("T"," ").substring(0,19),
                                        "验证信息："+(fromName.equals("null")?"二维码/手机号":fromName),
                                        object.getString("status")});
                            }
                            adapter.refresh(datas);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String cause) {

                    }

                    @Override
                    public void error(String cause) {
                        // Only the error outcome shows a network message; failed leaves the list
                        // unchanged.
                        ResolveHelper.onError("请检查网络是否通畅");
                    }
                });
            }
            @Override
            public void onFailure(Exception error) {
                // A restored connection only logs and the history is not fetched again; otherwise
                // a network toast is shown.
                ResolveHelper.onResolveConnect(EKZClient.URL.INVITE_REGISTER_HISTORY, error.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==", "connect success");
                    }

                    @Override
                    public void error(String cause) {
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

    /**
     * Request code 1000 is the one onActivityResult matches.
     */
    public void startForResult(){
        startActivityForResult(new Intent(this, ContactsActivity.class), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The contact's name and phone go to the dialog only if the button has opened one, and a
        // pick that returns no data is ignored.
        if(requestCode ==1000 && data!= null && mDialog != null){
            mDialog.setText(data.getStringExtra("name"),data.getStringExtra("phone"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inviteRegisterButton:
                // Each click creates a new dialog and replaces the reference, so a returned
                // contact goes to the latest dialog.
                mDialog = new InviteRegisterDialog(activity);
                mDialog.show();
                break;
            default:
                break;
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
