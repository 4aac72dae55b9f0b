/*
 * Drives AccountApi against the backend server for tests. signUp asks for an SMS code, reads that
 * code back from the server state, registers with it and then calls signIn; signIn logs in and
 * returns the user code the app stored. Each step waits for one Recorder message before the next
 * starts.
 */
package com.calrenia.xiabanyue;

import static org.junit.Assert.assertEquals;

import com.calrenia.xiabanyue.api.AccountApi;

import backend.State;

/** Test support: signs a new account up and in through AccountApi, as the register and login screens do. */
public final class Accounts {

	private Accounts() {
	}

	/** Registers mobile (password abc123) and signs it in; returns its userCode. */
	public static String signUp(String mobile) throws Exception {
		State state = Backend.server().state;
		Backend.Recorder handler = new Backend.Recorder();
		AccountApi.getInstance().sendVerificationCode(mobile, "1", handler);
		// The code is looked up in state.codes only after this reply arrives, so the lookup below
		// depends on this wait.
		handler.awaitWhat();
		State.SmsCode code = state.codes.get(mobile);
		AccountApi.getInstance().register(WorkApp.getInstance(), mobile, "abc123", code.code, code.msgId, handler);
		// Registration has to finish before signIn, which logs in with the same mobile and
		// password.
		assertEquals(6003, handler.awaitWhat().what);
		return signIn(mobile);
	}

	/** Signs mobile in (the app keeps its token and user); returns its userCode. */
	public static String signIn(String mobile) throws Exception {
		Backend.Recorder handler = new Backend.Recorder();
		AccountApi.getInstance().login(WorkApp.getInstance(), mobile, "abc123", handler);
		handler.awaitWhat();
		// The user code is read from WorkApp after login; the login reply's what is not checked.
		return WorkApp.getUserCode();
	}
}
