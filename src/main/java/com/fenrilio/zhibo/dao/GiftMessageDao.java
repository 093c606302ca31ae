/*
 * Stores gift pushes in gift_message, where the json itself is the key, so adding the same json
 * twice keeps one row and returns true, then false.
 */
package com.fenrilio.zhibo.dao;

import com.fenrilio.zhibo.YzApplication;

/** Cid 2031's messages, each json once. */
public class GiftMessageDao {
	private static GiftMessageDao instance;

	public static GiftMessageDao getInstance() {
		if (instance == null) {
			instance = new GiftMessageDao();
		}
		return instance;
	}

	public boolean add(String json, long timer) {
		return DbHelper.insert(YzApplication.context, "gift_message", DbHelper.message(json, timer));
	}
}
