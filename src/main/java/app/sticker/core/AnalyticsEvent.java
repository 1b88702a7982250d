/*
 * Named analytics event holding a Bundle of parameters that subclasses fill in their constructors.
 */
package app.sticker.core;

import android.os.Bundle;

public class AnalyticsEvent {
    public final String name;
    public final Bundle params;

    public AnalyticsEvent(String name) {
        this.name = name;
        this.params = new Bundle();
    }
}
