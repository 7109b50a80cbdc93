/*
 * Gender step for new accounts. On start it loads a list of greetings from the server into friends
 * as "id@fromName" strings, and a tap on male or female sends the gender update. Once the update
 * succeeds, the same incoming intent, now also carrying the gender and the friends list, is
 * redirected to InitFriendActivity, so extras from the previous screen travel on. The list request
 * and the gender tap are independent, so friends holds whatever has been parsed by the time the
 * update succeeds, which may be nothing.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.view.View;

import com.prinelia.kuaizhi.R;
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
import org.ralnolin.ui.UIButton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@UELayout(R.layout.activity_init)
public class InitActivity extends UEActivity {
	@UEID
	@UEOnClick
	UIButton initMale, initFemale;
	private Intent intent;
	/**
	 * Shared between the list request and updateSuccess. It stays empty if the list request fails
	 * or returns no entries.
	 */
	private ArrayList<String> friends=new ArrayList<String>();
	
	@Override
	protected void initializeFinish() {
		intent=getIntent();
		KuaiZhiClient.get(15,null, new UEHttpListener() {
			
			@Override
			protected void onSuccess(String response) {
				ResolveHelper.onResolve(response, new OnResolveListener() {
					
					@Override
					public void success(String data) {
						try {
							JSONArray array=new JSONObject(data).getJSONArray("list");
							int size=array.length();
							JSONObject json;
							// Clearing first means a repeated response replaces the list rather
							// than appending to it. If an entry fails to parse, the entries added
							// before it are kept.
							friends.clear();
							for (int i = 0; i < size; i++) {
								json=array.getJSONObject(i);
								// For example, id 7 with fromName "hi" becomes "7@hi", which
								// InitFriendActivity splits back on "@".
								friends.add(json.getInt("id")+"@"+json.getString("fromName"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void failed(String data) {
					}
					
					@Override
					public void error(String data) {
					}
				});
			}
			
			@Override
			protected void onFailure(Throwable t) {
			}
		});
	}
	
	/**性别更新成功后，进入基友选择界面*/
	private void updateSuccess(){
		intent.putStringArrayListExtra("friends", friends);
		intent.setClass(activity, InitFriendActivity.class);
		startActivity(intent);
		finish();
	}
	private void updateGender(String gender){
		UEHttpParams params=new UEHttpParams();
		params.put("gender", gender);
		params.put("device", "1");
		// The gender goes onto the intent before the request, but it only reaches the next screen
		// if the update succeeds, because only then is the intent started.
		intent.putExtra("gender", gender);
		//1.更新性别
		KuaiZhiClient.put(2,params, new UEHttpListener() {
			
			@Override
			protected void onSuccess(String response) {
				ResolveHelper.onResolve(response, new OnResolveListener() {
					
					@Override
					public void success(String data) {
						//2.更新性别成功
						updateSuccess();
					}
					
					@Override
					public void failed(String data) {
					}
					
					@Override
					public void error(String data) {
					}
				});
				
			}
			
			@Override
			protected void onFailure(Throwable t) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.initMale://male
			// "1" is sent for male and "2" for female.
			updateGender("1");
			break;
		case R.id.initFemale://female
			updateGender("2");
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
