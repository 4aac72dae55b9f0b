/*
 * Argument-free callback signalling that a circle was added.
 */
package com.calrenia.xiabanyue.impl;

public interface OnUserZoneCircleAddListener {

    void onCircleAdd();
}
