package com.android.dazhihui.ui.widget.image;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.android.dazhihui.DzhApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 特点：缓存data数据（byte[]），支持内存缓存和磁盘缓存
 */
public class DzhLruCache {
    private static DzhLruCache s_Instance;
    public Resources resources;

    public boolean pauseWork = false;
    private final Object mPauseWorkLock = new Object();
    private boolean mExitTasksEarly = false;
    private DataCache mImageCache;
    private boolean mFadeInBitmap = true;

    /**
     * A subclass of AsyncTask which fetches data from the disk cache or the network,
     * then checks to see if the corresponding task has been
     * cancelled, to see if we can use the data.
     */
    public class DataAsyncTask extends AsyncTask<String, Void, BytesWorkerLoading> {
        private ImageLoadListener mLoadListener;
        private final WeakReference<ImageView> imageViewReference;
        private String data;

        public DataAsyncTask(ImageView imageView, ImageLoadListener loadListener) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.mLoadListener = loadListener;
        }

        @Override
        public BytesWorkerLoading doInBackground(String... params) {
            data = params[0];
            // String.valueOf turns a null parameter into the text "null", so key is never null
            // here.
            final String key = String.valueOf(data);
            byte[] value = null;
            BytesWorkerLoading workerLoading = new BytesWorkerLoading();

            // Wait here if work is paused and the task is not cancelled
            synchronized (mPauseWorkLock) {
                // The task leaves this wait only once pauseWork is false or the task is cancelled.
                // The flag is re-checked after every wakeup and after a swallowed interrupt.
                // Wakeups come from notifyAll on mPauseWorkLock, which setPauseWork(false) and
                // onPostExecute2 issue.
                while (pauseWork && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            // 从磁盘中获取bitmap数据
            if (mImageCache != null && !isCancelled() && !mExitTasksEarly) {
                value = mImageCache.getDataFromDiskCache(key);
                // Marks the source as non-network, which suppresses the fade-in in setImageBitmap.
                // A network load below overwrites it.
                workerLoading.setLoadType(BytesWorkerLoading.LOAD_TYPE_OTHER);
            }

            // 下载bitmap数据
            if (value == null && !isCancelled() && !mExitTasksEarly) {
                value = downloadUrlToStream(key);
                workerLoading.setLoadType(BytesWorkerLoading.LOAD_TYPE_NETWORK);
            }

            // 添加到内存和磁盘缓存
            if (value != null && mImageCache != null) {
                // Also reached for bytes that just came from disk. addDataToCache keeps existing
                // entries in both tiers, so this only fills the memory tier.
                mImageCache.addDataToCache(key, value);
            }

            workerLoading.setBytes(value);
            return workerLoading;
        }

        @Override
        public void onPostExecute2(BytesWorkerLoading workerLoading) {
            super.onPostExecute2(workerLoading);
            synchronized (mPauseWorkLock) {
                mPauseWorkLock.notifyAll();
            }
            if (null != mLoadListener) {
                // This path always reports null bytes to the listener.
                mLoadListener.loadOver(data, null);
            }
        }

        @Override
        public void onCancelled(BytesWorkerLoading workerLoading) {
            // 如果任务取消或者强制退出，不显示图片
            if (isCancelled() || mExitTasksEarly) {
                workerLoading = null;
            }

            // Returns the view only while it still shows this task's AsyncDrawable. A view that
            // was rebound to a newer request is therefore never overwritten with stale bytes.
            final ImageView imageView = getAttachedImageView();
            // 如果取到了bitmap数据并且容器还存在，显示Bitmap
            if (workerLoading != null && imageView != null && null != workerLoading.getBytes()) {
                // 显示Bitmap
                setImageBitmap(imageView, workerLoading);
            }
            if (null != mLoadListener) {
                mLoadListener.loadOver(data, null != workerLoading ? workerLoading.getBytes() : null);
            }
        }

        private ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();
            final DataAsyncTask bitmapWorkerTask = getDataAsyncTask(imageView);
            if (this == bitmapWorkerTask) {
                return imageView;
            }
            return null;
        }
    }

