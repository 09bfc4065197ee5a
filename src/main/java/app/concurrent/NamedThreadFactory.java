/*
 * Creates pool threads with a sequential name and a fixed priority, and all three executor classes
 * pass one to their pools. Every factory instance draws its names from one shared static counter.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

import app.util.StringUtils;

public class NamedThreadFactory implements ThreadFactory {

    public static final String TAG = NamedThreadFactory.class.getSimpleName();

    public int priority;

	public NamedThreadFactory() {
		this.priority = 4;
	}

    public NamedThreadFactory(int priority) {
        this.priority = priority;
    }

    public static int threadCount = 1;

    // Returns a new thread formatted and configured with this
    // NamedThreadFactory's attributes.
    public Thread newThread(Runnable r) {
        final Thread thread = new Thread(r);
        // Because the counter is static and post-incremented, names run ExecutorThread_1,
        // ExecutorThread_2 and so on across all factories.
        thread.setName(StringUtils.newBuilderFrom("ExecutorThread_").append(threadCount++).toString());
        thread.setPriority(priority);
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            public void uncaughtException(Thread failedThread, Throwable ex) {
                thread.getName();
                ex.getMessage();
            }
        });

        return thread;
    }
}
