package com.meta.chat.net;

/**
 * Gets a request's reply on the main thread: code 1 ok, 2 balance too low, 3 failed, -1 no
 * connection; tag is the request's action.
 */
public interface ResponseListener {
	void onResponse(int code, Object result, String tag);
}
