/*
 * Drives AccountApi through a full sign-up against the BackendServer that Backend.server()
 * returns. A verification code is requested, then read straight out of the server's state and used
 * to register. Login then succeeds, and fails with a wrong password. Every call reports through
 * the one shared Recorder, so each call is followed by awaitWhat before the next is sent.
 */
package com.calrenia.xiabanyue.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.WorkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** AccountApi against the backend stand-in: the what-codes its callbacks promise. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

	@Test
	public void registerThenLoginAndWrongPassword() throws Exception {
		BackendServer server = Backend.server();
		Backend.Recorder handler = new Backend.Recorder();
		AccountApi api = AccountApi.getInstance();

		api.sendVerificationCode("13800000001", "1", handler);
		// The reply's what-code is left unchecked; waiting makes sure the server has stored the
		// code before the next lines read it.
		handler.awaitWhat();
		String code = server.state.codes.get("13800000001").code;
		String msgId = server.state.codes.get("13800000001").msgId;
		api.register(WorkApp.getInstance(), "13800000001", "abc123", code, msgId, handler);
		assertEquals(6003, handler.awaitWhat().what);

		// signed in, profile not filled in yet: 6006
		api.login(WorkApp.getInstance(), "13800000001", "abc123", handler);
		assertEquals(6006, handler.awaitWhat().what);
		// Login stores the token in WorkApp, and the server holding that same token shows the
		// session was issued and kept.
		assertTrue(server.state.tokens.containsKey(WorkApp.getUserToken()));

		api.login(WorkApp.getInstance(), "13800000001", "wrong1", handler);
		Message failed = handler.awaitWhat();
		assertEquals(1002, failed.what);
		// A failed login carries the VolleyError as obj, not a parsed response.
		assertTrue(failed.obj instanceof VolleyError);
	}
}
