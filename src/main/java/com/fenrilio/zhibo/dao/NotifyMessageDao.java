/*
 * Stores notify pushes in notify_message, keyed by msgid, so add tells a caller whether this msgid
 * is new.
 */
package com.fenrilio.zhibo.dao;

import android.content.ContentValues;

import com.fenrilio.zhibo.YzApplication;

/** Cid 2034's messages, each msgid once. */
public class NotifyMessageDao {
	private static NotifyMessageDao instance;

	public static NotifyMessageDao getInstance() {
		if (instance == null) {
			instance = new NotifyMessageDao();
		}
		return instance;
	}

	public boolean add(String json, long timer, String msgid) {
		ContentValues values = DbHelper.message(json, timer);
		// A second add with an msgid already stored returns false and keeps the first row's json
		// and timer, even when the new json differs.
		values.put("msgid", msgid);
		return DbHelper.insert(YzApplication.context, "notify_message", values);
	}
}
