// Stand-in helper (no Volley class): the thread setup and quit() that Volley's CacheDispatcher and NetworkDispatcher share.
package com.android.volley;

/** A daemon thread that quit() stops: it sets the flag that run() reads once take() is interrupted. */
abstract class Dispatcher extends Thread {

    private volatile boolean quit;

    Dispatcher(String name) {
        super(name);
        // daemon, so a finished program isn't kept alive by queues that nobody stops
        setDaemon(true);
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    boolean hasQuit() {
        return quit;
    }
}
