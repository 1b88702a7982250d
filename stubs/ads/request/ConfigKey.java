// Stand-in for Google Mobile Ads internals (an ad flag): plain, a default value.
package ads.request;

public final class ConfigKey {
    public final Object defaultValue;

    public ConfigKey(String name, Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
