/*
 * Default uncaught-exception handler installed by BaseActivity; it hands each exception to a new
 * CrashExitThread.
 */
package com.calrenia.xiabanyue.ui;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        new CrashExitThread(this, ex).start();
    }
}
