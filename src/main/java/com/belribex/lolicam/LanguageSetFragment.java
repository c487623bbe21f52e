package com.belribex.lolicam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.belribex.lolicam.adapter.LanguageAdapter;

import java.util.Locale;

/**
 * Fragment that shows a language list through LanguageAdapter. onLocaleChanged receives the newly
 * chosen Locale.
 */
public class LanguageSetFragment extends BaseFragment {
    /**
     * Shared static reference that stays null until something assigns it, so readers must check
     * for null.
     */
    public static LanguageSetFragment instance = null;
    private TextView titleView;
    private ImageView previewImage;
    private RecyclerView languageList;
    private LanguageAdapter languageAdapter;

    static {
        fixHelper.fixfunc(new int[]{1309, 1310, 1311, 1312, 1313, 1314});
    }

    @Nullable
    @Override
    public native View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public native void onDestroyView();

    @Override
    public native void onLocaleChanged(Locale newLocale);

    public native void initView();

    protected native void bindItemView(View view);

    protected native void initLanguageList();
}
