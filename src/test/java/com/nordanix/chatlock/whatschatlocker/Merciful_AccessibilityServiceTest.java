/*
 * Drives the accessibility service with hand-built events under Robolectric and checks what it
 * does through Merciful_Memory and the queue of started activities. The checks cover adding a chat
 * after the "Choose chat to block" Toast, opening the lock screen for a locked chat from a list
 * row or from a conversation window, and letting the chat stay open right after an unlock. Each
 * test runs against a fresh application, so the Merciful_Memory calls at its start decide what the
 * service sees. Events reach the service only through send, which calls onAccessibilityEvent
 * directly and so skips the system's event filtering.
 */
package com.nordanix.chatlock.whatschatlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.nordanix.chatlock.whatschatlocker.Merciful_TestSupport.assertStarted;
import static com.nordanix.chatlock.whatschatlocker.Merciful_TestSupport.toast;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.nordanix.chatlock.whatschatlocker.services.Merciful_AccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Merciful_AccessibilityServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so each test gets its own created service.
     */
    private final Merciful_AccessibilityService service = Robolectric.setupService(Merciful_AccessibilityService.class);

    private void send(int type, String packageName, String className, String... texts) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(packageName);
        event.setClassName(className);
        // getText() is the event's own list, so the texts are appended in the order given.
        event.getText().addAll(Arrays.asList(texts));
        service.onAccessibilityEvent(event);
    }

    /** A click on a chat row in WhatsApp's list: name, time, last message, unread count. */
    private void clickRow(String packageName, String name) {
        // The four texts copy one chat row with the name first, and the class name stands for the
        // row's layout.
        send(AccessibilityEvent.TYPE_VIEW_CLICKED, packageName, "android.widget.RelativeLayout", name, "12:00", "hi", "1");
    }

    @Test
    public void manifestLetsAndroidBindTheService() {
        // Reads the installed service entry from the merged manifest; get(0) expects one service
        // for this action and throws if there is none.
        ServiceInfo info = app.getPackageManager().queryIntentServices(new Intent(AccessibilityService.SERVICE_INTERFACE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0).serviceInfo;
        assertEquals(Merciful_AccessibilityService.class.getName(), info.name);
        assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, info.permission);
        assertEquals(R.xml.merciful_accessibility_service, info.metaData.getInt(AccessibilityService.SERVICE_META_DATA));
    }

    @Test
    public void chatTappedAfterChooseChatToBlockIsAddedOnce() {
        // In the first round Alice is added. In the second the list must stay at one entry and
        // only the Toast changes, yet both rounds expect the main screen started with no status.
        for (int i = 0; i < 2; i++) {
            // The Toast comes back as a notification event from this app's own package, as the
            // system would report it.
            send(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, app.getPackageName(), "android.widget.Toast$TN", "Choose chat to block");
            clickRow("com.whatsapp", "Alice");
            assertEquals(Collections.singletonList("Alice"), Merciful_Memory.getContactListLocked(app));
            assertStarted(Merciful_MainActivity.class, -1);
        }
        assertEquals("Already exists in Locker", toast());
    }

    @Test
    public void tapOnLockedRowOpensTheLockScreenOfTheLockType() {
        Merciful_Memory.saveContactListLocked(app, new ArrayList<>(Collections.singletonList("Alice")));
        Merciful_Memory.setLockType(app, Merciful_SettingsFragment.PASSW);
        // Bob is not locked and com.other is not WhatsApp, so neither tap may start anything.
        clickRow("com.whatsapp", "Bob");
        clickRow("com.other", "Alice");
        assertNull(shadowOf(app).getNextStartedActivity());
        clickRow("com.whatsapp", "Alice");
        // Status 1000 makes the lock screen only record the unlock time and finish, as the PIN
        // screen shows.
        assertStarted(Merciful_SettingsPINActivity.class, 1000);

        Merciful_Memory.setLockType(app, Merciful_SettingsFragment.PATTERN);
        // com.fwhatsapp is accepted like com.whatsapp, and the screen follows the lock type stored
        // now, not the one stored at the first tap.
        clickRow("com.fwhatsapp", "Alice");
        assertStarted(Merciful_SettingPatternLock.class, 1000);

        // Within a second of an unlock, the chat stays open.
        Merciful_Memory.setLastLock(app, System.currentTimeMillis());
        clickRow("com.whatsapp", "Alice");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void conversationWindowOfALockedChatOpensTheLockScreen() {
        Merciful_Memory.saveContactListLocked(app, new ArrayList<>(Collections.singletonList("Alice")));
        Merciful_Memory.setLockType(app, Merciful_SettingsFragment.PATTERN);
        // The tree copies the conversation window: the name node is the only child of the root's
        // second child, and the first child is a blank sibling.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain(), toolbar = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo name = AccessibilityNodeInfo.obtain();
        shadowOf(root).addChild(AccessibilityNodeInfo.obtain());
        shadowOf(root).addChild(toolbar);
        shadowOf(toolbar).addChild(name);
        shadowOf(service).setRootInActiveWindow(root);

        // The node text and the event text both say Bob here, so neither source names a locked
        // chat.
        name.setText("Bob");
        send(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.whatsapp", "com.whatsapp.Conversation", "Bob");
        assertNull(shadowOf(app).getNextStartedActivity());
        name.setText("Alice");
        send(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.whatsapp", "com.whatsapp.Conversation", "Alice");
        assertStarted(Merciful_SettingPatternLock.class, 1000);
    }

    @Test
    public void bothContactListsKeepApart() {
        // On a fresh app both lists come back empty, not null.
        assertTrue(Merciful_Memory.getContactList(app).isEmpty());
        assertTrue(Merciful_Memory.getContactListLocked(app).isEmpty());
        Merciful_Memory.saveContactList(app, new ArrayList<>(Arrays.asList("Alice", "Bob")));
        Merciful_Memory.saveContactListLocked(app, new ArrayList<>(Collections.singletonList("Carol")));
        // Saving the locked list after the plain one must leave the plain one as it was.
        assertEquals(Arrays.asList("Alice", "Bob"), Merciful_Memory.getContactList(app));
        assertEquals(Collections.singletonList("Carol"), Merciful_Memory.getContactListLocked(app));
    }
}
