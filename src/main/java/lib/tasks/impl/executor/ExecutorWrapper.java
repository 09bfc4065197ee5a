package lib.tasks.impl.executor;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the executor it wraps.
 */
public class ExecutorWrapper implements Executor {
    public final Executor executor;

    public ExecutorWrapper(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
