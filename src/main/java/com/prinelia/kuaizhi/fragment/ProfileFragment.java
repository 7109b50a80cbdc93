/*
 * Shows the signed-in member's name, gender, age and phone from the member field of the hosting
 * MainActivity, and sends taps on the profile entries to other screens. The screens for editing,
 * coins and payroll are started for a result. When one of them returns a "member" extra, it
 * replaces the activity's member and the header is redrawn. The fragment must be hosted by
 * MainActivity, because initializeFinish casts to it.
 */
package com.prinelia.kuaizhi.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.activity.CoinActivity;
import com.prinelia.kuaizhi.activity.CommentActivity;
import com.prinelia.kuaizhi.activity.EditProfileActivity;
import com.prinelia.kuaizhi.activity.FeedbackActivity;
import com.prinelia.kuaizhi.activity.MainActivity;
import com.prinelia.kuaizhi.activity.PayrollActivity;
import com.prinelia.kuaizhi.activity.SettingActivity;
import com.prinelia.kuaizhi.model.Member;

import org.ralnolin.annotation.UEAnnotation;
import org.ralnolin.base.UEFragment;

/**
 * 显示个人中心
 */
@UEAnnotation.UELayout(value = R.layout.fragment_profile)
public class ProfileFragment extends UEFragment {

	@UEAnnotation.UEID
	@UEAnnotation.UEOnClick
	TextView profileMoney;
	@UEAnnotation.UEID
	@UEAnnotation.UEOnClick
	ImageView profileEditor;
	@UEAnnotation.UEID
	@UEAnnotation.UEOnClick
	TextView profileComment;
	@UEAnnotation.UEID
	@UEAnnotation.UEOnClick
	TextView profilePayroll;
	@UEAnnotation.UEID
	@UEAnnotation.UEOnClick
	TextView profileFeedback;
	@UEAnnotation.UEID
	@UEAnnotation.UEOnClick
	TextView profilePhone;
	@UEAnnotation.UEID
	@UEAnnotation.UEOnClick
	TextView profileSetting;
	@UEAnnotation.UEID
	TextView profileName;
	@UEAnnotation.UEID
	TextView profileInfo;

	/**
	 * The hosting activity's member field is the single copy of the profile. This fragment reads
	 * it and, after a returned edit, writes it.
	 */
	private MainActivity parent;

	@Override
	protected void initializeFinish() {
		parent = (MainActivity) getActivity();
		updateUserInfo();
	}

	private void updateUserInfo() {
		profileName.setText(parent.member.getName());
		// Gender "1" is shown as 男 and any other value as 女. An empty age is left out, but its tab
		// separator stays. Example: gender "1" and age "25" give "男\t25岁\t" followed by the phone.
		profileInfo.setText((parent.member.getGender().equals("1")?"男":"女")
				+ "\t"
				+ (parent.member.getAge().equals("") ? "" : (parent.member
						.getAge() + "岁")) + "\t" + parent.member.getPhone());
		// GONE removes the payroll entry from the layout completely when isIHO is false.
		if (parent.member.isIHO()) {
			profilePayroll.setVisibility(View.VISIBLE);
		} else {
			profilePayroll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The request codes 10000, 14000 and 15000 used here must match the cases in
		// onActivityResult, or the returned member is ignored.
		switch (v.getId()) {
		case R.id.profileMoney:
			Intent intent = new Intent(activity, CoinActivity.class);
			intent.putExtra("member", parent.member);
			startActivityForResult(intent, 14000);
			break;
		case R.id.profilePayroll:
			Intent intent1 = new Intent(activity, PayrollActivity.class);
			intent1.putExtra("member", parent.member);
			startActivityForResult(intent1, 15000);
			break;
		case R.id.profileComment:
			startActivity(CommentActivity.class,false);
			break;
		case R.id.profileFeedback:
			Intent intent2 = new Intent(activity, FeedbackActivity.class);
			intent2.putExtra("member", parent.member);
			startActivity(intent2);
			break;
		case R.id.profilePhone:
			// ACTION_CALL places the call directly instead of opening the dialer. Android requires
			// the CALL_PHONE permission for this.
			Intent callphone = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:055501234567"));
			startActivity(callphone);
			break;
		case R.id.profileSetting:
			Intent intentSetting = new Intent(activity, SettingActivity.class);
			intentSetting.putExtra("member", parent.member);
			startActivity(intentSetting);
			break;
		case R.id.profileEditor:
			Intent intent3 = new Intent(activity, EditProfileActivity.class);
			intent3.putExtra("member", parent.member);
			startActivityForResult(intent3, 10000);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data, such as the user backing out, leaves the member unchanged. super
		// is still called in every case.
		if (data != null) {
			switch (requestCode) {
			case 10000:
			case 14000:
			case 15000:
				// The returned extra must be a Member, or this cast throws.
				parent.member = (Member) data.getSerializableExtra("member");
				updateUserInfo();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
