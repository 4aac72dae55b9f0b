/*
 * Hosts the fragment_chat_list layout as an activity, with no behaviour beyond what BaseActivity
 * provides.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.os.Bundle;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;

public class SubConversationListActivtiy extends BaseActivity{


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
