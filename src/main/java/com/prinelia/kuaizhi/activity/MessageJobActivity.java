/*
 * Shows one job message passed in by the list screen, then fetches that message's history to fill
 * a status timeline. initializeFinish reads the MessageEntity extra, loads the image or a fallback
 * drawable, and fills the header fields before calling readMessage. readMessage takes the first
 * entry of the response list, walks its history array from the last element to the first, and
 * turns each status code into a line of text. Element 0 supplies jobId and tel, and the rows are
 * reversed before StatusAdapter gets them. onClick later uses the stored tel, jobId and the
 * message coordinates to start the dialer, the job screen or the map screen.
 */
package com.prinelia.kuaizhi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.StatusAdapter;
import com.prinelia.kuaizhi.model.MessageEntity;
import com.prinelia.kuaizhi.model_main.activity.BaiduMapActivity;
import com.prinelia.kuaizhi.utils.KitKatActivity;
import com.prinelia.kuaizhi.utils.KuaiZhiClient;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ralnolin.annotation.UEAnnotation.UEID;
import org.ralnolin.annotation.UEAnnotation.UELayout;
import org.ralnolin.annotation.UEAnnotation.UEOnClick;
import org.ralnolin.http.UEHttpListener;
import org.ralnolin.image.UEImageLoader;
import org.ralnolin.utils.UEString;
import org.ralnolin.utils.UEUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息 详情页面
 */
@UELayout(R.layout.activity_message_job)
public class MessageJobActivity extends KitKatActivity {

	// 消息主题
	@UEID
	TextView jobTitle;
	// 消息发布时间
	@UEID
	TextView jobDate;
	// 公司名称
	@UEID
	TextView jobCompany;
	// 职位名称
	@UEID
	TextView jobName;
	// 职位地点
	@UEID
	TextView jobPosition;
	// 职位地址
	@UEID
	TextView jobAddress;
	// 职位图片
	@UEID
	@UEOnClick
	ImageView jobImage;
	// 联系电话
	@UEID
	@UEOnClick
	TextView jobTel;
	// 状态记录列表
	@UEID
	io.simi.widget.RecyclerView mListView;

	/**
	 * Tapping this opens the job screen, but only once jobId has been filled from the history
	 * response.
	 */
	@UEID
	@UEOnClick
	LinearLayout jobNameLayout;

	@UEID
	TextView mActionBarTitle;

	// 返回按钮
	@UEID
	@UEOnClick
	ImageView mActionBarBack;

	/**
	 * Every later step reads from this, so the caller must put it under the key "message".
	 */
	private MessageEntity message;// 消息实体 类型，数据来源于消息列表
	/**
	 * Each entry is {description, createTime}. The list is cleared and rebuilt on every successful
	 * response.
	 */
	private List<String[]> status = new ArrayList<String[]>();// 返回数据的具体内容

	/**
	 * Stays -1 until element 0 of the history is parsed. onClick uses -1 to ignore taps on the job
	 * name.
	 */
	private long jobId = -1; // 职位ID
	/**
	 * Taken from history element 0. It is shown and dialed only when it is non-empty and numeric.
	 */
	private String tel;// 用于保存联系电话
	private UEUnit mUnit;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initializeFinish() {
		super.initializeFinish();
		mActionBarTitle.setText("消息详情");
		// The field reads that follow use this without a null check.
		message = (MessageEntity) getIntent().getSerializableExtra("message");
		mUnit = UEUnit.getInstance(this);
		mListView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
		// An empty or null image URL uses the bundled ad2 drawable instead of a network load.
		if (TextUtils.isEmpty(message.getImage())) {
			jobImage.setImageResource(R.drawable.ad2);
		} else {
			UEImageLoader.getInstance(activity).loadBitmapByHttpNoCheck(
					message.getImage(),
					new UEImageLoader.OnUEImageLoadListener() {
						@Override
						public void onImageLoadCompleted(Bitmap bitmap,
								String url) {
							// A failed load also falls back to ad2, so the image view is never
							// left blank.
							if (bitmap == null) {
								jobImage.setImageResource(R.drawable.ad2);
							} else {
								jobImage.setImageBitmap(bitmap);
							}
						}
					});
		}
		// datetime holds epoch milliseconds as a string. A non-numeric value makes Long.parseLong
		// throw NumberFormatException here.
		jobDate.setText(new SimpleDateFormat("yyyy年MM月dd日",
				Locale.CHINESE).format(new Date(Long.parseLong(message
				.getDatetime()))));
		jobTitle.setText(message.getTitle());
		jobCompany.setText("公司：" + message.getCompany());
		jobName.setText("职位：" + message.getJob());
		jobPosition.setText("地点：" + message.getStore());

		// ------------读取消息详情及职位状态记录-------------//
		readMessage();
	}

