package com.meta.chat.model;

import org.json.JSONObject;

import java.util.List;

/**
 * A meet: its owner under "user" and the joined users under "users".
 */
public class MeetItem extends MeetUser {

	public MeetItem(JSONObject json) {
		super(json);
	}

	public MeetUser getUser() {
		return getObject("user");
	}

	public List<MeetUser> getMeetUsers() {
		return getList("users");
	}
}
