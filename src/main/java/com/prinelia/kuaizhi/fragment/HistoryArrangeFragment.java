/*
 * Shows a paged list of job history records requested with status 10, ten per page, and appends
 * each page to a Vector that MineAdapter renders. Every fetch goes through loadPage, which the
 * page, totalPage and isLoading fields guard. onCreateView starts it, the list view calls it when
 * rows run short, and refreshPage, onResume, the reconnect callback and the adapter's cancel
 * callback restart it from page 0. A loading animation stays on screen for at least one second; a
 * delayed task and onFinish share the isShow flag to decide which of them hides it.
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
import com.prinelia.kuaizhi.ui.CustomProgressView;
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

public class HistoryArrangeFragment extends Fragment{
    private RecyclerView mineListView;
    /**
     * Zero-based index of the next page to request. It is sent as the page parameter and is
     * advanced only by a successful response.
     */
    public int page = 0;
    /**
     * Starts at 1 so the first request passes the guard in loadPage. Once a response arrives it
     * holds count divided by 10, rounded up.
     */
    private int totalPage = 1;
    /**
     * Set by onStart and cleared by onFinish, so loadPage will not start a second request while
     * one is running.
     */
    private boolean isLoading = false;
    private MineAdapter adapter;
    private MineEntity mineEntities;
    private RelativeLayout mLayoutNull;
    // 加载动画
    private CustomProgressView loadingView;
    // 判断动画是否执行完毕
    private boolean isShow = true;
    /**
     * List handed to the adapter. It is cleared when page 0 is requested and appended to by each
     * successful response.
     */
    private Vector<MineEntity> mineArrangeEntities = new Vector<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_arrange, container, false);
        mineListView = (RecyclerView) mRootView.findViewById(R.id.mineListView);
        mLayoutNull = (RelativeLayout) mRootView.findViewById(R.id.mLayoutNull);
        loadingView = (CustomProgressView) mRootView.findViewById(R.id.loadingView);
        loadingView.startLoading(R.anim.loading);
        loadingView.setVisibility(View.VISIBLE);
        // Keeps the animation up for at least a second. If the request already ended, this task
        // hides the animation. If a request is still running, it only sets isShow to false so that
        // onFinish hides it later.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isLoading){
                    loadingView.setVisibility(View.GONE);
                }
                isShow = false;
            }
        }, 1000);
        // jobListener is set by a field initializer, so it already exists when the adapter is
        // built here.
        adapter = new MineAdapter(getActivity(), mineArrangeEntities, jobListener);
        mineListView.setAdapter(adapter);
        mineListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Asks for another page when fewer rows remain than the threshold of 4 given here.
        // loadPage itself drops the call when no pages remain or a request is running.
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
        // Stops paging past the last page and prevents overlapping requests. With totalPage 3, a
        // call made when page is 3 returns at once.
        if (page >= totalPage || isLoading) {
            return;
        }
        // Page 0 means a fresh load, so the old rows are removed before the first page arrives.
        if (page == 0) {
            mineArrangeEntities.clear();
            adapter.notifyDataSetChanged();
        }
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("size" , 10);
        params.put("status", 10); // ==>> 已安排获取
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
                                // The page advances before parsing, so the next call asks for the
                                // following page even if this body cannot be read.
                                page++;
                                try {
                                    JSONObject object = new JSONObject(response);
                                    JSONArray jsonArray = object.getJSONArray("list");
                                    totalPage = object.getInt("count");
                                    // Converts the item count into pages of 10, rounding up. A
                                    // count of 23 gives 23 / 10 = 2 with remainder 3, so 3 pages.
                                    // A count of 0 gives 0, after which every loadPage call
                                    // returns at once.
                                    totalPage = totalPage % 10 == 0 ? totalPage / 10 : totalPage / 10 + 1;
                                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                                        // Only the first history entry of each item is kept. An
                                        // item that cannot be read is skipped and the rest of the
                                        // page still loads.
                                        try {
                                            mineEntities = new MineEntity(jsonArray.getJSONObject(i).getJSONArray("history").getJSONObject(0));
                                            mineArrangeEntities.add(mineEntities);
                                        } catch (JSONException e) {
                                            Log.d("MineActivity", e.toString());
                                        }
                                    }
                                    // The empty-state layout can appear only after the first page.
                                    // Any later page hides it.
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

                            // Neither error nor failed changes any state. Page stays where it was,
                            // so the next loadPage asks for the same page again.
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
                        // The connection failure goes to ResolveHelper. If the connection is
                        // restored, the list reloads from page 0; otherwise a network message is
                        // shown.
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
                        // Hides the animation only after the one-second task has run. Setting
                        // isShow back to true means later requests leave the view alone.
                        if(!isShow){
                            loadingView.setVisibility(View.GONE);
                            isShow = true;
                        }
                    }
                });
    }

    /**
     * Resets all paging state. isLoading is cleared first so that the guard in loadPage does not
     * refuse the reload.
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
            page = 0;
            loadPage();
        }

        @Override
        public void onEvaluation(String jobId, String storeId) {
            Intent intent = new Intent(getActivity(), EvaluationActivity.class);
            intent.putExtra("id", jobId);
            intent.putExtra("storeId", storeId);
            startActivityForResult(intent, 1000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 on every resume unless a request is running.
        if(!isLoading){
            refreshPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
