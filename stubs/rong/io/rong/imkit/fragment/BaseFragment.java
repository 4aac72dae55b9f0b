/* Stand-in for the Rong IM SDK (not served): BaseFragment, a support Fragment with a Handler routed to handleMessage. */
package io.rong.imkit.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment implements Handler.Callback {
	private Handler handler;

	public Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper(), this);
		}
		return handler;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewById(View root, int id) {
		return (T) root.findViewById(id);
	}

	public abstract void onRestoreUI();

	public abstract boolean onBackPressed();

	@Override
	public abstract boolean handleMessage(android.os.Message message);
}
