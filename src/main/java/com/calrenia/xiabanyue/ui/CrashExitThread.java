/*
 * Thread started by CrashHandler that logs an uncaught exception's message and stack trace, then
 * ends the whole process with exit status 0.
 */
package com.calrenia.xiabanyue.ui;

import com.lidroid.xutils.util.LogUtils;

class CrashExitThread extends Thread {

    final CrashHandler handler;
    final Throwable ex;
    CrashExitThread(CrashHandler handler, Throwable ex) {
        this.handler = handler;
        this.ex = ex;
    }
    @Override
    public void run() {
        LogUtils.d("出现了未捕获的全局异常，马上退出程序");
        LogUtils.d("ex = " + ex.getMessage());
        ex.printStackTrace();

        // 强制关闭程序
        System.exit(0);
    }
}
