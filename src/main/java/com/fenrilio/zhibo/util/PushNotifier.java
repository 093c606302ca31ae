/*
 * Shows a push as an Android notification on the "push" channel, with the title and content from
 * PushInfo. The message's timer is used as the shown time, and topTime goes in the extras. A null
 * PushInfo shows nothing.
 */
package com.fenrilio.zhibo.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.fenrilio.zhibo.YzApplication;
import com.fenrilio.zhibo.entity.im.msgpush.PushInfo;

/** Shows push messages as Android notifications. */
public class PushNotifier {
	private static PushNotifier instance;
	/**
	 * Pre-incremented before each notify, giving ids 1, 2, 3 and so on. A second push therefore
	 * never replaces the first: two cid 2035 pushes give two notifications.
	 */
	private int nextId;

	public static PushNotifier getInstance() {
		if (instance == null) {
			instance = new PushNotifier();
		}
		return instance;
	}

	/** Each push gets a notification of its own, dated by the timer; a null push shows nothing. */
	public void show(PushInfo pushInfo, long timer) {
		if (pushInfo == null) {
			return;
		}
		Context context = YzApplication.context;
		NotificationManager manager = context.getSystemService(NotificationManager.class);
		// Runs on every show so the channel exists before notify. Creating a channel whose id
		// already exists updates it rather than adding another.
		manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
		Notification.Builder builder = new Notification.Builder(context, "push")
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(pushInfo.title)
				.setContentText(pushInfo.content)
				.setWhen(timer)
				.setShowWhen(true);
		// topTime is not shown to the user. It rides in the extras, where PushNotificationTest
		// reads it back.
		builder.getExtras().putLong("topTime", pushInfo.topTime);
		manager.notify(++nextId, builder.build());
	}
}
