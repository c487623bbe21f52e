package com.belribex.lolicam;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener tied to one LanguageSetFragment, which it holds in a final field for its whole
 * lifetime.
 */
class LanguageSetFragment$1 implements View.OnClickListener {
    final LanguageSetFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{3471, 1});
    }

    LanguageSetFragment$1(LanguageSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
