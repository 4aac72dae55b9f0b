/*
 * Creates a group through GroupApi with one chosen member, then reads it back through
 * CircleManager twice. The creator's info request lists both users and leaves the circle cached by
 * id. After switching sessions, the member's own circle list holds the new group. The account
 * signed up last is the one signed in, so the order of sign-ups decides who creates the group.
 */
package com.calrenia.xiabanyue.api;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.volley.response.CreateGroupResp;
import com.calrenia.xiabanyue.volley.response.GetCircleInfoResp;
import com.calrenia.xiabanyue.volley.response.GetUserCircleResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A group made through GroupApi, then read back by its creator and its member through CircleManager. */
@RunWith(RobolectricTestRunner.class)
public class GroupApiTest {

	@Test
	public void createdGroupReachesItsMembers() throws Exception {
		// signUp returns the user code and signs that user in, so the second signUp leaves the
		// other account as the creator.
		String member = Accounts.signUp("13800000612");
		Accounts.signUp("13800000611");
		Backend.Recorder handler = new Backend.Recorder();
		GroupApi.getInstance().createCommunity("", "空群", handler);
		assertEquals(1002, handler.awaitWhat().what); // no members chosen
		GroupApi.getInstance().createCommunity(member, "夜班组", handler);
		Message created = handler.awaitWhat();
		assertEquals(12004, created.what);
		String id = ((ResponseObject<CreateGroupResp>) created.obj).data.getCommunityId();

		CircleManager.getInstance().requestCircleInfo(id, handler);
		Message info = handler.awaitWhat();
		assertEquals(2005, info.what);
		// Two users: the creator plus the single chosen member.
		assertEquals(2, ((ResponseObject<GetCircleInfoResp>) info.obj).data.userList.size());
		// After requestCircleInfo, getCircle answers from CircleManager's cache by the same id.
		assertEquals("夜班组", CircleManager.getInstance().getCircle(id).getName());

		// Switches the session so requestMyCircles runs with the member's token.
		Accounts.signIn("13800000612");
		CircleManager.getInstance().requestMyCircles(member, handler);
		Message mine = handler.awaitWhat();
		assertEquals(2004, mine.what);
		CircleModel group = ((ResponseObject<GetUserCircleResp>) mine.obj).data.getAdditems().get(0);
		// The id returned on creation is the same code the member's list reports as the community
		// code.
		assertEquals(id, group.getCommunityCode());
	}
}
