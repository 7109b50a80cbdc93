/*
 * Lazily creates one shared instance that keeps the Context passed on the first call. Later calls
 * return that same instance and ignore their Context argument.
 */
package com.prinelia.kuaizhi.utils;

import android.content.Context;

import io.simi.graphics.ImageLoader;

public class ImageManager
{
    private static ImageManager instance;
    private ImageLoader imageLoader;
    private Context mContext;

    private ImageManager (Context context){
        this.mContext = context;
    }

    /**
     * The context is used only when the instance is first created, so later callers with another
     * context still get the first one.
     */
    public static ImageManager getInstance (Context context){
        if (instance == null){
            instance = new ImageManager(context);
        }
        return instance;
    }
}
