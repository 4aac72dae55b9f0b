/*
 * Adds a truth button with its own icon and title to the chat input. Unlike the gift and video
 * plugins it starts no activity and handles no result. It leaves the reaction to whatever
 * subscribes to TriggerEvent on the shared event bus. The icon and title are read from the given
 * context each time the kit asks for them.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.event.TriggerEvent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * Input plugin for the truth game; a click posts a TriggerEvent instead of starting an
 * activity.
 */
public class TruthPluginProvider  extends InputProvider.ExtendProvider {

    public TruthPluginProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.im_plugin_truth);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "真心话";
    }

    @Override
    public void onPluginClick(View view) {
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
        }

        EventBusHolder.getInstance().post( new TriggerEvent());

    }

}
