/*
 * Stores recommended-anchor pushes in recommend_anchor, a table with no key, so every add makes a
 * new row and returns true.
 */
package com.fenrilio.zhibo.dao;

import com.fenrilio.zhibo.YzApplication;

/** Cid 2035's messages, all of them. */
public class RecommendAnchorDao {
	private static RecommendAnchorDao instance;

	public static RecommendAnchorDao getInstance() {
		if (instance == null) {
			instance = new RecommendAnchorDao();
		}
		return instance;
	}

	public boolean add(String json, long timer) {
		return DbHelper.insert(YzApplication.context, "recommend_anchor", DbHelper.message(json, timer));
	}
}
