/*
 * Writes each system message's title and content as a new row of system_message. The table has no
 * key, so a repeated message is stored again.
 */
package com.fenrilio.zhibo.helper.message;

import android.content.ContentValues;
import android.content.Context;

import com.fenrilio.zhibo.dao.DbHelper;
import com.fenrilio.zhibo.entity.SystemNotificationMsgEntity;

/** Keeps the system messages (cid 2033). */
public class SystemMessageManager {
	private static SystemMessageManager instance;
	private Context context;

	private SystemMessageManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the context given on the first call is kept. Contexts passed later are ignored, and the
	 * instance is never replaced.
	 */
	public static SystemMessageManager getInstance(Context context) {
		if (instance == null) {
			instance = new SystemMessageManager(context);
		}
		return instance;
	}

	public void addMessage(SystemNotificationMsgEntity message) {
		ContentValues values = new ContentValues();
		values.put("title", message.title);
		values.put("content", message.content);
		// The boolean from insert is dropped. A failed insert here is not reported to the caller.
		DbHelper.insert(context, "system_message", values);
	}
}
