package com.fenrilio.zhibo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database: the push messages that the DAOs keep and the system messages.
 */
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		super(context, "zhibo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE gift_message (json TEXT PRIMARY KEY, timer INTEGER)");
		db.execSQL("CREATE TABLE notify_message (msgid TEXT PRIMARY KEY, json TEXT, timer INTEGER)");
		db.execSQL("CREATE TABLE recommend_anchor (json TEXT, timer INTEGER)");
		db.execSQL("CREATE TABLE system_message (title TEXT, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** A row of a message table: the message's json and the server's timer. */
	static ContentValues message(String json, long timer) {
		ContentValues values = new ContentValues();
		values.put("json", json);
		values.put("timer", timer);
		return values;
	}

	/** Returns true when the row is new, false when its key is stored already. */
	public static boolean insert(Context context, String table, ContentValues values) {
		try (SQLiteDatabase db = new DbHelper(context).getWritableDatabase()) {
			return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
		}
	}
}
