// Stands in for Play services' Tasks.call(Executor, Callable) under an invented name: runs the
// callable on the executor and completes the task with its result or its exception.
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class TaskRunner {
    public static <T> PendingTask<T> submit(Executor executor, final Callable<T> callable) {
        final PendingTask<T> task = new PendingTask<T>();
        executor.execute(new Runnable() {
            public void run() {
                try {
                    task.setResult(callable.call());
                } catch (Exception e) {
                    task.setException(e);
                }
            }
        });
        return task;
    }
}
