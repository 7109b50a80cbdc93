/*
 * Loads the bundled font from the app's assets on every call, and returns null if loading throws.
 */
package com.prinelia.kuaizhi.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * @描述:获得字体样式
 */
public class FontTypeManager
{
    /**
     * 获得当前的字体样式
     */
    public static Typeface getTypeface(Context context){
        Typeface fontFace = null;
        try {
            // Any exception from loading is swallowed, so a missing or broken asset shows up only
            // as a null return that callers must handle.
            fontFace = Typeface.createFromAsset(context.getAssets(),
                    "fonts/HYQiHei_50.ttf");
        } catch (Exception e){
            
        }
        return fontFace;
    }
}
