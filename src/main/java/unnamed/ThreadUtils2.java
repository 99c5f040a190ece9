/*
 * Static helpers around Thread and java.util.concurrent. They cover thread factories backed by
 * hutool's NamedThreadFactory, preset ThreadPoolExecutor shapes, and sleep and join wrappers that
 * turn interruption into a false return or a retry. Others enumerate threads and stack frames or
 * pass tasks to TaskExecutor's shared executor. The class holds no state. getMainThread builds on
 * getAllThreads, which builds on enumerateThreads, and interruptThread relies on
 * joinUninterruptibly.
 */
package unnamed;

import cn.hutool.core.thread.NamedThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {
    public static ThreadFactory newThreadFactoryWithHandler(String name,
                                                            ThreadGroup group, boolean daemon, Thread.UncaughtExceptionHandler handler) {
        return new NamedThreadFactory(name, group, daemon, handler);
    }

    public static ThreadFactory newThreadFactory(String name, boolean daemon) {
        return new NamedThreadFactory(name, daemon);
    }

    public static Thread[] enumerateThreads(ThreadGroup group) {
        // The array is twice the estimated active count because ThreadGroup.enumerate drops
        // threads that do not fit, and the count can grow meanwhile. The result is trimmed to the
        // number actually written, and subgroups are included.
        Thread[] tmpThread = new Thread[group.activeCount() * 2];
        int count = group.enumerate(tmpThread);
        Thread[] threads = new Thread[count];
        System.arraycopy(tmpThread, 0, threads, 0, count);
        return threads;
    }

    public static ExecutorService newSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    /**
     * Forces a non-daemon, normal-priority thread in currentThreadGroup, overriding whatever it
     * inherited from the creating thread. The thread is returned unstarted.
     */
    public static Thread newThread(Runnable worker, String name) {
        Thread thread = new Thread(currentThreadGroup(), worker, name);
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }

    public static boolean sleepFully(Number mills) {
        long sleepy = mills.longValue();
        long timelapse = 0;
        // Sleeps the remainder of the wall-clock time measured so far. For example, for 1000 ms,
        // if the first sleep measures 998 ms, it sleeps 2 ms more. Returns false as soon as a
        // sleep is interrupted.
        while (timelapse < sleepy) {
            long start = System.currentTimeMillis();
            if (!sleepMillis(sleepy - timelapse)) {
                return false;
            }
            long end = System.currentTimeMillis();
            timelapse += end - start;
        }
        return true;
    }

    /**
     * A null duration counts as a successful zero sleep. Interruption returns false, and catching
     * InterruptedException leaves the thread's interrupt flag cleared.
     */
    public static boolean sleepMillis(Number mills) {
        if (mills == null) {
            return true;
        }
        try {
            Thread.sleep(mills.longValue());
            return true;
        } catch (InterruptedException e) {
            //Ignore
        }
        return false;
    }

    /**
     * Same as sleepMillis but in the given unit, so (2, SECONDS) sleeps two seconds.
     */
    public static boolean sleepWithUnit(Number number, TimeUnit unit) {
        try {
            unit.sleep(number.longValue());
            return true;
        } catch (InterruptedException e) {

        }
        return false;
    }

    /**
     * The queue is unbounded, so the pool never grows past size threads and extra tasks wait.
     */
    public static ExecutorService newFixedThreadPool(int size) {
        return new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Retries the join after every interrupt, so it returns only once t has ended. Interrupts
     * received while waiting are swallowed.
     */
    public static void joinUninterruptibly(Thread t) {
        while (true) {
            try {
                t.join();
                break;
            } catch (InterruptedException e) {
            }
        }
    }

    public static ThreadFactory newThreadFactory(String name,
                                                 ThreadGroup group, boolean daemon) {
        return new NamedThreadFactory(name, group, daemon);
    }

    /**
     * Uses the installed SecurityManager's thread group if there is one, otherwise the caller's
     * group. newThread places its threads here.
     */
    public static ThreadGroup currentThreadGroup() {
        SecurityManager manager = System.getSecurityManager();
        ThreadGroup group = null;
        if (manager != null) {
            group = manager.getThreadGroup();
        } else {
            group = Thread.currentThread().getThreadGroup();
        }
        return group;
    }

    public static <T> ThreadLocal<T> newThreadLocal(boolean inherited) {
        if (inherited) {
            return new InheritableThreadLocal<>();
        } else {
            return new ThreadLocal<>();
        }
    }

    public static Future<?> submit(Runnable task) {
        return TaskExecutor.submitRunnable(task);
    }

    /**
     * A negative depth counts from the end, so -1 gives the last frame. An index outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static StackTraceElement getStackTraceElement(int depth) {
        StackTraceElement[] stack = getStackTrace();
        if (depth < 0) {
            return stack[stack.length + depth];
        }
        return stack[depth];
    }

    public static ThreadPoolExecutor newBlockingPool(float blockCoefficient) {
        if (blockCoefficient >= 1 || blockCoefficient < 0) {
            throw new IllegalArgumentException("[blockingCoefficient] must between 0 and 1, or equals 0.");
        }

        // The pool size is the processor count divided by (1 - coefficient), truncated. With 4
        // processors, 0.5 gives 8 threads and 0 gives 4. The range check above rules out a
        // coefficient of 1, which would divide by zero.
        int size = (int) (Runtime.getRuntime().availableProcessors() / (1 - blockCoefficient));
        return new ThreadPoolExecutor(size,
                size, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Returns the thread whose id is 1 among getAllThreads, or null if none matches.
     */
    public static Thread getMainThread() {
        for (Thread thread : getAllThreads()) {
            if (thread.getId() == 1) {
                return thread;
            }
        }
        return null;
    }

    public static CountDownLatch newCountDownLatch(int count) {
        return new CountDownLatch(count);
    }

    public static <T> Future<T> submitCallable(Callable<T> task) {
        return TaskExecutor.submitCallable(task);
    }

    /**
     * The new thread runs the given runnable, and the runnable itself is returned, not the thread.
     */
    public static Runnable startThread(final Runnable runnable, boolean daemon) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        thread.setDaemon(daemon);
        thread.start();
        return runnable;
    }

    /**
     * A thread already flagged as interrupted is skipped, including the join. Otherwise it is
     * interrupted and, if isJoin is set, waited for until it ends.
     */
    public static void interruptThread(Thread thread, boolean isJoin) {
        if (thread != null) {
            if (!thread.isInterrupted()) {
                thread.interrupt();
                if (isJoin) {
                    joinUninterruptibly(thread);
                }
            }
        }
    }

    public static <T> CompletionService<T> newCompletionService(ExecutorService service) {
        return new ExecutorCompletionService<>(service);
    }

    public static StackTraceElement[] getStackTrace() {
        return Thread.currentThread().getStackTrace();
    }

    /**
     * Tasks queue once corePoolSize threads are busy. ThreadPoolExecutor adds threads above core
     * only when the queue refuses a task, which this unbounded queue does not.
     */
    public static ThreadPoolExecutor newThreadPool(int corePoolSize, int maximumPoolSize) {
        return new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Starts from the parent of the current thread's group, so threads in sibling groups under
     * that parent are listed too.
     */
    public static Thread[] getAllThreads() {
        return ThreadUtils2.enumerateThreads(Thread.currentThread().getThreadGroup().getParent());
    }

    /**
     * Tasks run on TaskExecutor's shared executor, and results are taken in completion order.
     */
    public static <T> CompletionService<T> newDefaultCompletionService() {
        return new ExecutorCompletionService<T>(
                TaskExecutor.getExecutor());
    }

    /**
     * A SynchronousQueue hands each task straight to a thread, so threads are created without
     * limit when all are busy. Idle threads end after 60 seconds.
     */
    public static ExecutorService newCachedThreadPool() {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    public static void execute(Runnable cmd) {
        TaskExecutor.execute(cmd);
    }
}
