package com.meta.chat.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.meta.chat.util.BitmapUtils;
import com.meta.chat.util.DateUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows images from URLs in ImageViews, with rounded corners of the given dp, keeping decoded
 * bitmaps in a memory cache. A view shows only the image last asked for it.
 */
public class ImageLoader {
	private static ImageLoader instance;
	private final Context context;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/** The cached image of url (any corner size), or null. */
	public Bitmap getCached(String url) {
		for (Map.Entry<String, Bitmap> entry : cache.snapshot().entrySet()) {
			if (entry.getKey().endsWith("|" + url)) {
				return entry.getValue();
			}
		}
		return null;
	}

	/** Shows the cached image at once and returns it; otherwise loads it and returns null. */
	public Bitmap display(final ImageView view, final String url, final int cornerDp) {
		if (url == null || url.length() == 0) {
			return null;
		}
		final String key = cornerDp + "|" + url;
		wanted.put(view, key);
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return bitmap;
		}
		ImageDownloader.getInstance(context).download(url, new ImageDownloader.Callback() {
			@Override
			public void onDownloaded(String downloaded, String path) {
				Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
				if (image == null) {
					return;
				}
				if (cornerDp > 0) {
					image = BitmapUtils.toRoundCorner(image, DateUtils.dipToPx(cornerDp));
				}
				cache.put(key, image);
				if (key.equals(wanted.get(view))) {
					view.setImageBitmap(image);
				}
			}
		});
		return null;
	}
}
