/*
 * Shows a paged list of job history records requested with status 80 and isEvaluate set to true,
 * ten per page, and appends them to the Vector rendered by MineAdapter. loadPage does all
 * fetching, guarded by the page, totalPage and isLoading fields. refreshPage resets those fields
 * to start over from page 0. Loads start on creation, when the list runs short, on resume, after a
 * restored connection and after a cancel from the adapter.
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

public class HistoryFragment extends Fragment{
    private RecyclerView mineListView;
    /**
     * Next page to request, counted from 0. It moves on only when a response succeeds.
     */
    public int page = 0;
    /**
     * Starts at 1 so the first call is allowed. Each response then sets it to the page count
     * derived from count.
     */
    private int totalPage = 1;
    /**
     * Raised in onStart and lowered in onFinish, so that requests never overlap through loadPage.
     */
    private boolean isLoading = false;
    private MineAdapter adapter;
    private MineEntity mineEntities;
    private RelativeLayout mLayoutNull;
    /**
     * Rows for the adapter. They are cleared on a page-0 load and extended by each response.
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
        // Fetches more rows when fewer than 4 remain. loadPage drops the call at the last page or
        // while a request runs.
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
        loadPage();
        return mRootView;
    }
    /* 加载页面 */
    public void loadPage(){
        // Ends here when all pages are loaded or a request is running. With totalPage 0 after an
        // empty result, every call returns here.
        if (page >= totalPage || isLoading) {
            return;
        }
        // A request for page 0 rebuilds the list, so the existing rows are removed first.
        if (page == 0) {
            mineArrangeEntities.clear();
            adapter.notifyDataSetChanged();
        }
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("size" , 10);
        params.put("status", 80);
        params.put("isEvaluate", true); // ==>> 添加isEvaluate: true参数: 已评价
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
                                // Paging advances before the body is read, so a body that fails to
                                // parse still moves on to the next page.
                                page++;
                                try {
                                    JSONObject object = new JSONObject(response);
                                    JSONArray jsonArray = object.getJSONArray("list");
                                    totalPage = object.getInt("count");
                                    // Pages of 10, rounded up. A count of 35 gives 3 with
                                    // remainder 5, so 4 pages, while a count of 30 gives exactly
                                    // 3.
                                    totalPage = totalPage % 10 == 0 ? totalPage / 10 : totalPage / 10 + 1;
                                    // Errors are not caught per item here. A malformed item sends
                                    // control to the outer catch, so the remaining items of this
                                    // page are not read and notifyDataSetChanged is skipped, while
                                    // items added before it stay in the list.
                                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                                        // Only the first element of each history array is used. A
                                        // job whose history array is empty is skipped.
                                        JSONArray history = jsonArray.getJSONObject(i).getJSONArray("history");
                                        if (history.length() == 0) {
                                            continue;
                                        }
                                        mineEntities = new MineEntity(history.getJSONObject(0));
                                        mineArrangeEntities.add(mineEntities);
                                    }
                                    // The empty-state layout can appear only for the first page.
                                    // Later pages always hide it.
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

                            // These handlers change nothing, so page is unchanged and the next
                            // loadPage requests the same page again.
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
                        // After a connection failure, a restored connection reloads from page 0.
                        // Otherwise the network message is shown.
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
     * Returns paging to the first page. isLoading is cleared so that the guard in loadPage lets
     * the reload through.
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
            // Only page is reset, so this reload is skipped while a request runs, and totalPage
            // keeps its last value.
            page = 0;
            loadPage();
        }

        @Override
        public void onEvaluation(String jobId, String storeId) {
            // Opens the evaluation screen with the job and store ids, using request code 1000.
            Intent intent = new Intent(getActivity(), EvaluationActivity.class);
            intent.putExtra("id", jobId);
            intent.putExtra("storeId", storeId);
            startActivityForResult(intent, 1000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the list from page 0 when no request is running.
        if(!isLoading){
            refreshPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
