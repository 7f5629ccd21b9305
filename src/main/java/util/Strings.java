package util;

import java.util.List;

/**
 * String concatenation helpers. The StringBuilder a caller passes in is appended to.
 */
public final class Strings {

    private Strings() {
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * prefix, value, suffix in that order: (3, "startIndex: ", " > endIndex: 8") gives
     * "startIndex: 3 > endIndex: 8".
     */
    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * (5, 3, "toIndex (", ") is greater than size (", ").") gives
     * "toIndex (5) is greater than size (3).".
     */
    public static String buildMessage(int first, int second, String prefix, String middle, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    public static String format(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendWithUnit(StringBuilder builder, long value, String unit) {
        return builder.append(value).append(unit).toString();
    }

    public static String appendToString(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder withSeparator(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }

    public static StringBuilder builderOf(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * For callers that throw on a list that should be empty: the exception names the element at
     * index.
     */
    public static IllegalStateException failAt(int index, List<?> list) {
        return new IllegalStateException("Unexpected element at " + index + ": " + list.get(index));
    }
}
