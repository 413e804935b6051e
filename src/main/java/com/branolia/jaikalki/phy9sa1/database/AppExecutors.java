/*
 * Holds one process-wide pair of executors: a single background thread for disk work and one that
 * posts tasks to the main looper, so work can move off the UI thread and back.
 */
package com.branolia.jaikalki.phy9sa1.database;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private static AppExecutors instance;

    // One thread, so that tasks run in the order they are queued.
    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        // Each call returns a new executor over the same handler, and tasks run after whatever is
        // already queued on the main thread.
        return mainHandler::post;
    }
}
