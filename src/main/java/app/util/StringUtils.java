package app.util;

public final class StringUtils {
    private StringUtils() {
    }

    // Joins two strings, e.g. append("123", ".gif") gives "123.gif".
    public static String append(String first, String second) {
        return first + second;
    }
}
