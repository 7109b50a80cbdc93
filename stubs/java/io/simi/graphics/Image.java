// Stand-in for the io.simi Android library (not served by any registry): a bitmap wrapper with JPEG output and rounded corners.
package io.simi.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import io.simi.exception.ByteNotFoundException;

import java.io.ByteArrayOutputStream;

public class Image {

    private final Bitmap mBitmap;

    public Image(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Image(Resources resources, int resId) {
        mBitmap = BitmapFactory.decodeResource(resources, resId);
    }

    public Image(byte[] bytes) throws ByteNotFoundException {
        if (bytes == null || bytes.length == 0) {
            throw new ByteNotFoundException("image bytes are empty");
        }
        mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (mBitmap == null) {
            throw new ByteNotFoundException("image bytes can't be decoded");
        }
    }

    public Bitmap toBitmap() {
        return mBitmap;
    }

    public byte[] toJPGByte() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * 圆角（像素）
     */
    public Image transformRadius(float radius) {
        Bitmap output = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, output.getWidth(), output.getHeight()), radius, radius, paint);
        return new Image(output);
    }
}
