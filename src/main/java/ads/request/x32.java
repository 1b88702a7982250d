package ads.request;

/**
 * A unique marker object, compared by identity; the name only shows in toString.
 */
public final class x32 {
    public final String symbol;

    public x32(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
