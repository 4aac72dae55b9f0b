/*
 * Lets a model hand its fields to a database write as ContentValues, as MessageListModel does.
 */
package com.calrenia.xiabanyue.impl;

import android.content.ContentValues;

public interface ContentCreator {

    ContentValues getContentValues();
}
