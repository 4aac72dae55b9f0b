/*
 * Immutable value for one extended emoji: its three fields are set once in the constructor and are
 * only read back afterwards, with getData returning the numeric code.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

/**
 * One animated emoji of the extended set: its code (sent as the message data), its drawable and
 * its name.
 */
public class EmojiItem {
    private int code;
    private int imageRes;
    private String name;

    public EmojiItem(int code, int imageRes, String name) {
        this.code = code;
        this.imageRes = imageRes;
        this.name = name;
    }

    public int getData() {
        return code;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getName() {
        return name;
    }
}
