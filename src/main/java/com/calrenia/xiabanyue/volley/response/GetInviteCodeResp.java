/*
 * Read-only reply with two integers; both read 0 unless they are filled in during deserialisation,
 * because no setter exists.
 */
package com.calrenia.xiabanyue.volley.response;

/**
 * The caller's invitation code and how many users registered with it.
 */
public class GetInviteCodeResp {
	private int invitationCode;
	private int invitationCount;

	public int getInvitationCode() {
		return invitationCode;
	}

	public int getInvitationCount() {
		return invitationCount;
	}
}
