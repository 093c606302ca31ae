/*
 * Turns each anchor-side message into a SocketMessageEvent on the default EventBus, with the json
 * and timer passed on unchanged. Subscribers tell the messages apart only by the handler string,
 * "AnchorMessageHandler." plus the method name. Renaming a method or its string therefore changes
 * what the screens and MessageHandlerTest match on.
 */
package com.fenrilio.zhibo.helper;

import com.fenrilio.zhibo.entity.eventbus.SocketMessageEvent;

import de.greenrobot.event.EventBus;

/**
 * Anchor messages from MessageDispatcher.dispatchAnchorRecommend, handed on over EventBus to the
 * screens that show them.
 */
public class AnchorMessageHandler {

	/**
	 * In MessageHandlerTest, cid 2005 with extend1 2001 comes here. Each of the four
	 * onSystemMessage methods is picked by extend1, not by cid.
	 */
	public static void onSystemMessage2001(String json, long timer) {
		post("onSystemMessage2001", json, timer);
	}

	public static void onSystemMessage2002(String json, long timer) {
		post("onSystemMessage2002", json, timer);
	}

	public static void onSystemMessage2003(String json, long timer) {
		post("onSystemMessage2003", json, timer);
	}

	public static void onSystemMessage2004(String json, long timer) {
		post("onSystemMessage2004", json, timer);
	}

	public static void onUserRechargeSuccess(String json, long timer) {
		post("onUserRechargeSuccess", json, timer);
	}

	/**
	 * CommandMessageHandler has a method with the same name. The class prefix added in post keeps
	 * the two events apart, e.g. "AnchorMessageHandler.onSendGiftP2A".
	 */
	public static void onSendGiftP2A(String json, long timer) {
		post("onSendGiftP2A", json, timer);
	}

	public static void onSendRequest(String json, long timer) {
		post("onSendRequest", json, timer);
	}

	public static void onFull(String json, long timer) {
		post("onFull", json, timer);
	}

	public static void onPaidStatusChange(String json, long timer) {
		post("onPaidStatusChange", json, timer);
	}

	public static void onChatFinish(String json, long timer) {
		post("onChatFinish", json, timer);
	}

	public static void onSendGiftA2B(String json, long timer) {
		post("onSendGiftA2B", json, timer);
	}

	public static void onRedEnvelope(String json, long timer) {
		post("onRedEnvelope", json, timer);
	}

	/**
	 * Every public method ends here. Subscribers declared as plain onEvent get the event on the
	 * caller's thread, before post returns.
	 */
	private static void post(String method, String json, long timer) {
		EventBus.getDefault().post(new SocketMessageEvent("AnchorMessageHandler." + method, json, timer));
	}
}
