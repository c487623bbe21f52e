package com.belribex.lolicam;

import java.util.HashMap;
import java.util.Map;

public class LangUtils {

    public static Map<String, String> newParams() {
        return new HashMap<>();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
