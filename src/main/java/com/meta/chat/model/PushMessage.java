package com.meta.chat.model;

import org.json.JSONObject;

/**
 * A message as getMsgs delivers it: type 7 a hall post, 1 a private letter.
 */
public class PushMessage extends MeetUser {

	public PushMessage(JSONObject json) {
		super(json);
	}

	public int getType() {
		return getInt("type");
	}

	public int getSubType() {
		return getInt("subtype");
	}

	public MeetUser getData() {
		return getObject("data");
	}
}
