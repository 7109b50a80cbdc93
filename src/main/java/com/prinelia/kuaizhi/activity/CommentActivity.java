/*
 * Lists the user's comments page by page and lets each one be deleted after a confirmation dialog.
 * loadPage requests ten entries per page from the comment store, appends the parsed CommentEntity
 * rows to the shared commentVector and derives totalPage from the returned count. The adapter
 * reads that same vector for its row count and bindings. The fields page, totalPage and isLoading
 * together gate requests, and refreshPage resets them so the list reloads from page 0. A
 * one-second timer and each request's onFinish share the isShow flag, so the progress view stays
 * up for at least a second before the list or the empty-state layout appears.
 */
package com.prinelia.kuaizhi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.CommentEntity;
import com.prinelia.kuaizhi.ui.AlertDialog;
import com.prinelia.kuaizhi.ui.CustomProgressView;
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

/**
 * 评论
 */
public class CommentActivity extends BaseActivity {

    private RecyclerView commentRecyclerView;               //列表布局
    private CommentAdapter adapter;                         //适配器

    /**
     * Backing list for the adapter: cleared when page 0 is loaded, appended to by each successful
     * page and shrunk by deletions.
     */
    private Vector<CommentEntity> commentVector;     //评论列表

    /**
     * Advanced on every successful response, even when parsing the body then fails, and reset to 0
     * by refreshPage.
     */
    private int page = 0;                                       //下一次请求的页数
    /**
     * Starts at 1 so the first loadPage passes its page >= totalPage check; after a response it
     * holds the count rounded up to whole pages of ten.
     */
    private int totalPage = 1;                                  //总页数
    /**
     * Set in the request's onStart and cleared in onFinish; while it is true, loadPage returns at
     * once, so overlapping triggers send no second request.
     */
    private boolean isLoading = false;                          //列表是否正在加载

    /**
     * Empty-state layout, made visible only once loading has settled with no comments in the list.
     */
    private RelativeLayout mLayoutNull;
    private CustomProgressView loadingView;                     //载入进度view
    /**
     * Stays true for the first second after onCreate; while it is true, onFinish leaves the
     * progress view to the timer, and afterwards onFinish hides it itself.
     */
    private boolean isShow = true;                              //进度是否对用户显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        this.commentVector = new Vector<>();

        setTitle("我的评论");

        this.commentRecyclerView = (RecyclerView) findViewById(R.id.commentRecyclerView);
        mLayoutNull = (RelativeLayout) findViewById(R.id.mLayoutNull);

