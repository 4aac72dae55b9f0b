/*
 * Carries one instant-messaging token string through a plain getter and setter.
 */
package com.calrenia.xiabanyue.model;

/**
 * 融云IM token
 */

public class IMToken {

    private String imToken;

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }
}
