/*
 * An empty class with no fields or methods.
 */
package com.calrenia.xiabanyue.ui.huodong.adapter;

class EmptyHolder {
}
