/*
 * Runs work on a single lazily created, process-wide fixed pool of 15 threads. Callers either hand
 * work straight to the pool with execute, or run it serially with queueTask. Queued tasks go into
 * an unbounded blocking queue. The first add hands the pool one long-lived worker that takes tasks
 * one at a time, so queued tasks run in submission order and never in parallel with each other.
 * That worker permanently occupies one of the 15 threads.
 */
package com.cybenia.common.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

public class ThreadManager {
    private static ThreadManager instance;
    private ExecutorService mThreadPool;

    private TaskQueue taskQueue;

    private ThreadManager() {
        mThreadPool = Executors.newFixedThreadPool(15);
        taskQueue = new TaskQueue();

    }

    /**
     * Synchronized so that two threads making the first call at the same moment cannot each build
     * their own pool.
     */
    public synchronized static ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void execute(Runnable task) {
        if (task == null) {
            return;
        }
        mThreadPool.execute(task);
    }

    /**
     * submit wraps the FutureTask, and the returned Future is dropped; the result or any exception
     * is read from the FutureTask itself.
     */
    public void execute(FutureTask<?> task) {
        if (task == null) {
            return;
        }
        mThreadPool.submit(task);
    }

    /**
     * Stops the pool from accepting new work; tasks already handed to it still run.
     */
    public void destroy() {
        mThreadPool.shutdown();
    }

    public void queueTask(Runnable task) {
        if (task == null) {
            return;
        }
        taskQueue.add(task);
    }

    private class TaskQueue {
        private LinkedBlockingQueue<Runnable> queue;

        public TaskQueue() {
            this.queue = new LinkedBlockingQueue<Runnable>();

        }

        private boolean started;

        /**
         * Synchronized together with the started flag, so only one worker is ever launched even
         * when several threads queue their first tasks at once.
         */
        public synchronized void add(Runnable task) {
            queue.add(task);

            // Start the one worker that keeps draining the queue
            if (!started) {
                started = true;
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (;;) {
                                Runnable task = queue.take();
                                // A RuntimeException from one task is printed and swallowed, so
                                // the worker survives to run the next task; an Error still ends
                                // the worker.
                                try {
                                    task.run();
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                });
            }
        }
    }
}
