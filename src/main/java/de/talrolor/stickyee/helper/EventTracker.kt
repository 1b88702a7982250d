package de.talrolor.stickyee.helper

import android.util.Log
import app.sticker.core.AnalyticsEvent

/**
 * Records analytics events (name and parameters) to the log; the code names no analytics service.
 */
object EventTracker {
    @JvmStatic
    fun trackEvent(event: AnalyticsEvent) {
        val params = event.params.keySet().sorted().joinToString { "$it=${event.params.get(it)}" }
        Log.i("EventTracker", "${event.name} {$params}")
    }
}
