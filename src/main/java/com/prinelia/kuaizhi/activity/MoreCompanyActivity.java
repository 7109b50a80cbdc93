/*
 * Lists the companies of one store, identified by the storeId extra, ten per page, and opens a
 * company's detail screen on tap. loadCompanyList is the only loader: onCreate calls it once, and
 * the list widget calls it again when it needs more rows. Its guard on page, totalPage, isLoading
 * and storeId allows one request at a time. Each response carries the store as its first list
 * entry, from which totalPage and the page's companies are taken. After a failed request that
 * reconnects, refreshPage empties the list and starts again from page 0.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.activity.DetailStoreCompanyActivity;
import com.prinelia.kuaizhi.adapter.Job3Adapter;
import com.prinelia.kuaizhi.dialog.LoadingActionDialog;
import com.prinelia.kuaizhi.model.CompanyEntity;
import com.prinelia.kuaizhi.model.StoreEntity;
import com.prinelia.kuaizhi.utils.BaseActivity;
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

public class MoreCompanyActivity extends BaseActivity {
    private Job3Adapter adapter;
    /**
     * Falls back to -1 when the extra is absent, and loadCompanyList then sends no request.
     */
    private long storeId;
    private boolean isLoading = false;
    private int page = 0;
    private int totalPage = 1;
    private Vector<CompanyEntity> companyEntities = new Vector<>();
    /**
     * Replaced on each successful page; item clicks read the store name from it, so it must be set
     * before the first row can be tapped.
     */
    private StoreEntity storeEntity;
    protected RecyclerView moreCompanyList;
    /**
     * Shown in onStart and dismissed in onFinish of each request.
     */
    private LoadingActionDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_company);
        setTitle(getIntent().getStringExtra("storeName"));
        storeId = getIntent().getLongExtra("storeId", -1L);
        dialog = new LoadingActionDialog(this, "拼命加载中...");
        moreCompanyList = (RecyclerView) findViewById(R.id.moreCompanyList);
        moreCompanyList.setLayoutManager(new LinearLayoutManager(this));
        // isLoading() here always reports false, so repeated triggers are filtered by
        // loadCompanyList's own guard.
        moreCompanyList.setOnLackDataListener(new RecyclerView.OnLackDataListener() {
            @Override
            public int minNumber() {
                return 4;
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public void onLackData() {
                loadCompanyList();
            }
        });
        // The position indexes companyEntities, the same vector handed to the adapter, so rows and
        // entries stay aligned.
        moreCompanyList.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent in = new Intent(MoreCompanyActivity.this, DetailStoreCompanyActivity.class);
                in.putExtra("CompanyID", companyEntities.get(position).getId());
                in.putExtra("CompanyName", companyEntities.get(position).getCompanyName());
                in.putExtra("StoreName", storeEntity.getStoreName());
                in.putExtra("id", companyEntities.get(position).getScId());
                in.putExtra("StoreID", storeId);
                startActivity(in);
            }
        });

        adapter = new Job3Adapter(this, companyEntities);
        moreCompanyList.setAdapter(adapter);
        loadCompanyList();
    }

    private void loadCompanyList() {
        // Loads the next page only while pages remain, no request is running and a store id was
        // given.
        if (page < totalPage && !isLoading && storeId != -1L) {
            HttpParams params = new HttpParams();
            params.put("size", 10);
            params.put("page", page);
            EKZClient.newTask(HTTP.GET, EKZClient.URL.GET_STORE_DETAIL_LIST, String.valueOf(storeId), params, new OnHttpResponseListener() {
                @Override
                public void onStart() {
                    dialog.show();
                    isLoading = true;
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                    isLoading = false;
                }

                @Override
                public void onSuccess(String result) {
                    ResolveHelper.onResolve(result, new OnResolveListener() {
                        @Override
                        public void success(String response) {
                            page++;
                            try {
                                JSONArray array = new JSONObject(response).getJSONArray("list");
                                // The first list entry is the store itself, and its company
                                // sub-list holds this page's companies.
                                JSONObject object = array.getJSONObject(0);
                                storeEntity = new StoreEntity(object, false);
                                totalPage = storeEntity.getCompanyListCount();
                                // Rounds up to pages of ten: 31 companies give 3 + 1 = 4 pages,
                                // and 0 gives 0, which stops further loads.
                                totalPage = totalPage % 10 == 0 ? totalPage / 10 : totalPage / 10 + 1;
                                for (int i = 0; i < storeEntity.getCompanyEntities().size(); i++) {
                                    companyEntities.add(storeEntity.getCompanyEntities().get(i));
                                }
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                Log.e("JSONException", e.toString());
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
                    ResolveHelper.onResolveConnect(EKZClient.URL.GET_STORE_DETAIL_LIST, e.toString(), new OnConnectListener() {
                        @Override
                        public void connect() {
                            Log.v("==LoginManager==", "connect success");
                            refreshPage();
                        }

                        @Override
                        public void error(String e) {
                            ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                        }
                    });
                }
            });
        }
    }

    /**
     * Resets paging and empties the list before reloading page 0; isLoading is not reset here, so
     * the reload still depends on the failed request having reached onFinish.
     */
    private void refreshPage() {
        page = 0;
        totalPage = 1;
        companyEntities.clear();
        adapter.notifyDataSetChanged();
        loadCompanyList();
    }
}
