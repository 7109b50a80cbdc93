/*
 * Shows a paged list of today's hot-hiring companies and opens a company's detail screen when a
 * row is tapped. initView binds the adapter to the shared todayCompanyEntities vector and requests
 * the first page; the list's lack-data callback requests later pages through the same loader. The
 * page, totalPage and isLoading fields gate each request so that only one runs at a time and none
 * runs past the last page. The loading overlay stays up for at least one second, then hides once
 * no request is running.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.adapter.TodayCompanyAdapter;
import com.prinelia.kuaizhi.model.TodayCompanyEntity;
import com.prinelia.kuaizhi.ui.CustomProgressView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.EKZCore;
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

public class TodayCompanyActivity extends BaseActivity {

    private RecyclerView todayCompanyList;
    /**
     * Backing list shared with the adapter; the page loader appends to it in place and then
     * notifies the adapter.
     */
    private Vector<TodayCompanyEntity> todayCompanyEntities = new Vector<>();
    private TodayCompanyAdapter adapter;
    /**
     * Zero-based index of the next page to request; it advances only after a successful response.
     */
    public int page = 0;
    /**
     * Starts at 1 so the first request is allowed before any server count is known.
     */
    public int totalPage = 1;
    private boolean isLoading = false;
    private CustomProgressView loadingView;

    /**
     * Stays true until the one-second timer fires, so onFinish does not hide the overlay before
     * that minimum time.
     */
    private boolean isShow = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_company);
        setTitle("今日热招");
        loadingView = (CustomProgressView ) findViewById(R.id.loadingView);
        loadingView.startLoading(R.anim.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a request is still running, the overlay stays visible and onFinish hides it
                // later, because isShow is now false.
                if(!isLoading)
                    loadingView.setVisibility(View.GONE);
                isShow = false;
            }
        },1000);
        initView();
    }



    private void initView() {
        todayCompanyList = (RecyclerView) findViewById(R.id.todayCompanyList);
        todayCompanyList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TodayCompanyAdapter(this,todayCompanyEntities);
        todayCompanyList.setAdapter(adapter);
        // The isLoading callback lets the list skip asking for more data while a page is already
        // being fetched.
        todayCompanyList.setOnLackDataListener(new RecyclerView.OnLackDataListener() {
            @Override
            public void onLackData() {
                    loadingHotCompanyDetail();
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int minNumber() {
                return 3;
            }
        });

        todayCompanyList.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TodayCompanyActivity.this,DetailCompanyActivity.class);
                intent.putExtra("isRecruit",true);
                // The position indexes the same vector the adapter shows, so the tapped row's id
                // and name are passed on.
                intent.putExtra("CompanyID",todayCompanyEntities.get(position).getCompanyId());
                intent.putExtra("CompanyName",todayCompanyEntities.get(position).getCompanyName());
                startActivity(intent);
            }
        });


        loadingHotCompanyDetail();

    }





    /**
     * 分页加载今日热招企业
     */
    private void loadingHotCompanyDetail(){
        // Stops when every page is loaded or a request is in flight; for example, with page 3 and
        // totalPage 3 nothing is sent.
        if(page >= totalPage || isLoading)
            return;
        // Requesting page 0 means a fresh load, so earlier rows are dropped first.
        if(page == 0){
            todayCompanyEntities.clear();
        }
        HttpParams params = new HttpParams();
        // The city filter is sent only when a city code is set; otherwise the request has no city
        // restriction.
        if (EKZCore.getInstance(this).getCityCode() != null) {
            params.put("cityCode", EKZCore.getInstance(this).getCityCode());
        }
        params.put("size", 10);
        params.put("page", page);
        EKZClient.newTask(HTTP.GET, EKZClient.URL.GET_HOT_COMPANY_DETAIL_LIST, params, new OnHttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        // Counting the page before parsing means a page whose JSON fails to parse
                        // is still treated as loaded.
                        page++;
                        try {
                            JSONArray array = new JSONObject(response).getJSONArray("list");
                            totalPage = new JSONObject(response).getInt("count");
                            // Converts the item count to pages of 10 by rounding up; for example,
                            // a count of 25 gives 25 / 10 + 1 = 3, and a count of 20 gives 2.
                            totalPage = totalPage % 10 == 0 ? totalPage / 10 : totalPage / 10 + 1;
                            Log.e("===","totalPage"+totalPage);
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                todayCompanyEntities.add(new TodayCompanyEntity(array.getJSONObject(i)));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            Log.e("HomeFragment", e.toString());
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
            public void onFailure(Exception e) {
                ResolveHelper.onResolveConnect(EKZClient.URL.GET_HOT_COMPANY_DETAIL_LIST,e.toString(),new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==","connect success");
                    }
                    @Override
                    public void error(String e) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onStart() {
                // Set when the request starts, which blocks further loads until onFinish clears
                // it.
                isLoading = true;
            }

            @Override
            public void onFinish() {
                if(!isShow)
                    loadingView.setVisibility(View.GONE);
                isLoading = false;
            }
        });
    }
}
