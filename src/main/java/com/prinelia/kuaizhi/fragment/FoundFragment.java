/*
 * Shows links to job history, invite history and the invite screen, plus two switches that choose
 * which industries' jobs the member is shown. Switch states come from the member's interest code
 * held by the parent MainActivity: 1 means industry only, 2 service only, any other value both.
 * Toggling a switch derives a new code from both switches and sends it with KuaiZhiClient.put;
 * only on success is the member updated and the job list refreshed, while any failure calls
 * updateSwitch to restore the switches from the unchanged code. isUpdating is true from request
 * start to finish and turns further toggles back meanwhile.
 */
package com.prinelia.kuaizhi.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.activity.InviteRegisterActivity;
import com.prinelia.kuaizhi.activity.JobHistoryActivity;
import com.prinelia.kuaizhi.activity.JobInviteHistoryActivity;
import com.prinelia.kuaizhi.activity.MainActivity;
import com.prinelia.kuaizhi.utils.KuaiZhiClient;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import org.ralnolin.annotation.UEAnnotation;
import org.ralnolin.base.UEFragment;
import org.ralnolin.http.UEHttpListener;
import org.ralnolin.http.UEHttpParams;
import org.ralnolin.ui.UISwitchButton;

@UEAnnotation.UELayout(R.layout.fragment_found)
public class FoundFragment extends UEFragment {
	@UEAnnotation.UEID
	@UEAnnotation.UEOnClick
	TextView profileJobHistory;
	@UEAnnotation.UEID
	@UEAnnotation.UEOnClick
	TextView profileInviteJobHistory;
	@UEAnnotation.UEID
	@UEAnnotation.UEOnClick
	TextView profileInvite;
	@UEAnnotation.UEID
	UISwitchButton profileTradeServiceSwitch, profileTradeIndustrySwitch;
	/**
	 * Set in initializeFinish; the cast fails unless the fragment is hosted by a MainActivity.
	 */
	private MainActivity parent;
	private boolean isUpdating = false;

	@Override
	protected void initializeFinish() {
		parent = (MainActivity) getActivity();
		profileTradeServiceSwitch.setStatusTrueColor(0xFFC8C8C8);
		profileTradeIndustrySwitch.setStatusTrueColor(0xFFC8C8C8);
		// Statuses are set before the listeners are attached, so no listener sees these initial
		// calls.
		updateSwitch();
		profileTradeIndustrySwitch.setOnSwitchChangeListener(mIndustryListener);
		profileTradeServiceSwitch.setOnSwitchChangeListener(mServiceListener);
	}

	private void updateSwitch() {
		switch (parent.member.getInterestCode()) {
		case 1:
			profileTradeServiceSwitch.setStatus(false);
			profileTradeIndustrySwitch.setStatus(true);
			break;

		case 2:
			profileTradeServiceSwitch.setStatus(true);
			profileTradeIndustrySwitch.setStatus(false);
			break;

		default:
			profileTradeServiceSwitch.setStatus(true);
			profileTradeIndustrySwitch.setStatus(true);
			break;
		}
	}

	private UISwitchButton.OnUISwitchChangeListener mIndustryListener = new UISwitchButton.OnUISwitchChangeListener() {

		@Override
		public void onSwitchChanged(View view, final boolean result) {
			// While a request is in flight the toggle is flipped back and nothing is sent.
			if (isUpdating) {
				ResolveHelper.onFailed("操作太频繁啦，请休息下！");
				profileTradeIndustrySwitch.setStatus(!result);
				return;
			}
			// Switching on with service also on gives 0 (all), otherwise 1 (industry); switching
			// off with service on gives 2 (service); both off is refused and this switch is turned
			// back on.
			if (result) {
				if (profileTradeServiceSwitch.getStatus()) {
					updateMemberInterest(0, "全部");
				} else {
					updateMemberInterest(1, "工业");
				}
			} else {
				if (profileTradeServiceSwitch.getStatus()) {
					updateMemberInterest(2, "服务业");
				} else {
					ResolveHelper.onFailed("至少保留一项哟");
					profileTradeIndustrySwitch.setStatus(true);
				}
			}
		}
	};

	private UISwitchButton.OnUISwitchChangeListener mServiceListener = new UISwitchButton.OnUISwitchChangeListener() {
		@Override
		public void onSwitchChanged(View view, final boolean result) {
			if (isUpdating) {
				ResolveHelper.onFailed("操作太频繁啦，请休息下！");
				profileTradeServiceSwitch.setStatus(!result);
				return;
			}
			// Mirror of the industry listener: on gives 0 or 2, off gives 1, and both off is
			// refused.
			if (result) {
				if (profileTradeIndustrySwitch.getStatus()) {
					updateMemberInterest(0, "全部");
				} else {
					updateMemberInterest(2, "服务业");
				}
			} else {
				if (profileTradeIndustrySwitch.getStatus()) {
					updateMemberInterest(1, "工业");
				} else {
					ResolveHelper.onFailed("至少保留一项哟");
					profileTradeServiceSwitch.setStatus(true);
				}
			}
		}
	};

	/**
	 * code and name are final so the callbacks can store them; the member is changed only after
	 * the server reports success.
	 */
	private void updateMemberInterest(final int code, final String name) {
		UEHttpParams params = new UEHttpParams();
		params.put("interestJobCode", code);
		params.put("interestJobName", name);
		KuaiZhiClient.put(2,params,new UEHttpListener() {
			@Override
			protected void onSuccess(String response) {
				ResolveHelper.onResolve(response, new OnResolveListener() {
					@Override
					public void success(String response) {
						parent.member.setInterestCode(code);
						parent.member.setInterestName(name);
						parent.refreshJobList();
						// The message names what was turned off: code 1 keeps only industry, so
						// service jobs are closed.
						switch (code) {
						case 1:
							ResolveHelper.onSuccess("已关闭服务业职位");
							break;

						case 2:
							ResolveHelper.onSuccess("已关闭工业职位");
							break;

						default:
							ResolveHelper.onSuccess("已选择查看全行业");
							break;
						}
					}

					@Override
					public void failed(String message) {
						// Re-reads the still unchanged member code, undoing the toggle the user
						// made.
						updateSwitch();
						ResolveHelper.onFailed("操作失败了，请重试");
					}

					@Override
					public void error(String message) {
						updateSwitch();
						ResolveHelper.onError("操作失败了，请重试");
					}
				});
			}

			@Override
			protected void onFailure(Throwable e) {
				updateSwitch();
				ResolveHelper.onError("操作失败了，请重试");
			}

			@Override
			protected void onFinish() {
				isUpdating = false;
			}

			@Override
			protected void onStart() {
				isUpdating = true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profileJobHistory:
			startActivity(JobHistoryActivity.class, false);
			break;
		case R.id.profileInviteJobHistory:
			startActivity(JobInviteHistoryActivity.class, false);
			break;
		case R.id.profileInvite:
			Intent friendIntent = new Intent(activity,
					InviteRegisterActivity.class);
			// Only the invite screen receives the member, as the "member" extra.
			friendIntent.putExtra("member", parent.member);
			startActivity(friendIntent);
			break;
		}
	}
}
