/*
 * Shows a chat-style feedback thread between the member and the support side, and lets the member
 * post new messages. onCreate reads the Member from the launching intent and registers the
 * member's nickname, phone and gender with the feedback agent. It then copies the stored
 * conversation into mReplyEntities after a fixed greeting. ReplyAdapter reads that Vector by
 * position, and sendFeedback appends to it before notifying the adapter. Support rows put the
 * avatar on the left and member rows put it on the right, with member rows coloured by gender and
 * timestamps shown only under the gap rule.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.Member;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.ResolveHelper;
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

	private LayoutInflater mInflater;
	
	/**
	 * Rows in display order. Index 0 is always the greeting added in onCreate, with time 0 and
	 * isUser false. onCreate, sendFeedback and the adapter all read this same Vector directly.
	 */
	private Vector<ReplyEntity> mReplyEntities = new Vector<>();
	
    private FeedbackAgent mFeedbackAgent;
    
    private Conversation mConversation;
    
    private Member member;
    
    private ListView feedbackListView;
    
    private EditText feedbackEditText;
    
    private ReplyAdapter mReplyAdapter;
    
    private Button feedbackSend;
    
    private int maleColor;
    
    private int femaleColor;
    
    private int defaultColor;
    
    /**
     * The member's avatar, set by the image loader callback. It is null until that callback runs,
     * and member rows bind whatever value it holds when they are drawn.
     */
    private Bitmap bitmap;
    
    /**
     * One day in milliseconds: 1000*60*60*24 = 86,400,000. The int product fits and then widens to
     * long.
     */
    private static final long DAY_TIME = 1000 * 60 * 60 * 24;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle("用户反馈");
		
		feedbackListView = (ListView) findViewById(R.id.feedbackListView);
		feedbackEditText = (EditText) findViewById(R.id.feedbackEditText);
		feedbackSend = (Button) findViewById(R.id.feedbackSend);
		feedbackSend.setOnClickListener(this);
		
    	// The activity needs a Member extra under the key "member", because every later step
    	// dereferences it.
    	member = (Member)getIntent().getSerializableExtra("member");
    	ImageLoader.getInstance(this).loadBitmapByHttp(null, member.getHead(), new ImageLoader.OnImageLoadListener() {
			@Override
			public void onImageLoadCompleted(View view, Bitmap bitmap, String url) {
				FeedbackActivity.this.bitmap = bitmap;
			}
		});
		
		mInflater = LayoutInflater.from(this);
		
		maleColor = getResources().getColor(R.color.BLUE);
		femaleColor = getResources().getColor(R.color.RED);
		defaultColor = getResources().getColor(R.color.GRAY);
		
        mFeedbackAgent = new FeedbackAgent(this);
        mConversation = mFeedbackAgent.getDefaultConversation();
        
        UserInfo mInfo = new UserInfo();
        Map<String,String> contact = new HashMap<String,String>();
        contact.put("昵称", member.getName());
        contact.put("手机", member.getPhone());
        mInfo.setContact(contact );
        // Gender code "1" maps to male and any other value maps to female. getView uses the same
        // test for row colours.
        mInfo.setGender(member.getGender().equals("1") ? "male" : "female");
        mFeedbackAgent.setUserInfo(mInfo);
        
        // updateUserInfo runs on its own thread, so onCreate does not wait for it on the UI
        // thread.
        new Thread(new Runnable() {
			@Override
			public void run() {
				mFeedbackAgent.updateUserInfo();
			}
		}).start();
        
        List<Reply> replies = mConversation.getReplyList();
        // With a timestamp of 0, the greeting fails the datetime >= 1 test in getView and never
        // shows a time.
        mReplyEntities.add(new ReplyEntity("你好， 我是产品经理，欢迎您反馈使用产品的感受和建议", 0, false));
        for (Reply reply : replies) {
	        // Replies typed user_reply or new_feedback count as the member's own and go on the
	        // right. Every other type is drawn as a support reply.
	        mReplyEntities.add(new ReplyEntity(reply.content, reply.created_at, reply.type.equals("user_reply") || reply.type.equals("new_feedback")));
		}
        mReplyAdapter = new ReplyAdapter(mReplyEntities);
        feedbackListView.setAdapter(mReplyAdapter);
        // The greeting guarantees at least one row, so the index passed here is never negative.
        feedbackListView.setSelection(mReplyEntities.size() - 1);
	}
	
	/**
	 * Left empty, so getIntent keeps returning the original intent and the member read in onCreate
	 * stays in use.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedbackSend:
			sendFeedback();
			break;
		}
	}
	
	private void sendFeedback() {
		String reply = feedbackEditText.getText().toString().trim();
		// trim runs first, so input made only of whitespace counts as empty and nothing is sent.
		if (TextUtils.isEmpty(reply)) {
			ResolveHelper.onFailed("总要说点什么才好吧？");
		} else {
			// The reply is queued on the conversation and then synced. The listener callbacks only
			// print the reply contents.
			mConversation.addUserReply(reply);
			mConversation.sync(new SyncListener(){

				@Override
				public void onSendUserReply(List<Reply> replies) {
					for (Reply reply : replies) {
						System.out.println(reply.content);
					}
				}

				@Override
				public void onReceiveDevReply(List<Reply> replies) {
					for (Reply reply : replies) {
						System.out.println(reply.content);
					}
				}
				
			});
			// The local row is appended at once with the current time, without waiting for sync.
			mReplyEntities.add(new ReplyEntity(reply, System.currentTimeMillis(), true));
			mReplyAdapter.notifyDataSetChanged();
			feedbackListView.setSelection(mReplyEntities.size() - 1);
			feedbackEditText.getText().clear();
		}
	}
	
	class ReplyAdapter extends BaseAdapter {
		
		public ReplyAdapter(List<?> datas) {
		}

		@Override
		public int getCount() {
			// Counts the outer Vector directly, so a row appended by sendFeedback appears after
			// notifyDataSetChanged.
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
		
		/**
		 * rect is never assigned in this class. Its width stays 0, so each divider line below is
		 * exactly 24dp wide.
		 */
		private Rect rect = new Rect();
		private LayoutParams params;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once per inflated row and cached in the tag. Recycled rows reuse
			// that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_feedback, feedbackListView, false);
				holder.item_feedback_time = (TextView) convertView.findViewById(R.id.item_feedback_time);
				holder.item_feedback_content = (TextView) convertView.findViewById(R.id.item_feedback_content);
				holder.item_feedback_line = convertView.findViewById(R.id.item_feedback_line);
				holder.item_feedback_icon = (ImageRoundView) convertView.findViewById(R.id.item_feedback_icon);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
        	ReplyEntity reply = mReplyEntities.get(position);
        	ReplyEntity preReply = null;
        	// preReply stays null at position 0. The time test checks position <= 0 first, so it
        	// never reads preReply there.
        	if (position > 0) {
        		preReply = mReplyEntities.get(position - 1);
        	}
        	
			// Layout rules are rebuilt with fresh LayoutParams on every call. A recycled view may
			// come from a row on the other side, and new params drop its old RIGHT_OF, LEFT_OF or
			// ALIGN_PARENT_RIGHT rules.
			if (!reply.isUser) {
        		params = new LayoutParams(Unit.dp2px(FeedbackActivity.this, 48), Unit.dp2px(FeedbackActivity.this, 48));
        		holder.item_feedback_icon.setLayoutParams(params);
        		// Support rows always use the fixed drawable avatar, a grey line and grey text.
        		holder.item_feedback_icon.setImageBitmap(new Image(getResources(), R.drawable.ekz_head).toBitmap());
        		
        		params = new LayoutParams(rect.width() + Unit.dp2px(FeedbackActivity.this, 24), Unit.dp2px(FeedbackActivity.this, 1));
				params.setMargins(0, Unit.dp2px(FeedbackActivity.this, 24), 0, 0);
				params.addRule(RelativeLayout.RIGHT_OF, holder.item_feedback_icon.getId());
				holder.item_feedback_line.setLayoutParams(params);
				
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, holder.item_feedback_line.getId());
				params.addRule(RelativeLayout.RIGHT_OF, holder.item_feedback_icon.getId());
				holder.item_feedback_content.setLayoutParams(params);
				holder.item_feedback_content.setTextColor(0xff888888);
				holder.item_feedback_line.setBackgroundColor(defaultColor);
			} else {
	        	// Member rows use a 48dp square avatar pinned to the right edge, with the line and
	        	// text placed to its left.
	        	params = new LayoutParams(Unit.dp2px(FeedbackActivity.this, 48), Unit.dp2px(FeedbackActivity.this, 48));
	        	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	        	holder.item_feedback_icon.setLayoutParams(params);
	        	holder.item_feedback_icon.setImageBitmap(bitmap);
	
	        	params = new LayoutParams(rect.width() + Unit.dp2px(FeedbackActivity.this, 24), Unit.dp2px(FeedbackActivity.this, 1));
				params.setMargins(0, Unit.dp2px(FeedbackActivity.this, 24), 0, 0);
				params.addRule(RelativeLayout.LEFT_OF, holder.item_feedback_icon.getId());
				holder.item_feedback_line.setLayoutParams(params);
				
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, holder.item_feedback_line.getId());
				params.addRule(RelativeLayout.LEFT_OF, holder.item_feedback_icon.getId());
				holder.item_feedback_content.setLayoutParams(params);
				
				// The same gender test as the user info in onCreate: "1" gives the male colour and
				// any other value gives the female colour.
				if (member.getGender().equals("1")) {
					holder.item_feedback_line.setBackgroundColor(maleColor);
					holder.item_feedback_content.setTextColor(maleColor);
				} else {
					holder.item_feedback_line.setBackgroundColor(femaleColor);
					holder.item_feedback_content.setTextColor(femaleColor);
				}
			}
    	
        	holder.item_feedback_content.setPadding(Unit.dp2px(FeedbackActivity.this, 10), Unit.dp2px(FeedbackActivity.this, 2), 
        			Unit.dp2px(FeedbackActivity.this, 10), 0);
    		
    		// Show the time for the first reply or after a gap of at least ten minutes
    		if (reply.datetime >= 1 && (position <= 0 || reply.datetime - preReply.datetime >= 10 * 60 * 1000)) {
    			// Example: a previous row at 10:00 and this row at 10:12 differ by 720,000 ms,
    			// which is at least 600,000, so the time shows. At 10:05 it would be hidden.
    			holder.item_feedback_time.setVisibility(View.VISIBLE);
    			holder.item_feedback_time.setText(transformDateTime(reply.datetime));
    		} else
    			holder.item_feedback_time.setVisibility(View.GONE);
    		
    		holder.item_feedback_content.setText(reply.content);
    		
        	return convertView;
        }
		
		/**
		 * Picks a label from the elapsed time. Example: 90,000 ms ago gives 90000/60000 = 1
		 * minute. 30 hours ago falls between one and two days, so it gives the "yesterday" label
		 * with HH:mm.
		 */
		private String transformDateTime(long dateTime) {
			long currentDateTime = System.currentTimeMillis();
			long replyDateTime = new Date(dateTime).getTime();
			long overDateTime = currentDateTime - replyDateTime;
			// A time later than now gives a negative difference, which lands in the seconds
			// branch.
			if (overDateTime < DAY_TIME) {
				if (overDateTime < 60 * 1000)
					return overDateTime / 1000 + "秒钟前";
				else if (overDateTime < 60 * 60 * 1000)
					return overDateTime / (1000 * 60) + "分钟前";
				else
					return overDateTime / (1000 * 60 * 60) + "小时前";
			} else if (overDateTime < DAY_TIME * 2) {
				// "Yesterday" and "the day before" here mean 24–48 and 48–72 hours elapsed, not
				// calendar days.
				return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINESE).format(replyDateTime);
			} else if (overDateTime < DAY_TIME * 3) {
				return "前天 " + new SimpleDateFormat("HH:mm", Locale.CHINESE).format(replyDateTime);
			} else {
				return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(replyDateTime);
			}
		}
		
		/**
		 * Caches the four child views of one inflated row.
		 */
		class ViewHolder {
			protected TextView item_feedback_time;
			protected TextView item_feedback_content;
			protected ImageRoundView item_feedback_icon;
			protected View item_feedback_line;
		}
	}
	
	/**
	 * Holds the data for one row. datetime is in epoch milliseconds and is 0 for the greeting, and
	 * isUser selects the right-hand member layout.
	 */
	class ReplyEntity {
		
		public ReplyEntity(String content, long dateTime, boolean isUser) {
			super();
			this.content = content;
			this.datetime = dateTime;
			this.isUser = isUser;
		}

		public String content;
		
    	public long datetime;
    	
    	public boolean isUser;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
