package ads.request;

/**
 * Made by GetEmoteActivity's constructor, before the activity has a context, and then dropped.
 * The banner ad of the ads stand-in needs no set-up, so nothing is kept here.
 */
public final class AdsInitializer {
    public AdsInitializer() {
    }
}
