/*
 * Holds an empty package-private class with no members.
 */
package com.calrenia.xiabanyue.ui.adapter2;

class EmptyPlaceholder {}
