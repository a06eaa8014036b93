/*
 * Application class built on MultiDexApplication that, on start, installs a process-wide uncaught
 * exception handler which forwards every crash to the handler that was the default before it.
 */
package com.ValteRix.bluetoothsharefilesender.manager.app;

import androidx.multidex.MultiDexApplication;

public class FileExplorer extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
    }

    public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler defaultHandler;

        /**
         * Runs before setDefaultUncaughtExceptionHandler, because it is built as that call's
         * argument, so it captures the previous handler rather than itself.
         */
        public CustomExceptionHandler() {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Call the default exception handler to handle the crash
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
