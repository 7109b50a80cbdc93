/*
 * Shows a list of invite entries fetched from the server and lets the user toggle a flag on each
 * row. After the base class finishes setup, a GET request with code 21 goes through KuaiZhiClient,
 * and ResolveHelper checks the response. On success, the "list" array is parsed into InviteEntity
 * objects stored in inviteEntities, which also backs the adapter. Tapping a row flips that
 * entity's tag and redraws the row; the back arrow closes the screen, and MobclickAgent receives
 * the resume and pause calls.
 */
package com.prinelia.kuaizhi.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.InviteAdapter;
import com.prinelia.kuaizhi.model.InviteEntity;
import com.prinelia.kuaizhi.utils.KitKatActivity;
import com.prinelia.kuaizhi.utils.KuaiZhiClient;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.ralnolin.annotation.UEAnnotation;
import org.ralnolin.http.UEHttpListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@UEAnnotation.UELayout(R.layout.activity_invite)
public class InviteActivity extends KitKatActivity {
    @UEAnnotation.UEID
    @UEAnnotation.UEOnClick
    ImageView mActionBarBack;      //btn back
    @UEAnnotation.UEID
    io.simi.widget.RecyclerView inviteListView;
    @UEAnnotation.UEID
    TextView mActionBarTitle;
    private InviteAdapter adapter;
    /**
     * Shared by the parse callback and the click listener; because the adapter is built over this
     * same vector, a row position is also an index into it.
     */
    private java.util.Vector<InviteEntity> inviteEntities = new java.util.Vector<>();

    @Override
    protected void initializeFinish() {
        super.initializeFinish();
        // The list stays empty until the request's success path reaches translateJSON, which is
        // the only place an adapter is attached.
        initDatas();
        mActionBarTitle.setText("推荐历史");
        inviteListView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        inviteListView.setOnItemClickListener(new io.simi.widget.RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Position i indexes inviteEntities directly, so tapping row 2 with tag false sets
                // it true and refresh(2, invite) redraws just that row.
                InviteEntity invite = inviteEntities.get(i);
                invite.setTag(!invite.isTag());
                adapter.refresh(i, invite);
            }
        });
    }

    /**
     * Requires a JSON object holding a "list" array, otherwise JSONException is thrown; each entry
     * is appended to inviteEntities and a new adapter over the vector is attached.
     */
    private void translateJSON(String reponse) throws JSONException {
        JSONArray array = new JSONObject(reponse).getJSONArray("list");
        final int length = array.length();
        for (int i = 0; i < length; i++) {
            inviteEntities.add(new InviteEntity(array.getJSONObject(i)));
        }
        adapter = new InviteAdapter(activity, inviteEntities);
        inviteListView.setAdapter(adapter);
    }

    private void initDatas() {
        // Only the success callback changes the list; failed and error leave it as is, and a
        // JSONException is just printed to standard output.
        KuaiZhiClient.get(21, null, new UEHttpListener() {
            @Override
            protected void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        try {
                            translateJSON(response);
                        } catch (JSONException e) {
                            System.out.println(e.toString());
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
            protected void onFailure(Throwable e) {
                // A transport failure shows a fixed message through ResolveHelper.onError, and no
                // list is built.
                ResolveHelper.onError("你穿越了，请重新打开此页面");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mActionBarBack:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent is told about every resume here and every pause below, keeping the two
        // calls paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
