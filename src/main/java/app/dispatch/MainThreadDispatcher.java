/*
 * Holds two executors. mainExecutor posts each runnable to the main looper's handler, so work runs
 * on the UI thread in posting order; taskExecutor wraps the executor passed to the constructor.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import lib.tasks.impl.executor.ExecutorWrapper;

import java.util.concurrent.Executor;

public class MainThreadDispatcher implements Dispatcher {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            MainThreadDispatcher.this.mainHandler.post(runnable);
        }
    };
    public final ExecutorWrapper taskExecutor;

    public MainThreadDispatcher(Executor executor) {
        this.taskExecutor = new ExecutorWrapper(executor);
    }
}
