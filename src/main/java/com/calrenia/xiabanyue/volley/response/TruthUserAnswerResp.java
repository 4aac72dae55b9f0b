package com.calrenia.xiabanyue.volley.response;

/**
 * Reply to an answered truth question; it carries nothing the app reads.
 */
public class TruthUserAnswerResp {
}
