/*
 * Shows the user's job-application records and wires the actions on each row. onBindViewHolder
 * fills a MineHolder and sets up phone dialing, opening the store screen and a status button. The
 * button's action depends on the record's status code. Buttons for statuses 10 and 20 open a
 * confirmation AlertDialog, and confirming sends a PUT through EKZClient with code 90 or 80. On a
 * resolved success the listener's onCancel runs so the owner can refresh, and the dialog closes. A
 * status-80 row that is not yet evaluated hands its ids to the listener's onEvaluation. The phone
 * chooser reuses one shared phonesVector, which is cleared before each fill.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.kuaizhi.dialog.SimpleDialog;
import com.prinelia.kuaizhi.holder.MineHolder;
import com.prinelia.kuaizhi.model.MineEntity;
import com.prinelia.kuaizhi.ui.AlertDialog;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.umeng.analytics.MobclickAgent;

import io.simi.http.HttpParams;
import io.simi.listener.OnClickSafeListener;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 我的求职记录
 */
public class MineAdapter extends RecyclerView.Adapter<MineHolder> {

	private Context mContext;
	private Vector<MineEntity> mineEntities = new Vector<MineEntity>();
	/**
	 * Shared by all rows and rebuilt on every multi-number click, so it only holds the numbers of
	 * the last chooser opened.
	 */
	private Vector<SimpleDialog.SimpleValue> phonesVector = new Vector<>();
	/**
	 * Gets onCancel after a status change succeeds, and onEvaluation from status-80 rows that are
	 * not yet evaluated.
	 */
	private OnCancelJobListener mListener;

	public MineAdapter(Context context, final Vector<MineEntity> datas, OnCancelJobListener mListener) {
		this.mContext = context;
		this.mineEntities = datas;
		this.mListener = mListener;
	}

