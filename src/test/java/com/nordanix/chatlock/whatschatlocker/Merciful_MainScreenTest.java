/*
 * Checks the main screen. The list shows the locked chats, read again on each resume. Add either
 * reports that WhatsApp is missing, or shows the choose-chat Toast and launches WhatsApp. The
 * settings buttons found in the main layout open the create screens with status 0. Robolectric's
 * package manager starts without WhatsApp, so the test installs a launcher entry for it by hand.
 */
package com.nordanix.chatlock.whatschatlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.nordanix.chatlock.whatschatlocker.Merciful_TestSupport.assertStarted;
import static com.nordanix.chatlock.whatschatlocker.Merciful_TestSupport.toast;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Merciful_MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheLockedChatsFreshEachTime() {
        Merciful_Memory.saveContactListLocked(app, new ArrayList<>(Arrays.asList("Alice", "Bob")));
        ActivityController<Merciful_MainActivity> main = Robolectric.buildActivity(Merciful_MainActivity.class).setup();
        ListAdapter list = main.get().listViewChats.getAdapter();
        assertEquals(2, list.getCount());
        // Items keep the stored order, so index 1 is Bob.
        assertEquals("Bob", list.getItem(1));

        Merciful_Memory.saveContactListLocked(app, new ArrayList<>(Arrays.asList("Alice", "Bob", "Carol")));
        // Resume sets a new adapter, so the adapter is fetched again from the list view.
        main.pause().resume();
        assertEquals("Carol", main.get().listViewChats.getAdapter().getItem(2));
    }

    @Test
    public void addOpensWhatsAppOrSaysItIsMissing() {
        Merciful_MainActivity main = Robolectric.buildActivity(Merciful_MainActivity.class).setup().get();
        main.findViewById(R.id.buttonAdd).performClick();
        assertEquals("WhatsApp is not installed", toast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launch intent needs an activity in com.whatsapp with a MAIN and LAUNCHER filter; these
        // two calls make one.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        main.findViewById(R.id.buttonAdd).performClick();
        assertEquals("Choose chat to block", toast());
        // The Toast is shown before WhatsApp starts, so one click can be checked for both.
        assertEquals(whatsApp, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void settingsChangeTheLockWithStatus0() {
        Merciful_MainActivity main = Robolectric.buildActivity(Merciful_MainActivity.class).setup().get();
        // These buttons belong to the settings fragment, so the main layout must host it for the
        // lookups to succeed.
        main.findViewById(R.id.buttonChangePattern).performClick();
        assertStarted(Merciful_SettingPatternLock.class, 0);
        main.findViewById(R.id.buttonChangePIN).performClick();
        assertStarted(Merciful_SettingsPINActivity.class, 0);
    }
}
