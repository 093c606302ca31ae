/*
 * Feeds YzMessages to MessageDispatcher's dispatchCommand and dispatchAnchorRecommend and collects
 * every SocketMessageEvent posted on the default EventBus. Each case checks that exactly one event
 * arrives with the expected handler string, and that the json and timer passed through unchanged.
 * The same cid can route differently: 2012 goes to onSendGiftGathering as a command but to
 * onSendGiftP2A as an anchor message.
 */
package com.fenrilio.zhibo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrilio.zhibo.entity.eventbus.SocketMessageEvent;
import com.fenrilio.zhibo.socket.YzMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {
	/**
	 * Cleared before each dispatch, so a count of 1 means this dispatch alone posted exactly one
	 * event.
	 */
	private final List<SocketMessageEvent> events = new ArrayList<>();
	private final MessageDispatcher dispatcher = MessageDispatcher.getInstance();

	@Before
	public void register() {
		EventBus.getDefault().register(this);
	}

	@After
	public void unregister() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus finds public methods named onEvent by reflection. While registered, this one
	 * receives each SocketMessageEvent posted on the test thread.
	 */
	public void onEvent(SocketMessageEvent event) {
		events.add(event);
	}

	/** Each row: cid, extend1, the handler method that must post it. */
	private void assertPosted(boolean command, Object[][] rows) {
		for (Object[] row : rows) {
			int cid = (Integer) row[0];
			String json = "{\"cid\":" + cid + "}";
			// The timer is unique per row, so a swapped message would fail the timer check. For
			// example, cid 2005 with extend1 2001 gives 20050 + 2001 = 22051, and cid 2010 with 0
			// gives 20100.
			YzMessage msg = new YzMessage(cid, (Integer) row[1], json, cid * 10L + (Integer) row[1]);
			events.clear();
			if (command) {
				dispatcher.dispatchCommand(msg);
			} else {
				dispatcher.dispatchAnchorRecommend(msg);
			}
			// The handler name is the failure message, so a failing row names itself.
			assertEquals(row[2].toString(), 1, events.size());
			assertEquals(row[2], events.get(0).handler);
			assertEquals(json, events.get(0).json);
			assertEquals(msg.getTimer(), events.get(0).timer);
		}
	}

	@Test
	public void commandMessagesReachCommandMessageHandler() {
		assertPosted(true, new Object[][] {
				{ 2010, 0, "CommandMessageHandler.onSendGiftP2P" },
				{ 2011, 0, "CommandMessageHandler.onSendGiftP2A" },
				{ 2012, 0, "CommandMessageHandler.onSendGiftGathering" },
				{ 2015, 0, "CommandMessageHandler.onNewTextP2P" },
				{ 2032, 0, "CommandMessageHandler.onBoardListAdd" } });
		events.clear();
		// Cid 2016 is sent with a null json and timer 0, which is what onGroupConnected posts
		// anyway. Only the handler string is checked.
		dispatcher.dispatchCommand(new YzMessage(2016, 0, null, 0));
		assertEquals("CommandMessageHandler.onGroupConnected", events.get(0).handler);
	}

	@Test
	public void anchorMessagesReachAnchorMessageHandler() {
		assertPosted(false, new Object[][] {
				{ 2005, 2001, "AnchorMessageHandler.onSystemMessage2001" },
				{ 2005, 2002, "AnchorMessageHandler.onSystemMessage2002" },
				{ 2005, 2003, "AnchorMessageHandler.onSystemMessage2003" },
				{ 2005, 2004, "AnchorMessageHandler.onSystemMessage2004" },
				{ 2006, 0, "AnchorMessageHandler.onUserRechargeSuccess" },
				{ 2012, 0, "AnchorMessageHandler.onSendGiftP2A" },
				{ 2017, 0, "AnchorMessageHandler.onSendRequest" },
				{ 2019, 0, "AnchorMessageHandler.onFull" },
				{ 2020, 0, "AnchorMessageHandler.onPaidStatusChange" },
				{ 2021, 0, "AnchorMessageHandler.onChatFinish" },
				{ 2023, 0, "AnchorMessageHandler.onSendGiftA2B" },
				{ 2034, 0, "AnchorMessageHandler.onRedEnvelope" } });
	}

	@Test
	public void unlistedMessagesPostNothing() {
		// Cid 2005 is routed by extend1, so an extend1 outside 2001 to 2004 must post nothing. A
		// command cid such as 2010 must post nothing on the anchor side, and an anchor cid such as
		// 2005 nothing on the command side.
		dispatcher.dispatchAnchorRecommend(new YzMessage(2005, 2010, "{}", 1));
		dispatcher.dispatchAnchorRecommend(new YzMessage(2010, 0, "{}", 1));
		dispatcher.dispatchCommand(new YzMessage(2005, 0, "{}", 1));
		assertTrue(events.isEmpty());
	}
}
