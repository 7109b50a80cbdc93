/*
 * Shows a chat-style feedback screen backed by the Umeng feedback SDK. onCreate registers the
 * user's nickname, phone and gender with a FeedbackAgent, then copies the default conversation's
 * replies into mReplyEntities after a fixed greeting entry. ReplyAdapter renders that list,
 * putting developer rows on the left with a bundled head image and user rows on the right with the
 * downloaded head bitmap. sendFeedback adds the typed text to the conversation, starts a sync and
 * appends a local entry to the same list so it shows at once. mReplyEntities and bitmap are the
 * state the activity shares with the adapter.
 */
package com.prinelia.kuaizhi.model_setting.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import io.simi.graphics.Image;
import io.simi.graphics.ImageLoader;
import io.simi.utils.Unit;
import io.simi.widget.ImageRoundView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Line and text colours: gray for developer rows, red or blue for user rows, chosen by the
     * stored gender.
     */
    private static final int COLOR_GRAY = 0xFF6A6A6A;
    private static final int COLOR_RED = 0xFFF36C60;
    private static final int COLOR_BLUE = 0xFF4876FF;
    /**
     * Milliseconds in one day (1000 * 60 * 60 * 24 = 86,400,000), used by transformDateTime to
     * choose between relative and dated labels.
     */
    private static final long DAY_TIME = 1000 * 60 * 60 * 24;
    protected FeedbackAgent mFeedbackAgent;
    protected ReplyAdapter mReplyAdapter;
    protected LayoutInflater mInflater;
    protected Conversation mConversation;

    protected ListView feedbackListView;
    protected EditText feedbackEditText;
    protected Button feedbackSend;
    /**
     * Display list read directly by ReplyAdapter; the greeting added in onCreate is first and
     * later entries are only appended, so list order is display order.
     */
    private Vector<ReplyEntity> mReplyEntities = new Vector<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("用户反馈");

        feedbackListView = (ListView) findViewById(R.id.feedbackListView);
        feedbackEditText = (EditText) findViewById(R.id.feedbackEditText);
        feedbackSend = (Button) findViewById(R.id.feedbackSend);
        feedbackSend.setOnClickListener(this);

        // The callback stores the downloaded head image in bitmap, which user rows read in
        // getView; rows bound before it arrives get whatever bitmap holds at that moment.
        ImageLoader.getInstance(FeedbackActivity.this)
                .loadBitmapByHttp(null,
                        MainActivity.getSharePreferences().getHeadUrl(),
                        (view, bmp, url) -> bitmap = bmp);

        mInflater = LayoutInflater.from(this);
        mFeedbackAgent = new FeedbackAgent(this);
        mConversation = mFeedbackAgent.getDefaultConversation();

        /* 设置用户信息 */
        UserInfo mInfo = new UserInfo();
        Map<String, String> contact = new HashMap<>();
        contact.put("昵称", MainActivity.getSharePreferences().getName());
        contact.put("手机", MainActivity.getSharePreferences().getCurrentPhone());
        mInfo.setContact(contact);
        // Gender "1" maps to male and anything else to female; getView uses the same test to pick
        // blue or red.
        mInfo.setGender(MainActivity.getSharePreferences().getGender().equals("1") ? "male" : "female");
        mFeedbackAgent.setUserInfo(mInfo);
        // updateUserInfo runs on a separate thread so onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mFeedbackAgent.updateUserInfo();
            }
        }).start();

        List<Reply> replies = mConversation.getReplyList();
        // Datetime 0 keeps the greeting from ever showing a time label, because getView requires
        // datetime >= 1; isUser false places it on the developer side.
        mReplyEntities.add(new ReplyEntity("你好， 我是产品经理，欢迎您反馈使用产品的感受和建议", 0, false));
        for (Reply reply : replies) {

            // A reply counts as the user's when its type is user_reply or new_feedback; every
            // other type is drawn as a developer reply.
            mReplyEntities.add(new ReplyEntity(
                    reply.content,
                    reply.created_at,
                    reply.type.equals("user_reply") || reply.type.equals("new_feedback")
            ));
        }

        // The adapter reads mReplyEntities itself, so later appends show up after
        // notifyDataSetChanged.
        mReplyAdapter = new ReplyAdapter(mReplyEntities);
        feedbackListView.setAdapter(mReplyAdapter);

        /* 聊天记录跳到底部 */
        feedbackListView.setSelection(mReplyEntities.size() - 1);
    }

    @Override
    public void onClick(final View view) {
        // The send button is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.feedbackSend:
                sendFeedback();
                break;
        }
    }

    /* 发送反馈 */
    private void sendFeedback() {
        String reply = feedbackEditText.getText().toString().trim();
        // The text is trimmed first, so input of only spaces is treated as empty and only triggers
        // the toast.
        if (TextUtils.isEmpty(reply)) {
            toast("总要说点什么才好吧？");
        } else {
            mConversation.addUserReply(reply);
            // The sync listener only prints reply contents; nothing it receives is added to
            // mReplyEntities.
            mConversation.sync(new SyncListener() {

                @Override
                public void onSendUserReply(List<Reply> replyList) {
                    for (Reply reply : replyList) {
                        System.out.println(reply.content);
                    }
                }

                @Override
                public void onReceiveDevReply(List<Reply> replyList) {
                    for (Reply reply : replyList) {
                        System.out.println(reply.content);
                    }
                }
            });

            // The local entry is appended without waiting for the sync and is stamped with the
            // device's current time.
            mReplyEntities.add(new ReplyEntity(reply, System.currentTimeMillis(), true));
            mReplyAdapter.notifyDataSetChanged();
            feedbackListView.setSelection(mReplyEntities.size() - 1);
            // The input is cleared only after the entry is added, so the trimmed text is already
            // captured in reply.
            feedbackEditText.getText().clear();
        }
    }

    /**
     * Head bitmap for user rows; it is null until the ImageLoader callback from onCreate runs.
     */
    private Bitmap bitmap;

    class ReplyAdapter extends BaseAdapter {

        /**
         * Never resized in the code shown, so rect.width() is 0 and each divider line is exactly
         * 24dp wide.
         */
        private Rect rect = new Rect();
        private RelativeLayout.LayoutParams params;

        public ReplyAdapter(List<?> datas) {
        }

        @Override
        public int getCount() {
            // Counts the activity's shared list rather than anything passed to the constructor.
            return mReplyEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: a new row is inflated and its views are looked up once, and
            // recycled rows fetch them from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.item_feedback, feedbackListView, false);
                holder.item_feedback_time = (TextView) convertView.findViewById(R.id.item_feedback_time);
                holder.item_feedback_content = (TextView) convertView.findViewById(R.id.item_feedback_content);
                holder.item_feedback_line = convertView.findViewById(R.id.item_feedback_line);
                holder.item_feedback_icon = (ImageRoundView) convertView.findViewById(R.id.item_feedback_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ReplyEntity reply = mReplyEntities.get(position);
            ReplyEntity preReply = null;
            if (position > 0)
                preReply = mReplyEntities.get(position - 1);
            // Fresh LayoutParams are built on every bind because a recycled row may last have
            // shown the other side; reusing the old ones would keep rules such as
            // ALIGN_PARENT_RIGHT.
            if (!reply.isUser) { // 开发者 头像在左
                params = new RelativeLayout.LayoutParams(Unit.dp2px(FeedbackActivity.this, 48), Unit.dp2px(FeedbackActivity.this, 48));
                holder.item_feedback_icon.setLayoutParams(params);
                holder.item_feedback_icon.setImageBitmap(new Image(getResources(), R.drawable.ekz_head).toBitmap());

                // Line is 0 + 24dp wide and 1dp tall, 24dp below the row top, and sits right of
                // the icon; the content text is then placed below it.
                params = new RelativeLayout.LayoutParams(rect.width() + Unit.dp2px(FeedbackActivity.this, 24), Unit.dp2px(FeedbackActivity.this, 1));
                params.setMargins(0, Unit.dp2px(FeedbackActivity.this, 24), 0, 0);
                params.addRule(RelativeLayout.RIGHT_OF, holder.item_feedback_icon.getId());
                holder.item_feedback_line.setLayoutParams(params);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, holder.item_feedback_line.getId());
                params.addRule(RelativeLayout.RIGHT_OF, holder.item_feedback_icon.getId());
                holder.item_feedback_content.setLayoutParams(params);
                holder.item_feedback_content.setTextColor(Color.GRAY);
                holder.item_feedback_line.setBackgroundColor(COLOR_GRAY);
            } else { // 用户 头像在右
                params = new RelativeLayout.LayoutParams(Unit.dp2px(FeedbackActivity.this, 48), Unit.dp2px(FeedbackActivity.this, 48));
                // -1 is RelativeLayout.TRUE, which turns the rule on and pins the icon to the
                // right edge.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                holder.item_feedback_icon.setLayoutParams(params);

                holder.item_feedback_icon.setImageBitmap(bitmap);

                params = new RelativeLayout.LayoutParams(rect.width() + Unit.dp2px(FeedbackActivity.this, 24), Unit.dp2px(FeedbackActivity.this, 1));
                params.setMargins(0, Unit.dp2px(FeedbackActivity.this, 24), 0, 0);
                params.addRule(RelativeLayout.LEFT_OF, holder.item_feedback_icon.getId());
                holder.item_feedback_line.setLayoutParams(params);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, holder.item_feedback_line.getId());
                params.addRule(RelativeLayout.LEFT_OF, holder.item_feedback_icon.getId());
                holder.item_feedback_content.setLayoutParams(params);

                // Colour follows the user's stored gender, the same "1" test used for UserInfo in
                // onCreate.
                if (MainActivity.getSharePreferences().getGender().equals("1")) {
                    holder.item_feedback_line.setBackgroundColor(COLOR_BLUE);
                    holder.item_feedback_content.setTextColor(COLOR_BLUE);
                } else {
                    holder.item_feedback_line.setBackgroundColor(COLOR_RED);
                    holder.item_feedback_content.setTextColor(COLOR_RED);
                }
            }

            holder.item_feedback_content.setPadding(Unit.dp2px(FeedbackActivity.this, 10), Unit.dp2px(FeedbackActivity.this, 2), Unit.dp2px(FeedbackActivity.this, 10), 0);
            // 与上一条相隔十分钟以上才显示时间
            if (reply.datetime >= 1 && (position <= 0 || reply.datetime - preReply.datetime
                    >= 1000 * 60 * 10)) {
                // Example: previous reply at 10:00:00 and this one at 10:09:59 hides the label,
                // while 10:10:00 shows it. At position 1 the previous entry is the greeting with
                // datetime 0, so any real timestamp shows a label there. preReply is non-null
                // whenever it is read, because position > 0 is checked first.
                holder.item_feedback_time.setVisibility(View.VISIBLE);
                holder.item_feedback_time.setText(transformDateTime(reply.datetime));
            } else
                holder.item_feedback_time.setVisibility(View.GONE);
            holder.item_feedback_content.setText(reply.content);
            return convertView;
        }

        class ViewHolder {
            protected TextView item_feedback_time;
            protected TextView item_feedback_content;
            protected View item_feedback_line;
            protected ImageRoundView item_feedback_icon;
        }

        /**
         * Picks a label from the elapsed time since replyTime. Under a minute it gives seconds,
         * under an hour minutes, and under a day hours, so 90,000 ms gives 1分钟前. From one to two
         * days it gives 昨天 HH:mm, from two to three days 前天 HH:mm, and beyond that MM-dd HH:mm.
         */
        private String transformDateTime(long replyTime) {
            long currentTime = System.currentTimeMillis();
            long datetime = new Date(replyTime).getTime();
            long lastTime = currentTime - datetime;
            if (lastTime < DAY_TIME) {
                if (lastTime < 1000 * 60)
                    return lastTime / 1000 + "秒钟前";
                else if (lastTime < 1000 * 60 * 60)
                    return lastTime / (1000 * 60) + "分钟前";
                else
                    return lastTime / (1000 * 60 * 60) + "小时前";
            } else if (lastTime < DAY_TIME * 2) {
                // Yesterday here means 24 to 48 hours elapsed, not the previous calendar day; a
                // reply 30 hours old shows 昨天 with its clock time.
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINESE).format(datetime);
            } else if (lastTime < DAY_TIME * 3) {
                return "前天 " + new SimpleDateFormat("HH:mm", Locale.CHINESE).format(datetime);
            } else
                return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(datetime);
        }
    }

    /**
     * One displayed row: text, creation time in epoch milliseconds (0 for the greeting), and which
     * side it is drawn on.
     */
    class ReplyEntity {
        public String content;
        public long datetime;
        public boolean isUser;

        public ReplyEntity(String content, long datetime, boolean isUser) {
            this.content = content;
            this.datetime = datetime;
            this.isUser = isUser;
        }
    }

    @Override
    protected void onResume() {
        // Only delegates; the reply list is built solely in onCreate.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