    /**
     * 弱引用图片请求对象Task
     * A custom Drawable that will be attached to the imageView
     * The actual Bitmap is stored int the taskReference
     */
    public class AsyncDrawable extends BitmapDrawable {
        /**
         * Weak, so the drawable left on a view does not keep a finished task reachable.
         */
        private final WeakReference<DataAsyncTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, DataAsyncTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<DataAsyncTask>(bitmapWorkerTask);
        }

        public DataAsyncTask getDataAsyncTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * A holder class that contains cache parameters.
     */
    public static class ImageCacheParams {
        /**
         * 5 × 1,048,576 = 5,242,880 bytes.
         */
        private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5; // 5MB
        /**
         * 30 × 1,048,576 = 31,457,280 bytes.
         */
        private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 30; // 30MB
        private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
        private static final int DEFAULT_COMPRESS_QUALITY = 70;
        private static final boolean DEFAULT_MEM_CACHE_ENABLED = true;
        private static final boolean DEFAULT_DISK_CACHE_ENABLED = true;
        private static final boolean DEFAULT_CLEAR_DISK_CACHE_ON_START = false;
        private static final boolean DEFAULT_INIT_DISK_CACHE_ON_CREATE = true;

        /**
         * Creates a set of cache parameters.
         *
         * @param context   The context to use.
         * @param dirStrStr The unique subdirectory name that will be appended to the
         *                  application cache directory.
         */
        public ImageCacheParams(Context context, String dirStrStr) {
            diskCacheDir = getDiskCacheDir(context, dirStrStr);
        }

        /**
         * Creates a set of cache parameters.
         *
         * @param diskCacheDir The existing subdirectory where the on-disk cache data
         *                     will be stored.
         */
        public ImageCacheParams(File diskCacheDir) {
            this.diskCacheDir = diskCacheDir;
        }

        /**
         * Sets the memory cache size based on a percentage of the max available
         * VM memory.
         * Eg. setting percent to 0.2 would set the memory cache to one fifth of
         * the available memory. Throws
         * {@link IllegalArgumentException} if percent is < 0.05 or > .8.
         * memCacheSize is stored in bytes.
         *
         * @param context            Context to use to fetch memory data.
         * @param percent            Percent of available app memory data to use to size
         *                           memory cache.
         */
        public void setMemCacheSizePercent(Context context, float percent) {
            // Bounds are inclusive: exactly 0.05 and 0.8 are accepted.
            if (percent < 0.05f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.05 and 0.8 (inclusive)");
            }
            int memClass = getMemoryClass(context);
            // For example, percent 0.25 with a memory class of 64 gives round(0.25 × 64 ×
            // 1,048,576) = 16,777,216 bytes.
            memCacheSize = Math.round(percent * memClass
                    * 1024 * 1024);
        }

        /**
         * Get the size in bytes of the Memory Cache.
         */
        public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;

        public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;

        /**
         * The directory to use for on disk cachedatas storage. If this is null, on disk
         * caching will not be used.
         */
        public File diskCacheDir;

        /**
         * The compression format used for the compressed cachedatas stored in the cache.
         */
        public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;

        /**
         * The quality used for the compressed cachedatas stored in the cache. This value
         * should be a number from 0 - 100. Where 0 is low quality and 100 is very
         * high quality.
         */
        public int compressQuality = DEFAULT_COMPRESS_QUALITY;

        /**
         * Whether to put the cache in memory.
         */
        public boolean memoryCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;

        /**
         * Whether to put the cache in system disk.
         */
        public boolean diskCacheEnabled = DEFAULT_DISK_CACHE_ENABLED;

        /**
         * Whether to clear disk cache when first startup.
         */
        public boolean clearDiskCacheOnStart = DEFAULT_CLEAR_DISK_CACHE_ON_START;

        /**
         * Whether to initialize the disk cache when the cache is created.
         * By default this is true.
         */
        public boolean initDiskCacheOnCreate = DEFAULT_INIT_DISK_CACHE_ON_CREATE;

        /**
         * Memory class of the device in megabytes.
         */
        private static int getMemoryClass(Context context) {
            ActivityManager am = ((ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE));
            // Per-app heap limit in megabytes.
            int memClass = am.getMemoryClass();
            return memClass;
        }
    }

