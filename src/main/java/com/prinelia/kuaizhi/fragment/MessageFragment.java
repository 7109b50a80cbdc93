/*
 * Shows the user's messages as a paged list, ten per request, with pull-to-refresh and automatic
 * loading as the list nears its end. refreshDatas fetches page 0, replaces messageEntities, sets
 * page to 1 and works out totalPage from the reply's "count". loadMoreDatas fetches the page in
 * page, appends it and advances page. Both requests share isLoading: onStart sets it and onFinish
 * clears it, so scroll loads and refreshes never overlap. The fragment refreshes on every onResume
 * and on every swipe. Rows of type 2 open a job screen when tapped, and their action link opens a
 * map.
 */
package com.prinelia.kuaizhi.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.BaiduMapActivity;
import com.prinelia.kuaizhi.model_user.activity.CommentActivity;
import com.prinelia.kuaizhi.activity.MessageJobActivity;
import com.prinelia.kuaizhi.model.MessageEntity;
import com.prinelia.kuaizhi.utils.KuaiZhiClient;
import com.prinelia.kuaizhi.utils.EKZMethod;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import java.io.Serializable;
import java.util.Vector;

import org.ralnolin.annotation.UEAnnotation;
import org.ralnolin.base.UEFragment;
import org.ralnolin.http.UEHttpListener;
import org.ralnolin.http.UEHttpParams;
import org.ralnolin.ui.UICircleImageView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@UEAnnotation.UELayout(value = R.layout.fragment_message)
public class MessageFragment extends UEFragment implements SwipeRefreshLayout.OnRefreshListener {

	@UEAnnotation.UEID
	RecyclerView messageRecyclerView;
	@UEAnnotation.UEID
	SwipeRefreshLayout messageSwipeRefreshLayout;

	/**
	 * Backs the adapter and the row click listener. A refresh clears it and refills it; a
	 * load-more only appends to it.
	 */
	private Vector<MessageEntity> messageEntities = new Vector<MessageEntity>();

	private MessageAdapter messageAdapter;

	/**
	 * page is the index of the next page to request, not the last one shown. totalPage stays 0
	 * until a refresh succeeds, so no load-more can start before then.
	 */
	private int page = 0, totalPage = 0;

	/**
	 * Set while either request is in flight. The scroll listener and refreshDatas check it so that
	 * two requests never run at once.
	 */
	private boolean isLoading = false;
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			LinearLayoutManager manager = (LinearLayoutManager) messageRecyclerView
					.getLayoutManager();
			// Example: with 10 items, load-more starts once the last visible index reaches 6 (10 -
			// 4) while scrolling down. This starts the next page before the user hits the end.
			int lastVisibleItem = manager.findLastVisibleItemPosition();
			int totalItemCount = manager.getItemCount();

