/*
 * Carries no data; only its type distinguishes it from other events.
 */
package com.calrenia.xiabanyue.event;

public class MarkerEvent {
}
