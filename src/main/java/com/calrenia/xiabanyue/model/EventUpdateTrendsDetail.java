/*
 * A plain holder of a string action and an int count.
 */
package com.calrenia.xiabanyue.model;

public class EventUpdateTrendsDetail {
	public String action;
	public int num;
}