			// 判断是否滚动到底部,并且是向下滚动
			if (lastVisibleItem >= (totalItemCount - 4) && dy > 0 && !isLoading) {
				// 加载更多功能的代码
				loadMoreDatas();
			}
		}
	};

	@Override
	protected void initializeFinish() {
		messageAdapter = new MessageAdapter();
		messageAdapter.setRecyclerItemClickListener(listener);
		messageRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		messageRecyclerView.setAdapter(messageAdapter);
		// Sets a single scroll listener, replacing any set before, so load-more is triggered only
		// from here.
		messageRecyclerView.setOnScrollListener(scrollListener);
		messageSwipeRefreshLayout.setOnRefreshListener(this);
		messageSwipeRefreshLayout.setColorSchemeResources(R.color.BLUE,
				R.color.GREEN, R.color.RED, R.color.PURPLE);
	}

	private void refreshDatas() {
		// A refresh asked for while a load-more is running is skipped here. The loadMoreDatas
		// onFinish makes up for it when the spinner is still showing.
		if (!isLoading) {
			UEHttpParams params = new UEHttpParams();
			params.put("page", 0);
			params.put("size", 10);
			KuaiZhiClient.get(27, params,
					new UEHttpListener() {

						@Override
						protected void onStart() {
							isLoading = true;
						}

						@Override
						protected void onSuccess(String content) {
							ResolveHelper.onResolve(content,
									new OnResolveListener() {
										@Override
										public void success(String content) {
											// page is set before parsing, so a malformed reply
											// still leaves page at 1.
											page = 1;
											try {
												JSONArray array = new JSONObject(
														content)
														.getJSONArray("list");
												// Turns the item count into a page count by rounding
												// up. Example: a count of 23 gives 23 / 10 + 1 = 3
												// pages, and a count of 20 gives 2.
												totalPage = new JSONObject(
														content)
														.getInt("count");
												totalPage = totalPage % 10 == 0 ? totalPage / 10
														: totalPage / 10 + 1;

												int length = array.length();
												// The list is cleared only after "list" and "count"
												// have been read. If either is missing, the
												// JSONException skips the clear and the old rows
												// stay.
												messageEntities.clear();
												for (int i = 0; i < length; i++) {
													messageEntities
															.add(new MessageEntity(
																	array.getJSONObject(i)));
												}
												messageAdapter
														.notifyDataSetChanged();
											} catch (JSONException e) {
												ResolveHelper.e(e.toString());
											}
										}

										@Override
										public void failed(String content) {
										}

										@Override
										public void error(String content) {
										}

									});
						}

						@Override
						protected void onFailure(Throwable error) {
							ResolveHelper.e(error.toString());
						}

						@Override
						protected void onFinish() {
							// Stops the swipe spinner and clears isLoading, so later scrolls and
							// refreshes can start again.
							messageSwipeRefreshLayout.setRefreshing(false);
							isLoading = false;
						}

					});
		}
	}

	private void loadMoreDatas() {
		// Stops at the last page. Example: with 3 pages, the refresh leaves page at 1. Load-more
		// then fetches pages 1 and 2, and once page reaches 3 the check fails.
		if (page < totalPage) {
			UEHttpParams params = new UEHttpParams();
			params.put("page", page);
			params.put("size", 10);
			KuaiZhiClient.get(27, params,
					new UEHttpListener() {

						@Override
						protected void onStart() {
							isLoading = true;
						}

						@Override
						protected void onSuccess(String content) {
							ResolveHelper.onResolve(content,
									new OnResolveListener() {
										@Override
										public void success(String content) {
											// page advances before parsing, so a page whose JSON
											// fails to parse is not asked for again.
											page++;
											try {
												JSONArray array = new JSONObject(
														content)
														.getJSONArray("list");
												int length = array.length();
												for (int i = 0; i < length; i++) {
													messageEntities
															.add(new MessageEntity(
																	array.getJSONObject(i)));
												}
												messageAdapter
														.notifyDataSetChanged();
											} catch (JSONException e) {
												ResolveHelper.e(e.toString());
											}
										}

										@Override
										public void failed(String content) {
										}

										@Override
										public void error(String content) {
										}

									});
						}

						@Override
						protected void onFailure(Throwable error) {
							ResolveHelper.e(error.toString());
						}

						@Override
						protected void onFinish() {
							isLoading = false;
							// A pull-to-refresh made while this page was loading runs now.
							if (messageSwipeRefreshLayout.isRefreshing()) {
								refreshDatas();
							}
						}

					});
		}
	}

	/**
	 * Only type 2 reacts to a tap. It passes the whole entity to MessageJobActivity as a
	 * Serializable extra under "message".
	 */
	private CommentActivity.OnRecyclerItemClickListener listener = new CommentActivity.OnRecyclerItemClickListener() {

		@Override
		public void onClick(View view, int position) {
			switch (messageEntities.get(position).getType()) {
			case 2:
				Intent intent = new Intent(activity, MessageJobActivity.class);
				intent.putExtra("message",
						(Serializable) messageEntities.get(position));
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	};

	class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

		private CommentActivity.OnRecyclerItemClickListener recyclerItemClickListener;

		@Override
		public int getItemCount() {
			return messageEntities.size();
		}

		@Override
		public void onBindViewHolder(MessageHolder holder, int position) {
			final MessageEntity message = messageEntities.get(position);
			int color;
			String from;
			int icon, icon_layout;
			// The message type picks the sender label, accent colour, avatar and icon background.
			// Any type other than 1, 2 or 3 falls through to the default set.
			switch (message.getType()) {
			case 1:
				from = "产品经理";
				color = 0xff9966cc;
				icon = R.drawable.chat_default;
				icon_layout = R.drawable.square_purple_arc;
				break;
			case 2:
				from = "职位管家";
				color = 0xff009efc;
				icon = R.drawable.chat_default_3;
				icon_layout = R.drawable.square_blue_arc;
				break;
			case 3:
				from = "财务经理";
				color = 0xfff3456d;
				icon = R.drawable.chat_default_4;
				icon_layout = R.drawable.square_red_arc;
				break;
			default:
				from = "营销总监";
				color = 0xff00b58a;
				icon = R.drawable.chat_default_2;
				icon_layout = R.drawable.square_green_arc;
				break;
			}
			holder.iconLayout.setBackgroundResource(icon_layout);
			// The avatar bitmap is decoded again from resources on every bind.
			holder.icon.setImageBitmap(BitmapFactory.decodeResource(
					activity.getResources(), icon));
			holder.line.setBackgroundColor(color);
			holder.from.setText(from);
			holder.from.setTextColor(color);
			holder.time.setText(EKZMethod.formatTime(message.getDatetime()));
			holder.time.setTextColor(color);
			holder.content.setText(message.getContent());
			holder.open.setTextColor(color);
			holder.action.setTextColor(color);
			// The listener captures this row's message, so a click uses the entity bound at that
			// moment. Both coordinates must be non-empty; otherwise an error message is shown
			// instead of the map.
			holder.action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(message.getLatitude())
							&& !TextUtils.isEmpty(message.getLongitude())) {
						Intent intent2 = new Intent(activity,
								BaiduMapActivity.class);
						intent2.putExtra("latitude", message.getLatitude());
						intent2.putExtra("longitude", message.getLongitude());
						startActivity(intent2);
					} else {
						ResolveHelper.onError("该中介的坐标在火星，无法定位！");
					}
				}
			});
			// The open text and the action link appear only for type 2. INVISIBLE keeps their
			// space, so every row has the same layout.
			if (message.getType() == 2) {
				holder.open.setVisibility(View.VISIBLE);
				holder.action.setVisibility(View.VISIBLE);
			} else {
				holder.open.setVisibility(View.INVISIBLE);
				holder.action.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public MessageHolder onCreateViewHolder(ViewGroup viewGroup,
				int position) {
			// Each holder keeps the listener set at creation time. That is why initializeFinish
			// sets the listener before attaching the adapter.
			return new MessageHolder(LayoutInflater.from(activity).inflate(
					R.layout.item_message2, viewGroup, false),
					recyclerItemClickListener);
		}

		public CommentActivity.OnRecyclerItemClickListener getRecyclerItemClickListener() {
			return recyclerItemClickListener;
		}

		public void setRecyclerItemClickListener(
				CommentActivity.OnRecyclerItemClickListener recyclerItemClickListener) {
			this.recyclerItemClickListener = recyclerItemClickListener;
		}

	}

	class MessageHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		protected LinearLayout iconLayout;
		protected UICircleImageView icon;
		protected TextView from, time, content, action, open;
		protected View line;
		protected CommentActivity.OnRecyclerItemClickListener mListener;

		public MessageHolder(View itemView,
				CommentActivity.OnRecyclerItemClickListener mListener) {
			super(itemView);
			itemView.setOnClickListener(this);
			this.mListener = mListener;

			iconLayout = (LinearLayout) itemView
					.findViewById(R.id.item_message_icon_layout);
			icon = (UICircleImageView) itemView
					.findViewById(R.id.item_message_icon);
			from = (TextView) itemView.findViewById(R.id.item_message_from);
			time = (TextView) itemView.findViewById(R.id.item_message_time);
			content = (TextView) itemView
					.findViewById(R.id.item_message_content);
			action = (TextView) itemView
					.findViewById(R.id.item_message_action);
			open = (TextView) itemView.findViewById(R.id.item_message_txt);
			line = itemView.findViewById(R.id.item_message_line);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// Passes the holder's current position, which indexes messageEntities in the
				// fragment's listener.
				mListener.onClick(v, getPosition());
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page every time the fragment resumes. Coming back from a message
		// screen therefore resets the list to page 0.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		refreshDatas();
	}
}
