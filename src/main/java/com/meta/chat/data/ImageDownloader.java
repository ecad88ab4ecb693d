/*
 * Downloads URLs into the cache folder on a pool of three threads and posts each resulting path,
 * or null, to the main looper. download first reuses a path remembered in files if that file still
 * exists; otherwise fetch writes the body to disk and records it. One instance exists per
 * application context, and the pool threads share the files map.
 */
package com.meta.chat.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meta.chat.net.ApiClient;
import com.meta.chat.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a URL into the cache folder off the main thread and hands the file's path to the
 * callback on the main thread (null when it failed). Finished downloads are remembered.
 */
public class ImageDownloader {
	public interface Callback {
		void onDownloaded(String url, String path);
	}

	private static ImageDownloader instance;
	private final Context context;
	/**
	 * At most three downloads run at once; further calls wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Maps a URL to its cached file path; only fetches that succeed are added.
	 */
	private final Map<String, String> files = new ConcurrentHashMap<String, String>();

	private ImageDownloader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageDownloader getInstance(Context context) {
		// A different application context replaces the instance, so its remembered files and its
		// pool are left behind.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ImageDownloader(context);
		}
		return instance;
	}

	public void download(final String url, final Callback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String path = files.get(url);
				// A remembered file that has since been deleted, for example by clearing the
				// cache, is fetched again.
				if (path == null || !new File(path).exists()) {
					path = fetch(url);
				}
				final String file = path;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onDownloaded(url, file);
					}
				});
			}
		});
	}

	private String fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream()) {
				// The file name is "dl" plus the URL's hash in hex, so a hashCode of 255 gives
				// "dlff".
				File file = new File(context.getCacheDir(), "dl" + Integer.toHexString(url.hashCode()));
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(ApiClient.readAll(in));
				}
				// The URL is recorded only after the whole body is written and the stream is
				// closed.
				files.put(url, file.getPath());
				return file.getPath();
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Logger.d("ImageDownloader", url + ": " + e);
			return null;
		}
	}
}
