package com.calrenia.xiabanyue.event;

/**
 * Posted when the set of picked images changes; carries no data.
 */
public class SelectionChangedEvent {
}
