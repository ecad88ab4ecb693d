/*
 * Holds the action, the listener and ordered string params that ApiClient.send turns into a form
 * body. The listener is called on the main thread with the reply.
 */
package com.meta.chat.net;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call of a server action with its params; the reply goes to the listener.
 */
public class ApiRequest {
	private final ResponseListener listener;
	private final String action;
	/**
	 * Insertion order fixes the order of fields in the body; adding a key again replaces its value
	 * but keeps its position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private int method;
	private int loadMode;

	public ApiRequest(Context context, ResponseListener listener, String action) {
		this.listener = listener;
		this.action = action;
	}

	public void addParam(String key, Object value) {
		// String.valueOf turns numbers into decimal text and null into "null".
		params.put(key, String.valueOf(value));
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void setLoadMode(int loadMode) {
		this.loadMode = loadMode;
	}

	public ResponseListener getListener() {
		return listener;
	}

	public String getAction() {
		return action;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
