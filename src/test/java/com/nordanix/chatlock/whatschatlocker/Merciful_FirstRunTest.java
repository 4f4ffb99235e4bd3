/*
 * Checks the launch path. The launcher entry is the navigator, which must be finishing once set
 * up; while the accessibility service is off it starts the welcome screen, otherwise the chooser
 * or the unlock screen of the stored lock type. The service state is faked by writing the two
 * secure settings that isAccessibilityEnabled is checked against. The welcome screen is paused and
 * resumed to show that it moves on only once those settings say the service is on.
 */
package com.nordanix.chatlock.whatschatlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.nordanix.chatlock.whatschatlocker.Merciful_TestSupport.assertStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.nordanix.chatlock.whatschatlocker.services.Merciful_AccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Merciful_FirstRunTest {
    /**
     * The flattened component name of the service, package and class joined by a slash, as it
     * appears in the enabled-services setting.
     */
    static final String OURS = "com.nordanix.chatlock.whatschatlocker/"
            + "com.nordanix.chatlock.whatschatlocker.services.Merciful_AccessibilityService";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * enabled goes to the global accessibility switch and services to the colon-separated list of
     * enabled components; the last test shows both are needed.
     */
    static void accessibility(int enabled, String services) {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, enabled);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
    }

    /** Starts the app from its launcher, as Android does. */
    private void launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Merciful_NavigatorActivity.class.getName(), launcher.getComponent().getClassName());
        // setup runs create through resume, and by then the navigator must already be finishing,
        // so it does not stay on the back stack.
        assertTrue(Robolectric.buildActivity(Merciful_NavigatorActivity.class, launcher).setup().get().isFinishing());
    }

    @Test
    public void serviceOffOpensWelcomeWhateverTheLock() {
        launch();
        assertStarted(Merciful_WelcomeASActivity.class, -1);
        // With the service off, even a stored lock leads to the welcome screen first.
        Merciful_Memory.setLockType(app, Merciful_SettingsFragment.PATTERN);
        launch();
        assertStarted(Merciful_WelcomeASActivity.class, -1);
    }

    @Test
    public void serviceOnRoutesOnTheLockType() {
        accessibility(1, OURS);
        launch();
        assertStarted(Merciful_ChoosePassTypeActivity.class, -1);
        Merciful_Memory.setLockType(app, Merciful_SettingsFragment.PATTERN);
        launch();
        // Status 1 means unlock, which per the lock screens test ends in the main screen as a
        // fresh task.
        assertStarted(Merciful_SettingPatternLock.class, 1);
        Merciful_Memory.setLockType(app, Merciful_SettingsFragment.PASSW);
        launch();
        assertStarted(Merciful_SettingsPINActivity.class, 1);
    }

    @Test
    public void welcomeGoesOnOnlyOnceTheServiceIsOn() {
        ActivityController<Merciful_WelcomeASActivity> welcome =
                Robolectric.buildActivity(Merciful_WelcomeASActivity.class).setup();
        welcome.get().findViewById(R.id.buttonEnable).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Pause then resume stands for coming back from the system settings; with nothing enabled,
        // the welcome screen stays.
        welcome.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(welcome.get().isFinishing());

        accessibility(1, OURS);
        welcome.pause().resume();
        assertStarted(Merciful_NavigatorActivity.class, -1);
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void chooserOpensTheCreateScreensWithStatus9() {
        Merciful_ChoosePassTypeActivity chooser = Robolectric.buildActivity(Merciful_ChoosePassTypeActivity.class).setup().get();
        chooser.findViewById(R.id.buttonPattern).performClick();
        assertStarted(Merciful_SettingPatternLock.class, 9);
        chooser.findViewById(R.id.buttonPIN).performClick();
        assertStarted(Merciful_SettingsPINActivity.class, 9);
    }

    @Test
    public void serviceCountsAsOnOnlyWhenAccessibilityIsOnAndNamesIt() {
        assertFalse(Merciful_AccessibilityService.isAccessibilityEnabled(app));
        accessibility(1, "com.other/com.other.Service");
        assertFalse(Merciful_AccessibilityService.isAccessibilityEnabled(app));
        // Being listed while the switch is 0 still counts as off.
        accessibility(0, OURS);
        assertFalse(Merciful_AccessibilityService.isAccessibilityEnabled(app));
        // Ours is second in a colon-separated list and must still be found within it.
        accessibility(1, "com.other/com.other.Service:" + OURS);
        assertTrue(Merciful_AccessibilityService.isAccessibilityEnabled(app));
    }
}
