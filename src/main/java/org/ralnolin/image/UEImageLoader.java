/*
 * Process-wide singleton that loads a network image as a Bitmap through Glide. The load is posted
 * to the main thread, so callers on any thread are accepted. The listener then gets either the
 * bitmap or null, together with the URL exactly as it was passed in.
 */
package org.ralnolin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prinelia.library.http.UnifyHttpClient;

/**
 * 网络图片加载（Glide），结果在主线程回调；加载失败时 bitmap 为 null
 */
public class UEImageLoader {

    private static UEImageLoader mInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UEImageLoader(Context context) {
        // Holding the application context keeps the singleton from retaining an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized UEImageLoader getInstance(Context context) {
        // Only the first context is used; later arguments are ignored.
        if (mInstance == null) mInstance = new UEImageLoader(context);
        return mInstance;
    }

    public void loadBitmapByHttpNoCheck(final String url, final OnUEImageLoadListener listener) {
        // Glide.with(...).into(...) is started on the main thread whichever thread calls this.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Non-null URLs go through UnifyHttpClient.resolveUrl; a null URL is passed to
                // Glide as a null model.
                Glide.with(mContext).load(url == null ? null : UnifyHttpClient.resolveUrl(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        listener.onImageLoadCompleted(bitmap, url);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Failure still reports, with a null bitmap and the caller's original URL.
                        listener.onImageLoadCompleted(null, url);
                    }
                });
            }
        });
    }

    public interface OnUEImageLoadListener {
        void onImageLoadCompleted(Bitmap bitmap, String url);
    }
}
