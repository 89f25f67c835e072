/*
 * Shows downloaded image bytes in image views: bytes that begin with the GIF signature become an
 * animated GifDrawable, and anything else is decoded to a Bitmap. The six-argument setImage, which
 * most setImage overloads call, first shows a placeholder. That placeholder is either a blank
 * bitmap of the requested size or a decoded raw resource. It then asks DzhLruCache for the url's
 * bytes and, when they arrive, draws them through setGifImageSized if the view is a GifImageView.
 * Decoded bitmaps and placeholders are shared between calls through the static weak-reference map.
 */
package com.android.dazhihui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.widget.image.DzhLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifUtil {
	/**
	 * Keys are prefixed strings such as "image:url=...", "loadingImage:width=...&height=..." or
	 * "loadingImage:resourceId=...". Values are weak, so a bitmap can be collected once no view
	 * holds it, and the stale entry is overwritten on the next miss.
	 */
	private static final Map<String, WeakReference<Bitmap>> map = new HashMap<String, WeakReference<Bitmap>>();

	/**
	 * Goes to the private setGifImage so that width and height become part of the cache key; the
	 * bitmap is not scaled to that size.
	 */
	public static void setGifImageSized(final byte[] bdata, final GifImageView view, final int width, final int height, final String url) {
		setGifImage(bdata, view, width, height, url);
	}

	/**
	 * True for every scale type except CENTER, CENTER_CROP and CENTER_INSIDE; setImage then turns
	 * on adjustViewBounds for those views.
	 */
	private static boolean needScale(ImageView view) {
		switch (view.getScaleType()) {
		case CENTER:
		case CENTER_CROP:
		case CENTER_INSIDE:
			return false;
		default:
			return true;
		}
	}

	public static void setGifImage(final byte[] bdata, final GifImageView view, final String url) {
		// Fewer than six bytes cannot hold a header, so nothing is shown.
		if (bdata.length < 6) {
			return;
		}
		String type = "";
		// Only the first three of the six characters decide, so any data starting with "GIF" takes
		// the animated path.
		for (int i = 0; i < 6; i++) {
			type += (char) bdata[i];
		}
		boolean isGifImage = type.startsWith("GIF");
		if (isGifImage) {
			try {
				GifDrawable gifDrawable = new GifDrawable(bdata);
				view.setImageDrawable(gifDrawable);
			} catch (IOException e) {
			}
		} else {
			Bitmap bitmap = null;
			if (!TextUtils.isEmpty(url)) {
				String cacheKey = "image:url=" + url;
				WeakReference<Bitmap> weakRef = map.get(cacheKey);
				if (weakRef != null) {
					bitmap = weakRef.get();
				}
				// A miss or a collected reference decodes again; a null decode is not cached.
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeByteArray(bdata, 0, bdata.length);
					if (bitmap != null) {
						map.put(cacheKey, new WeakReference<Bitmap>(bitmap));
					}
				}
			} else {
				bitmap = BitmapFactory.decodeByteArray(bdata, 0, bdata.length);
			}

			view.setImageBitmap(bitmap);
			if (bitmap != null) {
				final Bitmap image = bitmap;

				// Posted so it runs after layout, when the view width is known, and sets the
				// layout height to keep the bitmap's aspect ratio. Example: a 200x100 bitmap in a
				// 400-wide view gives 100*400/200 = 200.
				view.post(new Runnable() {
					@Override
					public void run() {
						if (image.getWidth() == 0) {
							return;
						}
						int viewHeight = image.getHeight() * view.getWidth() / image.getWidth();
						if (viewHeight > 0 && image.getWidth() != view.getWidth()) {
							ViewGroup.LayoutParams params = view.getLayoutParams();
							if (params != null) {
								params.height = viewHeight;
								view.setLayoutParams(params);
							}
						}
					}
				});
			}
		}
	}

	public static void setImage(final String url, int resourceId, final ImageView imageView, final int width, final int height, final DzhLruCache.ImageLoadListener listener) {
		if (imageView == null) {
			return;
		}
		if (needScale(imageView)) {
			imageView.setAdjustViewBounds(true);
		}

		// A positive width and height take priority over resourceId; the transparent placeholder
		// is shared by every call with the same size.
		if (width > 0 && height > 0) {
			String cacheKey = String.format(Locale.getDefault(), "loadingImage:width=%d&height=%d", width, height);
			Bitmap bitmap = null;
			WeakReference<Bitmap> weakRef = map.get(cacheKey);
			if (weakRef != null) {
				bitmap = weakRef.get();
			}
			if (bitmap == null) {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				map.put(cacheKey, new WeakReference<Bitmap>(bitmap));
			}
			imageView.setImageBitmap(bitmap);

		} else if (resourceId != 0) {
			// Resource placeholders are decoded once per id and shared the same way; the stream is
			// closed even if decoding throws.
			String cacheKey = String.format(Locale.getDefault(), "loadingImage:resourceId=%d", resourceId);
			Bitmap bitmap = null;
			WeakReference<Bitmap> weakRef = map.get(cacheKey);
			if (weakRef != null) {
				bitmap = weakRef.get();
			}
			if (bitmap == null) {
				InputStream stream = DzhApplication.getAppInstance().getResources().openRawResource(resourceId);
				try {
					bitmap = BitmapFactory.decodeStream(stream);
				} finally {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
				if (bitmap != null) {
					map.put(cacheKey, new WeakReference<Bitmap>(bitmap));
				}
			}
			imageView.setImageBitmap(bitmap);
		}

		// Loaded bytes are drawn here only for a GifImageView; for other views only the caller's
		// listener receives them. Null data ends the callback before the listener is called.
		DzhLruCache.ImageLoadListener cacheListener = new DzhLruCache.ImageLoadListener() {
			@Override
			public void loadOver(String url, byte[] data) {
				if (data == null) {
					return;
				}
				if (imageView instanceof GifImageView) {
					GifUtil.setGifImageSized(data, (GifImageView) imageView, width, height, url);
				}
				if (listener != null) {
					listener.loadOver(url, data);
				}
			}
		};
		DzhLruCache.getInstance(DzhApplication.getAppInstance()).loadData(url, cacheListener);
	}

	private static void setGifImage(final byte[] bdata, final GifImageView view, final int width, final int height, final String url) {
		if (bdata.length < 6) {
			return;
		}
		String type = "";
		for (int i = 0; i < 6; i++) {
			type += (char) bdata[i];
		}
		boolean isGifImage = type.startsWith("GIF");
		if (isGifImage) {
			try {
				GifDrawable gifDrawable = new GifDrawable(bdata);
				view.setImageDrawable(gifDrawable);
			} catch (IOException e) {
			}
		} else {
			Bitmap bitmap = null;
			if (!TextUtils.isEmpty(url)) {
				// This key also includes height and width, so one url requested at different sizes
				// is cached separately, and no post-layout resize follows.
				String cacheKey = String.format(Locale.getDefault(), "image:url=%s&height=%d&width=%d", url, height, width);
				WeakReference<Bitmap> weakRef = map.get(cacheKey);
				if (weakRef != null) {
					bitmap = weakRef.get();
				}
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeByteArray(bdata, 0, bdata.length);
					if (bitmap != null) {
						map.put(cacheKey, new WeakReference<Bitmap>(bitmap));
					}
				}
			} else {
				bitmap = BitmapFactory.decodeByteArray(bdata, 0, bdata.length);
			}

			view.setImageBitmap(bitmap);
		}
	}

	public static void setImage(String url, ImageView imageView, final int width, final int height, final DzhLruCache.ImageLoadListener listener) {
		setImage(url, 0, imageView, width, height, listener);
	}

	public static void setImage(String url, ImageView imageView, final int width, final int height) {
		setImage(url, 0, imageView, width, height, null);
	}

	public static void setImage(String url, ImageView imageView, int defaultResouceId) {
		setImage(url, defaultResouceId, imageView, 0, 0, null);
	}

	public static void setImage(String url, ImageView imageView, int defaultResouceId, DzhLruCache.ImageLoadListener listener) {
		setImage(url, defaultResouceId, imageView, 0, 0, listener);
	}

	/**
	 * urlConfig needs the url at index 0 and decimal width and height at 1 and 2; a shorter array
	 * or non-numeric size throws.
	 */
	public static void setImage(final ImageView imageView, String[] urlConfig) {
		setImage(urlConfig[0], 0, imageView, Integer.parseInt(urlConfig[1]), Integer.parseInt(urlConfig[2]), null);
	}

	public static void setImage(final ImageView imageView, String[] urlConfig, final DzhLruCache.ImageLoadListener listener) {
		setImage(urlConfig[0], 0, imageView, Integer.parseInt(urlConfig[1]), Integer.parseInt(urlConfig[2]), listener);
	}

	/**
	 * Does nothing for a null view or a zero id, and skips the placeholder and cache steps.
	 */
	public static void setImage(ImageView imageView, int resId) {
		if (imageView != null && resId != 0) {
			imageView.setImageResource(resId);
		}
	}

}
