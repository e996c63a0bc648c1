// Stand-in for Google Play services tasks (needs the Play services app, which Robolectric lacks):
// only the members this app and the other Play services stand-ins call.
package com.google.android.gms.tasks;

import android.os.Looper;
import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {}

    /** For the stand-ins: a task that succeeded with the result. */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    /** For the stand-ins: a task that failed with the exception. */
    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    /** The result; ExecutionException when the task failed. Not on the main thread, as Play services. */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main application thread");
        }
        if (task.getException() != null) throw new ExecutionException(task.getException());
        return task.getResult();
    }
}
