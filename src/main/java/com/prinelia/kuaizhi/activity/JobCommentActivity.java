/*
 * Shows the comments of one job, whose id comes from the intent extra "ID", and lets the user post
 * new comments and delete their own. After setup, initializeFinish calls onRefresh, which fetches
 * page 0, works out totalPage from the reported count and replaces commentVector. Scrolling near
 * the bottom calls loadPage, which appends the next page. Both fetches share the page counter and
 * the isLoading flag, and the adapter reads commentVector directly. Posting sends the text to
 * "comment/" plus the job id, and deleting removes the matching entry only after the server
 * reports success.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.CommentJobEntity;
import com.prinelia.kuaizhi.utils.KitKatActivity;
import com.prinelia.kuaizhi.utils.KuaiZhiClient;
import com.prinelia.kuaizhi.utils.EKZMethod;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import java.util.Vector;

import org.ralnolin.annotation.UEAnnotation.UEID;
import org.ralnolin.annotation.UEAnnotation.UELayout;
import org.ralnolin.annotation.UEAnnotation.UEOnClick;
import org.ralnolin.http.UEHttpListener;
import org.ralnolin.http.UEHttpParams;
import org.ralnolin.image.UEImageLoader;
import org.ralnolin.ui.UIAlertDialog;
import org.ralnolin.ui.UICircleImageView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@UELayout(R.layout.activity_comment_job)
public class JobCommentActivity extends KitKatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The four fields marked for clicks are handled by the id switch in onClick below, so a new
     * clickable view needs its own case there.
     */
    @UEID
    @UEOnClick
    ImageView mActionBarBack;
    @UEID
    TextView mActionBarTitle;

    @UEID
    @UEOnClick
    LinearLayout jobCommentShowLayout;
    @UEID
    RecyclerView jobCommentRecyclerView;
    @UEID
    SwipeRefreshLayout jobCommentSwipeRefreshLayout;
    @UEID
    EditText jobCommentEditText;
    @UEID
    @UEOnClick
    Button jobCommentSendButton;
    @UEID
    @UEOnClick
    ImageView jobCommentHideButton;
    @UEID
    LinearLayout jobCommentInputLayout;
    @UEID
    View jobCommentInputLine;
    /**
     * Job id read from the intent in initializeFinish, and -1 when the extra is absent; every
     * fetch and post builds its path from it.
     */
    private long id = -1;
    /**
     * Index of the next page that loadPage will request. onRefresh resets it to 1 after loading
     * page 0, and each successful append raises it by one.
     */
    private int page = 0;
    /**
     * Number of 10-item pages, set only by onRefresh. Until the first refresh succeeds it stays 0,
     * so loadPage returns at once while nothing is loading.
     */
    private int totalPage = 0;
    /**
     * Raised in each request's onStart and cleared in onFinish, so a refresh and an append are not
     * started while another fetch is running.
     */
    private boolean isLoading = false;
    /**
     * Backs the adapter directly, so every change to it is followed by notifyDataSetChanged.
     */
    private Vector<CommentJobEntity> commentVector = new Vector<CommentJobEntity>();
    private JobCommentAdater adater;
    /**
     * Fetches more comments as the list nears its end, so the user does not have to ask for them.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) jobCommentRecyclerView.getLayoutManager();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = linearLayoutManager.getItemCount();
            // The next page is fetched only while scrolling down and once the last visible
            // position is within the final four items. For example, with 20 items the load starts
            // when position 16 becomes visible.
            if (lastVisibleItem >= (totalItemCount - 4) && dy > 0) {
                if (!isLoading) {
                    loadPage();
                }
            }
        }
    };
    private UEImageLoader mLoader;

    @Override
    protected void initializeFinish() {
        super.initializeFinish();
        mActionBarTitle.setText("评论详情");
        id = getIntent().getLongExtra("ID", -1);
        mLoader = UEImageLoader.getInstance(activity);

        // The adapter and layout manager must be set before onRefresh, because its callback calls
        // notifyDataSetChanged on adater.
        adater = new JobCommentAdater();
        jobCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        jobCommentRecyclerView.setOnScrollListener(scrollListener);
        jobCommentRecyclerView.setAdapter(adater);

        jobCommentSwipeRefreshLayout.setOnRefreshListener(this);
        jobCommentSwipeRefreshLayout.setColorSchemeResources(
                R.color.BLUE,
                R.color.GREEN,
                R.color.RED,
                R.color.PURPLE
        );

        // Loads the first page once on open, through the same path the pull-to-refresh gesture
        // uses.
        onRefresh();
    }

    private void sendComment() {
        String content = jobCommentEditText.getText().toString();
        // Text is accepted only if it is non-empty and at most 139 characters long.
        if (TextUtils.isEmpty(content)) {
            ResolveHelper.onFailed("总要说点什么才好吧！");
        } else {
            if (content.length() >= 140) {
                // The excess is reported relative to 139. A 150-character text reports 11
                // characters too many, and a 140-character text reports 1.
                ResolveHelper.onFailed("内容超出" + (content.length() - 139) + "个字！");
            } else {
                UEHttpParams params = new UEHttpParams();
                params.put("content", content);
                // The text is posted only after it passes both checks above. The new comment is
                // not added to the list here, because the success message says it is shown after
                // review.
                KuaiZhiClient.post(30, "comment/" + id, params, new UEHttpListener() {

                    @Override
                    protected void onFailure(Throwable error) {
                        ResolveHelper.onError("评论发布失败啦！");
                    }

                    @Override
                    protected void onSuccess(String response) {
                        ResolveHelper.onResolve(response, new OnResolveListener() {

                            @Override
                            public void success(String json) {
                                ResolveHelper.onSuccess("评论发布成功，审核后就可以看见啦！");

                                // On success the draft is cleared and the input row collapses back
                                // to the prompt, the same view state the hide button sets in
                                // onClick.
                                jobCommentEditText.getText().clear();
                                jobCommentShowLayout.setVisibility(View.VISIBLE);
                                jobCommentInputLine.setVisibility(View.GONE);
                                jobCommentInputLayout.setVisibility(View.GONE);

                                // Toggles the soft keyboard so that it goes away after sending.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }


                            @Override
                            public void failed(String message) {
                                ResolveHelper.onFailed("评论发布失败啦！");
                            }

                            @Override
                            public void error(String msg) {
                                ResolveHelper.onError("评论发布失败啦！");
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The prompt layout and the input row with its divider line are mutually exclusive: one
        // case shows the input and the other restores the prompt.
        switch (v.getId()) {
            case R.id.jobCommentShowLayout:
                jobCommentShowLayout.setVisibility(View.GONE);
                jobCommentInputLine.setVisibility(View.VISIBLE);
                jobCommentInputLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.jobCommentHideButton:
                jobCommentShowLayout.setVisibility(View.VISIBLE);
                jobCommentInputLine.setVisibility(View.GONE);
                jobCommentInputLayout.setVisibility(View.GONE);
                break;
            case R.id.jobCommentSendButton:
                sendComment();
                break;
            case R.id.mActionBarBack:
                finish();
                break;
        }
    }


    private void loadPage() {
        // Returns without a request once page has reached totalPage while nothing is loading. For
        // example, 25 comments give 3 pages, so no request is made after pages 0 to 2 are in.
        if (page >= totalPage && !isLoading) {
            return;
        }
        UEHttpParams params = new UEHttpParams();
        // The page size of 10 must match the divisor onRefresh uses to compute totalPage.
        params.put("page", page);
        params.put("size", 10);
        KuaiZhiClient.get(30, String.valueOf(id), params, new UEHttpListener() {

            @Override
            protected void onFailure(Throwable error) {

            }

            @Override
            protected void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {

                    @Override
                    public void success(String json) {
                        // The counter is raised before parsing. A page whose JSON fails to parse
                        // is therefore not requested again, and any entries parsed before the
                        // exception stay in the list.
                        page++;
                        try {
                            JSONArray array = new JSONObject(json).getJSONArray("list");
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                commentVector.add(new CommentJobEntity(array.getJSONObject(i)));
                            }
                            // Each appended page is added after the existing entries, so positions
                            // already shown keep their indexes.
                            adater.notifyDataSetChanged();
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void failed(String message) {
                    }

                    @Override
                    public void error(String msg) {
                    }
                });
            }

            @Override
            protected void onStart() {
                isLoading = true;
            }


            @Override
            protected void onFinish() {
                isLoading = false;
            }
        });
    }

    /**
     * The id parameter is the comment's own id and shadows the field that holds the job id. The
     * entry with that id is removed only after the server reports success.
     */
    private void deleteCommentById(final long id, final int index) {
        // The request uses the comment id passed in, not the job id field, as the path.
        KuaiZhiClient.delete(30, String.valueOf(id), null, new UEHttpListener() {
            @Override
            protected void onFailure(Throwable error) {
                ResolveHelper.onError("删除失败");
            }

            @Override
            protected void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {

                    @Override
                    public void success(String json) {
                        ResolveHelper.onSuccess("删除成功");
                        // This removes the entry with the deleted comment's id, so the current
                        // order of commentVector does not matter.
                        for (int i = 0; i < commentVector.size(); i++) {
                            if (commentVector.get(i).getId() == id) {
                                commentVector.remove(i);
                                break;
                            }
                        }
                        adater.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(String message) {
                        ResolveHelper.onFailed("删除失败");
                    }

                    @Override
                    public void error(String msg) {
                        ResolveHelper.onError("删除失败");
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Starts a new request only when no fetch is running. Otherwise it just stops the refresh
        // spinner so the gesture does not hang.
        if (!isLoading) {
            UEHttpParams params = new UEHttpParams();
            params.put("page", 0);
            params.put("size", 10);
            KuaiZhiClient.get(30, String.valueOf(id), params, new UEHttpListener() {
                @Override
                protected void onFailure(Throwable error) {
                }

                @Override
                protected void onSuccess(String response) {
                    ResolveHelper.onResolve(response, new OnResolveListener() {

                        @Override
                        public void success(String json) {
                            // Page 0 is the one being fetched here, so the next append asks for
                            // page 1.
                            page = 1;
                            try {
                                JSONObject object = new JSONObject(json);
                                // totalPage is the count divided by 10, rounded up. A count of 25
                                // gives 2 + 1 = 3, a count of 30 gives 3, and a count of 0 gives 0
                                // pages.
                                totalPage = object.getInt("count");
                                totalPage = totalPage % 10 == 0 ? totalPage / 10
                                        : (totalPage / 10) + 1;

                                JSONArray array = object.getJSONArray("list");
                                int length = array.length();
                                // The list is cleared only after the response has parsed this far,
                                // so a failed or unparsable refresh leaves the old comments on
                                // screen.
                                commentVector.clear();
                                for (int i = 0; i < length; i++) {
                                    commentVector.add(new CommentJobEntity(array.getJSONObject(i)));
                                }
                                adater.notifyDataSetChanged();
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void failed(String message) {
                        }

                        @Override
                        public void error(String msg) {
                        }
                    });
                }

                @Override
                protected void onStart() {
                    isLoading = true;
                }

                @Override
                protected void onFinish() {
                    // The spinner is stopped here, whatever the outcome, along with clearing the
                    // loading flag.
                    jobCommentSwipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                }
            });
        } else {
            jobCommentSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reads commentVector live, so it shows whatever the fetch and delete callbacks last left
     * there.
     */
    class JobCommentAdater extends RecyclerView.Adapter<JobCommentHolder> {

        @Override
        public int getItemCount() {
            return commentVector.size();
        }

        @Override
        public void onBindViewHolder(final JobCommentHolder holder, int i) {
            // The position is captured for the delete dialog, but the deletion itself finds the
            // entry by comment id.
            final int index = i;
            final CommentJobEntity comment = commentVector.get(index);
            holder.time.setText(EKZMethod.formatTime(comment.getTime()));
            holder.content.setText(comment.getContent());
            // The avatar arrives asynchronously and is set only if the holder still shows the
            // comment it was requested for.
            final String headUrl = comment.getHeadUrl();
            // The placeholder is set first, so a recycled holder does not keep showing the avatar
            // of the comment it showed before until the new bitmap arrives.
            holder.imageView.setImageResource(R.drawable.ekz_head);
            holder.imageView.setTag(headUrl);
            mLoader.loadBitmapByHttpNoCheck(headUrl, new UEImageLoader.OnUEImageLoadListener() {

                @Override
                public void onImageLoadCompleted(Bitmap bitmap, String url) {
                    if (holder.imageView.getTag() == headUrl) {
                        holder.imageView.setImageBitmap(bitmap);
                    }
                }
            });
            // A listener is attached to every row, but it acts only for the user's own comments,
            // matching the delete view being visible only for those rows.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comment.isOwner()) {
                        // Asks for confirmation first, and the dialog's action button both sends
                        // the delete and dismisses the dialog.
                        final UIAlertDialog dialog = new UIAlertDialog(activity);
                        dialog.setTitle("确定删除这条评论吗");
                        dialog.setActionTitleColor(-834195);
                        dialog.setActionButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteCommentById(comment.getId(), index);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });

            // Every styled property is set in both branches, because holders are reused between
            // owned and other comments and any property left unset would keep its old value.
            if (comment.isOwner()) {
                // The user's own comments are labelled with a fixed name instead of the username
                // from the entity.
                holder.name.setText("我");
                holder.name.setTextColor(-834195);
                holder.time.setTextColor(-834195);
                holder.line.setBackgroundColor(-834195);
                holder.layout.setBackgroundResource(R.drawable.square_red_arc);
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.name.setText(comment.getUsername());
                holder.name.setTextColor(-16736516);
                holder.time.setTextColor(-16736516);
                holder.line.setBackgroundColor(-16736516);
                holder.layout.setBackgroundResource(R.drawable.square_blue_arc);
                // INVISIBLE rather than GONE keeps the row's layout the same for both kinds of
                // comment.
                holder.delete.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public JobCommentHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view is inflated against the parent so its layout params apply, but it is not
            // attached, because RecyclerView adds it itself.
            return new JobCommentHolder(LayoutInflater.from(activity).inflate(R.layout.item_comment_job, viewGroup, false));
        }
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets their values.
     */
    class JobCommentHolder extends RecyclerView.ViewHolder {
        protected UICircleImageView imageView;
        protected LinearLayout layout;
        protected View line;
        protected TextView name;
        protected TextView time;
        protected TextView content;
        protected TextView delete;


        public JobCommentHolder(View view) {
            super(view);
            // The ids come from the item_comment_job layout, and the image view is cast to the
            // circular image type that layout uses.
            imageView = (UICircleImageView) view.findViewById(R.id.item_comment_job_icon);
            layout = (LinearLayout) view.findViewById(R.id.item_comment_job_icon_layout);
            line = view.findViewById(R.id.item_comment_job_line);
            name = (TextView) view.findViewById(R.id.item_comment_job_from);
            time = (TextView) view.findViewById(R.id.item_comment_job_time);
            content = (TextView) view.findViewById(R.id.item_comment_job_content);
            delete = (TextView) view.findViewById(R.id.item_comment_job_delete);
        }
    }
}