        loadingView = (CustomProgressView) findViewById(R.id.loadingView);
        loadingView.startLoading(R.anim.loading);
        loadingView.setVisibility(View.VISIBLE);
        // After one second, if no request is running, the progress view is swapped for either the
        // list or the empty layout; if a request is still running, only isShow is cleared so that
        // request's onFinish does the swap.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) {
                    if (commentVector.size() == 0) {
                        mLayoutNull.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutNull.setVisibility(View.GONE);
                    }
                    loadingView.setVisibility(View.GONE);
                }
                isShow = false;
            }
        }, 1000);

        adapter = new CommentAdapter();
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setAdapter(adapter);
        // The widget calls onLackData when it needs more rows; isLoading here always answers
        // false, so duplicate requests are held back only by the isLoading check inside loadPage.
        commentRecyclerView.setOnLackDataListener(new RecyclerView.OnLackDataListener() {

            /**
             * {设置触发加载数据的最小数量}
             * @return            触发加载数据的最小数量
             */
            @Override
            public int minNumber() {
                return 4;
            }

            /**
             * {触发加载数据时回调函数}
             */
            @Override
            public void onLackData() {
                loadPage();
            }

            /**
             * {判断是否正在加载数据}
             * @return            是否加载数据
             */
            @Override
            public boolean isLoading() {
                return false;
            }

        });
        // The first request uses page 0, which also clears the list.
        loadPage();
    }

    /**
     * 根据页数加载数据
     */
    private void loadPage() {
        // Example: with a count of 23 there are 3 pages, so after pages 0, 1 and 2 have loaded,
        // page is 3 and further calls stop here.
        if (isLoading || page >= totalPage) {
            return;
        }

        // Reloading from the first page drops the old rows so a refresh does not duplicate them.
        if (page == 0) {
            commentVector.clear();
            adapter.notifyDataSetChanged();
        }

        HttpParams params = new HttpParams();
        params.put("page", page);
        // A page size of 10 must match the divisor used below when totalPage is computed.
        params.put("size", 10);
        EKZClient.newTask(HTTP.GET, EKZClient.URL.COMMENT_STORE, "list", params, new OnHttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        // Advanced before parsing, so a malformed body still moves on to the next
                        // page.
                        page+=1;
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("list");
                            totalPage = new JSONObject(response).getInt("count");
                            // Rounds the count up to whole pages of ten: 20 gives 2, 23 gives 2 +
                            // 1 = 3, and 0 gives 0, so no further page is requested.
                            totalPage = (totalPage % 10 == 0) ? (totalPage / 10) : (totalPage / 10) + 1;
                            int number = jsonArray.length();
                            for (int i = 0; i < number; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // New rows are appended here; the adapter is notified once
                                // parsing ends.
                                commentVector.add(new CommentEntity(jsonObject));
                            }
                        } catch (JSONException e) {

                        }
                        // Runs even when parsing threw, so any rows added before the exception are
                        // shown.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(String error) {

                    }
                    @Override
                    public void error(String error) {

                    }
                });
            }
            @Override
            public void onFailure(Exception error) {
                // When the connection check succeeds, the whole list is reloaded from page 0
                // through refreshPage rather than only this page being retried.
                ResolveHelper.onResolveConnect(EKZClient.URL.COMMENT_STORE, error.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==", "connect success");
                        refreshPage();
                    }
                    @Override
                    public void error(String error) {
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
                // Cleared here rather than in success, so a failed request also unblocks later
                // loads.
                isLoading = false;
                // A further notify runs 1000 ms after the request finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
                // This swap happens here only after the initial one-second timer has fired; before
                // that, the timer performs it itself.
                if (!isShow) {
                    if (commentVector.size() == 0) {
                        mLayoutNull.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutNull.setVisibility(View.GONE);
                    }
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshPage() {
        // Resets all paging state so loadPage starts again at page 0 and clears the current rows;
        // isLoading is forced false so the guard in loadPage cannot skip this reload.
        isLoading = false;
        page = 0;
        totalPage = 1;
        loadPage();
    }

    /**
     * 根据ID删除评论
     * @param id                                            评论ID
     * @param index                                         评论在列表中的索引
     */
    private void deleteCommentById(final long id, final int index) {
        // The comment id is passed as the path argument of a DELETE on the comment store. The list
        // only changes after the server confirms; on a connection failure the connect callback
        // only logs, so nothing is retried.
        EKZClient.newTask(HTTP.DELETE, EKZClient.URL.COMMENT_STORE, String.valueOf(id), null, new OnHttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        ResolveHelper.onSuccess("删除成功");
                        // Removes the entry with this id, wherever it now sits in the list.
                        for (int k = 0; k < commentVector.size(); k++) {
                            if (commentVector.get(k).getId() == id) {
                                commentVector.remove(k);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(String error) {
                        ResolveHelper.onFailed("删除失败");
                    }

                    @Override
                    public void error(String error) {
                        ResolveHelper.onFailed("删除失败");
                    }
                });
            }

            @Override
            public void onFailure(Exception error) {
                ResolveHelper.onResolveConnect(EKZClient.URL.COMMENT_STORE, error.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==", "connect success");
                    }

                    @Override
                    public void error(String error) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //评论Adapter
    class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {

        public CommentAdapter() {
            super();
        }

        /**
         * RecyclerView 设置条目的数量
         * @return 获取列表的条目数量
         */
        @Override
        public int getItemCount() {
            // The row count follows commentVector directly, so every change to the vector must be
            // followed by notifyDataSetChanged.
            return commentVector.size();
        }

        /**
         * RecyclerView 创建每个条目的holder
         * @param parent                                ViewGroup
         * @return                                      返回CommentHolder
         */
        @Override
        public CommentHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(CommentActivity.this).inflate(R.layout.item_comment, parent, false);
            CommentHolder shopHolder = new CommentHolder(view);
            return shopHolder;
        }

        /**
         * RecyclerView 绑定每个条目的holder
         * @param holder                                CommentHolder
         * @param i                                     绑定的位置（索引）
         */
        @Override
        public void onBindViewHolder(CommentHolder holder, final int i) {
            final CommentEntity comment = commentVector.get(i);
            holder.time.setText(comment.getTime());
            holder.content.setText(comment.getContent());
            holder.score.setRating(comment.getScore());
            holder.store.setText(comment.getStoreName());
            // The reply block is shown only for non-empty reply text; the else branch hides it
            // again because a recycled holder may still show a previous row's reply.
            if (!comment.getReply().equals("")) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.reply.setText(comment.getReply());
            } else {
                holder.replyLayout.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind, so the captured comment and position
            // belong to the row currently bound.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final AlertDialog dialog = new AlertDialog(CommentActivity.this);
                    dialog.setTitle("确定删除这条评论吗");
                    dialog.setActionTitleColor(0xFFF3456D);
                    // Only the dialog's action button deletes; the request is sent and the dialog
                    // is closed without waiting for the server's answer.
                    dialog.setActionButton("删除", new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           deleteCommentById(comment.getId(), i);
                           dialog.dismiss();
                       }
                    });
                    dialog.show();
                }
            });
        }
    }

    //评论列表Holder
    class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        protected TextView time;
        protected TextView content;
        protected TextView delete;
        protected TextView reply;
        protected TextView store;
        protected RatingBar score;
        protected LinearLayout replyLayout;

        /**
         * Looks up each row view once so binding does not search the layout again; the whole row
         * is registered with this holder's onClick, which does nothing.
         */
        public CommentHolder(View itemView) {
            super(itemView);
            this.time = (TextView) itemView.findViewById(R.id.item_comment_time);
            this.content = (TextView) itemView.findViewById(R.id.item_comment_content);
            this.delete = (TextView) itemView.findViewById(R.id.item_comment_delete);
            this.reply = (TextView) itemView.findViewById(R.id.item_comment_reply);
            this.store = (TextView) itemView.findViewById(R.id.item_comment_store);
            this.score = (RatingBar) itemView.findViewById(R.id.item_comment_score);
            this.replyLayout = (LinearLayout) itemView.findViewById(R.id.item_comment_reply_layout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * 条目的点击事件回调函数
     */
    public interface OnRecyclerItemClickListener {
        public void onClick(View v, int position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