    /**
     * Creates a data cache object and initializes cache manager.
     */
    public static class DataCache {
        private LruCache<String, byte[]> mMemoryCache;
        private DiskLruCache mDiskLruCache;
        private final Object mDiskCacheLock = new Object();
        /**
         * Starts true so that disk reads block until initDiskCache has run at least once. If
         * initDiskCacheOnCreate is false, initDiskCache must be called before any disk read, or
         * getDataFromDiskCache waits indefinitely.
         */
        private boolean mDiskCacheStarting = true;
        private ImageCacheParams mCacheParams;
        private static final String TAG = "ImageCache";
        private static final int DISK_CACHE_INDEX = 0;

        public DataCache(ImageCacheParams cacheParams) {
            init(cacheParams);
        }

        public DataCache(Context context, String dirStr) {
            init(new ImageCacheParams(context, dirStr));
        }

        /**
         * Initialize the cache, providing all parameters.
         *
         * @param cacheParams The cache parameters to initialize the cache
         */
        private void init(ImageCacheParams cacheParams) {
            mCacheParams = cacheParams;

            // Set up memory cache
            if (mCacheParams.memoryCacheEnabled) {
                // Capacity is in bytes because sizeOf returns the array length. The default holds
                // 5,242,880 bytes of values in total.
                mMemoryCache = new LruCache<String, byte[]>(mCacheParams.memCacheSize) {
                    /**
                     * Measure item size in bytes.
                     */
                    @Override
                    public int sizeOf(String key, byte[] value) {
                        if (value != null){
                            return value.length;
                        } else{
                            return 0;
                        }
                    }
                };
            }

            // Set up disk cache
            if (mCacheParams.initDiskCacheOnCreate) {
                initDiskCache();
            }
        }

