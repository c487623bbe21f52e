package com.belribex.lolicam;

import java.util.HashMap;
import java.util.Map;

public class OutlineUtils {

    public static Map<String, String> newMap() {
        return new HashMap<>();
    }
}
