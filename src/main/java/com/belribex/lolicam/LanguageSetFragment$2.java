package com.belribex.lolicam;

import android.content.Context;
import android.view.View;

import com.ali.fixHelper;
import com.belribex.lolicam.util.recycler.ItemClickHelper;

import java.util.Locale;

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
    public void onItemClick(View view, int position) {
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        String language = activity.getResources().getStringArray(R.array.language_codes)[position];
        activity.getSharedPreferences(BaseActivity.PREFS_SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(BaseActivity.KEY_LANGUAGE, language).apply();
        Locale locale = Locale.forLanguageTag(language);
        activity.setAppLocale(locale);
        fragment.onLocaleChanged(locale);
    }
}
