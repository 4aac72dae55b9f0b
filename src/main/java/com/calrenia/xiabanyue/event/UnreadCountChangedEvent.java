package com.calrenia.xiabanyue.event;

/**
 * Posted when the IM unread count changes; carries no data.
 */
public class UnreadCountChangedEvent {
}
