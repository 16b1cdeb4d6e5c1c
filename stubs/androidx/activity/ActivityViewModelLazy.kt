// Stands in for AndroidX Activity's `viewModels()` delegate: one view model per activity object,
// made with its no-argument constructor on first use (an AndroidViewModel's with the Application).
package androidx.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel

/**
 * Unlike AndroidX, the view model here is not kept across configuration changes: a recreated
 * activity gets a new one.
 */
inline fun <reified VM : ViewModel> ComponentActivity.viewModels(): Lazy<VM> = lazy {
    if (AndroidViewModel::class.java.isAssignableFrom(VM::class.java))
        VM::class.java.getDeclaredConstructor(Application::class.java).newInstance(application)
    else VM::class.java.getDeclaredConstructor().newInstance()
}
