/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calrenia.xiabanyue.ui.activity.login;

class  EmptyHolder {
}
