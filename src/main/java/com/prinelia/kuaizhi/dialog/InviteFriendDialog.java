/*
 * Collects a friend's name and mobile number and posts them as an invitation tied to the id given
 * at construction. The contacts icon asks the owning JobActivity to start its pick flow, and
 * setText fills both fields and puts the cursor at the end of the number. A TextWatcher groups the
 * number as 3-4-4 digits with spaces while typing and caps it at 13 characters; submit strips
 * those spaces again and checks the result before posting.
 */
package com.prinelia.kuaizhi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.activity.JobActivity;
import com.prinelia.kuaizhi.utils.KuaiZhiClient;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import org.ralnolin.http.UEHttpListener;
import org.ralnolin.http.UEHttpParams;

public class InviteFriendDialog extends Dialog implements View.OnClickListener {

	public InviteFriendDialog(Context context, long id) {
		super(context, R.style.HelperDialogTheme);
		// The cast throws ClassCastException unless the dialog is created from a JobActivity.
		mActivity = (JobActivity) context;
		this.id = id;
	}

	/**
	 * Field initializers run before the constructor body, so the id passed in always replaces this
	 * -1.
	 */
	private long id = -1;
	private JobActivity mActivity;
	private EditText dialogInviteName, dialogInviteNumber;
	private ImageView dialogInvitContacts;
	private Button dialogInviteCancel, dialogInviteSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_invite_friend);
		dialogInviteName = (EditText) findViewById(R.id.dialogInviteName);
		dialogInviteNumber = (EditText) findViewById(R.id.dialogInviteNumber);
		dialogInvitContacts = (ImageView) findViewById(R.id.dialogInvitContacts);
		dialogInviteCancel = (Button) findViewById(R.id.dialogInviteCancel);
		dialogInviteSubmit = (Button) findViewById(R.id.dialogInviteSubmit);
		
		dialogInviteNumber.addTextChangedListener(mTextWatcher);

		dialogInvitContacts.setOnClickListener(this);
		dialogInviteCancel.setOnClickListener(this);
		dialogInviteSubmit.setOnClickListener(this);
	}

	/**
	 * Must be called after onCreate, since the fields are only looked up there; before that they
	 * are null.
	 */
	public void setText(String name, String phone) {
		dialogInviteName.setText(name);
		dialogInviteNumber.setText(phone);
		Selection.setSelection(dialogInviteNumber.getText(),
				dialogInviteNumber.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogInvitContacts:
			mActivity.startForResult();
			break;
		case R.id.dialogInviteCancel:
			this.dismiss();
			break;
		case R.id.dialogInviteSubmit:
			submit();
			break;

		default:
			break;
		}
	}

	private void submit() {
		// Removing spaces turns the watcher's 13-character form (3 digits, space, 4, space, 4)
		// back into 11 digits; inner spaces in the name are removed the same way.
		String phone = dialogInviteNumber.getText().toString().trim()
				.replace(" ", "");
		String name = dialogInviteName.getText().toString().trim()
				.replace(" ", "");
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name)) {
			ResolveHelper.onFailed("信息没有填写完整哟");
		} else {
			// After stripping, the number must start with 1 and be exactly 11 characters long.
			if (!phone.startsWith("1") || phone.length() != 11) {
				ResolveHelper.onFailed("手机号码格式不对");
			} else {
				UEHttpParams params = new UEHttpParams();
				params.put("phone", phone);
				params.put("name", name);
				// The id goes along as a string next to the phone and name parameters.
				KuaiZhiClient.post(18, String.valueOf(id), params, new UEHttpListener() {
					@Override
					protected void onSuccess(String response) {
						ResolveHelper.onResolve(response, new OnResolveListener() {

							// The dialog is dismissed only here; the error and failed callbacks do
							// nothing, so it stays open for another try.
							public void success(String response) {
								ResolveHelper.onSuccess("发送推荐成功！");
								InviteFriendDialog.this.dismiss();
							}

							public void error(String message) {

							}

							public void failed(String message) {

							}
						});
					}

					@Override
					protected void onFailure(Throwable e) {
						// A network failure also leaves the dialog open with its input intact.
						ResolveHelper.onError("发送推荐失败，请检查网络！");
					}
				});
			}
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// When the third character is typed (start 2, length 3) or the eighth (start 7, length
			// 8), a space is appended and the cursor moved past it: typing "1", "2", "3" gives
			// "123 ". The setText call fires this watcher again with start 0, which matches
			// neither case, so it does not recurse.
			if ((start == 2 && s.length() == 3)
					|| (start == 7 && s.length() == 8)) {
				dialogInviteNumber.setText(s + " ");
				Selection.setSelection(dialogInviteNumber.getText(),
						s.length() + 1);
			} else if (s.length() > 13) {
				dialogInviteNumber.setText(s.subSequence(0, 13));
				Selection.setSelection(dialogInviteNumber.getText(),
						dialogInviteNumber.getText().length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
