/*
 * Turns each command message into a SocketMessageEvent on the default EventBus, labelled
 * "CommandMessageHandler." plus the method name. The json and timer pass through untouched.
 */
package com.fenrilio.zhibo.helper;

import com.fenrilio.zhibo.entity.eventbus.SocketMessageEvent;

import de.greenrobot.event.EventBus;

/**
 * Command messages from MessageDispatcher.dispatchCommand, handed on over EventBus to the screens
 * that show them.
 */
public class CommandMessageHandler {

	public static void onSendGiftP2P(String json, long timer) {
		post("onSendGiftP2P", json, timer);
	}

	public static void onSendGiftP2A(String json, long timer) {
		post("onSendGiftP2A", json, timer);
	}

	public static void onSendGiftGathering(String json, long timer) {
		post("onSendGiftGathering", json, timer);
	}

	public static void onNewTextP2P(String json, long timer) {
		post("onNewTextP2P", json, timer);
	}

	/**
	 * Group connection carries no body, so the event has a null json and timer 0. Subscribers must
	 * allow for both.
	 */
	public static void onGroupConnected() {
		post("onGroupConnected", null, 0);
	}

	public static void onBoardListAdd(String json, long timer) {
		post("onBoardListAdd", json, timer);
	}

	/**
	 * The prefix differs from AnchorMessageHandler's, so the two onSendGiftP2A events never match
	 * the same handler string.
	 */
	private static void post(String method, String json, long timer) {
		EventBus.getDefault().post(new SocketMessageEvent("CommandMessageHandler." + method, json, timer));
	}
}
