package com.meta.chat.model;

import com.meta.chat.util.ParseUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON object from the server; every model extends it. Missing keys read as "" and 0.
 */
public class MeetUser {
	protected JSONObject json;

	public MeetUser() {
		json = new JSONObject();
	}

	public MeetUser(String text) {
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			json = new JSONObject();
		}
	}

	public MeetUser(JSONObject json) {
		this.json = json == null ? new JSONObject() : json;
	}

	public String getString(String key) {
		Object value = json.opt(key);
		return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
	}

	public int getInt(String key) {
		return ParseUtils.parseInt(getString(key), 0);
	}

	public long getLong(String key) {
		try {
			return Long.parseLong(getString(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A nested object, given either as an object or as its JSON text. */
	public MeetUser getObject(String key) {
		Object value = json.opt(key);
		if (value instanceof JSONObject) {
			return new MeetUser((JSONObject) value);
		}
		return new MeetUser(getString(key));
	}

	/** A nested list, given either as an array or as the "{...},{...}," text of a list reply. */
	public List<MeetUser> getList(String key) {
		Object value = json.opt(key);
		List<MeetUser> list = new ArrayList<MeetUser>();
		for (JSONObject item : toObjects(value instanceof JSONArray ? value : getString(key))) {
			list.add(new MeetUser(item));
		}
		return list;
	}

	public void setProperty(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}

	/** Copies every key of other over this object's values. */
	protected void putAll(MeetUser other) {
		for (Iterator<String> it = other.json.keys(); it.hasNext();) {
			String key = it.next();
			setProperty(key, other.json.opt(key));
		}
	}

	public JSONObject toJson() {
		return json;
	}

	@Override
	public String toString() {
		return json.toString();
	}

	/** The objects of a list reply ("{...},{...},") or of a JSON array; anything else is skipped. */
	public static List<JSONObject> toObjects(Object list) {
		List<JSONObject> objects = new ArrayList<JSONObject>();
		try {
			JSONArray array = list instanceof JSONArray ? (JSONArray) list
					: (JSONArray) new JSONTokener("[" + String.valueOf(list).trim() + "]").nextValue();
			for (int i = 0; i < array.length(); i++) {
				if (array.opt(i) instanceof JSONObject) {
					objects.add(array.optJSONObject(i));
				}
			}
		} catch (JSONException | ClassCastException e) {
			// not a list: no objects
		}
		return objects;
	}
}
