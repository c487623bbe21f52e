/*
 * Routes item clicks in a RecyclerView to one listener. attach registers a helper as the list's
 * child attach listener. Each child gets the helper as its click listener when it enters the
 * window and loses it on detach. onClick maps the clicked view back to its adapter position.
 */
package com.belribex.lolicam.util.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Hands clicks on a RecyclerView's items to an OnItemClickListener, with the item's view and
 * adapter position.
 */
public class ItemClickHelper implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final RecyclerView recyclerView;
    private final OnItemClickListener listener;

    private ItemClickHelper(RecyclerView recyclerView, OnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public static void attach(RecyclerView recyclerView, OnItemClickListener listener) {
        recyclerView.addOnChildAttachStateChangeListener(new ItemClickHelper(recyclerView, listener));
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        view.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // getChildAdapterPosition gives NO_POSITION when the view no longer maps to an adapter
        // item, and such clicks reach no listener.
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemClick(view, position);
        }
    }
}
