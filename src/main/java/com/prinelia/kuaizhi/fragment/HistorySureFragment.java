/*
 * Shows a paged list of history jobs, ten per request, fetched by GET from the jobs history
 * endpoint with status 20. loadPage sends a request for the current page unless the known last
 * page has been passed or a request is in flight. When it asks for page 0 it first empties the
 * Vector the adapter shares, and its success callback appends one MineEntity per readable item and
 * updates totalPage and the empty-state layout. refreshPage resets page, totalPage and isLoading
 * and loads again from page 0. It runs on resume, when the tab becomes visible after the view
 * exists, and after a reconnect.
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

public class HistorySureFragment extends Fragment {

    private RecyclerView mineListView;
    /**
     * Holds only the most recently parsed entity; every parsed entity also goes into
     * mineArrangeEntities.
     */
    private MineEntity mineEntities;
    private MineAdapter adapter;
    private RelativeLayout mLayoutNull;
    /**
     * Zero-based index of the next page to request; raised on each successful response and set
     * back to 0 by refreshPage and onCancel.
     */
    public int page = 0;
    /**
     * Starts at 1 so the first request passes the page < totalPage check; each response replaces
     * it with a page count.
     */
    private int totalPage = 1;
    /**
     * Set by onStart and cleared by onFinish; while true, loadPage, onResume and
     * setUserVisibleHint send nothing.
     */
    private boolean isLoading = false;
    /**
     * Keeps setUserVisibleHint from refreshing before onCreateView has built the adapter and
     * views.
     */
    protected boolean isCreated = false;
    /**
     * Shared with the adapter, so clearing or adding here changes the shown rows after
     * notifyDataSetChanged.
     */
    private Vector<MineEntity> mineArrangeEntities = new Vector<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_arrange,container,false);
        mineListView = (RecyclerView) mRootView.findViewById(R.id.mineListView);
        mLayoutNull = (RelativeLayout) mRootView.findViewById(R.id.mLayoutNull);
        adapter = new MineAdapter(getActivity(), mineArrangeEntities, jobListener);
        mineListView.setAdapter(adapter);
        mineListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mineListView.setOnLackDataListener(new RecyclerView.OnLackDataListener() {
            @Override
            public void onLackData() {
                // Whether a request is sent is decided by the checks in loadPage.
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
        isCreated = true;
        // If this request has already set isLoading, the refresh in the following onResume is
        // skipped.
        loadPage();
        return mRootView;
    }

    private MineAdapter.OnCancelJobListener jobListener = new MineAdapter.OnCancelJobListener() {
        @Override
        public void onCancel() {
            // totalPage is left as it was; the page 0 request clears the list before reloading.
            page = 0;
            loadPage();
        }

        @Override
        public void onEvaluation(String id, String storeId) {
            Intent intent = new Intent(getActivity(), EvaluationActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("storeId",storeId);
            // On return from EvaluationActivity, onResume reloads the list from page 0.
            startActivityForResult(intent, 1000);
        }
    };

    public void loadPage() {
        if (page < totalPage && !isLoading) {
            // Clearing happens here, before the request is sent, so the list stays empty until the
            // page 0 response arrives or if it never does.
            if (page == 0) {
                mineArrangeEntities.clear();
                adapter.notifyDataSetChanged();
            }
            HttpParams params = new HttpParams();
            params.put("page", page);
            params.put("size", 10);
            params.put("status", 20);
            EKZClient.newTask(HTTP.GET, EKZClient.URL.JOBS_HISTORY_LIST, params, new OnHttpResponseListener() {
                @Override
                public void onSuccess(String s) {
                    // The failed and error branches are empty; on those outcomes page and
                    // totalPage keep their values.
                    ResolveHelper.onResolve(s, new OnResolveListener() {

                        @Override
                        public void success(String response) {
                            // page is raised before parsing, so after a JSONException the next
                            // call requests the following page.
                            page++;
                            try {
                                JSONObject object = new JSONObject(response);
                                JSONArray entities = object.getJSONArray("list");
                                totalPage = object.getInt("count");
                                // "count" is the total number of items; convert it to pages of 10
                                totalPage = totalPage % 10 == 0 ? totalPage / 10 : totalPage / 10 + 1;
                                // For example count 31 gives 4 pages; count 0 gives 0 pages and
                                // stops loadPage until refreshPage sets totalPage back to 1.
                                int m = entities.length();
                                for (int i = 0; i < m; i++) {
                                    // Only the first history entry of each item is listed. An
                                    // item that cannot be read is skipped and the rest still load.
                                    try {
                                        JSONObject jsonObject = entities.getJSONObject(i);
                                        JSONArray historyArray = jsonObject.getJSONArray("history");
                                        // An empty "history" array makes this throw JSONException,
                                        // which the inner catch turns into a skipped item.
                                        JSONObject object1 = historyArray.getJSONObject(0);
                                        mineEntities = new MineEntity(object1);
                                        mineArrangeEntities.add(mineEntities);
                                    } catch (JSONException e) {
                                        Log.d("MineActivity", e.toString());
                                    }
                                }
                                // page == 1 means this response was for page 0; the empty-state
                                // layout shows only when that page added nothing.
                                if (page == 1&&mineArrangeEntities.size()==0) {
                                    mLayoutNull.setVisibility(View.VISIBLE);
                                }else{
                                    mLayoutNull.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                Log.d("MineActivity", e.toString());
                            }
                        }

                        @Override
                        public void failed(String code) {

                        }

                        @Override
                        public void error(String e) {

                        }

                    });
                }

                @Override
                public void onFailure(Exception e) {
                    // A reconnect restarts loading from page 0; a failed reconnect shows a message
                    // through ResolveHelper.onFailed.
                    ResolveHelper.onResolveConnect(EKZClient.URL.JOBS_HISTORY_LIST, e.toString(), new OnConnectListener() {
                        @Override
                        public void connect() {
                            Log.v("==LoginManager==", "connect success");
                            refreshPage();
                        }

                        @Override
                        public void error(String e) {
                            ResolveHelper.onFailed("\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38\u54e6@_@");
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
    }

    private void refreshPage() {
        // isLoading is cleared first so loadPage is not blocked, and totalPage is set to 1 so page
        // 0 is always requested.
        isLoading = false;
        page = 0;
        totalPage = 1;
        loadPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoading) {
            refreshPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes each time the tab is shown, once the view exists and no request is running.
        if (isCreated && isVisibleToUser && !isLoading) refreshPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
