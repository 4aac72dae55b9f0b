/*
 * An instance carries no data, so a receiver can react only to its type.
 */
package com.calrenia.xiabanyue.model;

public class RefreshDataEvent {
	
}
