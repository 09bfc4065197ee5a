/*
 * Runs tasks on one lazily created cached thread pool built with NamedThreadFactory; the
 * synchronized static execute creates that instance on its first call.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedExecutor {

    public static CachedExecutor instance;

    public ExecutorService executor = Executors
            .newCachedThreadPool(new NamedThreadFactory(4));

    public static synchronized  void execute(Runnable runnable) {
        if (instance == null) {
            instance = new CachedExecutor();
        }
        instance.executor.execute(runnable);
    }
}
