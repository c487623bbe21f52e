/*
 * Robolectric tests for MainActivity: one launches it through the package's own launcher entry and
 * checks it stays open, registers the pay plugin on its engine and sets the SDK mode and version.
 * The other checks that a launch which is not the task root finishes itself only for launcher or
 * brought-to-front intents.
 */
package com.belribex.pocketcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lib.common.config.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity the package declares for MAIN/LAUNCHER; get(0) throws if none
        // is declared.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return intent.setClassName(RuntimeEnvironment.getApplication(), name);
    }

    @Test
    public void launcherStartsAppAndConfiguresEngine() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BelribexApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent())
                .setup().get();

        assertFalse(activity.isFinishing());
        assertTrue(activity.getFlutterEngine().getPlugins().contains("pay_flutter"));
        assertEquals(0, SdkConfig.getMode());
        assertEquals("c32bc7f", SdkConfig.getVersion());
    }

    private static boolean finishesWhen(Intent intent, boolean taskRoot) {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent);
        // The task-root flag must be set on the shadow before create(), so that onCreate already
        // sees it.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        return controller.create().get().isFinishing();
    }

    @Test
    public void secondLaunchIntoExistingTaskFinishes() {
        assertTrue(finishesWhen(launcherIntent(), false));
        Intent broughtToFront = new Intent(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(finishesWhen(broughtToFront, false));

        // A launcher start as task root stays open, and so does a plain VIEW intent without the
        // brought-to-front flag.
        assertFalse(finishesWhen(launcherIntent(), true));
        assertFalse(finishesWhen(new Intent(Intent.ACTION_VIEW), false));
    }
}
