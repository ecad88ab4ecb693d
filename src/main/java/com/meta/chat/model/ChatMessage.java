package com.meta.chat.model;

import org.json.JSONObject;

/**
 * One row of a conversation or of the hall. Its id is its time in ms.
 * Row kinds: 0 received, 1 sent, 2 send failed, 3 time divider.
 */
public class ChatMessage extends MeetUser {

	public ChatMessage(JSONObject json) {
		super(json);
	}

	public ChatMessage(PushMessage message) {
		super();
		putAll(message);
		setProperty("id", message.getLong("time"));
		setProperty("row", 0);
		setProperty("type", getData().getInt("top"));
	}

	public long getId() {
		return getLong("id");
	}

	public String getUserId() {
		return getString("from");
	}

	public String getNickname() {
		return getString("name");
	}

	public int getSex() {
		return getInt("sex");
	}

	public String getContent() {
		return getString("msg");
	}

	public void setContent(String content) {
		setProperty("msg", content);
	}

	public int getRowType() {
		return getInt("row");
	}

	/** 0 when the content is shown. */
	public int getHidden() {
		return getInt("hidden");
	}

	/** 2 when the letter is locked. */
	public int getLock() {
		return getInt("lock");
	}

	public String getWarning() {
		return getString("warn");
	}

	public String getQaReplyTip() {
		return getString("qatip");
	}

	/** 1 for a top message of the hall. */
	public int getType() {
		return getInt("type");
	}

	public ContentType getContentType() {
		return ContentType.fromUtype(getData().getString("utype"));
	}

	public MeetUser getData() {
		return getObject("data");
	}
}
