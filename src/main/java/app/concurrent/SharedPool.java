package app.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool for generic usage with number of threads depending on processor.
 */
public class SharedPool {

	public static SharedPool instance;

	// Sets the maximum number of running threads to the number of available
	// processors
	public static int processorCount = Runtime.getRuntime()
			.availableProcessors();

	// Sets the initial number of generic running threads
	public static int corePoolSize = 2;

	// Sets the keep alive time unit in seconds
	public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

	// Simple Blocking queue for task
	public BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();

	public CountingThreadPoolExecutor executor;

	/**
	 * Idle threads beyond the core size exit after 10 seconds. Because taskQueue is unbounded,
	 * extra tasks wait in the queue once both core threads are busy, and the pool does not grow
	 * past corePoolSize. Threads run at priority 2.
	 */
	public SharedPool() {

		executor = new CountingThreadPoolExecutor(corePoolSize, // Defaults to
																// minimum
																// number of
																// generic
																// running
																// threads (2)
				Math.max(corePoolSize, processorCount), // Number of maximum running threads allowed is
								// set to number of available processors, at least corePoolSize
				10, // The length of the interval in which the excessive idle
					// treads are removed if they exceed the corePoolSize number
					// of generic threads
				keepAliveUnit, // The time unit for the keepalive parameter
				taskQueue, new NamedThreadFactory(2));
		// Lets even the two core threads exit after 10 idle seconds, so an idle pool holds no
		// threads.
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * The single instance is created lazily under the class lock, on first use.
	 */
	public static synchronized void execute(Runnable runnable) {
		if (instance == null) {
			instance = new SharedPool();
		}
		instance.executor.execute(runnable);
	}
}
