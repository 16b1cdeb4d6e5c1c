// Stands in for AndroidX Lifecycle's ViewModel (the base that `viewModels()` creates).
package androidx.lifecycle;

/**
 * No onCleared hook, unlike the library.
 */
public abstract class ViewModel {
}
