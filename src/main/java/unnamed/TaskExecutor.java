/*
 * Static pass-throughs to hutool's GlobalThreadPool, so every task here shares one pool. The
 * submit forms return a Future for the task's result or its exception.
 */
package unnamed;

import cn.hutool.core.thread.GlobalThreadPool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * The shared thread pool, handed on to hutool's GlobalThreadPool.
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static Future<?> submitRunnable(Runnable task) {
        return GlobalThreadPool.submit(task);
    }

    public static <T> Future<T> submitCallable(Callable<T> task) {
        return GlobalThreadPool.submit(task);
    }

    /**
     * Nothing is returned, so the caller gets no Future to wait on or read a failure from.
     */
    public static void execute(Runnable task) {
        GlobalThreadPool.execute(task);
    }

    public static ExecutorService getExecutor() {
        return GlobalThreadPool.getExecutor();
    }
}
