/*
 * Holds a name and an on/off value, both fixed at construction.
 */
package ads.request;

public final class TaggedFlag {

    public final boolean enabled;

    public final String name;

    public TaggedFlag(String name, boolean enabled) {
        this.enabled = enabled;
        this.name = name;
    }

}
