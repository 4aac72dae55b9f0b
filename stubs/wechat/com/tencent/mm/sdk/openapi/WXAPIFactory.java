/* Stand-in for the WeChat SDK's WXAPIFactory (not served, no WeChat app here): pay requests end unpaid, posted as a BaseResp on the default EventBus. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

public class WXAPIFactory {

	/** For tests only: when true, a pay request with a prepay id ends paid (errCode 0). Default false; the app never sets it. */
	private static volatile boolean paidForTests;

	/** For tests only: makes the following pay requests end paid (true) or unpaid (false). */
	public static void setPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	/**
	 * Context and appId are ignored in this stub, unlike the WeChat SDK, which ties the API to
	 * that app id and the installed WeChat app.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi();
	}

	/**
	 * The app has no WXPayEntryActivity; its screens wait for the result as a BaseResp event
	 * (onEventMainThread), so the result is posted on EventBus.getDefault() from the main looper,
	 * after sendReq has returned.
	 */
	private static class StandInApi implements IWXAPI {
		/** Nothing to register with: no WeChat app is installed here. */
		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq pay = (PayReq) req;
			final BaseResp resp;
			// Only prepayId is checked here, and without it sendReq still returns true with an
			// ERR_COMM response; in the WeChat SDK, PayReq's argument check also needs the other
			// pay fields and makes sendReq return false.
			if (pay.prepayId == null || pay.prepayId.length() == 0) {
				resp = new BaseResp(BaseResp.ErrCode.ERR_COMM, "no prepay id");
			} else if (paidForTests) {
				resp = new BaseResp(BaseResp.ErrCode.ERR_OK, null);
			} else {
				resp = new BaseResp(BaseResp.ErrCode.ERR_USER_CANCEL, "not paid (no WeChat here)");
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					EventBus.getDefault().post(resp);
				}
			});
			return true;
		}
	}
}
