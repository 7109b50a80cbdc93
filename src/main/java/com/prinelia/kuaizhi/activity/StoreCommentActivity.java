/*
 * Shows the comments for one store ID, taken from the launching intent, as a pull-to-refresh list
 * that loads more pages as the user scrolls. onRefresh requests page 0, replaces the contents of
 * commentVector and works out totalPage from the reported count. After that, the scroll listener
 * calls loadPage, which appends later pages and advances page. The isLoading flag is set in each
 * request's onStart and cleared in onFinish, and both the refresh path and the scroll path check
 * it before starting a request. The adapter reads commentVector directly, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.prinelia.kuaizhi.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.CommentStoreEntity;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.EKZMethod;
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

public class StoreCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout jobCommentSwipeRefreshLayout;
    private RecyclerView jobCommentRecyclerView;
    private JobCommentAdapter adapter;

    /**
     * -1 is the default passed to getLongExtra, so it marks a launch without an "ID" extra.
     */
    private long id = -1;
    /**
     * Index of the next page to request. onRefresh sets it to 1, and each successful loadPage
     * increments it.
     */
    private int page = 0;
    private int totalPage = 0;
    /**
     * True from a request's onStart until its onFinish. onRefresh and the scroll listener check it
     * to keep requests from overlapping.
     */
    private boolean isLoading = false;

    /**
     * Holds only the most recently parsed entity. Each parsed entity is also added to
     * commentVector.
     */
    private CommentStoreEntity commentStoreEntity;

    /**
     * The adapter's backing list. onRefresh clears and refills it, and loadPage appends to it.
     */
    private Vector<CommentStoreEntity> commentVector = new Vector<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_job);
        jobCommentSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.jobCommentSwipeRefreshLayout);
        jobCommentRecyclerView = (RecyclerView) findViewById(R.id.jobCommentRecyclerView);

        setTitle("\u8bc4\u8bba\u8be6\u60c5");

        // The ID is sent with every comment request as the string argument to EKZClient.newTask.
        id = this.getIntent().getLongExtra("ID", -1);

        adapter = new JobCommentAdapter();

        jobCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // scrollListener is a field initializer, so it is already assigned by the time onCreate
        // runs here.
        jobCommentRecyclerView.setOnScrollListener(this.scrollListener);
        jobCommentRecyclerView.setAdapter(adapter);
        jobCommentSwipeRefreshLayout.setOnRefreshListener(this);
        jobCommentSwipeRefreshLayout.setColorSchemeResources(
                R.color.BLUE,
                R.color.GREEN,
                R.color.RED,
                R.color.PURPLE);

        // Loads the first page on launch through the same path the swipe gesture uses.
        onRefresh();
    }

    private void loadPage() {
        // Returns once every page has been fetched. Because the scroll listener calls this only
        // while isLoading is false, page >= totalPage alone decides the return in that path. After
        // a refresh with count 0, page is 1 and totalPage is 0, so no further page is requested.
        if (this.page >= this.totalPage && !this.isLoading) {
            return;
        }
        if (this.id == -1) {
            ResolveHelper.onFailed("\u516c\u53f8ID\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00!");
        }
        HttpParams params = new HttpParams();
        params.put("page", this.page);
        params.put("size", 10);
        // Requests page number page with 10 items per page, the same size that onRefresh uses to
        // compute totalPage.
        EKZClient.newTask(HTTP.GET, EKZClient.URL.COMMENT_STORE, String.valueOf(this.id), params, new OnHttpResponseListener() {
            @Override
            public void onSuccess(String s) {
                ResolveHelper.onResolve(s, new OnResolveListener() {
                    @Override
                    public void success(String s) {
                        // page is advanced before parsing, so it counts successful responses. For
                        // example, after a refresh page is 1; this request fetches page 1 and
                        // leaves page at 2.
                        page++;
                        try {
                            JSONArray array = new JSONObject(s).getJSONArray("list");
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                commentStoreEntity = new CommentStoreEntity(array.getJSONObject(i));
                                commentVector.add(commentStoreEntity);
                            }
                            // Appended items appear only after this notification, because the
                            // adapter reads commentVector live.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            Log.v("==[KuaiZhi]==", e.toString());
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
                // On a connection failure, the connect callback reloads from page 0 through
                // onRefresh. isLoading is cleared first because onRefresh returns at once while
                // that flag is true.
                ResolveHelper.onResolveConnect(EKZClient.URL.COMMENT_STORE, e.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==","connect success");
                        isLoading = false;
                        onRefresh();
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

    @Override
    public void onRefresh() {
        // A swipe during an active request only stops the spinner. The spinner would otherwise
        // stay visible, since no new onFinish is coming.
        if (isLoading) {
            jobCommentSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Always requests page 0, so a refresh discards any pages appended by loadPage.
        HttpParams params = new HttpParams();
        params.put("page", 0);
        params.put("size", 10);
        EKZClient.newTask(HTTP.GET, EKZClient.URL.COMMENT_STORE, String.valueOf(id), params, new OnHttpResponseListener() {
            @Override
            public void onSuccess(String s) {
                ResolveHelper.onResolve(s, new OnResolveListener() {
                    @Override
                    public void success(String data) {
                        // Page 0 has now been loaded, so page names the next page to fetch.
                        page = 1;
                        try {
                            JSONObject object = new JSONObject(data);
                            // "count" is the total number of comments; convert it to pages of 10
                            totalPage = object.getInt("count");
                            // Rounds the count up to whole pages of 10. A count of 25 gives 25 %
                            // 10 = 5, so 2 + 1 = 3 pages. A count of 20 gives exactly 2.
                            totalPage = totalPage % 10 == 0 ? totalPage / 10 : (totalPage / 10 + 1);
                            JSONArray array = object.getJSONArray("list");
                            int length = array.length();
                            // The clear happens only after "count" and "list" have both been read.
                            // If either is missing, the JSONException leaves the old list on
                            // screen.
                            commentVector.clear();
                            for (int i = 0; i < length; i++) {
                                commentStoreEntity = new CommentStoreEntity(array.getJSONObject(i));
                                commentVector.add(commentStoreEntity);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            Log.v("==[KuaiZhi]==", e.toString());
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
                ResolveHelper.onError("\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u901a\u7545");
            }

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onFinish() {
                // Ends the spinner for both a successful and a failed refresh.
                jobCommentSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }

    /**
     * Caches the child views of one item_comment_job row so that binding does not repeat the
     * findViewById lookups.
     */
    class JobCommentHolder extends RecyclerView.ViewHolder {

        protected ImageView imageView;
        protected TextView name;
        protected TextView time;
        protected TextView content;
        protected RatingBar score;
        protected TextView reply;
        protected LinearLayout replyLayout;

        public JobCommentHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.item_comment_job_icon);
            this.name =(TextView) itemView.findViewById(R.id.item_comment_job_from);
            this.time = (TextView) itemView.findViewById(R.id.item_comment_job_time);
            this.content = (TextView) itemView.findViewById(R.id.item_comment_job_content);
            this.score = (RatingBar) itemView.findViewById(R.id.item_comment_job_score);
            this.reply = (TextView) itemView.findViewById(R.id.item_comment_job_reply);
            this.replyLayout = (LinearLayout) itemView.findViewById(R.id.item_comment_job_reply_layout);
        }

    }

    class JobCommentAdapter extends RecyclerView.Adapter<JobCommentHolder> {

        @Override
        public int getItemCount() {
            return commentVector.size();
        }

        @Override
        public void onBindViewHolder(JobCommentHolder holder, int position) {
            CommentStoreEntity comment = commentVector.get(position);
            holder.time.setText(EKZMethod.formatTime(comment.getTime()));
            holder.content.setText(comment.getContent());
            holder.name.setText(comment.getUsername());
            // Visibility is set in both branches because rows are recycled. Otherwise a row reused
            // from a comment with a reply would keep showing its reply layout.
            if (!comment.getReplyContent().equals("")) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.reply.setText(comment.getReplyContent());
            } else {
                holder.replyLayout.setVisibility(View.GONE);
            }
            holder.score.setRating(comment.getScore());
            // Glide fills the avatar from getHeadUrl, showing the ekz_head drawable until the
            // image arrives.
            Glide.with(StoreCommentActivity.this)
                    .load(comment.getHeadUrl())
                    .centerCrop()
                    .placeholder(R.drawable.ekz_head)
                    .crossFade()
                    .into(holder.imageView);
        }

        @Override
        public JobCommentHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflating against viewGroup with attachToRoot false applies the layout parameters
            // from the XML and leaves attaching the row to the RecyclerView.
            return new JobCommentHolder(LayoutInflater.from(StoreCommentActivity.this).inflate(R.layout.item_comment_job, viewGroup, false));
        }

    }

    // Loads the next page when scrolling down near the end of the list
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on onCreate having set a LinearLayoutManager on this RecyclerView.
            LinearLayoutManager manager = (LinearLayoutManager) jobCommentRecyclerView.
                    getLayoutManager();
            int lastVisibleItem = manager.findLastVisibleItemPosition();
            int totalItemCount = manager.getItemCount();
            // Fires only while scrolling down (dy > 0) with the last visible row within four rows
            // of the end. With 10 items, a last visible index of 6 meets 6 >= 10 - 4 and starts
            // loadPage.
            if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                if (!isLoading) {
                    loadPage();
                }
            }
        }
    };

}
