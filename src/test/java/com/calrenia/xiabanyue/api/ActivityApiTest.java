/*
 * Enrols a fresh user in seeded activities through ActivityApi and checks the replies in order.
 * Enrolling in the free activity costs nothing, and its detail then shows the user enrolled and no
 * longer able to enrol. A repeat enrolment fails with what-code 1002, and so does one in a closed
 * activity. The steps share server state, so the repeat is only refused because the first
 * enrolment was recorded.
 */
package com.calrenia.xiabanyue.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Message;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.volley.response.ActivityEnrollDetailResp;
import com.calrenia.xiabanyue.volley.response.ActivityEnrollResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Enrolment rules (the paid, unpaid case is HuoDongTest): a free activity enrols at once, once. */
@RunWith(RobolectricTestRunner.class)
public class ActivityApiTest {

	@Test
	public void freeEnrolmentIsAtOnceAndOnce() throws Exception {
		Accounts.signUp("13800000501");
		ActivityApi api = ActivityApi.getInstance();
		Backend.Recorder handler = new Backend.Recorder();
		// seeded activity 3 is free
		api.enrollActivity("13800000501", "王五", 1, 3, false, "", handler);
		// The third argument is the delta for comparing the fee as a floating value; a total fee
		// of exactly 0 is what makes the enrolment take effect without payment.
		assertEquals(0, ((ResponseObject<ActivityEnrollResp>) handler.awaitWhat().obj).data.getTotalFee(), 0);
		api.getEnrollDetail(3, handler);
		Message reply = handler.awaitWhat();
		assertEquals(11005, reply.what);
		ActivityEnrollDetailResp detail = ((ResponseObject<ActivityEnrollDetailResp>) reply.obj).data;
		// Status 1 together with a cleared can-enrol flag is the state that the repeat enrolment
		// below is refused on.
		assertEquals(1, detail.getEnrollStatus());
		assertFalse(detail.isCanEnrollFlag());
		api.enrollActivity("13800000501", "王五", 1, 3, false, "", handler);
		assertEquals(1002, handler.awaitWhat().what); // already enrolled
		api.enrollActivity("13800000501", "王五", 1, 4, false, "", handler);
		assertEquals(1002, handler.awaitWhat().what); // seeded activity 4 is closed
	}
}
