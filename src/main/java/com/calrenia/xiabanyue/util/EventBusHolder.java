/*
 * Hands out the process-wide default EventBus, captured once at class load.
 */
package com.calrenia.xiabanyue.util;

import de.greenrobot.event.EventBus;

public final class EventBusHolder {
    private static final EventBus eventBus = EventBus.getDefault();
    public static EventBus getInstance() {
        return eventBus;
    }
}
