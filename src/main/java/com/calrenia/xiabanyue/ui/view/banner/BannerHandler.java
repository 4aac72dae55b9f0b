/*
 * Receives the page index that the Banner scroller thread puts in msg.what and shows that page on
 * the handler's thread.
 */
package com.calrenia.xiabanyue.ui.view.banner;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {

    final Banner banner;

    BannerHandler(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        banner.viewPager.setCurrentItem(msg.what);
        super.handleMessage(msg);
    }

}
