/*
 * Picks the fourth entry in SettingActivity's language list and checks that both the title and the
 * application's locale switch to Japanese. It then checks that back finishes the activity and that
 * destroying it clears the static LanguageSetFragment.instance. After the qualifiers are reset to
 * "en", a fresh SettingActivity still shows the Japanese title, so the choice is stored, not just
 * applied.
 */
package com.belribex.lolicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static String title(SettingActivity activity) {
        return ((TextView) activity.findViewById(R.id.language_title)).getText().toString();
    }

    @Test
    public void choosingLanguageSwitchesLocaleAndHoldsOnNextStart() {
        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.language_list);
        // The list offers four languages, and the title starts in English.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Language", title(activity));

        // Child 3 is the fourth entry, which the next assertions show to be Japanese.
        list.getChildAt(3).performClick();
        assertEquals("言語", title(activity));
        assertEquals("ja", RuntimeEnvironment.getApplication().getResources()
                .getConfiguration().getLocales().get(0).getLanguage());

        activity.findViewById(R.id.language_back).performClick();
        assertTrue(activity.isFinishing());
        // The full pause, stop and destroy sequence is needed before the static fragment reference
        // is expected to be null.
        controller.pause().stop().destroy();
        assertNull(LanguageSetFragment.instance);

        // A new start, from the device's own locale, opens in the stored language.
        RuntimeEnvironment.setQualifiers("en");
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("言語", title(again));
    }
}
