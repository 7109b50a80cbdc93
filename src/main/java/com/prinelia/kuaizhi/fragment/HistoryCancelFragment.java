/*
 * Shows the paged list of job history records requested with status 90, ten per page, and appends
 * each page to the Vector that MineAdapter renders. Every fetch passes through loadPage, which the
 * page, totalPage and isLoading fields guard. refreshPage resets those fields and starts again
 * from page 0. Reloads happen on creation, when the list runs short, on resume, when the fragment
 * becomes visible to the user, after a restored connection and after a cancel from the adapter.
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
import android.widget.RelativeLayout;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.activity.EvaluationActivity;
import com.prinelia.kuaizhi.adapter.MineAdapter;
import com.prinelia.kuaizhi.model.MineEntity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.widget.RecyclerView;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryCancelFragment extends Fragment {
    private RecyclerView mineListView;
    /**
     * Index of the next page to ask for, starting at 0. Only a successful response advances it.
     */
    public int page = 0;
    /**
     * Begins at 1 so the first request is allowed. After each response it is replaced by the
     * number of 10-item pages.
     */
    private int totalPage = 1;
    /**
     * True between onStart and onFinish of a request. Both loadPage and the visibility and resume
     * hooks check it.
     */
    private boolean isLoading = false;
    private MineAdapter adapter;
    private MineEntity mineEntities;
    private RelativeLayout mLayoutNull;
    // 判断是否创建
    protected boolean isCreated = false;
    /**
     * Rows shown by the adapter. A page-0 load empties it, and each response adds its items.
     */
    private Vector<MineEntity> mineArrangeEntities = new Vector<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_arrange, container, false);
        mineListView = (RecyclerView) mRootView.findViewById(R.id.mineListView);
        mLayoutNull = (RelativeLayout) mRootView.findViewById(R.id.mLayoutNull);
        adapter = new MineAdapter(getActivity(), mineArrangeEntities, jobListener);
        mineListView.setAdapter(adapter);
        mineListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Requests the next page when rows fall below 4. The guard in loadPage ignores the call at
        // the last page or during a request.
        mineListView.setOnLackDataListener(new RecyclerView.OnLackDataListener() {
            @Override
            public void onLackData() {
                loadPage();
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public int minNumber() {
                return 4;
            }
        });
        // Set only after the adapter exists. setUserVisibleHint checks this flag because loadPage
        // notifies the adapter on page 0.
        isCreated = true;
        loadPage();
        return mRootView;
    }
    /* 加载页面 */
    public void loadPage(){
        // Returns without a request once every page is loaded or a request is running. For
        // example, page 2 with totalPage 2 stops here.
        if (page >= totalPage || isLoading) {
            return;
        }
        // A page-0 request replaces the list, so the old rows are removed first.
        if (page == 0) {
            mineArrangeEntities.clear();
            adapter.notifyDataSetChanged();
        }
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("size" , 10);
        params.put("status", 90); // ==>> 已取消的工作
        EKZClient.newTask(
                HTTP.GET,
                EKZClient.URL.JOBS_HISTORY_LIST,
                params,
                new OnHttpResponseListener() {
                    @Override
                    public void onSuccess(String s) {
                        ResolveHelper.onResolve(s, new OnResolveListener() {
                            @Override
                            public void success(String response) {
                                // Incremented before the body is parsed, so an unreadable body
                                // still moves paging forward.
                                page++;
                                try {
                                    JSONObject object = new JSONObject(response);
                                    JSONArray jsonArray = object.getJSONArray("list");
                                    totalPage = object.getInt("count");
                                    // Rounds the item count up to whole pages of 10. A count of 10
                                    // gives 1 page, 11 gives 2, and 0 gives 0, which ends paging.
                                    totalPage = totalPage % 10 == 0 ? totalPage / 10 : totalPage / 10 + 1;
                                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                                        // Reads only the first history entry. An item that cannot
                                        // be read is skipped and the rest of the page still loads.
                                        try {
                                            mineEntities = new MineEntity(jsonArray.getJSONObject(i).getJSONArray("history").getJSONObject(0));
                                            mineArrangeEntities.add(mineEntities);
                                        } catch (JSONException e) {
                                            Log.d("MineActivity", e.toString());
                                        }
                                    }
                                    // The empty-state layout is shown only when the first page
                                    // brings no rows. Every other result hides it.
                                    if(page == 1 && mineArrangeEntities.size() == 0){
                                        mLayoutNull.setVisibility(View.VISIBLE);
                                    } else {
                                        mLayoutNull.setVisibility(View.GONE);
                                    }
                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    Log.d("MineActivity", e.toString());
                                }
                            }

                            // Both handlers leave page unchanged, so the same page is requested on
                            // the next call.
                            @Override
                            public void error(String errmsg) {

                            }

                            @Override
                            public void failed(String errmsg) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // If ResolveHelper reports the connection back, the list restarts from
                        // page 0. Otherwise a network warning is shown.
                        ResolveHelper.onResolveConnect(EKZClient.URL.JOBS_HISTORY_LIST, e.toString(),
                                new OnConnectListener() {
                                    @Override
                                    public void connect() {
                                        Log.v("==LoginManager==", "connect success");
                                        refreshPage();
                                    }

                                    @Override
                                    public void error(String errorMsg) {
                                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                                    }
                                });
                    }

                    @Override
                    public void onStart() {
                        isLoading = true;
                    }

                    @Override
                    public void onFinish() {
                        isLoading = false;
                    }
                });
    }

    /**
     * Puts paging back to its start. isLoading is cleared so that loadPage is not blocked by the
     * flag.
     */
    private void refreshPage(){
        isLoading = false;
        page = 0;
        totalPage = 1;
        loadPage();
    }

    private MineAdapter.OnCancelJobListener jobListener = new MineAdapter.OnCancelJobListener() {
        @Override
        public void onCancel() {
            // Resets only page, so a request already running makes this reload return early, and
            // totalPage keeps its last value.
            page = 0;
            loadPage();
        }

        @Override
        public void onEvaluation(String jobId, String storeId) {
            // Starts the evaluation screen with the job and store ids under request code 1000.
            Intent intent = new Intent(getActivity(), EvaluationActivity.class);
            intent.putExtra("id", jobId);
            intent.putExtra("storeId", storeId);
            startActivityForResult(intent, 1000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 0 when no request is running.
        if(!isLoading){
            refreshPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreated && isVisibleToUser && !isLoading) {
            refreshPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
