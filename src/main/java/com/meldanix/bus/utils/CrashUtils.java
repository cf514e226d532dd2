package com.meldanix.bus.utils;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a file in the crash folder, then hands it on to the handler
 * that was installed before.
 */
public class CrashUtils {

    public static void init(final String crashDirPath) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed once: a second init (MainActivity re-created) would write every crash twice.
        if (previous instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(crashDirPath, previous));
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final String crashDirPath;
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(String crashDirPath, Thread.UncaughtExceptionHandler previous) {
            this.crashDirPath = crashDirPath;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Date now = new Date();
            File file = new File(crashDirPath, "crash_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(now) + ".txt");
            try (PrintWriter writer = new PrintWriter(file, "UTF-8")) {
                writer.println(now + " thread " + thread.getName());
                throwable.printStackTrace(writer);
            } catch (Exception e) {
                // The crash still reaches the previous handler when the file cannot be written.
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
