/* Stand-in for the Umeng update SDK (not served): receives the update dialog's button (6 = update). */
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
