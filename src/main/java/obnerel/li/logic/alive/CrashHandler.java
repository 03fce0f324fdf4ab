package obnerel.li.logic.alive;

import obnerel.li.device.Analytics;

/** Sends uncaught exceptions to the backend's crash log, then hands them to the previous handler. */
public class CrashHandler {

    public static void install() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Thread sender = new Thread(() -> Analytics.logCrash(e));
            sender.start();
            try {
                sender.join();
            } catch (InterruptedException ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
