/*
 * Wraps the Universal Image Loader singleton so callers can show a URL's image in an ImageView
 * with a placeholder. Each getImage overload first calls initImageLoader, which configures the
 * library once with a size-limited disk cache. It then may set a placeholder on the view at once,
 * may evict the URL from this loader's caches and Glide's, and finally hands the URL to
 * displayImage. Placeholder display options live in static fields and are rebuilt only when the
 * placeholder differs from the one last used, so repeated calls with the same placeholder share
 * one options object.
 */
package com.android.dazhihui.ui.widget.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.util.GlideCacheUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderManager {

	public static final String FILENAME = "ImageLoaderCache";
	/**
	 * Created on the first getInstance call; creating it also seeds the default options and
	 * initializes the library.
	 */
	private static ImageLoaderManager s_Instance ;
	/**
	 * Options for resource-id placeholders, replaced whenever a call passes a non-negative id that
	 * differs from mImageResourcedefId.
	 */
	private static DisplayImageOptions options ;
	/**
	 * Options for Drawable placeholders, built on first use and tied to the drawable held in
	 * mImageDrawbale.
	 */
	private static DisplayImageOptions drawableOption;
	/**
	 * Resource id baked into options; it is compared against each caller's id to decide whether
	 * options must be rebuilt.
	 */
	private static int mImageResourcedefId = 0;
	private static Drawable mImageDrawbale ;
	public static String TAG = "ImageLoaderManager";
	public static ImageLoaderManager getInstance() {
		if(s_Instance==null){
			s_Instance = new ImageLoaderManager();
		}
		return s_Instance;
	}

	/**
	 * RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory at the cost
	 * of transparency.
	 */
	private ImageLoaderManager() {
		options = new DisplayImageOptions.Builder().
				showImageOnLoading(R.drawable.nim_avatar_default).
				showImageForEmptyUri(R.drawable.nim_avatar_default).
				showImageOnFail(R.drawable.nim_avatar_default).
				cacheInMemory(true).cacheOnDisk(true).
				bitmapConfig(Bitmap.Config.RGB_565).build();
		mImageResourcedefId=R.drawable.nim_avatar_default;
		initImageLoader();
	}

	/**
	 * Does nothing before the library is initialized, because the library's caches do not exist
	 * until init has run.
	 */
	public void clearCache(){
		if(ImageLoader.getInstance().isInited()){
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
	}

	/**
	 * The key is the image URL, so this drops that URL's entries from memory and disk and the next
	 * display fetches it again.
	 */
	public void clearCacheByUrlKey(String key){
		if(ImageLoader.getInstance().isInited()){
			MemoryCacheUtils.removeFromCache(key, ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(key, ImageLoader.getInstance().getDiskCache());
		}
	}

	/**
	 * Skips cache clearing and passes no custom options, so the placeholder-tracking branch of the
	 * five-argument overload decides the options.
	 */
	public void getImage(String url , ImageView imageview , int imageResourceId){
		getImage(url, imageview, imageResourceId, false, null);
	}

	/**
	 * Every getImage call runs this, and the isInited check makes later runs no-ops. LIFO ordering
	 * loads the most recently requested image first, and denying multiple sizes keeps one decoded
	 * size per URL in memory.
	 */
	public void initImageLoader(){
		if(!ImageLoader.getInstance().isInited()){
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					DzhApplication.getAppInstance().getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.diskCache(createDiskCache(DzhLruCache.getDiskCacheDir(
							DzhApplication.getAppInstance().getApplicationContext(), FILENAME)))
					.diskCacheFileCount(200)
					.diskCacheSize(52428800)//50M
					.build();
			ImageLoader.getInstance().init(config);
		}
	}

	/**
	 * Tries an LRU cache capped at 52428800 bytes (50 × 1024 × 1024) and 200 files. If that
	 * constructor throws IOException, it falls back to a cache in the same directory with no size
	 * limit.
	 */
	private static DiskCache createDiskCache(File dir) {
		try {
			return new LruDiskCache(dir, null, new Md5FileNameGenerator(), 52428800, 200);
		} catch (IOException e) {
			return new UnlimitedDiskCache(dir);
		}
	}

	/**
	 * Skips cache clearing and passes no custom options, so the drawable-tracking branch of the
	 * five-argument overload decides the options.
	 */
	public void getImage(String url , ImageView imageview , Drawable placeHolder){
		getImage(url, imageview, placeHolder, false, null);
	}

	public void getImage(String url, ImageView imageview, int imageResourceId, boolean isClearCache, DisplayImageOptions displayImageOptions) {
		initImageLoader();
		// Ids of 0 or below skip the immediate placeholder; the options chosen below still control
		// loading, empty and failure images.
		if(imageResourceId>0){
			imageview.setImageResource(imageResourceId);
		}
		// 清除图片缓存
		if(isClearCache){
			// 清理ImageLoader缓存
			clearCacheByUrlKey(url);
			// 清理glide缓存
			GlideCacheUtil.getInstance().clearCacheByUrlKey(url);
		}
		// Caller-supplied options are used as given and leave the cached options untouched.
		if(displayImageOptions != null ){
			ImageLoader.getInstance().displayImage(url, imageview, displayImageOptions);
		} else {
				// Example: the cache holds the default avatar id and the caller passes another
				// positive id, so options are rebuilt with it. A negative id reuses the cached
				// options unless none exist. In that case the id is clamped to 0 below.
				if((imageResourceId>=0 && mImageResourcedefId != imageResourceId) || options == null){
					if (imageResourceId < 0) {
						imageResourceId = 0;
					}
					mImageResourcedefId = imageResourceId;
					options = new DisplayImageOptions.Builder().
							showImageOnLoading(imageResourceId).
							showImageForEmptyUri(imageResourceId).
							showImageOnFail(imageResourceId).
							cacheInMemory(true).cacheOnDisk(true).
							bitmapConfig(Bitmap.Config.RGB_565).build();
				}
				ImageLoader.getInstance().displayImage(url, imageview, options);
		}
	}

	/**
	 * Works like the resource-id overload but uses a Drawable placeholder, tracked separately in
	 * drawableOption.
	 */
	public void getImage(String url, ImageView imageview, Drawable placeHolder , boolean isClearCache , DisplayImageOptions displayImageOptions) {
		initImageLoader();
		if(placeHolder!=null){
			imageview.setImageDrawable(placeHolder);
		}
		// 清除图片缓存
		if(isClearCache){
			// 清理ImageLoader缓存
			clearCacheByUrlKey(url);
			// 清理glide缓存
			GlideCacheUtil.getInstance().clearCacheByUrlKey(url);
		}
		if(displayImageOptions != null){
			ImageLoader.getInstance().displayImage(url, imageview, displayImageOptions);
		} else {
				// Drawables are compared by reference, so an equal-looking but distinct Drawable,
				// or a switch to null, rebuilds the options.
				if(mImageDrawbale != placeHolder || drawableOption==null){
					mImageDrawbale = placeHolder;
					drawableOption = new DisplayImageOptions.Builder().
							showImageOnLoading(placeHolder).
							showImageForEmptyUri(placeHolder).
							showImageOnFail(placeHolder).
							cacheInMemory(true).cacheOnDisk(true).
							bitmapConfig(Bitmap.Config.RGB_565).build();
				}
				ImageLoader.getInstance().displayImage(url, imageview, drawableOption);
			}

	}

	/**
	 * Always clears this URL from both caches and shows no placeholder, so every call reloads the
	 * image.
	 */
	public void getImage(String url ,ImageView imageview,  ImageLoadingListener listener){
		getImage(url ,imageview,(Drawable)null , true , null , listener);
	}

	public void getImage(String url ,ImageView imageview, Drawable placeHolder , boolean isClearCache , DisplayImageOptions displayImageOptions, ImageLoadingListener listener) {
		initImageLoader();
		if(placeHolder!=null){
			imageview.setImageDrawable(placeHolder);
		}
		// 清除图片缓存
		if(isClearCache){
			// 清理ImageLoader缓存
			clearCacheByUrlKey(url);
			// 清理glide缓存
			GlideCacheUtil.getInstance().clearCacheByUrlKey(url);
		}
		// Only the URL, view and listener are passed, so the library's configured default display
		// options apply rather than options or drawableOption.
		ImageLoader.getInstance().displayImage(url, imageview, listener);
	}
}
