/*
 * Runs background tasks on a pool of fixed size with an unbounded queue.
 */
package ru.pelrorex.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's background pool: one thread per core plus one, idle threads end after 30 s.
 */
public class SportsExecutor extends ThreadPoolExecutor {

    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;

    public SportsExecutor() {
        // Core and maximum sizes are equal and the queue has no bound, so tasks beyond the threads
        // wait in the queue; 4 cores give 5 threads, and even core threads end after 30 s idle.
        super(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }
}
