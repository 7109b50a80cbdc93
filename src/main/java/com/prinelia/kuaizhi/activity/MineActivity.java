/*
 * Shows a list of job entries loaded from the server and keeps it current after a cancel.
 * initDatas sends a GET with code 20; ResolveHelper checks the response, and translateJSON
 * rebuilds mineEntities from the "list" array. The adapter is created once over that vector, so
 * later loads only clear, refill and notify it. The adapter's callbacks either reload the list
 * after a cancel or open EvaluationStoreActivity with the entry and store ids. Tapping a row flips
 * its tag, the back arrow closes the screen, and MobclickAgent receives resume and pause.
 */
package com.prinelia.kuaizhi.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.MineAdapter;
import com.prinelia.kuaizhi.model.MineEntity;
import com.prinelia.kuaizhi.model_store.activity.EvaluationStoreActivity;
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

@UEAnnotation.UELayout(R.layout.activity_mine)
public class MineActivity extends KitKatActivity {
    @UEAnnotation.UEID
    @UEAnnotation.UEOnClick
    ImageView mActionBarBack;      //btn back
    @UEAnnotation.UEID
    io.simi.widget.RecyclerView mineListView;
    private MineAdapter adapter;
    @UEAnnotation.UEID
    TextView mActionBarTitle;
    /**
     * Shared by translateJSON, the click listener and the adapter, so row positions index into it
     * directly.
     */
    private java.util.Vector<MineEntity> mineEntities = new java.util.Vector<>();

    @Override
    protected void initializeFinish() {
        // The request starts before the base setup call; translateJSON uses mineListView and
        // activity, so it depends on them being ready when the response callback runs.
        initDatas();
        super.initializeFinish();
        mActionBarTitle.setText("求职历史");
        mineListView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        mineListView.setOnItemClickListener(new io.simi.widget.RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                MineEntity invite = mineEntities.get(i);
                invite.setTag(!invite.isTag());
                // notifyItemChanged rebinds only row i, so the toggled tag shows without redrawing
                // the whole list.
                adapter.notifyItemChanged(i);
            }
        });
    }

    private void translateJSON(String reponse) throws JSONException {
        JSONArray array = new JSONObject(reponse).getJSONArray("list");
        final int length = array.length();
        // Clearing first makes a reload replace the rows: with three rows shown and two entries
        // returned after a cancel, two rows remain.
        mineEntities.clear();
        for (int i = 0; i < length; i++) {
            mineEntities.add(new MineEntity(array.getJSONObject(i)));
        }
        // The adapter is built only on the first successful load; later loads keep it and call
        // notifyDataSetChanged because the vector it holds was refilled in place.
        if (adapter == null) {
            adapter = new MineAdapter(activity, mineEntities, new MineAdapter.OnCancelJobListener() {
                @Override
                public void onCancel() {
                    // Reloading here sends a new request whose success path returns to
                    // translateJSON and takes the notify branch.
                    initDatas();
                }

                @Override
                public void onEvaluation(String id, String storeId) {
                    // Both ids arrive as strings; Long.parseLong throws NumberFormatException if
                    // either is not a decimal number.
                    EvaluationStoreActivity.showClass(activity, Long.parseLong(id), Long.parseLong(storeId));
                }
            });
            mineListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initDatas() {
        KuaiZhiClient.get(20, null, new UEHttpListener() {
            @Override
            protected void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        try {
                            // Only this success path updates the list; failed and error do
                            // nothing, and parse errors are printed to standard output.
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
                // A transport failure shows a fixed message through ResolveHelper.onError and
                // keeps the current rows.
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
        // Paired with the MobclickAgent.onPause call below, so analytics sees each visible period
        // of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
