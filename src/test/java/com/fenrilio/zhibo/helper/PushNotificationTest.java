/*
 * Sends messages through MessageDispatcher.dispatchNotification and checks the effects. Rows are
 * counted in the DbHelper tables, notifications through Robolectric's NotificationManager shadow,
 * read reports through a local ApiServer, and events on the default EventBus. ApiClient.baseUrl is
 * repointed at that server before each test. Cases cover storing a push once per key, showing a
 * notification only when pushInfo is present, reporting the read once, persisting the account
 * after a recharge, and posting broadcast and anchor events.
 */
package com.fenrilio.zhibo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.database.DatabaseUtils;

import com.fenrilio.zhibo.YzApplication;
import com.fenrilio.zhibo.api.ApiClient;
import com.fenrilio.zhibo.dao.DbHelper;
import com.fenrilio.zhibo.entity.eventbus.OnAnchorReconmmendEnvent;
import com.fenrilio.zhibo.entity.eventbus.UpdateAccountEvent;
import com.fenrilio.zhibo.entity.im.msgpush.BroadcastBean;
import com.fenrilio.zhibo.socket.YzMessage;
import com.fenrilio.zhibo.util.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	private static final long TIMER = 1700000000000L;
	/**
	 * The json has an msgid and a pushInfo without topTime. Any topTime seen in a notification
	 * must therefore come from dispatch, not from this json.
	 */
	private static final String PUSH = "{\"msgid\":\"m1\",\"pushInfo\":{\"pushid\":\"p1\",\"title\":\"Gift\",\"content\":\"For you\"}}";
	private final List<Object> events = new ArrayList<>();
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, read back with getPort.
		server = new ApiServer(0);
		ApiClient.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(this);
		server.stop();
	}

	/**
	 * Takes Object, so every event posted on the default bus lands here in posting order. The
	 * tests index events by that order.
	 */
	public void onEvent(Object event) {
		events.add(event);
	}

	private static void dispatch(int cid, String json) {
		MessageDispatcher.getInstance().dispatchNotification(new YzMessage(cid, 0, json, TIMER));
	}

	/**
	 * Opens a readable database through a new DbHelper on each call and counts the table's rows.
	 */
	private static long rows(String table) {
		return DatabaseUtils.queryNumEntries(new DbHelper(YzApplication.context).getReadableDatabase(), table);
	}

	private static List<Notification> shown() {
		return shadowOf(YzApplication.context.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void giftPushIsStoredShownAndReportedOnce() throws Exception {
		dispatch(2031, PUSH);
		// The read report runs on a background thread and answers on the main looper. Waiting here
		// lets the first push's report finish before the duplicate is sent.
		PushReadManagerTest.awaitCallback();
		// The identical json clashes with the gift_message key. This second dispatch must add no
		// row, no notification and no report, which the counts of 1 below check.
		dispatch(2031, PUSH);
		assertEquals(1, rows("gift_message"));
		assertEquals(1, shown().size());
		assertEquals("Gift", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(TIMER, shown().get(0).when);
		// The server records type as the form value "1", a string, so the comparison is with "1",
		// not 1.
		assertEquals(1, server.reports.size());
		assertEquals("1", server.reports.get(0).get("type"));
	}

	@Test
	public void pushWithoutPushInfoIsOnlyStored() throws Exception {
		// Neither message has a pushInfo. Each is still stored, once in gift_message and once in
		// notify_message under msgid m2, but nothing is shown or reported.
		dispatch(2031, "{}");
		dispatch(2034, "{\"msgid\":\"m2\"}");
		assertEquals(1, rows("gift_message"));
		assertEquals(1, rows("notify_message"));
		assertTrue(shown().isEmpty());
		assertTrue(server.reports.isEmpty());
	}

	@Test
	public void notifyPushIsShownOncePerMsgidWithTopTime() {
		dispatch(2034, PUSH);
		dispatch(2034, PUSH);
		assertEquals(1, rows("notify_message"));
		assertEquals(1, shown().size());
		// PUSH has no topTime, so TIMER here is the dispatched message's timer carried into the
		// extras.
		assertEquals(TIMER, shown().get(0).extras.getLong("topTime"));
	}

	@Test
	public void recommendPushIsStoredAndShownEveryTime() {
		// recommend_anchor has no key and notification ids keep rising, so two identical pushes
		// give two rows and two notifications.
		dispatch(2035, PUSH);
		dispatch(2035, PUSH);
		assertEquals(2, rows("recommend_anchor"));
		assertEquals(2, shown().size());
	}

	@Test
	public void systemMessageIsStored() {
		dispatch(2033, "{\"title\":\"Notice\",\"content\":\"Hi\"}");
		assertEquals(1, rows("system_message"));
	}

	@Test
	public void rechargeKeepsTheDiamondsAfterReload() throws Exception {
		dispatch(3000, "{\"cv\":{\"diamond\":88}}");
		// Clearing AppInfo's cached account by reflection forces getAccount to reload from the
		// preferences. Reading 88 therefore shows the recharge was saved, not just held in memory.
		Field cached = AppInfo.class.getDeclaredField("account");
		cached.setAccessible(true);
		cached.set(null, null);
		assertEquals(88, AppInfo.getAccount().diamond);
		// The recharge must also post an UpdateAccountEvent of type 600, as the first event on the
		// bus.
		assertEquals(600, ((UpdateAccountEvent) events.get(0)).type);
	}

	@Test
	public void broadcastAndAnchorNoticeArePosted() {
		// Cid 4000 posts the parsed BroadcastBean. Cid 5000 posts an OnAnchorReconmmendEnvent
		// carrying the raw json unparsed.
		dispatch(4000, "{\"content\":\"Hello\"}");
		dispatch(5000, "{\"anchor\":7}");
		assertEquals("Hello", ((BroadcastBean) events.get(0)).content);
		assertEquals("{\"anchor\":7}", ((OnAnchorReconmmendEnvent) events.get(1)).json);
	}

	@Test
	public void unlistedCidDoesNothing() {
		// Cid 2010 is not a notification cid. It must leave no event, notification or row, even
		// with a full push json.
		dispatch(2010, PUSH);
		assertTrue(events.isEmpty());
		assertTrue(shown().isEmpty());
		assertEquals(0, rows("gift_message") + rows("notify_message") + rows("recommend_anchor"));
	}
}
