package com.belribex.lolicam;

import android.view.View;

import com.ali.fixHelper;
import com.belribex.lolicam.util.recycler.ItemClickHelper;

/**
 * Item click listener tied to one LanguageSetFragment. Each click delivers the clicked view and
 * its position.
 */
class LanguageSetFragment$2 implements ItemClickHelper.OnItemClickListener {
    final LanguageSetFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{3443, 1});
    }

    LanguageSetFragment$2(LanguageSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public native void onItemClick(View view, int position);
}
