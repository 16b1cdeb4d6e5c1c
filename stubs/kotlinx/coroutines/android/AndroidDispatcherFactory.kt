// Stands in for kotlinx-coroutines-android's main-dispatcher provider (not served), under the class
// name kotlinx-coroutines-core looks up on Android: Dispatchers.Main runs blocks and delays through a
// Handler on the main Looper.
@file:OptIn(InternalCoroutinesApi::class)

package kotlinx.coroutines.android

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

class AndroidDispatcherFactory : MainDispatcherFactory {
    override val loadPriority: Int get() = 1

    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        LooperDispatcher(false)
}

class LooperDispatcher(private val immediateWhenOnMain: Boolean) : MainCoroutineDispatcher(), Delay {
    private val handler = Handler(Looper.getMainLooper())

    override val immediate: MainCoroutineDispatcher
        get() = if (immediateWhenOnMain) this else LooperDispatcher(true)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !immediateWhenOnMain || Looper.myLooper() != Looper.getMainLooper()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        // The continuation resumes through a fresh dispatch, one more main-loop turn, whereas
        // kotlinx-coroutines-android resumes it undispatched inside the delayed Runnable.
        val resume = Runnable { continuation.resume(Unit) }
        handler.postDelayed(resume, timeMillis)
        continuation.invokeOnCancellation { handler.removeCallbacks(resume) }
    }
}
