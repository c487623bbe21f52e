package com.belribex.lolicam;

public class JsonAppender {

    /**
     * The parts' texts one after the other.
     */
    public static String append(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }

    /**
     * A builder that starts with first followed by separator.
     */
    public static StringBuilder withSeparator(String first, String separator) {
        return new StringBuilder(first).append(separator);
    }
}
