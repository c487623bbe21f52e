package com.belribex.lolicam;

import android.content.Intent;

/**
 * Takes an activity result that belongs to it; answers whether it did.
 */
public interface ActivityResultHandler {
    boolean handleResult(int requestCode, int resultCode, Intent data);
}
