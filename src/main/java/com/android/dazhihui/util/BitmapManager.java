/*
 * Shrinks images in two stages. Each decode overload first reads only the image bounds, derives a
 * subsampling factor from the requested width and height, and decodes at that factor. It then
 * passes the bitmap to compressImage, which re-encodes it as JPEG at falling quality until it fits
 * a kilobyte limit and decodes the result. compressBitmap is a public form of that second stage
 * that does not recycle its input. A non-positive width, height or size turns off that constraint.
 */
package com.android.dazhihui.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 压缩图片
 */
public class BitmapManager {

    /**
     * 计算压缩比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int reqHeightNew = reqHeight, reqWidthNew = reqWidth;
        // A non-positive target falls back to the source dimension, so that side never causes
        // scaling on its own.
        if (reqHeight <= 0) {
            reqHeightNew = height;
        }
        if (reqWidth <= 0) {
            reqWidthNew = width;
        }
        int inSampleSize = 1;

        // For a 4000x3000 source with a 1000x1000 request, the width ratio is 4 and the height
        // ratio is 3. The smaller ratio, 3, wins, giving about 1333x1000. Ratios are rounded, so a
        // 1.4 overshoot still yields 1.
        if (height > reqHeightNew || width > reqWidthNew) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeightNew);
            final int widthRatio = Math.round((float) width / (float) reqWidthNew);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 质量压缩
     *
     * @param image 要压缩的图片
     */
    public static Bitmap compressBitmap(Bitmap image, int reqSize) {
        if (reqSize <= 0) {
            return image;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas lose their transparency in the returned
        // bitmap.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The limit is reqSize kilobytes, e.g. 50 gives 51200 bytes. Each pass re-encodes the
        // original bitmap at the current quality and then lowers the quality by 5. After the pass
        // at quality 0 the loop exits, even if the output is still too large.
        while (baos.toByteArray().length > reqSize * 1024) { // 循环判断大于指定数时
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options == 0) {
                break;
            }
            options -= 5; // 每次可以压缩5%
            if (options < 0) {
                options = 0;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The result is a new bitmap decoded from the compressed bytes; the input bitmap is left
        // untouched for the caller.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        try {
            baos.close();
            isBm.close();
        } catch (Exception e) {
        }
        return bitmap;
    }


    /**
     * 质量压缩
     *
     * @param image 要压缩的图片
     */
    private static Bitmap compressImage(Bitmap image, int reqSize) {
        // When no size limit applies, the input is returned as is and is not recycled.
        if (reqSize <= 0) {
            return image;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length > reqSize * 1024) { // 循环判断大于指定数时
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options == 0) {
                break;
            }
            options -= 5; // 每次可以压缩5%
            if (options < 0) {
                options = 0;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        try {
            // The input is recycled here, so callers must not use the bitmap they passed in; each
            // decode overload passes a freshly decoded bitmap that nothing else holds.
            image.recycle();
            baos.close();
            isBm.close();
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static Bitmap decode(Resources res, int resId, int reqWidth, int reqHeight, int reqSize) {
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeResource(res, resId, options);

        // 计算压缩比例
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 当inJustDecodeBounds设为false时,BitmapFactory.decode…就会返回图片对象了
        options.inJustDecodeBounds = false;
        // The same options object carries the computed inSampleSize into this second, real decode.
        return compressImage(BitmapFactory.decodeResource(res, resId, options), reqSize);
    }


    public static Bitmap decode(byte[] buffer, int reqWidth, int reqHeight, int reqSize) {
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

        // 计算压缩比例
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 当inJustDecodeBounds设为false时,BitmapFactory.decode…就会返回图片对象了
        options.inJustDecodeBounds = false;
        // Both passes read the same caller-owned buffer, which is not copied.
        return compressImage(BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options), reqSize);
    }


    public static Bitmap decode(String path, int reqWidth, int reqHeight, int reqSize) {
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeFile(path, options);

        // 计算压缩比例
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 当inJustDecodeBounds设为false时,BitmapFactory.decode…就会返回图片对象了
        options.inJustDecodeBounds = false;
        // The file is opened and read from disk twice, once for the bounds and once for the
        // pixels.
        return compressImage(BitmapFactory.decodeFile(path, options), reqSize);
    }


    public static Bitmap decode(InputStream src, int reqWidth, int reqHeight, int reqSize) {
        // The stream is read to its end here but not closed, so closing it stays with the caller.
        final byte[] buffer = readAll(src);
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

        // 计算压缩比例
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 当inJustDecodeBounds设为false时,BitmapFactory.decode…就会返回图片对象了
        options.inJustDecodeBounds = false;
        // Both passes read the same bytes, which are taken from the stream once up front.
        return compressImage(BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options), reqSize);
    }

    /**
     * Reads the stream in 8 KB chunks. An IOException ends reading silently, and the bytes
     * gathered so far are returned, possibly none.
     */
    private static byte[] readAll(InputStream src) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        try {
            int n;
            while ((n = src.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
        } catch (IOException e) {
        }
        return out.toByteArray();
    }


}
