package com.belribex.lolicam;

import android.util.SparseArray;

/**
 * The activity result handlers of the payment screen, by key.
 */
public class ResultHandlerMap {
    public final SparseArray<ActivityResultHandler> handlers = new SparseArray<>();
}
