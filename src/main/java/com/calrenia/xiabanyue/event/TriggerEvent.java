/*
 * Contains nothing; receivers can only tell it apart by type.
 */
package com.calrenia.xiabanyue.event;

public class TriggerEvent {
}