	private void readMessage() {
		KuaiZhiClient.get(28,
				String.valueOf(message.getId()), null, new UEHttpListener() {
					@Override
					protected void onSuccess(String response) {
						ResolveHelper.onResolve(response,
								new OnResolveListener() {
									@Override
									public void success(String response) {
										try {
											// Only the first object in "list" is used. An empty
											// list throws JSONException, which the catch below
											// handles before any row is shown.
											JSONObject jsonObject = new JSONObject(
													response)
													.getJSONArray("list")
													.getJSONObject(0);
											jobAddress.setText("位置："
													+ jsonObject
															.getString("address"));
											JSONArray array = jsonObject
													.getJSONArray("history");// 获取json数组
											status.clear();
											// The loop starts at the last element, so this company
											// is the baseline that every later element is compared
											// against.
											String firstName = array
													.getJSONObject(
															array.length() - 1)
													.getString("company");
											// This latches: once any visited element's company
											// differs from firstName, it stays true for the rest
											// of the loop.
											boolean change = false;
											for (int i = array.length() - 1; i >= 0; i--) {
												JSONObject object = array
														.getJSONObject(i);
												// Element 0 is visited last. Its jobId and tel feed
												// onClick.
												if (i == 0) {
													jobId = object
															.getLong("jobId");
													tel = object
															.getString("tel");
													// 仅显示有效的联系电话
													if (tel != null
															&& !TextUtils
																	.isEmpty(tel)
															&& UEString
																	.isNumber(tel)) {
														jobTel.setText("("
																+ tel + ")");
													}
												}
												String load = object
														.getString("remark");
												String description = "";
												// 查看范围内是否有经纪公司变动信息
												if (!change) {
													if (firstName
															.equals(object
																	.getString("company"))) {
														change = false;
													} else {
														change = true;
													}
												}
												
												// An unlisted status code leaves description empty,
												// but a row with its createTime is still added.
												switch (object.getInt("status")) {
												case 10:
													description = "申请职位："
															+ object.getString("company")
															+ " - "
															+ object.getString("description");
													break;
												// Example: history [A(status 20), B(status 10)].
												// Index 1 sets firstName = B. Index 0 sees A ≠ B, so
												// change becomes true and this row reads "更换职位：A -
												// …" rather than the store.
												case 20:
													if (firstName
															.equals(object
																	.getString("company"))
															&& !change) {
														description = "面试地点："
																+ object.getString("store");
													} else {
														description = "更换职位："
																+ object.getString("company")
																+ " - "
																+ object.getString("description");
													}
													break;
												case 30:
													// Here and in the cases below, an empty remark falls
													// back to a fixed default text. Otherwise the remark
													// is shown.
													description = "面试成功："
															+ (load.equals("") ? "体检进行中"
																	: load);
													break;
												case 40:
													description = "体检通过："
															+ (load.equals("") ? "等待入职中"
																	: load);
													break;
												case 80:
													description = "入职成功："
															+ (load.equals("") ? "无奖金领取"
																	: load);
													break;
												case 81:
													description = "入职成功："
															+ (load.equals("") ? "已领取奖金"
																	: load);
													break;
												case 90:
													description = "申请失败："
															+ (load.equals("") ? "因主动放弃"
																	: load);
													break;
												case 91:
													description = "申请失败："
															+ (load.equals("") ? "无意愿求职"
																	: load);
													break;
												case 92:
													description = "面试失败："
															+ (load.equals("") ? "未参加面试"
																	: load);
													break;
												case 93:
													description = "体检失败："
															+ (load.equals("") ? "未参加体检"
																	: load);
													break;
												case 94:
													description = "入职失败："
															+ (load.equals("") ? "未按时报到"
																	: load);
													break;
												}
												status.add(new String[]{
														description,
														object.getString("createTime")});
											}
											// Rows were added from the last element to the first,
											// so reversing puts element 0's row at the top.
											Collections.reverse(status);
											mListView
													.setAdapter(new StatusAdapter(
															activity, status));
											// The cast requires the list's parent to be a
											// RelativeLayout. Otherwise a ClassCastException is
											// thrown.
											RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListView
													.getLayoutParams();
											// The height is 82 per row, passed through
											// translatePX. For example, 3 rows request
											// translatePX(246).
											params.height = mUnit
													.translatePX(status.size() * 82);
											mListView.setLayoutParams(params);
										} catch (JSONException e) {
											System.out.println(e.toString());
											ResolveHelper.e(e.toString());
										}
									}

									// Failed and error replies are ignored. The screen keeps only
									// the header fields.
									@Override
									public void failed(String message) {

									}

									@Override
									public void error(String message) {

									}
								});
					}

					@Override
					protected void onFailure(Throwable e) {
						ResolveHelper.e(e.toString()); // 输出错误信息
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mActionBarBack:
			finish();
			break;
		case R.id.jobTel:
			// 跳转到拨号界面
			if (tel != null && !TextUtils.isEmpty(tel) && UEString.isNumber(tel)) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ tel));// 设置拨出电话的标志
				startActivity(intent);
			}
			break;
		case R.id.jobNameLayout:
			// 跳转到职业介绍界面
			if (jobId != -1) {
				Intent intentT = new Intent(activity, JobActivity.class);
				intentT.putExtra("id", jobId);
				startActivity(intentT);
			}
			break;
		case R.id.jobImage:
			// The coordinates come straight from the passed message, whether or not the history
			// request has finished.
			Intent intent = new Intent(activity, BaiduMapActivity.class);
			intent.putExtra("latitude", message.getLatitude());
			intent.putExtra("longitude", message.getLongitude());
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so that the analytics session covers the time this
		// screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
