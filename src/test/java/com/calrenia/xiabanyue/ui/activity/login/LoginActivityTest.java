package com.calrenia.xiabanyue.ui.activity.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.volley.RequestUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** A request the RequestManager queue cannot deliver comes back to the screen as the network message. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void unreachableServerShowsNetworkMessage() throws Exception {
		String base = RequestUrl.URL_BASE;
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		RequestUrl.URL_BASE = "http://127.0.0.1:" + port + "/labour_api/v24/entrance";
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.phoneInput)).setText("13800000701");
			((EditText) login.findViewById(R.id.passwordInput)).setText("abc123");
			login.findViewById(R.id.loginButton).performClick();
			String network = login.getString(R.string.error_network_fail);
			Backend.await(() -> network.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			RequestUrl.URL_BASE = base;
		}
	}
}
