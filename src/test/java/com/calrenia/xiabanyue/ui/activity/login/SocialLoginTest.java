/*
 * Checks third-party sign-in from LoginActivity's QQ and WeChat buttons against the Backend
 * server. A QQ account whose platform key matches the social user is signed in and sent home. A
 * WeChat uid with no account makes the server create a WEIXIN user, and the app opens
 * FillInfoActivity. uid() rebuilds the platform keys the test expects from the platform and the
 * social user name set as a system property.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import backend.BackendServer;
import backend.User;

/** Third-party sign-in: LoginActivity's buttons, the Umeng stand-in's OAuth, the backend's platform login. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

	@Test
	public void qqUserSignsInAndNewWeChatUserFillsInfo() throws Exception {
		BackendServer server = Backend.server();
		// Both platform keys below are built from this name.
		System.setProperty("umeng.social.user", "tim-social");
		User known = server.state.newUser();
		known.platform = "QQ";
		known.platformKey = uid("QQ/tim-social");
		known.name = "老用户";
		known.sex = 1;

		assertEquals(HomeActivity.class.getName(), press(R.id.qqButton).getComponent().getClassName());
		// The token the app stored maps to this account's code, so no new account was made for the
		// QQ login.
		assertEquals(known.code, server.state.tokens.get(WorkApp.getUserToken()));

		// no user with the WeChat uid yet: the server makes one, the app asks for the profile
		assertEquals(FillInfoActivity.class.getName(), press(R.id.weixinButton).getComponent().getClassName());
		User made = server.state.users.get(server.state.tokens.get(WorkApp.getUserToken()));
		assertEquals("WEIXIN", made.platform);
		assertEquals(uid("WEIXIN/tim-social"), made.platformKey);
	}

	private static Intent press(int button) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(button).performClick();
		// Waits on this activity's shadow because the sign-in reply arrives asynchronously.
		Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** The platform uid the Umeng stand-in gives (its documented rule). */
	private static String uid(String name) {
		// A name-based UUID of the UTF-8 bytes, with dashes dropped and letters upper-cased, which
		// gives 32 hex characters.
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
	}
}
