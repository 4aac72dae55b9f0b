/*
 * Static wrappers that forward to Umeng's MobclickAgent, letting callers toggle analytics debug
 * logging and report resume and pause of a Context.
 */
package com.calrenia.xiabanyue.open;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengAnalyticsServer {

    /**
     * 设置 Umeng 分析调试模式
     * @param isDebug
     */
    public static void setAnalyticsDebugMode(boolean isDebug) {
        MobclickAgent.setDebugMode(isDebug);
    }
    
    /**
     * Umeng分析 onResume
     */
    public static void onAnalyticsResume(Context context) {
        // Pair with onAnalyticsPause for the same Context.
        MobclickAgent.onResume(context);
    }
    
    /**
     * Umeng分析 onPause
     */
    public static void onAnalyticsPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
