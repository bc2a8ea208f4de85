/*
 * Adapts an Android Handler to the Executor interface, so each submitted task is posted to that
 * handler's thread.
 */
package app.camera;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class HandlerExecutor implements Executor {
    private final Handler handler;

    /**
     * Wraps a handler so it can be used as an executor.
     */
    public HandlerExecutor(Handler handler) {
        this.handler = Preconditions.checkNotNull(handler);
    }

    @Override
    public void execute(Runnable runnable) {
        // Handler.post returns false when the Looper is quitting, so the task is rejected instead
        // of being silently dropped.
        if (!handler.post(runnable)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
