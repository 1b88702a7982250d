package app.checks;

/**
 * Null check for an enum parameter kept as an int (ordinal + 1), where 0 stands for null.
 */
public final class ArgChecks {
    private ArgChecks() {
    }

    public static void checkNotNull(int value, String paramName) {
        if (value == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
