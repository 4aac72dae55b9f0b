package com.calrenia.xiabanyue.ui.activity.huodong;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.ActivityApi;
import com.calrenia.xiabanyue.volley.response.ActivityEnrollDetailResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

/** The enrolment form: a paid activity with a friend, the payment not made, leaves an unpaid enrolment with its fee. */
@RunWith(RobolectricTestRunner.class)
public class HuoDongApplyActivityTest {

	@Test
	public void enrolmentWithFriendStaysUnpaid() throws Exception {
		Accounts.signUp("13800001001");
		Backend.Recorder handler = new Backend.Recorder();
		ActivityApi.getInstance().getActivityDetail(1, handler);
		Serializable activity = (Serializable) ((ResponseObject) handler.awaitWhat().obj).data;
		HuoDongApplyActivity screen = Robolectric.buildActivity(HuoDongApplyActivity.class,
				new Intent().putExtra("activity_model", activity)).setup().get();
		TextView price = (TextView) screen.findViewById(R.id.apply_price);
		Backend.await(() -> price.getText().length() > 0);
		((EditText) screen.findViewById(R.id.apply_name)).setText("王五");
		screen.findViewById(R.id.friend_male_radio).performClick(); // with a friend
		screen.findViewById(R.id.check_agreement_row).performClick();
		screen.findViewById(R.id.apply_submit).performClick();
		Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		ActivityApi.getInstance().getEnrollDetail(1, handler);
		ActivityEnrollDetailResp enrolment = (ActivityEnrollDetailResp) ((ResponseObject) handler.awaitWhat().obj).data;
		assertEquals(0, enrolment.getEnrollStatus()); // unpaid
		assertEquals("王五", enrolment.getEnrollName());
		assertEquals(108, enrolment.getFeeTotal());
		assertEquals("¥108", price.getText().toString());
	}
}
