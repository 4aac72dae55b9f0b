/*
 * No state at all; identity comes solely from the class.
 */
package com.calrenia.xiabanyue.event;

public class PulseEvent {
}