	@Override
	public MineHolder onCreateViewHolder(ViewGroup parent) {
		return new MineHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine, parent, false));
	}

	@Override
	public void onBindViewHolder(final MineHolder mineHolder, int position) {

		final MineEntity mine = mineEntities.get(position);

		// The listener is set again on every bind and captures this position's entity, so a
		// recycled holder dials the current record's numbers.
		mineHolder.historyStorePhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mine.getPhone().equals("")) {
					// The action's click handler is empty; tapping it only dismisses the Snackbar,
					// as Snackbar actions do.
					Snackbar.make(mineHolder.historyStorePhone, "该门店暂无支持的电话哦!", Snackbar.LENGTH_SHORT)
							.setAction("关闭", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				} else {
					// The phone field is split on commas, e.g. "111,222" gives two entries and
					// opens the chooser, while "111" gives one and dials directly.
					String[] phones = mine.getPhone().split(",");

					if (phones.length == 1) {
						//点击拨打电话统计
						Map<String, String> map = new HashMap<String, String>();
						// The analytics event records the whole phone field for the single-number
						// case.
						map.put("phone", mine.getPhone());

						MobclickAgent.onEvent(mContext, "call_phone_event", map);

						// ACTION_DIAL opens the dialer with the number filled in without placing
						// the call. The NEW_TASK flag lets startActivity work when mContext is not
						// an Activity.
						Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mine.getPhone()));
						intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intentPhone);

					} else {
						// Each choice gets its index as its code, "0", "1" and so on, with the
						// number as its value.
						phonesVector.clear();
						for (int i = 0; i < phones.length; i++) {
							phonesVector.add(new SimpleDialog.SimpleValue(String.valueOf(i), phones[i]));
						}

						SimpleDialog simpleDialog = new SimpleDialog(mContext, "选择拨打电话", phonesVector, true, new SimpleDialog.OnSimpleChangeListener() {
							@Override
							public void onSimpleChanged(String code, String value) {

								//点击拨打电话统计
								Map<String, String> map = new HashMap<String, String>();
								// The value is the chosen number, logged under the same event name
								// as a direct dial.
								map.put("phone", value);

								MobclickAgent.onEvent(mContext, "call_phone_event", map);

								Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
								intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intentPhone);
							}
						});
						simpleDialog.show();

					}
				}
			}
		});

		mineHolder.historyCompanyTime.setText(mine.getTime());

		// Passes the record's store id to the store detail screen under the "StoreID" extra.
		mineHolder.historyStoreLayout.setOnClickListener(new OnClickSafeListener() {
			@Override
			public void onClickSafe(View view) {
				Intent storeIntent = new Intent(mContext, DetailStoreActivity.class);
				storeIntent.putExtra("StoreID", mine.getStoreId());
				mContext.startActivity(storeIntent);
			}
		});

		// The rebate text follows the same rule as the company list, without the padding spaces,
		// e.g. male 300 and female 0 give "男返费300元".
		if (mine.getRebateToMale() == 0L && mine.getRebateToFemale() == 0L) {
			mineHolder.historCostLayout.setVisibility(View.GONE);
		} else {
			mineHolder.historCostLayout.setVisibility(View.VISIBLE);
			String mHistoryCost;
			if (mine.getRebateToMale() == 0L) {
				mHistoryCost = "女返费" + mine.getRebateToFemale() + "元";
			} else if (mine.getRebateToFemale() == 0L) {
				mHistoryCost = "男返费" + mine.getRebateToMale() + "元";
			} else {
				mHistoryCost = "男返费" + mine.getRebateToMale() + "元  女返费" + mine.getRebateToFemale() + "元";
			}
			mineHolder.historCost.setText(mHistoryCost);
		}
		mineHolder.historyCompanyName.setText(mine.getCompany());
		mineHolder.historyStoreName.setText(mine.getStoreName());

		// Glide loads the logo with center crop and shows the default drawable until the image
		// arrives.
		Glide.with(mContext).load(mine.getLogo()).centerCrop()
				.placeholder(R.drawable.img).crossFade().into(mineHolder.historyCompanyLogo);


		// Cleared first because holders are recycled; status 90, unknown codes and evaluated 80
		// rows set no listener, so a previous record's action must not remain.
		mineHolder.historyCompanyButton.setOnClickListener(null);
		// SureJobs sends code 80 and CancelJobs sends 90, the same values this switch shows as the
		// evaluate and failed states after a refresh.
		switch (mine.getStatus()) {
			case 10:
				mineHolder.historyCompanyButton.setText("取消申请");
				mineHolder.historyCompanyButton.setBackgroundResource((R.drawable.btn_orange_soild));
				mineHolder.historyCompanyButton.setTextColor(mContext.getResources().getColor(R.color.ORANGE_500));
				mineHolder.historyCompanyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The record id becomes the path id of the status request.
						CancelJobs(String.valueOf(mine.getId()));
					}
				});
				break;
			case 20:
				mineHolder.historyCompanyButton.setText("确认入职");
				mineHolder.historyCompanyButton.setBackgroundResource((R.drawable.btn_orange_soild));
				mineHolder.historyCompanyButton.setTextColor(mContext.getResources().getColor(R.color.ORANGE_500));
				mineHolder.historyCompanyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						SureJobs(String.valueOf(mine.getId()));
					}
				});
				break;
			case 80:
				if (mine.isEvaluate()) {
					mineHolder.historyCompanyButton.setText("已经评论");
				} else {
					mineHolder.historyCompanyButton.setBackgroundResource(R.drawable.btn_orange_soild);
					mineHolder.historyCompanyButton.setTextColor(mContext.getResources().getColor(R.color.ORANGE_500));
					mineHolder.historyCompanyButton.setText("评价门店");
					mineHolder.historyCompanyButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Passes the record id and the store id as strings.
							mListener.onEvaluation(String.valueOf(mine.getId()), String.valueOf(mine.getStoreId()));
						}
					});
				}
				break;
			case 90:
				mineHolder.historyCompanyButton.setText("求职失败");
				break;
			default:
				break;
		}
	}

	/**
	 * Asks for confirmation, then sets the record to code 80 with a PUT to the CANCEL_JOBS
	 * endpoint. The dialog is dismissed only from the success callback, so on failed, error or
	 * network failure it stays open.
	 */
	private void SureJobs(final String ids) {
		final AlertDialog dialog = new AlertDialog(mContext);
		dialog.setTitle("你想要确定入职吗？");
		dialog.setCancelButton("取消");
		dialog.setActionTitleColor(Color.RED);
		dialog.setActionButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpParams httpParams = new HttpParams();
				httpParams.put("code", 80);
				// The same endpoint serves both confirming and cancelling; only the code parameter
				// differs.
				EKZClient.newTask(HTTP.PUT, EKZClient.URL.CANCEL_JOBS, ids, httpParams, new OnHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String response) {

						// The response is handed to ResolveHelper, and only its success callback
						// takes any action.
						ResolveHelper.onResolve(response, new OnResolveListener() {
							@Override
							public void success(String result) {
								if (mListener!=null){
									mListener.onCancel();
								}
								dialog.dismiss();
							}

							@Override
							public void failed(String result) {

							}

							@Override
							public void error(String result) {

							}
						});
					}

					@Override
					public void onFailure(Exception e) {

					}


					@Override
					public void onFinish() {
					}
				});
			}
		});
		dialog.show();
	}

	/**
	 * Mirrors SureJobs but sends code 90, which marks the application as given up.
	 */
	private void CancelJobs(final String ids) {
		final AlertDialog dialog = new AlertDialog(mContext);
		dialog.setTitle("你想要放弃这份职位申请吗？");
		dialog.setCancelButton("取消");
		dialog.setActionTitleColor(Color.RED);
		dialog.setActionButton("放弃", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpParams httpParams = new HttpParams();
				// 90 is the code the status switch shows as failed.
				httpParams.put("code", 90);
				EKZClient.newTask(HTTP.PUT, EKZClient.URL.CANCEL_JOBS, ids, httpParams, new OnHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String response) {

						ResolveHelper.onResolve(response, new OnResolveListener() {
							@Override
							public void success(String result) {
								if (mListener != null) {
									mListener.onCancel();
								}
								dialog.dismiss();
							}

							@Override
							public void failed(String result) {

							}

							@Override
							public void error(String result) {

							}
						});

					}

					@Override
					public void onFailure(Exception e) {

					}


					@Override
					public void onFinish() {
					}
				});
			}
		});
		dialog.show();
	}


	@Override
	public int getItemCount() {
		return mineEntities.size();
	}


	/**
	 * Implemented by the owner of the list to refresh after a status change and to start an
	 * evaluation.
	 */
	public interface OnCancelJobListener {
		void onCancel();

		void onEvaluation(String id,String storeId);
	}
}
