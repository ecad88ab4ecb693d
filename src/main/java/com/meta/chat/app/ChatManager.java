package com.meta.chat.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meta.chat.data.UserSession;
import com.meta.chat.listener.OnPushMessageListener;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.MeetUser;
import com.meta.chat.model.PushMessage;
import com.meta.chat.model.UserInfo;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's messages, stored in SQLite: hall posts (kind 0, peer "#0") and private
 * letters (kind 1, peer the other user). Sends letters, and fetches new messages with getMsgs for
 * its OnPushMessageListeners.
 */
public class ChatManager extends SQLiteOpenHelper implements ResponseListener {
	private final Context context;
	private final List<Object> listeners = new ArrayList<Object>();
	private boolean fetching;

	public ChatManager(Context context) {
		super(context, "chat.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE msg (id INTEGER NOT NULL, owner TEXT NOT NULL, peer TEXT NOT NULL,"
				+ " kind INTEGER NOT NULL, top INTEGER NOT NULL, json TEXT NOT NULL, PRIMARY KEY (owner, id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void registerListener(Object listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(Object listener) {
		listeners.remove(listener);
	}

	private UserSession session() {
		return new UserSession(context);
	}

	/** A message written by the signed-in user, to "#0" (the hall) or a user. */
	private ChatMessage newMessage(String content, String target, int top) {
		UserInfo me = session().getCurrentUser();
		ChatMessage message = new ChatMessage(new JSONObject());
		message.setProperty("id", System.currentTimeMillis());
		message.setProperty("from", session().getUserId());
		message.setProperty("name", me.getNickname());
		message.setProperty("sex", me.getSex());
		message.setProperty("to", target);
		message.setProperty("msg", content);
		message.setProperty("row", 1);
		message.setProperty("type", top);
		MeetUser data = new MeetUser();
		data.setProperty("top", top);
		data.setProperty("utype", "text");
		message.setProperty("data", data.toJson());
		return message;
	}

	/**
	 * Sends a private letter and returns it. It is stored at once as sent, and marked failed (row 2)
	 * when the server does not take it; the listener, if any, then gets the reply.
	 */
	public ChatMessage sendMessage(String userId, String name, String content, final ResponseListener listener) {
		final ChatMessage message = newMessage(content, userId, 0);
		message.setProperty("toname", name);
		store(message, userId, 1);
		ApiRequest request = new ApiRequest(context, new ResponseListener() {
			@Override
			public void onResponse(int code, Object result, String tag) {
				if (code != 1) {
					message.setProperty("row", 2);
					updateMessage(message);
				}
				if (listener != null) {
					listener.onResponse(code, result, tag);
				}
			}
		}, "sendMsg");
		request.addParam("target", userId);
		request.addParam("msg", content);
		request.addParam("top", 0);
		ApiClient.getInstance().send(request);
		return message;
	}

	/** Stores a changed message over its old copy. */
	public void updateMessage(ChatMessage message) {
		getWritableDatabase().execSQL("UPDATE msg SET json = ? WHERE owner = ? AND id = ?",
				new Object[] {message.toString(), session().getUserId(), message.getId()});
	}

	/** Stores a hall post of the signed-in user (tag 0: the hall) and returns it. */
	public ChatMessage createMessage(String content, int tag, int top) {
		ChatMessage message = newMessage(content, "#" + tag, top);
		store(message, "#" + tag, 0);
		return message;
	}

	public void removeMessage(ChatMessage message) {
		getWritableDatabase().delete("msg", "owner = ? AND id = ?",
				new String[] {session().getUserId(), String.valueOf(message.getId())});
	}

	/** Up to size stored messages of a kind older than beforeTime, newest first; top or not. */
	public List<ChatMessage> loadMessages(long beforeTime, int size, int kind, boolean top) {
		return query("SELECT json FROM msg WHERE owner = ? AND kind = ? AND top = ? AND id < ? ORDER BY id DESC LIMIT ?",
				session().getUserId(), String.valueOf(kind), top ? "1" : "0", String.valueOf(beforeTime),
				String.valueOf(size));
	}

	/** The letters between the signed-in user and userId, oldest first. */
	public List<ChatMessage> loadLetters(String userId) {
		return query("SELECT json FROM msg WHERE owner = ? AND kind = 1 AND peer = ? ORDER BY id",
				session().getUserId(), userId);
	}

	private List<ChatMessage> query(String sql, String... args) {
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				messages.add(new ChatMessage(new JSONObject(cursor.getString(0))));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return messages;
	}

	/** Stores a message under a free id: its time, moved on by 1 ms while taken. */
	private void store(ChatMessage message, String peer, int kind) {
		ContentValues values = new ContentValues();
		values.put("owner", session().getUserId());
		values.put("peer", peer);
		values.put("kind", kind);
		values.put("top", message.getType() == 1 ? 1 : 0);
		for (long id = message.getId();; id++) {
			message.setProperty("id", id);
			values.put("id", id);
			values.put("json", message.toString());
			if (getWritableDatabase().insertWithOnConflict("msg", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
				return;
			}
		}
	}

	/** Asks the server for the messages newer than the last one fetched. */
	public void fetch() {
		if (fetching || session().getUserId().length() == 0) {
			return;
		}
		fetching = true;
		ApiRequest request = new ApiRequest(context, this, "getMsgs");
		String time = session().getString("msg_time");
		request.addParam("time", time.length() == 0 ? "0" : time);
		ApiClient.getInstance().send(request);
	}

	@Override
	public void onResponse(int code, Object result, String tag) {
		fetching = false;
		if (code != 1) {
			return;
		}
		long last = 0;
		for (JSONObject item : MeetUser.toObjects(result)) {
			PushMessage push = new PushMessage(item);
			boolean hall = push.getType() == 7 || (push.getType() == 6 && push.getSubType() == 0);
			store(new ChatMessage(push), hall ? "#0" : push.getString("from"), hall ? 0 : 1);
			last = Math.max(last, push.getLong("time"));
			for (Object listener : new ArrayList<Object>(listeners)) {
				if (listener instanceof OnPushMessageListener) {
					((OnPushMessageListener) listener).onPushMessage(push);
				}
			}
		}
		if (last > 0) {
			session().putString("msg_time", String.valueOf(last));
		}
	}
}
