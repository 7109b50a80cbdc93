/*
 * Last setup step: shows up to three greetings received from InitActivity as buttons, and lets the
 * user pick one, enter an inviter's phone number, or skip. The incoming intent is redirected to
 * MainActivity at startup, and every successful exit starts that same intent, so extras gathered
 * on earlier screens reach the main screen. Picking a greeting sends an update for its id, and a
 * phone number or scanned code binds an inviter. Each of these starts the main screen only when
 * the server reports success, while skipping starts it at once.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.utils.KuaiZhiClient;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.ralnolin.annotation.UEAnnotation.UEID;
import org.ralnolin.annotation.UEAnnotation.UELayout;
import org.ralnolin.annotation.UEAnnotation.UEOnClick;
import org.ralnolin.base.UEActivity;
import org.ralnolin.http.UEHttpListener;
import org.ralnolin.http.UEHttpParams;
import org.ralnolin.ui.UIAlertnateTextDialog;
import org.ralnolin.ui.UIButton;
import org.ralnolin.ui.UIToast;
import org.ralnolin.utils.UEString;

@UELayout(R.layout.activity_init_register)
public class InitFriendActivity extends UEActivity {
	@UEID
	@UEOnClick
	UIButton initFriendOne, initFriendTwo, initFriendThree, initFriendCode;
	@UEID
	@UEOnClick
	TextView initFriendNone;
	private ArrayList<String> friends=new ArrayList<String>();
	private Intent intent;
	/**
	 * Holds the split "id@text" parts of the entry currently being placed on a button.
	 */
	private String[] infos;

	@Override
	protected void initializeFinish() {
		intent=getIntent();
		// Retargeting here means every later startActivity(intent) call opens MainActivity with
		// the carried extras.
		intent.setClass(activity, MainActivity.class);
		friends=intent.getStringArrayListExtra("friends");
		if(friends!=null&&friends.size()>0){
			// The list now lives in friends, so it is dropped from the intent that goes on to
			// MainActivity.
			intent.removeExtra("friends");
			//添加下划线
			initFriendNone.setText(Html.fromHtml("<u>"+getResources().getString(R.string.initFriendNone)+"</u>"));
			//2.填充聊天内容
			switch (friends.size()) {
			case 3:
				infos=friends.get(2).split("@");
				initFriendThree.setVisibility(View.VISIBLE);
				// The id half is stored as the button tag and read back in onClick.
				initFriendThree.setTag(infos[0]);
				initFriendThree.setText("基友三号说：“"+infos[1]+"”");
			case 2:
				infos=friends.get(1).split("@");
				initFriendTwo.setVisibility(View.VISIBLE);
				initFriendTwo.setTag(infos[0]);
				initFriendTwo.setText("基友二号说：“"+infos[1]+"”");
			case 1:
				infos=friends.get(0).split("@");
				initFriendOne.setVisibility(View.VISIBLE);
				initFriendOne.setTag(infos[0]);
				initFriendOne.setText("基友一号说：“"+infos[1]+"”");
				break;
			default:
				break;
			}
		}else{
			//窗口无“基友说”
			initFriendOne.setEnabled(false);
			initFriendTwo.setEnabled(false);
			initFriendThree.setEnabled(false);
		}
	}
	private void action(String id){
		// A null or empty id skips the network call and goes straight to the main screen.
		if(!TextUtils.isEmpty(id)&id!=null){
			UEHttpParams params=new UEHttpParams();
			params.put("st", "2");
			// The id becomes a path segment, so id "7" sends "/7" together with st=2.
			KuaiZhiClient.put(15,"/"+id, params, new UEHttpListener() {
				
				@Override
				protected void onSuccess(String response) {
					ResolveHelper.onResolve(response, new OnResolveListener() {
						
						@Override
						public void success(String data) {
							startActivity(intent);
							finish();
						}
						
						@Override
						public void failed(String data) {}
						
						@Override
						public void error(String data) {}
					});
				}
				
				@Override
				protected void onFailure(Throwable t) {
					ResolveHelper.onError("请检查网络是否畅通！");
				}
			});
		}else{
			startActivity(intent);
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.initFriendNone:
			// Passing null is the skip path.
			action(null);
			break;
		case R.id.initFriendThree:
			action(initFriendThree.getTag().toString());
			break;
		case R.id.initFriendTwo:
			action(initFriendTwo.getTag().toString());
			break;
		case R.id.initFriendOne:
			action(initFriendOne.getTag().toString());
			break;
		case R.id.initFriendCode://手机、二维码
			actionByCode();
			break;
		default:
			break;
		}
	}
	/**输入邀请人手机号码*/
	private void actionByCode(){
		// The dialog's callback validates the typed number and binds the inviter only when the
		// format check passes.
		UIAlertnateTextDialog dailog=new UIAlertnateTextDialog(activity, new UIAlertnateTextDialog.onInputCompletedListener() {
			
			@Override
			public void onInputCompleted(CharSequence text) {
				String t=text.toString().trim();
				// Only the length and the leading "1" are checked, not that every character is a
				// digit.
				if(t.length()==11&&t.startsWith("1")){
					// Type 2 marks a typed phone number, while onActivityResult passes 1 for a
					// scanned code.
					bingMyFriend(t,2);
				}else{
					UIToast.show(activity, "手机号码格式错误");
				}
			}
		});
		// The dialog does not accept empty input.
		dailog.setAllowNull(false);
		dailog.setContentHint("输入邀请人手机号码");
		dailog.show();
	}
	/**
	 * 输入手机号码绑定邀请人id
	 * 或者输入二维码绑定邀请人id
	 */
	private void bingMyFriend(String code,int type){
		// Code and type both become path segments: code 12345 with type 1 gives
		// "/InviteReg/DbarCode/12345/1".
		KuaiZhiClient.put(29, "/InviteReg/DbarCode/"+code+"/"+type, null, new UEHttpListener() {
			
			@Override
			protected void onSuccess(String response) {
				ResolveHelper.onResolve(response, new OnResolveListener() {
					
					@Override
					public void success(String data) {
						/**进入软件*/
						startActivity(intent);
						finish();
					}
					
					@Override
					public void failed(String data) {}
					
					@Override
					public void error(String data) {}
				});
			}
			
			@Override
			protected void onFailure(Throwable t) {
				// The exception text is appended to the message shown to the user.
				ResolveHelper.onError("请检查网络是否畅通！"+t);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 2002 that carries data is handled. Its
		// "result" string must be all digits to be bound with type 1.
		if(data!=null&&requestCode==2002&&resultCode==RESULT_OK){
			String result=data.getStringExtra("result");
			if(UEString.isNumber(result.toString())){
				bingMyFriend(result.toString(),1);
			}else{
				UIToast.show(activity, "非法的二维码");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics pairs this call with the onPause call below to time the page session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
