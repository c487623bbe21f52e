/*
 * Puts LanguageSetFragment as the screen's whole content.
 */
package com.belribex.lolicam;

import android.os.Bundle;

/**
 * The settings screen: shows LanguageSetFragment.
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the restored fragment already exists, and
        // adding again would stack a second.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new LanguageSetFragment()).commit();
        }
    }
}
