// Stands in for Play services' Task (com.google.android.gms.tasks.Task) under an invented name.
package tasks;

import com.google.android.gms.tasks.Task;

public class PendingTask<T> extends Task<T> {
}
