// Stands in for AndroidX Activity's ActivityResultLauncher (made by
// ComponentActivity.registerForActivityResult).
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
