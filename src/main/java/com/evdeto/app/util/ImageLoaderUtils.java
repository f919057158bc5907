/*
 * Loads network images into views. load records the wanted URL for each view and serves it from an
 * 8 MB in-memory LRU cache when present. Otherwise it downloads on the thread pool and posts the
 * result to the main thread. A downloaded bitmap is cached, but shown only if the view still wants
 * that URL, so a reused list row never shows an older request's image.
 */
package com.evdeto.app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.evdeto.app.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载：子线程下载，主线程显示，内存缓存最近的图片
 */
public class ImageLoaderUtils {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Entries are weighed by their pixel bytes, so the 8 MB limit counts image memory
			// rather than the number of entries.
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** 每个 View 最后请求的地址，列表复用 View 时旧的结果不再显示（只在主线程读写） */
	private static final Map<View, String> pending = new WeakHashMap<View, String>();

	/**
	 * 先显示加载中占位图，再显示网络图片
	 */
	public static void displayImage(String url, ImageView imageView) {
		imageView.setImageResource(R.drawable.default_img_loading);
		load(url, imageView, false);
	}

	/**
	 * 不显示占位图，下载完成前保持原来的图片
	 */
	public static void displayImageWithoutPlaceholder(String url, ImageView imageView) {
		load(url, imageView, false);
	}

	/**
	 * 把网络图片设为 view 的背景
	 */
	public static void loadBackground(String url, View view) {
		load(url, view, true);
	}

	private static void load(final String url, final View view, final boolean background) {
		// This is recorded before the empty check, so an empty URL also cancels the display of any
		// download still pending for this view.
		pending.put(view, url);
		if (StringUtils.isEmpty(url)) {
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			show(view, cached, background);
			return;
		}
		// The handler is bound to the main looper, so the result is applied on the UI thread no
		// matter which thread finishes the download.
		final Handler handler = new Handler(Looper.getMainLooper());
		ThreadPoolHelper.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = BitmapUtils.downloadBitmap(url);
				// A failed download changes nothing, leaving whatever the view already shows, such
				// as the loading placeholder.
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(pending.get(view))) {
							show(view, bitmap, background);
						}
					}
				});
			}
		});
	}

	@SuppressWarnings("deprecation")
	private static void show(View view, Bitmap bitmap, boolean background) {
		if (background) {
			// Background mode wraps the bitmap in a drawable. Otherwise the view must be an
			// ImageView for the cast below to succeed.
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
		} else {
			((ImageView) view).setImageBitmap(bitmap);
		}
	}
}
