package app.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * An Executor that provides methods to manage termination and methods that can produce a Future for tracking progress of one or more asynchronous tasks.
 * The parameters and features of this class:
 * - The corePoolSize parameter is the number of threads to keep in the pool, even if they are idle, unless allowCoreThreadTimeOut is set
 * - The maximumPoolSize parameter is the maximum number of threads to allow in the pool.
 * - The keepAliveTime parameter is when the number of threads is greater than the core, this is the maximum time that excess idle threads will wait for new tasks before terminating.
 * - The timeUnit parameter is the time unit for specifies the time unit for the keepAliveTime argument. Represents constants for time
 * - The workQueue parameter is the queue to use for holding tasks before they are executed. This queue will hold only the Runnable tasks submitted by the execute method.
 * - The threadFactory parameter provides the Executor with threads for new threads.
 */
public class CountingThreadPoolExecutor extends ThreadPoolExecutor {

    public static final String TAG = CountingThreadPoolExecutor.class.getSimpleName();

    /**
     * Counts tasks that are running right now. It is raised in beforeExecute and lowered in
     * afterExecute, both on the worker thread.
     */
    public AtomicInteger activeCount = new AtomicInteger(0);

    /**
     * All arguments are passed unchanged to ThreadPoolExecutor. maximumPoolSize must be at least
     * corePoolSize, or the constructor throws IllegalArgumentException.
     */
    public CountingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    /**
     * Method invoked upon completion of execution of the given Runnable.
     * @param r The runnable that has completed.
     * @param t The exception that caused termination, or null if execution completed normally.
     */
    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // afterExecute also runs when the task threw, so each counted start is matched by a
        // decrement. If beforeExecute throws after the increment, the task is not run and
        // afterExecute is not called.
        activeCount.getAndDecrement();
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // The increment comes after super.beforeExecute. If that call throws, the task is not
        // counted.
        activeCount.getAndIncrement();
    }

    @Override
    public void terminated() {
        super.terminated();
    }
}
