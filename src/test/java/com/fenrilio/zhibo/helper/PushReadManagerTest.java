/*
 * Checks PushReadManager against a local ApiServer. A type 2 report is sent once and remembered as
 * read. A type 1 report is sent every time and never remembered. A null id sends nothing, and a
 * failed request is not remembered.
 */
package com.fenrilio.zhibo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrilio.zhibo.api.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PushReadManagerTest {
	private ApiServer server;
	/**
	 * The shared singleton lives across tests. Each test uses its own id (42, 43, 44), so a read
	 * mark left by another test cannot change the result.
	 */
	private final PushReadManager manager = PushReadManager.getInstance();

	@Before
	public void startServer() throws Exception {
		server = new ApiServer(0);
		ApiClient.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Waits for ApiClient's answer to reach the main thread, then runs it there. */
	static void awaitCallback() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Polls every 10 ms while nothing is queued, for at most 500 rounds, about 5 seconds, so a
		// slow request still gets through.
		for (int i = 0; i < 500 && looper.isIdle(); i++) {
			Thread.sleep(10);
		}
		looper.idle();
	}

	@Test
	public void typeTwoReportIsSentOnceAndRemembered() throws Exception {
		manager.reportPushRead("42", 2);
		awaitCallback();
		assertTrue(manager.isPushRead("42"));
		// 42 is already marked read, so this call must send no request, and the server keeps a
		// single report.
		manager.reportPushRead("42", 2);
		assertEquals(1, server.reports.size());
		assertEquals("42", server.reports.get(0).get("pushId"));
	}

	@Test
	public void typeOneReportIsSentEveryTimeAndNeverRemembered() throws Exception {
		manager.reportPushRead("43", 1);
		awaitCallback();
		// Type 1 is not remembered, so the second call reaches the server too, giving two reports.
		manager.reportPushRead("43", 1);
		awaitCallback();
		assertEquals(2, server.reports.size());
		assertFalse(manager.isPushRead("43"));
	}

	@Test
	public void nullIdSendsNothing() throws Exception {
		manager.reportPushRead(null, 2);
		// With no request made, nothing is ever posted. After 200 ms the main looper must still be
		// idle and the server empty.
		Thread.sleep(200);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertTrue(server.reports.isEmpty());
	}

	@Test
	public void failedReportIsNotRemembered() throws Exception {
		// The stopped server makes the connection fail. ApiClient then calls only onComplete,
		// never onSuccess, so 44 must not be marked read.
		server.stop();
		manager.reportPushRead("44", 2);
		awaitCallback();
		assertFalse(manager.isPushRead("44"));
	}
}
