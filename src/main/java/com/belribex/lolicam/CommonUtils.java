package com.belribex.lolicam;

import android.widget.Toast;

import com.google.gson.Gson;

public class CommonUtils {

    /**
     * Throws when the text is not JSON of that shape; empty text gives null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    public static void showToast(String text) {
        Toast.makeText(LoliCamApplication.context, text, Toast.LENGTH_SHORT).show();
    }
}
