/*
 * Wraps Glide for two jobs: clearing and measuring its image caches, and loading urls, drawables
 * or resources into ImageViews. The loads use placeholder, fallback and error images. A full clear
 * runs Glide's disk and memory clears on the threads Glide accepts. It then deletes the
 * image_manager_disk_cache folder under the external cache directory by hand. The url loaders drop
 * a request when its context is an Activity that is already destroyed. One lazily created instance
 * is shared through getInstance.
 */
package com.android.dazhihui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.math.BigDecimal;

public class GlideCacheUtil {
   private static GlideCacheUtil inst;

   /**
    * Depth-first: children are deleted before their parent, and a directory is removed only if it
    * ends up empty. Any exception, such as a null listing for an unreadable directory, stops the
    * walk at that point without reporting it.
    */
   private void deleteFolderFile(String filePath, boolean deleteThisPath)
   {
      if (!TextUtils.isEmpty(filePath)) {
         try {
            File file = new File(filePath);
            if (file.isDirectory()) {
               File[] files = file.listFiles();
               for (File file2 : files) {
                  deleteFolderFile(file2.getAbsolutePath(), true);
               }
            }
            if (deleteThisPath) {
               if (!file.isDirectory())
               {
                  file.delete();
               }
               else if (file.listFiles().length == 0) {
                  file.delete();
               }
            }
         }
         catch (Exception e)
         {
         }
      }
   }

   /**
    * Sums file lengths recursively. If a listing is null or a read fails, the exception is
    * swallowed and only the bytes counted so far at that level are returned.
    */
   private long getFolderSize(File file)
   {
      long l = 0L;
      try {
         File[] files = file.listFiles();
         for (File child : files) {
            if (child.isDirectory())
            {
               l += getFolderSize(child);
            }
            else
            {
               l += child.length();
            }
         }
      }
      catch (Exception e)
      {
      }
      return l;
   }

   /**
    * Divides by 1024 until the value is below 1 in the next unit, then rounds to two places
    * half-up. Example: 1536 gives 1.5 KB, shown as "1.50KB". 500 stays "500.0Byte" because the raw
    * double is printed.
    */
   private static String getFormatSize(double size) {
      double kiloByte = size / 1024.0D;
      if (kiloByte < 1.0D)
      {
         return size + "Byte";
      }
      double megaByte = kiloByte / 1024.0D;
      if (megaByte < 1.0D)
      {
         return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
      }

      double gigaByte = megaByte / 1024.0D;
      if (gigaByte < 1.0D)
      {
         return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
      }

      double teraBytes = gigaByte / 1024.0D;
      if (teraBytes < 1.0D)
      {
         return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
      }

      return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
   }

   public static GlideCacheUtil getInstance() {
      if (inst == null) {
         inst = new GlideCacheUtil();
      }
      return inst;
   }

   /**
    * Rounded, center-cropped render of a drawable resource, used as the thumbnail while a url
    * loads.
    */
   private static RequestBuilder<Drawable> loadTransform(Context context, @DrawableRes int resId, int radius) {
      return Glide.with(context).load(Integer.valueOf(resId)).apply(new RequestOptions().centerCrop().transform(new RoundedCorners(radius)));
   }

   public void clearCacheByUrlKey(String key) {
      // Uses the activity that PushManager reports as current; a null activity makes the call do
      // nothing.
      clearImageAllCache(PushManager.getInstance().getCurrentActivity());
   }

   public void clearImageAllCache(Context context) {
      if (context == null) {
         return;
      }
      clearImageDiskCache(context);
      clearImageMemoryCache(context);
      deleteFolderFile(context.getExternalCacheDir() + "/image_manager_disk_cache", true);
   }

   public void clearImageDiskCache(final Context context)
   {
      try {
         // Glide's clearDiskCache must not run on the main thread. From the main thread it is
         // handed to a new thread, so it may still be running when this method returns; other
         // threads call it directly.
         if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(
               new Runnable() {
                  public void run() {
                     Glide.get(context).clearDiskCache();
                  }
               }
            ).start();
         } else {
            Glide.get(context).clearDiskCache();
         }
      } catch (Exception e) {
      }
   }

   public void clearImageMemoryCache(Context context) {
      try {
         // Glide's clearMemory must run on the main thread, so on any other thread this does
         // nothing.
         if (Looper.myLooper() == Looper.getMainLooper())
            Glide.get(context).clearMemory();
      }
      catch (Exception e) {
      }
   }

   public String getCacheSize(Context context) {
      try {
         // Returns an empty string when the size cannot be computed, for example with a null
         // context.
         return getFormatSize(getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache")));
      } catch (Exception e) {
      }
      return "";
   }

   public void loadCircularImage(Context context, String url, ImageView imageView, int radius)
   {
      RequestOptions requestOptions = new RequestOptions();
      requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));
      Glide.with(context).load(url).apply(requestOptions).into(imageView);
   }

   public void loadGif(Context context, String url, ImageView imageView, int defaultId) {
      // Glide rejects requests for a destroyed Activity. isDestroyed exists only from API 17, so
      // older versions skip this check.
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && ((context instanceof Activity)) && (((Activity)context).isDestroyed()))
      {
         return;
      }
      // defaultId is shown while loading, when url is null and when loading fails. The request
      // also gets HIGH priority and AUTOMATIC disk caching.
      RequestOptions requestOptions = new RequestOptions().placeholder(defaultId).fallback(defaultId).error(defaultId).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
      Glide.with(context).load(url).apply(requestOptions).into(imageView);
   }

   public void loadImage(Context context, String url, ImageView imageView) {
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && ((context instanceof Activity)) && (((Activity)context).isDestroyed()))
      {
         return;
      }
      // Falls back to the default avatar drawable; the overload repeats the destroyed check.
      loadImage(context, url, imageView, R.drawable.nim_avatar_default);
   }

   public void loadCircularImage(Context context, String url, ImageView imageView, int defaultId, int radius)
   {
      RoundedCorners roundedCorners = new RoundedCorners(radius);
      RequestOptions requestOptions = new RequestOptions().placeholder(defaultId).fallback(defaultId).error(defaultId).centerCrop().transform(roundedCorners);
      // The rounded default drawable is shown as a thumbnail until the url's image, cropped and
      // rounded with the same radius, replaces it.
      Glide.with(context).load(url).apply(requestOptions).thumbnail(loadTransform(context, defaultId, radius)).thumbnail(loadTransform(context, defaultId, radius)).thumbnail(loadTransform(context, defaultId, radius)).into(imageView);
   }

   public void loadImage(Context context, String url, ImageView imageView, int defaultId)
   {
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && ((context instanceof Activity)) && (((Activity)context).isDestroyed()))
      {
         return;
      }
      RequestOptions requestOptions = new RequestOptions().placeholder(defaultId).fallback(defaultId).error(defaultId);

      Glide.with(context).load(url).apply(requestOptions).into(imageView);
   }

   public void loadImage(Context context, Drawable drawable, ImageView imageView) {
      loadImage(context, drawable, imageView, R.drawable.nim_avatar_default);
   }

   public void loadImage(Context context, Drawable drawable, ImageView imageView, int defaultId)
   {
      RequestOptions requestOptions = new RequestOptions().placeholder(defaultId).fallback(defaultId).error(defaultId);
      Glide.with(context).load(drawable).apply(requestOptions).into(imageView);
   }

   public void loadImage(Context context, int resId, ImageView imageView) {
      // Plain Glide defaults: no placeholder, fallback or error image and no destroyed-Activity
      // check.
      Glide.with(context).load(Integer.valueOf(resId)).into(imageView);
   }
}
