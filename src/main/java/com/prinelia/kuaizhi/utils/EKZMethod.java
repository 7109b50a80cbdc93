/*
 * Static helpers that turn server values into display text: a distance, a half-star score, and a
 * relative time. They also find, read and shrink image files for upload. Each method stands alone;
 * no state is shared between them.
 */
package com.prinelia.kuaizhi.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.simi.utils.StringUtils;

/**
 * 显示用的换算（距离、评分、时间）和图片文件工具
 */
public class EKZMethod {

    /**
     * Milliseconds in a day. 86,400,000 still fits in an int before it is widened to long.
     */
    private static final long DAY_TIME = 1000 * 60 * 60 * 24;
    /**
     * 压缩后图片的最长边
     */
    private static final int IMAGE_MAX_SIDE = 1280;

    /**
     * 服务器给的距离单位是千米，例如 "0.35" 显示为 "350米"，"3.456" 显示为 "3.5千米"；不是数字时原样返回
     */
    public static String ConvertDistance(String distance) {
        double km;
        try {
            km = Double.parseDouble(distance);
        } catch (NumberFormatException | NullPointerException e) {
            // A null input gives "" and any text that does not parse is returned unchanged.
            return distance == null ? "" : distance;
        }
        if (km < 1) {
            // Rounds to whole metres, so "0.9996" becomes 1000 and shows as "1000米" rather than as
            // kilometres.
            return Math.round(km * 1000) + "米";
        }
        // Kilometres are rounded to one decimal place, so 12 shows as "12.0千米".
        return String.format(Locale.CHINA, "%.1f千米", km);
    }

    /**
     * 评分按半颗星取整，例如 3.3 为 3.5，3.2 为 3.0
     */
    public static double ConvertScore(double score) {
        // Halves round up: 3.25 doubles to 6.5, which rounds to 7, giving 3.5. 3.75 gives 4.0.
        return Math.round(score * 2) / 2.0;
    }

    /**
     * 把 "yyyy-MM-dd HH:mm:ss"（或带 T 的 ISO 形式）换成距今的说法：一天内为 "x秒钟前"、"x分钟前"、"x小时前"，
     * 之后为 "昨天 HH:mm"、"前天 HH:mm"，再早为 "MM-dd HH:mm"。无法解析时原样返回
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        Date date;
        try {
            // A "T" separator becomes a space, and anything past 19 characters, such as fractional
            // seconds or a zone suffix, is dropped. The time is then read in the device's default
            // time zone.
            String text = time.replace('T', ' ');
            if (text.length() > 19) {
                text = text.substring(0, 19);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over. Text shorter than the pattern throws and is returned as given.
            format.setLenient(false);
            date = format.parse(text);
        } catch (ParseException e) {
            return time;
        }
        long lastTime = System.currentTimeMillis() - date.getTime();
        // The buckets count elapsed 24-hour spans, not calendar days. Something 23 hours ago shows
        // "23小时前" even if it was yesterday's date, and 30 hours ago shows "昨天".
        if (lastTime < DAY_TIME) {
            if (lastTime < 1000 * 60)
                return Math.max(lastTime, 0) / 1000 + "秒钟前";
            else if (lastTime < 1000 * 60 * 60)
                return lastTime / (1000 * 60) + "分钟前";
            else
                return lastTime / (1000 * 60 * 60) + "小时前";
        } else if (lastTime < DAY_TIME * 2) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (lastTime < DAY_TIME * 3) {
            return "前天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 手机号等敏感内容上传前做 SHA-256
     */
    public static String encrypt(String text) {
        return StringUtils.encryptSHA256(text);
    }

    /**
     * 拍照图片的保存目录，不存在时创建
     */
    public static String getSaveImgPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Kuaizhi");
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * file:// 直接取路径，content:// 从媒体库查出文件路径
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A URI with no scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the media provider for the file-path column. A provider that lacks the column,
            // or has no matching row, leaves the path null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed once the single row has been read.
                cursor.close();
            }
        }
        // Any scheme other than file and content also returns null.
        return path;
    }

    /**
     * 读取图片文件，缩到最长边不超过 1280 像素，压成 JPEG 字节；读不出时返回 null
     */
    public static byte[] getimage(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image's size, without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits: 4000×3000 gives 4000 at 1, 2000 at
        // 2, then 1000 at 4, which decodes to 1000×750. An unreadable file reports a size of -1,
        // so the loop stops at 1 and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > IMAGE_MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 80. It is recycled straight after, because only
        // the bytes are returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
