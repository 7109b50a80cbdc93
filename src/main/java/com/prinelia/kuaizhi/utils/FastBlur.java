/*
 * Blurs a bitmap with a box filter run twice, first along rows and then along columns, so each
 * output pixel becomes the average of a square window around it, with the two pixel buffers
 * swapping roles between passes.
 */
package com.prinelia.kuaizhi.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊：横竖两遍盒式模糊。
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // When reuse is not allowed or the bitmap is immutable, a mutable copy is blurred and the
        // caller's bitmap stays untouched.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        box(pix, tmp, w, h, radius, 1, w);
        box(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // 沿一个方向求 (2r+1) 个像素的平均；step 为沿线步长，lineStep 为换线步长
    private static void box(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels actually summed:
                // with r = 2, pixel 0 averages pixels 0 to 2, so n = 3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
