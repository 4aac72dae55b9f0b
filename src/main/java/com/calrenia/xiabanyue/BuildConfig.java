package com.calrenia.xiabanyue;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
