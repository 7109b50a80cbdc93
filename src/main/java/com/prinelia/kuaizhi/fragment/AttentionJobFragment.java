/*
 * Shows a paged list of the companies the user follows, fetched ten per request into a Vector that
 * the adapter also reads. All fetching goes through loadCompanyList(). It runs on view creation
 * and whenever the RecyclerView asks for more rows, and isLoading together with page versus
 * totalPage decides whether a request is made. Each successful page advances page and recomputes
 * totalPage from the server's total count. A connection failure that ResolveHelper recovers from
 * restarts the list from page 0 through refreshPage(), and an empty list shows a placeholder.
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
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.adapter.FocusCompanyAdapter;
import com.prinelia.kuaizhi.model.CompanyEntity;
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

public class AttentionJobFragment extends Fragment {

    /**
     * page is the next zero-based page to request. totalPage starts at 1 so the first load passes
     * the page >= totalPage check before any count is known.
     */
    private int page = 0;
    private int totalPage = 1;

    private FocusCompanyAdapter adapter;
    private RecyclerView mRefreshRecyclerView;
    /**
     * The adapter holds this same Vector, so rows added here appear after notifyDataSetChanged,
     * and click positions index straight into it.
     */
    private Vector<CompanyEntity> companyEntities = new Vector<>();
    private RelativeLayout AttentionJobKong;
    private Button AttentionJobKongBtn;
    private boolean isLoading = false;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_attention_job, container, false);
        mRefreshRecyclerView = (RecyclerView) mRootView.findViewById(R.id.mRefreshRecyclerView);
        AttentionJobKong = (RelativeLayout) mRootView.findViewById(R.id.AttentionJobKong);
        AttentionJobKongBtn = (Button) mRootView.findViewById(R.id.AttentionJobKongBtn);
        mRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        adapter = new FocusCompanyAdapter(getActivity(), companyEntities);
        mRefreshRecyclerView.setAdapter(adapter);
        mRefreshRecyclerView.setBackgroundColor(0xFFEFEFEF);
        mRefreshRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Further pages are requested through this callback, and loadCompanyList's own guards
        // decide whether a request is actually sent.
        mRefreshRecyclerView.setOnLackDataListener(new RecyclerView.OnLackDataListener() {
            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public void onLackData() {
                loadCompanyList();
            }

            @Override
            public int minNumber() {
                return 4;
            }
        });

        mRefreshRecyclerView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(getActivity(), DetailCompanyActivity.class);
                i.putExtra("isRecruit", companyEntities.get(position).isRecruit());
                i.putExtra("CompanyID", companyEntities.get(position).getId());
                i.putExtra("CompanyName", companyEntities.get(position).getCompanyName());
                startActivity(i);
            }
        });

        loadCompanyList();
        return mRootView;
    }

    /**
     * Returns without a request while a load is running or once every page has been fetched. A
     * load of page 0 first empties the list so that a refresh does not duplicate rows.
     */
    private void loadCompanyList() {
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
            companyEntities.clear();
            adapter.notifyDataSetChanged();
        }

        HttpParams params = new HttpParams();
        params.put("size", 10);
        params.put("page", page);

        EKZClient.newTask(HTTP.GET, EKZClient.URL.GET_ATTENTION_COMPANY_LIST, params, new OnHttpResponseListener() {
            @Override
            public void onStart() {
                // isLoading is raised when the task starts and lowered in onFinish, so requests
                // for more data during a fetch are ignored.
                isLoading = true;
            }

            @Override
            public void onSuccess(String s) {
                ResolveHelper.onResolve(s, new OnResolveListener() {
                    @Override
                    public void success(String s) {
                        // page advances before parsing, so a page whose JSON fails to parse still
                        // counts as loaded.
                        page++;
                        try {
                            JSONArray jsonArray = new JSONObject(s).getJSONArray("list");
                            // count is the total number of companies, rounded up to pages of 10.
                            // 25 gives 2 remainder 5, so 3 pages; 20 gives exactly 2; 0 gives 0,
                            // which blocks any further load.
                            totalPage = new JSONObject(s).getInt("count");
                            if (totalPage % 10 == 0) {
                                totalPage = totalPage / 10;
                            } else {
                                totalPage = totalPage / 10 + 1;
                            }
                            int len = jsonArray.length();
                            for (int i = 0; i < len; ++i) {
                                companyEntities.add(new CompanyEntity(jsonArray.getJSONObject(i)));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            Log.v("AttentionJobFragment", e.toString());
                        }
                    }

                    @Override
                    public void failed(String s) {

                    }


                    @Override
                    public void error(String errorMsg) {

                    }
                });

            }

            @Override
            public void onFailure(Exception e) {
                // ResolveHelper decides whether the connection can be restored. On connect the
                // list is reloaded from the start; otherwise a network hint is shown.
                ResolveHelper.onResolveConnect(EKZClient.URL.GET_ATTENTION_COMPANY_LIST, e.toString(), new OnConnectListener() {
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
                isLoading = false;
                // This runs after both success and failure, so the placeholder matches the list
                // after every request; its button closes the host activity.
                if (companyEntities.size() == 0) {
                    AttentionJobKong.setVisibility(View.VISIBLE);
                    AttentionJobKongBtn.setOnClickListener(new OnClickSafeListener() {
                        @Override
                        public void onClickSafe(View v) {
                            getActivity().finish();
                        }
                    });
                } else {
                    AttentionJobKong.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Clears isLoading so the guard cannot block this reload, even if it runs before the failed
     * request's onFinish. page 0 then also clears the current rows.
     */
    private void refreshPage(){
        isLoading = false;
        page =   0;
        totalPage =  1;
        loadCompanyList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
