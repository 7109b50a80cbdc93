/*
 * Shows a paged list of followed stores, loaded ten per request into storeEntities, which the
 * adapter reads directly. loadStoreList() runs once when the view is created and again whenever
 * the RecyclerView lacks rows. It is skipped while isLoading is set or once page has reached
 * totalPage. A successful reply appends rows and recomputes totalPage from the server's count. A
 * recoverable connection failure resets paging via refreshPage(). onFinish toggles an empty
 * placeholder, and tapping a row opens that store's detail screen.
 */
package com.prinelia.kuaizhi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.kuaizhi.adapter.StoreAttentionAdapter;
import com.prinelia.kuaizhi.model.StoreEntity;
import com.prinelia.kuaizhi.model.StoreModel;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnClickSafeListener;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.widget.RecyclerView;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionStoreFragment extends Fragment {

    private StoreAttentionAdapter adapter;
    private RecyclerView mStoreRefreshRecyclerView;
    private Vector<StoreModel> models = new Vector<>();
    /**
     * The adapter holds this same Vector, so click positions and rows stay aligned.
     */
    private Vector<StoreEntity> storeEntities = new Vector<>();
    private int page = 0;
    /**
     * Starts at 1 so the first call passes the page check before any count arrives.
     */
    private int totalPage = 1;
    private boolean isLoading = false;
    private RelativeLayout AttentionStoreKong;
    private Button AttentionStoreKongBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_attention_store, container, false);
        mStoreRefreshRecyclerView = (RecyclerView) mRootView.findViewById(R.id.mStoreRefreshRecyclerView);
        AttentionStoreKong = (RelativeLayout) mRootView.findViewById(R.id.AttentionStoreKong);
        AttentionStoreKongBtn = (Button) mRootView.findViewById(R.id.AttentionStoreKongBtn);
        mStoreRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // Passes the tapped store's id and comment count, read from storeEntities at the clicked
        // position.
        mStoreRefreshRecyclerView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(getActivity(), DetailStoreActivity.class);
                i.putExtra("StoreID", storeEntities.get(position).getStoreId());
                i.putExtra("CommentCount", storeEntities.get(position).getCommentCount());
                startActivity(i);
            }
        });
        adapter = new StoreAttentionAdapter(getActivity(), storeEntities);
        mStoreRefreshRecyclerView.setAdapter(adapter);
        // Each request for more rows goes through loadStoreList's guards, so one already running
        // or a fully loaded list sends nothing.
        mStoreRefreshRecyclerView.setOnLackDataListener(new RecyclerView.OnLackDataListener() {
            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public void onLackData() {
                loadStoreList();
            }

            @Override
            public int minNumber() {
                return 4;
            }
        });
        loadStoreList();
        return mRootView;
    }

    /**
     * Public, but outside callers hit the same guards. A call with page at 0 empties the list
     * before fetching.
     */
    public void loadStoreList() {
        if (isLoading) {
            return;
        }
        if (page >= totalPage) {
            return;
        }
        if (isLoading) {
            return;
        }
        if (page == 0) {
            storeEntities.clear();
            adapter.notifyDataSetChanged();
        }

        HttpParams params = new HttpParams();
        params.put("page", page);
        // The fixed size of 10 is what the page-count rounding below assumes.
        params.put("size", 10);
        EKZClient.newTask(HTTP.GET, EKZClient.URL.GET_ATTENTION_STORE_LIST, params, new OnHttpResponseListener() {
            @Override
            public void onStart() {
                // Set on start and cleared in onFinish, so overlapping loads are refused while a
                // request runs.
                isLoading = true;
            }

            @Override
            public void onSuccess(String s) {
                ResolveHelper.onResolve(s, new OnResolveListener() {
                    @Override
                    public void success(String s) {
                        // page is incremented before parsing, so a malformed page is still skipped
                        // on the next load.
                        page++;
                        try {
                            JSONArray jsonArray = new JSONObject(s).getJSONArray("list");
                            totalPage = new JSONObject(s).getInt("count");
                            // Rounds the item count up to pages of 10. 31 gives 3 remainder 1, so
                            // 4 pages; 10 gives 1; 0 gives 0, so no further pages are requested.
                            totalPage = totalPage % 10 == 0 ? (totalPage / 10) : (totalPage / 10 + 1);
                            int len = jsonArray.length();
                            for (int i = 0; i < len; ++i) {
                                storeEntities.add(new StoreEntity(jsonArray.getJSONObject(i)));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void failed(String s) {
                    }

                    @Override
                    public void error(String s) {

                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // If ResolveHelper reports that the connection is back, paging restarts from page
                // 0; otherwise the user gets a network hint.
                ResolveHelper.onResolveConnect(EKZClient.URL.GET_ATTENTION_STORE_LIST, e.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==", "connect success");
                        refreshPage();
                    }

                    @Override
                    public void error(String s) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });

            }

            @Override
            public void onFinish() {
                // This runs whatever the outcome, so the empty placeholder is shown only when
                // storeEntities has no rows; its button finishes the activity.
                isLoading = false;
                if (storeEntities.size() == 0) {
                    AttentionStoreKong.setVisibility(View.VISIBLE);
                    AttentionStoreKongBtn.setOnClickListener(new OnClickSafeListener() {
                        @Override
                        public void onClickSafe(View v) {
                            getActivity().finish();
                        }
                    });
                } else {
                    AttentionStoreKong.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Resets the loading flag and paging together. page 0 makes loadStoreList clear the old rows
     * before fetching the first page again.
     */
    private void refreshPage() {
        isLoading = false;
        page = 0;
        totalPage = 1;
        loadStoreList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
