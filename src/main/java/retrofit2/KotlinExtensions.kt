/*
 * Throws the given exception from a coroutine only after a real suspension, resuming it on
 * Dispatchers.Default.
 */
package retrofit2

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

suspend fun suspendAndThrow(exception: Exception): Nothing = suspendCoroutineUninterceptedOrReturn {
	Dispatchers.Default.dispatch(it.context, Runnable {
		it.intercepted().resumeWithException(exception)
	})
	// Returning this marker tells the caller to wait for the dispatched resume.
	COROUTINE_SUSPENDED
}
