/*
 * Lets the user photograph a store picture, a contact picture and up to three extras, preview
 * them, and submit them together with the device location. Tapping an empty slot, or long-pressing
 * any slot, opens the camera with a new output file. onActivityResult maps the request code back
 * to its slot, ThreadDo reads the file on a worker thread, and dealBitmapHandler keeps the bytes
 * and shows them. Tapping a filled slot opens a full-screen preview popup. Uploading needs the
 * store and head bytes: uploadPic fetches a token per image, collects returned ids in QinniuUrl,
 * and the last completion calls postPic with the location gathered in onCreate.
 */
package com.prinelia.kuaizhi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.BaidumapManager;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.EKZMethod;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.prinelia.library.http.UnifyHttpClient;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.simi.exception.ByteNotFoundException;
import io.simi.graphics.Image;
import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;

import java.io.File;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Each label sits over one photo slot. It is the tap and long-press target for that slot and
	 * shows the slot's status text.
	 */
	private TextView  mJobstoreAdd, mJobheadAdd, mJobohter1Add, mJobohter2Add,
			mJobohter3Add;
	private RelativeLayout LayoutMain;
	/**
	 * Bytes for each slot. A null value means no photo yet: onClick then opens the camera instead
	 * of the preview, and uploadtoQiniu refuses to run while store or head is null.
	 */
	private byte[] headphotos, storesphoto, otherphoto1, otherphoto2,
			otherphoto3;
	private ImageView mJobstoreImg, mJobheadImg, mJobotherImg1, mJobotherImg2,
			mJobotherImg3,popImage;
	private PopupWindow mPopupWindow;
	private Button mUpload;
	/**
	 * Counts the upload completions handled in the current round. It is compared with
	 * QiniuPhotos.size()-1 to choose between adding a comma and calling postPic.
	 */
	private int postCount;
	/**
	 * Flipped on each tap of a filled slot, and the preview opens only when it becomes true.
	 * resetFixStatus clears it on dismiss, so the next tap opens the preview again.
	 */
	private boolean isFix=false;
	/**
	 * Filled by the location callback in onCreate. If address is still empty, postPic refuses to
	 * submit.
	 */
	private String lats="", lons="",address="";
	BaidumapManager manager;
	/**
	 * The request codes equal 1 to 5. They must match the case labels in onActivityResult and the
	 * message codes that ThreadDo passes to dealBitmapHandler, so renumbering one set means
	 * renumbering all three.
	 */
	final int TAKE_PICTURE_STORE = 0x000001;// 打开相机
	final int TAKE_PICTURE_HEAD = 0x000002;
	final int TAKE_PICTURE_OTHER_ONE = 0x000003;
	final int TAKE_PICTURE_OTHER_TWO = 0x000004;
	final int TAKE_PICTURE_OTHER_THREE = 0x000005;
	/**
	 * Each Uri is the file the camera was told to write for that slot. onActivityResult reads it
	 * back, because the picture is taken from this file and not from the returned intent.
	 */
	private Uri mStoreFileUri, mHeadFileUri, mOther1FileUri, mOther2FileUri,mOther3FileUri;
	/**
	 * Bytes queued for the current upload round: store first, then head, then whichever extras are
	 * present.
	 */
	private Vector<byte[]> QiniuPhotos = new Vector<byte[]>();
	/**
	 * Comma-separated image ids returned by the uploads, later sent as the imgs parameter.
	 */
	private StringBuffer QinniuUrl = new StringBuffer();

	@SuppressLint("HandlerLeak")
	Handler dealBitmapHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					try {
						storesphoto = msg.getData().getByteArray("byte");
						Bitmap bitmap = ( new Image(storesphoto)).toBitmap();
						mJobstoreImg.setImageBitmap(bitmap);
						mJobstoreAdd.setText("点击预览 长按更换");
						mJobstoreAdd.setTextColor(Color.WHITE);
					} catch (ByteNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						headphotos = msg.getData().getByteArray("byte");
						Bitmap bitmap = ( new Image(headphotos)).toBitmap();
						mJobheadImg.setImageBitmap(bitmap);
						mJobheadAdd.setText("点击预览 长按更换");
						mJobheadAdd.setTextColor(Color.WHITE);
					} catch (ByteNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						otherphoto1 = msg.getData().getByteArray("byte");
						Bitmap bitmap = ( new Image(otherphoto1)).toBitmap();
						mJobotherImg1.setImageBitmap(bitmap);
						mJobohter1Add.setText("点击预览 长按更换");
						mJobohter1Add.setTextColor(Color.WHITE);
					} catch (ByteNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						otherphoto2 = msg.getData().getByteArray("byte");
						Bitmap bitmap = ( new Image(otherphoto2)).toBitmap();
						mJobotherImg2.setImageBitmap(bitmap);
						mJobohter2Add.setText("点击预览 长按更换");
						mJobohter2Add.setTextColor(Color.WHITE);
					} catch (ByteNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case 5:
					try {
						otherphoto3 = msg.getData().getByteArray("byte");
						Bitmap bitmap = ( new Image(otherphoto3)).toBitmap();
						mJobotherImg3.setImageBitmap(bitmap);
						mJobohter3Add.setText("点击预览 长按更换");
						mJobohter3Add.setTextColor(Color.WHITE);
					} catch (ByteNotFoundException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	Runnable thread = new Runnable() {
		public void run() {
			uploadtoQiniu();
		}
	};
	
	/**
	 * Starts location updates. The callback takes latitude, longitude and address from indices 0,
	 * 1 and 3 of the array it receives. If start throws, a permission message is shown and the
	 * fields stay empty, which later makes postPic stop.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		setTitle("上传图片");
		initView();
		try {
			manager=new BaidumapManager(UploadImageActivity.this);
			manager.start(true, new BaidumapManager.myLocationListener() {
				@Override
				public void LocationCallback(String[] LatLon) {
					lats=LatLon[0];
					lons=LatLon[1];
					address=LatLon[3];
				}
			});
		}catch (Exception e){
			ResolveHelper.onFailed("请授予定位权限!");
		}
	}

	
	/**
	 * Binds the views and wires taps on all five labels and the upload button. A long press always
	 * opens the camera, even on a filled slot, which is how a photo is replaced. The returned Uri
	 * overwrites that slot's stored Uri.
	 */
	private void initView() {
		mJobstoreAdd = (TextView) findViewById(R.id.mJobstoreAdd);
        mJobheadAdd= (TextView) findViewById(R.id.mJobheadAdd);
		mJobohter1Add = (TextView) findViewById(R.id.mJobohter1Add);
		mJobohter2Add = (TextView) findViewById(R.id.mJobohter2Add);
		mJobohter3Add = (TextView) findViewById(R.id.mJobohter3Add);
		mJobstoreImg = (ImageView) findViewById(R.id.mJobstoreImg);
		mJobheadImg = (ImageView) findViewById(R.id.mJobheadImg);
		mJobotherImg1 = (ImageView) findViewById(R.id.mJobotherImg1);
		mJobotherImg2 = (ImageView) findViewById(R.id.mJobotherImg2);
		mJobotherImg3 = (ImageView) findViewById(R.id.mJobotherImg3);
		mUpload = (Button) findViewById(R.id.mupload);
		LayoutMain = (RelativeLayout) findViewById(R.id.layout_main);
		mJobstoreAdd.setOnClickListener(this);
		mJobheadAdd.setOnClickListener(this);
		mJobohter1Add.setOnClickListener(this);
		mJobohter2Add.setOnClickListener(this);
		mJobohter3Add.setOnClickListener(this);
		mJobstoreAdd.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mStoreFileUri=saveFullImage(TAKE_PICTURE_STORE,mStoreFileUri);
				// Returning true consumes the press, so the click listener does not also run
				// when the finger lifts after a long press.
				return true;
			}
		});

		mJobheadAdd.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mHeadFileUri=saveFullImage(TAKE_PICTURE_HEAD,mHeadFileUri);
				return true;
			}
		});

		mJobohter1Add.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mOther1FileUri=saveFullImage(TAKE_PICTURE_OTHER_ONE,mOther1FileUri);
				return true;
			}
		});

		mJobohter2Add.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mOther2FileUri=saveFullImage(TAKE_PICTURE_OTHER_TWO,mOther2FileUri);
				return true;
			}
		});

		mJobohter3Add.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mOther3FileUri=saveFullImage(TAKE_PICTURE_OTHER_THREE,mOther3FileUri);
				return true;
			}
		});
		mUpload.setOnClickListener(this);

	}

	/**
	 * Upload shows the loading dialog before uploadtoQiniu, and each failure path later hides it.
	 * For a slot, null bytes open the camera. Otherwise isFix toggles: on the first tap of a
	 * filled store slot isFix becomes true and the preview shows; dismissal resets it, so the next
	 * tap previews again.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mupload:
				getLoadingTextView().setText("正在上传中，请稍后。");
				showLoadingDialog();
				uploadtoQiniu();
				break;
			case R.id.mJobstoreAdd:
				if(storesphoto==null){
					mStoreFileUri=saveFullImage(TAKE_PICTURE_STORE,mStoreFileUri);
				}else{
					isFix=!isFix;
					if(isFix)
						try {
							startPopuptWindow(((new Image(storesphoto)).toBitmap()));
						} catch (ByteNotFoundException e) {
							e.printStackTrace();
						}
				}
				break;
			case R.id.mJobheadAdd:
				if(headphotos==null){
					mHeadFileUri=saveFullImage(TAKE_PICTURE_HEAD, mHeadFileUri);
				}else{
					isFix=!isFix;
					if(isFix)
						try {
							startPopuptWindow(((new Image(headphotos)).toBitmap()));
						} catch (ByteNotFoundException e) {
							e.printStackTrace();
						}
				}
				break;
			case R.id.mJobohter1Add:
				if(otherphoto1==null){
					mOther1FileUri=saveFullImage(TAKE_PICTURE_OTHER_ONE, mOther1FileUri);
				}else{
					isFix=!isFix;
					if(isFix)
						try {
							startPopuptWindow(((new Image(otherphoto1)).toBitmap()));
						} catch (ByteNotFoundException e) {
							e.printStackTrace();
						}
				}
				break;

			case R.id.mJobohter2Add:
				if(otherphoto2==null){
					mOther2FileUri=saveFullImage(TAKE_PICTURE_OTHER_TWO, mOther2FileUri);
				}else{
					isFix=!isFix;
					if(isFix)
						try {
							startPopuptWindow(((new Image(otherphoto2)).toBitmap()));
						} catch (ByteNotFoundException e) {
							e.printStackTrace();
						}
				}
				break;
			case R.id.mJobohter3Add:
				if(otherphoto3==null){
					mOther3FileUri=saveFullImage(TAKE_PICTURE_OTHER_THREE, mOther3FileUri);
				}else{
					isFix=!isFix;
					if(isFix)
						try {
							startPopuptWindow(((new Image(otherphoto3)).toBitmap()));
						} catch (ByteNotFoundException e) {
							e.printStackTrace();
						}
				}
				break;
		}
	}

	/**
	 * Reads the image at path through EKZMethod.getimage on a new thread, off the main thread. It
	 * posts the bytes under the key "byte" with what set to the slot number, and dealBitmapHandler
	 * reads the same key.
	 */
	private void ThreadDo(final String path, final int what) {
		new Thread(new Runnable() {
			public void run() {
				byte[] byteBit = EKZMethod.getimage(path);
				Message msg = new Message();
				msg.what = what;
				Bundle bundle = new Bundle();
				bundle.putByteArray("byte", byteBit); //往Bundle中存放数据
				msg.setData(bundle);//mes利用Bundle传递数据
				dealBitmapHandler.sendMessage(msg);//用activity中的handler发送消息
			}
		}).start();
	}

	/**
	 * Only RESULT_OK is handled, so a cancelled capture leaves the slot as it was. The path comes
	 * from the Uri stored when the camera started. Only the store case also shows the intent's
	 * "data" thumbnail, if one exists, while the full file loads.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
			Uri selectedImage = null;
			String Path = "";
			switch (requestCode) {
			case 1:
				mJobstoreAdd.setText("图片处理中...");
				if (data != null && data.getExtras() != null)
					mJobstoreImg.setImageBitmap((Bitmap) data.getExtras()
							.get("data"));
				 selectedImage = mStoreFileUri;
			    Path = EKZMethod.getRealFilePath(this, selectedImage);
				mJobstoreImg.setVisibility(View.VISIBLE);
				ThreadDo(Path, 1);
				break;
			case 2:
				mJobheadAdd.setText("图片处理中...");
				mJobheadAdd.setTextColor(Color.WHITE);
				selectedImage = mHeadFileUri;
				 Path = EKZMethod.getRealFilePath(this, selectedImage);
				mJobheadImg.setVisibility(View.VISIBLE);
				ThreadDo(Path, 2);
				break;
			case 3:
				mJobohter1Add.setText("图片处理中...");
				mJobohter1Add.setTextColor(Color.WHITE);
				selectedImage = mOther1FileUri;
				Path = EKZMethod.getRealFilePath(this, selectedImage);
				mJobotherImg1.setVisibility(View.VISIBLE);
				ThreadDo(Path, 3);
				break;
			case 4:
				mJobohter2Add.setText("图片处理中...");
				mJobohter2Add.setTextColor(Color.WHITE);
				selectedImage = mOther2FileUri;
				Path = EKZMethod.getRealFilePath(this, selectedImage);
				mJobotherImg2.setVisibility(View.VISIBLE);
				ThreadDo(Path, 4);
				break;
			case 5:
				mJobohter3Add.setText("图片处理中...");
				mJobohter3Add.setTextColor(Color.WHITE);
				selectedImage = mOther3FileUri;
				Path = EKZMethod.getRealFilePath(this, selectedImage);
				mJobotherImg3.setVisibility(View.VISIBLE);
				ThreadDo(Path, 5);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Example: store, head and otherphoto2 present gives a queue of three, postCount set to 0, and
	 * three uploadPic calls that run in parallel. If store or head is missing, the user sees a
	 * failure message and the dialog is hidden.
	 */
	private void uploadtoQiniu() {
		if (storesphoto != null && headphotos != null) {
			// start from scratch so a retry does not resend earlier photos
			QiniuPhotos.clear();
			QinniuUrl.setLength(0);
			QiniuPhotos.add(storesphoto);
			QiniuPhotos.add(headphotos);
			if (otherphoto1 != null)
				QiniuPhotos.add(otherphoto1);
			if (otherphoto2 != null)
				QiniuPhotos.add(otherphoto2);
			if (otherphoto3 != null)
				QiniuPhotos.add(otherphoto3);
			// Reset before any upload starts, since the completion callbacks count from it.
			postCount = 0;
			for (int i = 0; i < QiniuPhotos.size(); i++) {
				uploadPic( QiniuPhotos.get(i));
			}
		}else{
			ResolveHelper.onFailed("请拍摄门店和联系人照片！");
			hideLoadingDialog();
		}
	}

	/**
	 * Each image gets its own token request and its own UploadManager, with a null key. Tracing
	 * three images: completions at postCount 0 and 1 append a comma, and the one at postCount 2
	 * (equal to 3-1) calls postPic, giving something like "11,12,13". Ids are appended in
	 * completion order, not queue order.
	 */
	private void uploadPic(final byte[] image){
		EKZClient.getQiniuToken(new OnResolveListener(){
			@Override
			public void success(String response) {
				try {
					// The upload token is the "entity" string of the token response.
					String token=new JSONObject(response).getString("entity");
					// Uses the fixed zone0, and every upload URL passes through
					// UnifyHttpClient::resolveUrl.
					UploadManager uploadManager=new UploadManager(new Configuration.Builder().zone(FixedZone.zone0).urlConverter(UnifyHttpClient::resolveUrl).build());
					uploadManager.put(image,null,token, new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							// A null response hides the dialog without advancing postCount. With
							// three images, the later completions then reach only counts 0 and 1,
							// so postPic is not called for that round.
							if(response==null){
								ResolveHelper.onError("服务器已私奔，导致图片上传失败");
								hideLoadingDialog();
							}else{
								try {
									// Any result other than 1 appends no id, but the comma-or-post
									// step below still runs and the count still advances.
									if(response.getInt("result")==1){
										QinniuUrl.append(response.getJSONObject("entity").getInt("id"));
									}
									if (postCount != QiniuPhotos.size()-1) {
										QinniuUrl.append(",");
									}else{
										postPic();
									}
									postCount++;

								} catch (JSONException e) {
									hideLoadingDialog();
									ResolveHelper.onError("图片上传失败");
								}
							}}}, null);
				} catch (JSONException e) {
					hideLoadingDialog();
					ResolveHelper.onError("图片上传失败");
				}
			}
			@Override
			public void failed(String response) {
				hideLoadingDialog();
			}
			@Override
			public void error(String response) {
				hideLoadingDialog();
				ResolveHelper.onError("图片上传失败");
			}});
	}

	/**
	 * Requires a non-empty address from the location callback. It POSTs latitude, longitude,
	 * address and the id list to ADD_STORE_DETAIL. ResolveHelper.onResolve chooses the branch, and
	 * only success shows the success message and closes the activity.
	 */
	private void postPic(){
		if(TextUtils.isEmpty(address)) {
			ResolveHelper.onFailed("请授予定位权限!");
			hideLoadingDialog();
		}else {
			HttpParams params = new HttpParams();
			params.put("latitude", lats);
			params.put("longitude", lons);
			params.put("address", address);
			params.put("imgs", QinniuUrl.toString());
			EKZClient.newTask(HTTP.POST, EKZClient.URL.ADD_STORE_DETAIL, params, new OnHttpResponseListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String response) {
					ResolveHelper.onResolve(response, new OnResolveListener() {
						@Override
						public void success(String response) {
							ResolveHelper.onSuccess("上传成功!");
							// The dialog is hidden after finish(), and onDestroy also hides it.
							UploadImageActivity.this.finish();
							hideLoadingDialog();
						}

						@Override
						public void failed(String response) {
							hideLoadingDialog();
						}

						@Override
						public void error(String response) {
							hideLoadingDialog();
						}
					});

				}

				@Override
				public void onFailure(Exception e) {
					ResolveHelper.onError("数据访问失败，请检查网络连接");
					hideLoadingDialog();
				}

				@Override
				public void onFinish() {
				}
			});
		}
	}
	/**
	 * Creates a timestamped jpg under EKZMethod.getSaveImgPath(), so each capture writes a new
	 * file. It passes the file Uri as EXTRA_OUTPUT and starts the camera with RQCode. The caller
	 * keeps the returned Uri so onActivityResult can find the file.
	 */
	public Uri saveFullImage(int RQCode,Uri FileUri ){
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(EKZMethod.getSaveImgPath(), "Kuaizhi" + System.currentTimeMillis() + ".jpg");
			Uri uri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, RQCode);
		return uri;
	}
	@SuppressLint("InflateParams")
	private void startPopuptWindow(Bitmap mBitmap) {
		View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_upload_pop,
				null, false);
		popupWindow_view.setFocusable(true);
		popupWindow_view.setFocusableInTouchMode(true);
		popImage= (ImageView) popupWindow_view.findViewById(R.id.popImage);
		popImage.setImageBitmap(mBitmap);
		mPopupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				resetFixStatus();
			}
		});

		popupWindow_view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						resetFixStatus();
						mPopupWindow = null;
					}
				}
				return false;
			}
		});
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					resetFixStatus();
					mPopupWindow = null;
				}

				return false;
			}
		});

		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			resetFixStatus();
		}
		mPopupWindow.showAtLocation(LayoutMain,
				Gravity.CENTER, 0, 0);

	}
	private void resetFixStatus(){
		isFix=false;
	}

	@Override
	protected void onDestroy() {
		hideLoadingDialog();
		super.onDestroy();
	}

}
