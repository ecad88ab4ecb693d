/*
 * Sends each ApiRequest as a form POST on a cached thread pool and hands the parsed code and
 * result to the listener on the main looper. send reads the uid on the calling thread, form builds
 * the body, post performs the HTTP exchange, and readAll collects the reply bytes. readAll is also
 * used by ImageDownloader.
 */
package com.meta.chat.net;

import android.os.Handler;
import android.os.Looper;

import com.meta.chat.app.AppConfig;
import com.meta.chat.app.MsApplication;
import com.meta.chat.data.UserSession;
import com.meta.chat.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request as POST {serverUrl}api with the fields act, uid and its params, off the main
 * thread. The reply's first line is the code, the rest the result; both go to the request's
 * listener on the main thread. A failed connection gives code -1.
 */
public class ApiClient {
	private static ApiClient instance;
	/**
	 * A cached pool starts a thread for each concurrent request and reuses idle ones.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * A new UserSession reads the current preferences, so a uid saved after a saveUid call is used
	 * by the next send.
	 */
	private UserSession session() {
		return new UserSession(MsApplication.getInstance());
	}

	/** The signed-in user's id, "" when none. */
	public String getUserId() {
		return session().getUserId();
	}

	public String getCurrentUsername() {
		return session().getUsername();
	}

	public void send(final ApiRequest request) {
		// The uid is captured when send is called, not when the request later runs.
		final String uid = getUserId();
		final String url = AppConfig.serverUrl + "api";
		final Handler main = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int code;
				String result;
				try {
					String reply = post(url, form(request, uid));
					int end = reply.indexOf('\n');
					// The trimmed first line is the code. "0\n{...}" gives code 0 and result
					// "{...}", while "1" alone gives code 1 and result "". A first line that is
					// not a number raises NumberFormatException and so gives -1.
					code = Integer.parseInt((end < 0 ? reply : reply.substring(0, end)).trim());
					result = end < 0 ? "" : reply.substring(end + 1);
				} catch (IOException | NumberFormatException e) {
					Logger.error("ApiClient", request.getAction() + ": " + e);
					code = -1;
					result = "";
				}
				final int replyCode = code;
				final String replyResult = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (request.getListener() != null) {
							request.getListener().onResponse(replyCode, replyResult, request.getAction());
						}
					}
				});
			}
		});
	}

	private static String form(ApiRequest request, String uid) throws IOException {
		// act and uid come first, then the params in insertion order, each URL-encoded as UTF-8.
		// Action "login", uid "" and param "name" = "a b" give "act=login&uid=&name=a+b".
		StringBuilder body = new StringBuilder("act=").append(URLEncoder.encode(request.getAction(), "UTF-8"));
		body.append("&uid=").append(URLEncoder.encode(uid, "UTF-8"));
		for (Map.Entry<String, String> param : request.getParams().entrySet()) {
			body.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return body.toString();
	}

	private static String post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The connection gets 10 s to connect and 20 s per read; a timeout raises IOException,
			// which send turns into code -1.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = connection.getInputStream()) {
				return new String(readAll(in), StandardCharsets.UTF_8);
			}
		} finally {
			// Disconnecting in finally releases the connection even when the write or the read
			// throws.
			connection.disconnect();
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// read blocks until at least one byte is available, so the loop ends only at end of stream
		// (-1).
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
