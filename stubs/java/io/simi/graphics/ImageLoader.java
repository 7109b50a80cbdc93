// Stand-in for the io.simi Android library (not served by any registry): loads a bitmap from a URL through Glide 3
// (which caches in memory and on disk) and hands it to the caller on the main thread.
package io.simi.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prinelia.library.http.UnifyHttpClient;

public class ImageLoader {

    private static ImageLoader sInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader(context);
        }
        return sInstance;
    }

    /**
     * 回调里 bitmap 为 null 表示加载失败；url 是传入的原地址
     */
    public void loadBitmapByHttp(final View view, final String url, final OnImageLoadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(mContext).load(url == null ? null : UnifyHttpClient.resolveUrl(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        listener.onImageLoadCompleted(view, bitmap, url);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        listener.onImageLoadCompleted(view, null, url);
                    }
                });
            }
        });
    }

    public interface OnImageLoadListener {
        void onImageLoadCompleted(View view, Bitmap bitmap, String url);
    }
}
