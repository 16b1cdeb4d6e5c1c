// Stands in for AndroidX Activity's `viewModels()` delegate: one view model per activity object,
// made with its no-argument constructor on first use.
package androidx.activity

import androidx.lifecycle.ViewModel

inline fun <reified VM : ViewModel> ComponentActivity.viewModels(): Lazy<VM> =
    lazy { VM::class.java.getDeclaredConstructor().newInstance() }
