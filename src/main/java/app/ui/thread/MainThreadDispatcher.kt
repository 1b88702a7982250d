/*
 * Provides a coroutine dispatcher for the main looper that posts through an asynchronous Handler,
 * whose messages are not held back by synchronization barriers. asAsyncHandler picks the creation
 * path by API level and falls back to a plain Handler when the hidden constructor is unavailable.
 */
package app.ui.thread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadDispatcher {
    /**
     * If creating the handler throws, the dispatcher is null rather than failing object
     * initialization.
     */
    private val mainDispatcher = try { asAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher() } catch (t: Throwable) { null }

    @JvmStatic
    fun asAsyncHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, the public Handler.createAsync is invoked reflectively.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        // The async Handler constructor is hidden before API 28; fall back to a plain Handler when it is missing.
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
        // The third argument, true, marks the handler as asynchronous.
        return constructor.newInstance(looper, null, true)
    }

    @Volatile private var choreographer: Choreographer? = null

}
