/*
 * Lists the user's recommendation history from the server, ten entries per request, and loads
 * further pages as the list nears its end. The page, totalPage and isLoading fields are shared by
 * loadPage, its HTTP callbacks and the scroll listener. loadPage starts a request only when a page
 * remains and none is in flight; the success callback advances page, recomputes totalPage and
 * appends entries; onFinish clears isLoading. The adapter is built over the same inviteEntities
 * vector, so appended entries appear once notifyDataSetChanged is called.
 */
package com.prinelia.kuaizhi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.InviteAdapter;
import com.prinelia.kuaizhi.model.InviteEntity;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobInviteHistoryActivity extends BaseActivity {

    private io.simi.widget.RecyclerView inviteListView;
    private int page = 0;
    /**
     * Starts at 1 so the first loadPage call passes the page < totalPage check before any count is
     * known.
     */
    private int totalPage = 1;
    private boolean isLoading = false;
    private Vector<InviteEntity> inviteEntities = new Vector<InviteEntity>();

    private InviteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        inviteListView = (io.simi.widget.RecyclerView) findViewById(R.id.inviteListView);
        setTitle("推荐历史");
        adapter = new InviteAdapter(this,inviteEntities);
        inviteListView.setAdapter(adapter);
        inviteListView.setLayoutManager(new LinearLayoutManager(this));
        inviteListView.setOnScrollListener(scrollListener);
        inviteListView.setOnItemClickListener(new io.simi.widget.RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row flips its tag flag and redraws only that position.
                InviteEntity inviteEntity = inviteEntities.get(position);
                inviteEntity.setTag(!inviteEntity.isTag());
                adapter.refresh(position,inviteEntity);
            }
        });
        loadPage();
    }

    private void loadPage(){
        // Skips the request when every page has been fetched or a previous one is still running,
        // so fast scrolling cannot start duplicate requests.
        if(!(page < totalPage && !isLoading))
            return;
        // Page 0 means a fresh load, so existing entries are dropped first.
        if(page == 0){
            inviteEntities.clear();
        }
        HttpParams params = new HttpParams();
        params.put("page",page);
        params.put("size",10);
        isLoading = true;
        EKZClient.newTask(HTTP.GET, EKZClient.URL.RECOMMEND_HISTORY, params, new OnHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String s) {
                ResolveHelper.onResolve(s, new OnResolveListener() {
                    @Override
                    public void success(String s) {
                        // page advances only on a successful response, so after a failure the same
                        // page is requested next time.
                        page++;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            totalPage = jsonObject.getInt("count");
                            // count is the total number of entries, turned into a page count by
                            // rounding up on size 10: 23 gives 2 + 1 = 3 pages, 20 gives 2, and 0
                            // gives 0, which stops further loads.
                            totalPage = totalPage % 10 == 0 ?  totalPage / 10 : totalPage / 10 + 1;
                            int size = jsonArray.length();
                            for (int i = 0;i<size;i++)
                                inviteEntities.add(new InviteEntity(jsonArray.getJSONObject(i)));
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            Log.d("MInviteActivity", e.toString());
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
                // On a transport failure the URL and error go to ResolveHelper; if it reports an
                // error, a message asking the user to check the network is shown.
                ResolveHelper.onResolveConnect(EKZClient.URL.RECOMMEND_HISTORY, e.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==", "connect success");
                    }

                    @Override
                    public void error(String s) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onFinish() {
                // Clearing the flag here lets the scroll listener trigger the next page once this
                // request ends.
                isLoading = false;
            }
        });
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) inviteListView.getLayoutManager();
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int itemCount = linearLayoutManager.getItemCount();
            // Loads ahead while scrolling down once the last visible row is within four of the
            // end: with 10 items, a last visible position of 6 triggers loadPage; dy > 0 ignores
            // upward scrolls.
            if (lastItemPosition >= itemCount - 4 && dy > 0 && !isLoading) {
                loadPage();
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
