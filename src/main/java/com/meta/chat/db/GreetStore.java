/*
 * Keeps a greet state per pair of owner and user in the greet table of greet.db. Every read and
 * write is scoped to the ownerId given at construction, so one file holds the rows of several
 * signed-in users. insert adds a row only when the pair is new, and update changes only the state.
 */
package com.meta.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meta.chat.model.GreetRecord;

/**
 * The greetings one signed-in user has sent, kept in SQLite.
 */
public class GreetStore extends SQLiteOpenHelper {
	private final String ownerId;

	public GreetStore(Context context, String ownerId) {
		super(context, "greet.db", null, 1);
		this.ownerId = ownerId;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key allows one row per owner and user pair.
		db.execSQL("CREATE TABLE greet (owner TEXT NOT NULL, user TEXT NOT NULL, state INTEGER NOT NULL,"
				+ " PRIMARY KEY (owner, user))");
	}

	/**
	 * The schema has only version 1, so no migration steps exist.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The record of that user, or null. */
	public GreetRecord find(String userId) {
		try (Cursor cursor = getReadableDatabase().rawQuery("SELECT state FROM greet WHERE owner = ? AND user = ?",
				new String[] {ownerId, userId})) {
			// No row for the pair gives null.
			if (!cursor.moveToFirst()) {
				return null;
			}
			GreetRecord record = new GreetRecord(userId, ownerId);
			record.setState(cursor.getInt(0));
			return record;
		}
	}

	public void insert(GreetRecord record) {
		ContentValues values = new ContentValues();
		values.put("owner", ownerId);
		values.put("user", record.getUserId());
		values.put("state", record.getState());
		// With CONFLICT_IGNORE an existing pair keeps its old state, so changes must go through
		// update.
		getWritableDatabase().insertWithOnConflict("greet", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void update(String userId, GreetRecord record) {
		ContentValues values = new ContentValues();
		values.put("state", record.getState());
		// If the pair was never inserted, no row matches and nothing changes.
		getWritableDatabase().update("greet", values, "owner = ? AND user = ?", new String[] {ownerId, userId});
	}
}
