/*
 * Empty type: an instance tells a receiver nothing beyond its class.
 */
package com.calrenia.xiabanyue.event;

public class PingEvent {
}
