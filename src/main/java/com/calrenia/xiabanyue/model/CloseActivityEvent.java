/*
 * An empty class; an instance carries no data beyond its type.
 */
package com.calrenia.xiabanyue.model;

public class CloseActivityEvent {

}
