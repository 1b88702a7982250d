// Stand-in for Google Mobile Ads internals (an ad flag): plain, a name and a default value.
package ads.request;

public final class ConfigKey {
    public final String name;
    public final Object defaultValue;

    public ConfigKey(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
