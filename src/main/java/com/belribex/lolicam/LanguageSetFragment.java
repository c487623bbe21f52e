/*
 * Shows a list of language names and switches the app's language when one is tapped. onCreateView
 * binds the views first, then sets the title and fills the list, because those later steps use the
 * bound fields. A tap looks up the language code at the same position, stores it in the settings
 * preferences, applies it through the host BaseActivity and then refreshes the title. The static
 * instance points at the fragment only while its view exists.
 */
package com.belribex.lolicam;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.belribex.lolicam.adapter.LanguageAdapter;
import com.belribex.lolicam.util.recycler.ItemClickHelper;

import java.util.Locale;

public class LanguageSetFragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever this fragment has
     * no view.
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language_set, container, false);
        instance = this;
        bindItemView(view);
        initView();
        initLanguageList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    /**
     * Only the title is refreshed here. The list rows keep the names the adapter was built with.
     */
    @Override
    public void onLocaleChanged(Locale newLocale) {
        initView();
    }

    /**
     * The title is set from its string resource on each call, so calling it again after the locale
     * changes lets the text pick up the new language.
     */
    public void initView() {
        titleView.setText(R.string.language_title);
    }

    protected void bindItemView(View view) {
        titleView = view.findViewById(R.id.language_title);
        previewImage = view.findViewById(R.id.language_preview);
        languageList = view.findViewById(R.id.language_list);
        view.findViewById(R.id.language_back).setOnClickListener(new View.OnClickListener() {
            static {
                fixHelper.fixfunc(new int[]{3471, 1});
            }

            @Override
            public void onClick(View view) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    protected void initLanguageList() {
        // Row names come from language_names, and a tap's position is later used as an index into
        // language_codes. Both arrays must therefore list the languages in the same order and have
        // the same length.
        languageAdapter = new LanguageAdapter(getResources().getStringArray(R.array.language_names));
        languageList.setLayoutManager(new LinearLayoutManager(getContext()));
        languageList.setAdapter(languageAdapter);
        ItemClickHelper.attach(languageList, new ItemClickHelper.OnItemClickListener() {
            static {
                fixHelper.fixfunc(new int[]{3443, 1});
            }

            @Override
            public void onItemClick(View view, int position) {
                BaseActivity activity = (BaseActivity) getActivity();
                // For example, a tap on the third row (position 2) picks the third entry of
                // language_codes.
                String language = activity.getResources().getStringArray(R.array.language_codes)[position];
                // apply() writes in the background, under KEY_LANGUAGE in the PREFS_SETTINGS file.
                activity.getSharedPreferences(BaseActivity.PREFS_SETTINGS, Context.MODE_PRIVATE).edit()
                        .putString(BaseActivity.KEY_LANGUAGE, language).apply();
                // forLanguageTag parses a BCP 47 language tag, so the stored codes must be in that
                // form.
                Locale locale = Locale.forLanguageTag(language);
                activity.setAppLocale(locale);
                onLocaleChanged(locale);
            }
        });
    }
}