        /**
         * Initializes the disk cache. Note that this includes disk access so this should not be
         * executed on the main/UI thread.
         */
        public void initDiskCache() {
            // Set up disk cache
            synchronized (mDiskCacheLock) {
                if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                    File diskCacheDir = mCacheParams.diskCacheDir;
                    if (mCacheParams.diskCacheEnabled && diskCacheDir != null) {
                        if (!diskCacheDir.exists()) {
                            diskCacheDir.mkdirs();
                        }
                        // Opens only when free space strictly exceeds the configured size.
                        // Otherwise mDiskLruCache stays null and every disk operation is skipped.
                        if (getUsableSpace(diskCacheDir) > mCacheParams.diskCacheSize) {
                            try {
                                // One value per entry; DISK_CACHE_INDEX 0 addresses that single
                                // value in both the read and write paths.
                                mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, mCacheParams.diskCacheSize);
                            } catch (final IOException e) {
                                // Nulling the directory makes later initDiskCache calls skip the
                                // disk tier instead of retrying the open.
                                mCacheParams.diskCacheDir = null;
                                String message = "initDiskCache - " + e;
                            }
                        }
                    }
                }
                // Cleared on every outcome, including no disk tier and an open failure. Blocked
                // readers then wake and find mDiskLruCache null instead of waiting forever.
                mDiskCacheStarting = false;
                mDiskCacheLock.notifyAll();
            }
        }

        /**
         * Adds a data to both memory and disk cache.
         *
         * @param data   The key of the data.
         * @param value  The data to store.
         */
        public void addDataToCache(String data, byte[] value) {
            if (null == data || null == value) {
                return;
            }
            // Add to memory cache
            if (mMemoryCache != null && null == mMemoryCache.get(data)) {
                mMemoryCache.put(data, value);
            }

            // Add to disk cache
            synchronized (mDiskCacheLock) {
                if (mDiskLruCache != null) {
                    final String key = hashKeyForDisk(data);
                    OutputStream out = null;
                    try {
                        // An existing disk entry is never rewritten. Only its stream is opened and
                        // closed, releasing the handle.
                        DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                        if (snapshot == null) {
                            final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                            // A null editor means the entry is already being edited, so this write
                            // is skipped.
                            if (editor != null) {
                                out = editor.newOutputStream(DISK_CACHE_INDEX);
                                out.write(value);
                                editor.commit();
                                out.close();
                            }
                        } else {
                            snapshot.getInputStream(DISK_CACHE_INDEX).close();
                        }
                    } catch (final IOException e) {
                        String message = "addBitmapToCache - " + e;
                    } catch (Exception e) {
                        String message = "addBitmapToCache - " + e;
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }

        /**
         * Get from disk cache.
         *
         * @param data Unique identifier for which data to get
         * @return The cached data
         */
        public byte[] getDataFromDiskCache(String data) {
            // Hashed exactly as in addDataToCache so both paths address the same disk entry. The
            // memory tier uses the raw string instead.
            final String key = hashKeyForDisk(data);
            byte[] value = null;
            synchronized (mDiskCacheLock) {
                while (mDiskCacheStarting) {
                    try {
                        mDiskCacheLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
                if (mDiskLruCache != null) {
                    DiskLruCache.Snapshot snapshot;
                    try {
                        snapshot = mDiskLruCache.get(key);
                    } catch (IOException e) {
                        snapshot = null;
                    }
                    if (snapshot != null) {
                        final InputStream inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                        if (inputStream != null) {
                            value = inputStreamToByte(inputStream);
                        }
                    }
                }
            }
            return value;
        }

        /**
         * Get from memory cache.
         *
         * @param data Unique identifier for which data to get
         * @return The cached data
         */
        public byte[] getDataFromMemCache(String data) {
            if (mMemoryCache != null) {
                final byte[] value = mMemoryCache.get(data);
                if (value != null) {
                    return value;
                }
            }
            return null;
        }

        /**
         * Clears both the memory and disk cache associated with this ImageCache object. Note that
         * this includes disk access so this should not be executed on the main/UI thread.
         */
        public void clearCache() {
            if (mMemoryCache != null) {
                // Memory is cleared outside the disk lock; concurrent memory reads may still miss
                // while the disk is being wiped.
                mMemoryCache.evictAll();
            }

            synchronized (mDiskCacheLock) {
                if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                    mDiskCacheStarting = true;
                    try {
                        mDiskLruCache.delete();
                    } catch (IOException e) {
                        String message = "clearCache - " + e;
                    }
                    mDiskLruCache = null;
                    // Reopens an empty cache in the same directory and clears mDiskCacheStarting,
                    // releasing readers held since the flag was set above.
                    initDiskCache();
                }
            }
        }

        /**
         * Flushes the disk cache associated with this ImageCache object. Note that this includes
         * disk access so this should not be executed on the main/UI thread.
         */
        public void flush() {
            synchronized (mDiskCacheLock) {
                if (mDiskLruCache != null) {
                    try {
                        mDiskLruCache.flush();
                    } catch (IOException e) {
                        String message = "flush - " + e;
                    }
                }
            }
        }

        /**
         * Closes the disk cache associated with this ImageCache object. Note that this includes
         * disk access so this should not be executed on the main/UI thread.
         */
        public void close() {
            synchronized (mDiskCacheLock) {
                if (mDiskLruCache != null) {
                    try {
                        if (!mDiskLruCache.isClosed()) {
                            mDiskLruCache.close();
                            // Nulled only after a successful close; a failed close keeps the
                            // reference.
                            mDiskLruCache = null;
                        }
                    } catch (IOException e) {
                        String message = "close - " + e;
                    }
                }
            }
        }

        /**
         * A hashing method that changes a string (like a URL) into a hash suitable for using as a
         * disk filename.
         *
         * @param data The data used to create a unique hash
         * @return A unique hash that can be used as a disk filename.
         */
        public static String hashKeyForDisk(String data) {
            String cacheKey;
            try {
                // MD5 gives 16 bytes, which become 32 hex characters, usable as a file name. The
                // hashCode fallback yields a decimal string that may start with '-'. A null data
                // throws NullPointerException.
                final MessageDigest mDigest = MessageDigest.getInstance("MD5");
                mDigest.update(data.getBytes());
                cacheKey = bytesToHexString(mDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                cacheKey = String.valueOf(data.hashCode());
            }
            return cacheKey;
        }

        private static String bytesToHexString(byte[] bytes) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF reads the byte as unsigned: -1 becomes 255, giving "ff". A
                // single-digit result such as 10 gives "a" and is padded to "0a", so every byte
                // yields exactly two characters.
                String hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        }

        /**
         * Check how much usable space is available at a given path.
         *
         * @param file
         * @return size in bytes
         */
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public static long getUsableSpace(File file) {
            if (DzhLruCache.hasGingerbread()) {
                return file.getUsableSpace();
            }
            StatFs stats = new StatFs(file.getPath());
            // Both factors are widened to long before multiplying. For example, 4096-byte blocks
            // times 1,000,000 available blocks gives 4,096,000,000, which would overflow int (max
            // 2,147,483,647).
            return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
        }
    }

    /**
     * Cancels the task bound to the ImageView if it loads other data. If a
     * request for the same image is already in progress, false is returned.
     *
     * @param data      The URL of the image that will be loaded into the ImageView.
     * @param imageView The ImageView to bind the downloaded image to.
     * @return false if the ImageView already points to or is pointing to the same URL, true otherwise.
     */
    private static boolean cancelPotentialWork(String data, ImageView imageView) {
        final DataAsyncTask bitmapWorkerTask = getDataAsyncTask(imageView);

        if (bitmapWorkerTask != null) {
            // data is assigned in doInBackground, so null means the earlier task has not started
            // running yet.
            final String bitmapData = bitmapWorkerTask.data;
            // If bitmapData is not yet set or it differs from the new data
            if (bitmapData == null || !bitmapData.equals(data)) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same URL is already being downloaded
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * @param imageView Any imageView
     * @return Retrieve the currently active work task (if any) associated with this imageView.
     * null if there is no such task.
     */
    private static DataAsyncTask getDataAsyncTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getDataAsyncTask();
            }
        }
        return null;
    }

    /**
     * Get a cache directory inside the application's internal cache dir.
     *
     * @param context  The context to use
     * @param unique 文件夹的名字
     * @return A File object representing the cache directory
     */
    public static File getDiskCacheDir(Context context, String unique) {
        if (null == context) {
            context = DzhApplication.getAppInstance().getApplicationContext();
        }

        final String cachePath = context.getCacheDir().getPath();

        // Lives under the app's internal cache directory, which the system may clear when storage
        // runs low.
        return new File(cachePath + File.separator + unique);
    }


    /**
     * Check if a file in the disk cache exists
     */
    public boolean isExitFile(Context context, String key) {
        // Same directory and hashing as saveFile, so this checks files written there. The
        // directory is created as a side effect.
        File file = getDiskCacheDir(context, "SaveBigFileCache");
        if (!file.exists()) {
            file.mkdirs();
        }

        String cacheDataKey = DataCache.hashKeyForDisk(key);
        File cacheDataFile = new File(file, cacheDataKey);
        if (cacheDataFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check if a cache exists
     */
    public byte[] checkExistData(String data) {
        byte[] value = null;
        // Memory first, then disk. The disk lookup blocks until the disk cache has finished
        // initialising.
        if (mImageCache != null && data != null) {
            value = mImageCache.getDataFromMemCache(data);
            if (value == null) {
                value = mImageCache.getDataFromDiskCache(data);
            }
        }
        return value;
    }

    public static void GetImageUseModified(Context context, final String url,
                                           ImageView picImg, final boolean isChangeFileCache) {
        final WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(picImg);
        try {
            // The view is held weakly so a pending download does not keep a discarded view alive.
            new android.os.AsyncTask<Context, Void, Bitmap>() {
                @Override
                public Bitmap doInBackground(Context... param) {
                    Bitmap bitmap = null;
                    byte[] bitmapAry = httpGetUseModified(param[0], url,
                            isChangeFileCache);
                    if (bitmapAry != null) {
                        bitmap = BitmapFactory.decodeByteArray(bitmapAry, 0, bitmapAry.length);
                    }
                    return bitmap;
                }

                @Override
                public void onPostExecute(Bitmap result) {
                    if (null != result && null != imageViewReference.get()) {
                        imageViewReference.get().setImageBitmap(result);
                    }
                }
            }.execute(context);
        } catch(OutOfMemoryError error) {
        }
    }

    public static byte[] httpGetUseModified(Context context, String url, boolean isChangeFileCache) {
        File file = getDiskCacheDir(context, "UnceasingUpdateImageCache");
        if (!file.exists()) {
            file.mkdirs();
        }

        // 本地缓存文件的最后修改时间
        long lastTime = 0;
        String cacheDataKey = DataCache.hashKeyForDisk(url);
        File cacheDataFile = new File(file, cacheDataKey);
        // When isChangeFileCache is true the local copy is deleted and no real date is sent,
        // forcing a full download.
        if (cacheDataFile.exists() && !isChangeFileCache) {
            // 获取该缓存文件对应的本地保存的时间
            lastTime = cacheDataFile.lastModified();
        }
        if (cacheDataFile.exists() && isChangeFileCache) {
            cacheDataFile.delete();
        }

        URL urlLink = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream bos = null;
        byte[] data = null;
        try {
            urlLink = new URL(url);
            conn = (HttpURLConnection) urlLink.openConnection();
            conn.setRequestMethod("GET");
            // 容许使用缓存
            conn.setUseCaches(true);
            conn.setReadTimeout(20000);
            conn.setConnectTimeout(10000);

            // 必须在连接之前设置请求头
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastTime);
            // HTTP date format: Locale.US keeps day and month names in English regardless of the
            // device language, and the GMT zone matches the literal suffix.
            SimpleDateFormat simpleDateformat = new SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            simpleDateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
            conn.setRequestProperty("If-Modified-Since",
                    simpleDateformat.format(cal.getTime()));

            // Any status other than 200 or 304 returns null and leaves the cache file as it was.
            int resultCode = conn.getResponseCode();
            // 本地的缓存没有过期，直接读取本地缓存文件：304
            if (resultCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                is = new FileInputStream(cacheDataFile);
                data = inputStreamToByte(is);
            } else if (resultCode == HttpURLConnection.HTTP_OK) {
                // 0 when the response carries no Last-Modified header.
                long responseLastTime = conn.getLastModified();
                conn.getExpiration();

                is = conn.getInputStream();

                if (cacheDataFile.exists()) {
                    cacheDataFile.delete();
                }
                fos = new FileOutputStream(cacheDataFile);
                bos = new ByteArrayOutputStream();

                byte[] buffer = new byte[4096];
                int len = 0;
                // Bytes go to the cache file and to memory in one pass, so the caller gets the
                // data without re-reading the file.
                while (-1 != (len = is.read(buffer))) {
                    fos.write(buffer, 0, len);
                    bos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();

                // 标记本次链接的url资源的缓存文件的创建时间为服务器最后修改该资源的时间
                cacheDataFile.setLastModified(responseLastTime);
                data = bos.toByteArray();
                bos.close();
            }
        } catch (Exception e) {
            // 如果某种网络异常导致中间的缓存文件创建没有完全就中断了，则后面利用该缓存文件进行匹配的时候将会出错。
            cacheDataFile.delete();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }

            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }

            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return data;
    }

    public static File httpGetBigFile(Context context, String url) {
        File file = getDiskCacheDir(context, "BigFileCache");
        if (!file.exists()) {
            file.mkdirs();
        }

        String cacheDataKey = DataCache.hashKeyForDisk(url);
        File cacheDataFile = new File(file, cacheDataKey);
        // An existing file is returned as is, with no network request.
        if (cacheDataFile.exists()) {
            return cacheDataFile;
        }

        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url_link = new URL(url);
            conn = (HttpURLConnection) url_link.openConnection();
            conn.setRequestMethod("GET");
            // 容许使用缓存
            conn.setUseCaches(true);
            // 读取超时 20秒
            conn.setReadTimeout(20 * 1000);
            // 连接超时 10秒
            conn.setConnectTimeout(10 * 1000);

            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();

                // Writes straight to the final path; on IOException the partial file is deleted
                // and null is returned.
                fileOutputStream = new FileOutputStream(cacheDataFile);

                byte[] buffer = new byte[4096];
                int len = 0;
                while (-1 != (len = inputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                return cacheDataFile;
            }
        } catch (IOException e) {
            cacheDataFile.delete();
            return null;
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public static File saveFile(Context context, byte[] bytes, String key) {
        File file = getDiskCacheDir(context, "SaveBigFileCache");
        if (!file.exists()) {
            file.mkdirs();
        }

        String cacheDataKey = DataCache.hashKeyForDisk(key);
        File cacheDataFile = new File(file, cacheDataKey);
        // An existing file is returned and the new bytes are ignored. A null bytes array throws
        // inside the try, so null is returned.
        if (cacheDataFile.exists()) {
            return cacheDataFile;
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(cacheDataFile);
            fileOutputStream.write(bytes, 0, bytes.length);
            fileOutputStream.flush();
            fileOutputStream.close();
            return cacheDataFile;
        } catch (Exception e) {
            // 写入失败时删除不完整的文件
            cacheDataFile.delete();
            return null;
        } finally {
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static byte[] downloadUrlToStream(String urlString) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(20 * 1000);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10 * 1000);
            // No status check: getInputStream throws for error responses, which is caught and
            // turned into null.
            inputStream = conn.getInputStream();
            return inputStreamToByte(inputStream);
        } catch (Exception e) {
            return null;
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Always closes the given stream. Returns null on a read failure and an empty array for an
     * empty stream.
     */
    public static byte[] inputStreamToByte(InputStream is) {
        if (null == is) {
            return null;
        }

        ByteArrayOutputStream bos = null;
        byte[] data = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            while (-1 != (len = is.read(buffer))) {
                bos.write(buffer, 0, len);
            }
            data = bos.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }

            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return data;
    }

    /**
     * Check if external storage is built-in or removable.
     */
    public static boolean isExternalStorageRemovable() {
        if (hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    private DzhLruCache(Context context) {
        this.mImageCache = new DataCache(context, "DzhCacheData");
        if (context != null && context.getApplicationContext() != null) {
            resources = context.getApplicationContext().getResources();
        }
    }

    /**
     * Lazily created; the context is used only by the first call.
     */
    public static DzhLruCache getInstance(Context context) {
        if (s_Instance == null) {
            s_Instance = new DzhLruCache(context);
        }
        return s_Instance;
    }

    public void close() {
        // Order matters: the exit flag makes running tasks skip disk and network, and unpausing
        // wakes tasks stuck in the pause wait. Only then is the disk cache closed. A later
        // getInstance builds a fresh instance.
        setExitTasksEarly(true);
        setPauseWork(false);
        if (this.mImageCache != null) {
            this.mImageCache.close();
            this.mImageCache = null;
        }
        s_Instance = null;
    }

    public void clearCache() {
        if (this.mImageCache != null) {
            this.mImageCache.clearCache();
        }
    }

    public void flush() {
        if (this.mImageCache != null) {
            this.mImageCache.flush();
        }
    }

    /**
     * Loads the data without binding it to an ImageView.
     *
     * @param data
     * @param loadListener
     */
    public void loadData(String data, ImageLoadListener loadListener) {
        // With no view, no AsyncDrawable is bound, so repeated calls for the same data each start
        // a new task.
        loadImage(data, null, null, loadListener, 0, 0);
    }

    public void loadImage(String data, ImageView imageView) {
        loadImage(data, imageView, null, null, 0, 0);
    }

    public void loadImage(String data, ImageView imageView, int width, int height) {
        loadImage(data, imageView, null, null, width, height);
    }

    public void loadImage(String data, ImageView imageView, int defaultId) {
        loadImage(data, imageView, BitmapFactory.decodeResource(resources, defaultId), null, 0, 0);
    }

    public void loadImage(String data, ImageView imageView, int defaultId, int width, int height) {
        loadImage(data, imageView, BitmapFactory.decodeResource(resources, defaultId), null, width, height);
    }

    /**
     * The main process method: uses the memory cache if possible, otherwise starts a
     * DataAsyncTask for the disk cache or the network.
     *
     * @param data
     * @param imageView
     */
    public void loadImage(String data, ImageView imageView, Bitmap defaultImg,
                   ImageLoadListener loadListener, int width, int height) {
        // Null or empty data is reported to the listener immediately as a miss.
        if (TextUtils.isEmpty(data)) {
            if (null != loadListener) {
                loadListener.loadOver(data, null);
            }
            return;
        }
        try {
            byte[] value = null;
            if (this.mImageCache != null) {
                value = this.mImageCache.getDataFromMemCache(data);
            }

            if (value != null) {
                if (null != imageView) {
                    // A memory hit is decoded and shown synchronously on the calling thread.
                    imageView.setImageBitmap(getBitmap(value));
                }

                if (null != loadListener) {
                    loadListener.loadOver(data, value);
                }
            } else if (cancelPotentialWork(data, imageView)) {
                final DataAsyncTask task = new DataAsyncTask(imageView, loadListener);
                // The drawable is set on the view before the task starts. getAttachedImageView and
                // cancelPotentialWork find the task through this view-to-drawable-to-task chain.
                // defaultImg may be null.
                final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, defaultImg, task);
                if (null != imageView) {
                    imageView.setImageDrawable(asyncDrawable);
                }
                task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, data);
            } else {
                if (null != loadListener) {
                    loadListener.loadOver(data, null);
                }
            }
        } catch (OutOfMemoryError error) {
            if (null != loadListener) {
                loadListener.loadOver(data, null);
            }
        }
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
    }

    public void setImageCache(DataCache imageCache) {
        this.mImageCache = imageCache;
    }

    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            this.pauseWork = pauseWork;
            // Waiters are notified only when resuming. Setting pause leaves running tasks as they
            // are until their next wait check.
            if (!this.pauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    private static boolean hasGingerbread() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
    }

    public static class BytesWorkerLoading {
        public static final int LOAD_TYPE_NETWORK = 0;
        public static final int LOAD_TYPE_OTHER = 1;

        private byte[] mBytes = null;
        private int mLoadType = LOAD_TYPE_NETWORK;

        public byte[] getBytes() {
            return mBytes;
        }

        public int getLoadType() {
            return mLoadType;
        }

        public void setBytes(byte[] mBytes) {
            this.mBytes = mBytes;
        }

        public void setLoadType(int mLoadType) {
            this.mLoadType = mLoadType;
        }

    }

    public interface MultiImageCompleteListener {
        void complete(boolean isError, HashMap<String, Bitmap> bitmaps);
    }

    public interface ImageLoadListener {
        void loadOver(String data, byte[] value);
    }

    /**
     * complete fires once every url has reported back. A memory hit can trigger the listener
     * synchronously inside loadData. With no urls it never fires.
     */
    public void loadMultiImage(final MultiImageCompleteListener complete, String... urls) {
        final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
        final List<Boolean> misses = new ArrayList<Boolean>();
        final int[] reported = {0};
        final String[] urlArray = urls;
        for (int i = 0; i < urlArray.length; i++) {
            loadData(urlArray[i], new ImageLoadListener() {

                @Override
                public void loadOver(String url, byte[] value) {
                    if (null != value) {
                        // An undecodable array yields a null bitmap but is not counted as a miss.
                        bitmaps.put(url, BitmapFactory.decodeByteArray(value, 0, value.length));
                    } else {
                        misses.add(true);
                        bitmaps.put(url, null);
                    }
                    if (++reported[0] == urlArray.length) {
                        if (null != complete) {
                            complete.complete(misses.size() > 0, bitmaps);
                        }
                    }
                }
            });
        }
    }

    private Bitmap getBitmap(byte[] v) {
        return BitmapFactory.decodeByteArray(v, 0, v.length);
    }

    private void setImageBitmap(ImageView imageView, BytesWorkerLoading workerLoading) {
        // Only network loads fade in, over 200 ms from transparent. Disk hits are shown at once.
        if (mFadeInBitmap && workerLoading.getLoadType() == BytesWorkerLoading.LOAD_TYPE_NETWORK) {
            final TransitionDrawable td =
                    new TransitionDrawable(new Drawable[] {
                            new ColorDrawable(Color.TRANSPARENT),
                            new BitmapDrawable(resources, getBitmap(workerLoading.getBytes())) });
            imageView.setImageDrawable(td);
            td.startTransition(200);
        } else {
            imageView.setImageBitmap(getBitmap(workerLoading.getBytes()));
        }
    }
}
