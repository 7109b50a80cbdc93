/*
 * Shows the signed-in user's profile card: name and phone, avatar, a share action and a QR code.
 * Every shown value is read from the AppSharePreferences store obtained through Treasure. The
 * stored user id feeds both the share link and the QR code. The QR code is drawn by a bundled HTML
 * page in a WebView; once the page finishes loading, the dialog calls that page's createQrcode
 * function with the invite link.
 */
package com.prinelia.kuaizhi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baoyz.treasure.Treasure;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_user.activity.MyInfoActivity;
import com.prinelia.kuaizhi.ui.CircleImageView;
import com.prinelia.kuaizhi.utils.AppSharePreferences;
import com.prinelia.kuaizhi.utils.UMSocialManager;

import io.simi.graphics.ImageLoader;

public class MainUserDialog extends Dialog {

	protected TextView mMainUserName;
	protected TextView mMainUserShare;
	private CircleImageView mMainUserImage;

	private MyInfoActivity parent;
	private AppSharePreferences mAppSharePreferences;
	private WebView mUserWebView;
	private ImageLoader mLoader;

	public MainUserDialog(Context context) {
		super(context, R.style.MainDialogTheme);
		// The context must be a MyInfoActivity or this cast throws; it is later passed to
		// UMSocialManager as the share host.
		parent = (MyInfoActivity) context;
		mLoader = ImageLoader.getInstance(context);
		mAppSharePreferences = Treasure.get(context, AppSharePreferences.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_main_user);
		mMainUserName = (TextView) findViewById(R.id.mMianUserName);
		mMainUserShare = (TextView) findViewById(R.id.mMianUserShare);
		mMainUserImage = (CircleImageView)findViewById(R.id.mMianUserImage);
		mUserWebView = (WebView) findViewById(R.id.mUserWebView);
		mMainUserName.setText(mAppSharePreferences.getName()+"\t|\t"+mAppSharePreferences.getCurrentPhone());
		// The avatar is fetched over HTTP, and the callback puts the returned bitmap on the view
		// when loading completes.
		mLoader.loadBitmapByHttp(mMainUserImage, mAppSharePreferences.getHeadUrl(), new ImageLoader.OnImageLoadListener() {
			@Override
			public void onImageLoadCompleted(View view, Bitmap bitmap, String imageUrl) {
				mMainUserImage.setImageBitmap(bitmap);
			}
		});
		mMainUserShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					dismiss();
					UMSocialManager.getInstance(parent)
					.setShareContent(
							"来自快职的分享",
							"你挑着担，我牵着马~”神马情况，还在牵马！！！现邀请好友注册，让他们成为你的下线~奖金翻番不是梦~翘着二郎腿、一杯酒、一根烟、舒舒服服躺在家数钱的日子~欧耶~想想都醉了",
							"http://m.jobshare.example/web/ur/register?uid="
									+ mAppSharePreferences.getId(), true)
					.OpenShare();
			}
		});
		// JavaScript must be on for the javascript: URL in onPageFinished to run, and the client
		// is set before loadUrl so that the first page load reaches it.
		mUserWebView.getSettings().setJavaScriptEnabled(true);
		mUserWebView.addJavascriptInterface(this, "android");
		mUserWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished page load in this WebView, passing the invite link
				// with the stored user id to the page's script.
				mUserWebView.loadUrl("javascript:createQrcode('http://m.jobshare.example/web/ur/register?uid="+mAppSharePreferences.getId()+"')");
				super.onPageFinished(view, url);
			}
		});
		mUserWebView.loadUrl("file:///android_asset/qrcode.html"); 
	}
	
}
