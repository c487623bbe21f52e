/*
 * Binds an array of language names to a RecyclerView, one inflated item_language row per entry,
 * with each row's text view cached in its ViewHolder.
 */
package com.belribex.lolicam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belribex.lolicam.R;

/**
 * Lists the language names, one row each.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    /**
     * Used as given: its length is the item count, and position indexes it directly.
     */
    private final String[] names;

    public LanguageAdapter(String[] names) {
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(names[position]);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only sets text.
            name = itemView.findViewById(R.id.language_name);
        }
    }
}
