package app.enums;

/**
 * Enum values kept as ints are stored as ordinal + 1 (0 stands for null).
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }
}
