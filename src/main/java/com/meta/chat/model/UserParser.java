package com.meta.chat.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a user list reply ("{...},{...},"); each user starts from the template's values.
 */
public class UserParser {

	public static List<UserInfo> parseList(String text, UserInfo template) {
		List<UserInfo> users = new ArrayList<UserInfo>();
		for (JSONObject item : MeetUser.toObjects(text)) {
			UserInfo user = new UserInfo(new JSONObject());
			user.putAll(template);
			user.putAll(new MeetUser(item));
			users.add(user);
		}
		return users;
	}
}
