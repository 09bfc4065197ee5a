/*
 * Runs tasks one after another on a lazily created single-thread executor; the synchronized static
 * execute builds that instance on first use.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialExecutor {

	public static SerialExecutor instance;

	public ExecutorService executor = Executors
			.newSingleThreadExecutor(new NamedThreadFactory(4));

	public static synchronized void execute(Runnable runnable) {
		if (instance == null) {
			instance = new SerialExecutor();
		}
		instance.executor.execute(runnable);
	}
}
