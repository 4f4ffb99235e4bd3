/*
 * Drives both lock screens through their widgets with each status. 9 and 0 create the lock: 9 ends
 * in the main screen as a fresh task and 0 only finishes. 1 and 1000 unlock, and 1000 also stamps
 * the last-unlock time and starts nothing. Any other value finishes at once. Patterns are drawn as
 * real touch sequences on the pattern view and PINs are typed into the field. Every outcome is
 * read from Merciful_Memory, the title text and the queue of started activities.
 */
package com.nordanix.chatlock.whatschatlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.nordanix.chatlock.whatschatlocker.Merciful_TestSupport.assertStarted;
import static com.nordanix.chatlock.whatschatlocker.Merciful_TestSupport.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.PatternLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Merciful_LockScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T open(Class<T> screen, int status) {
        // setup takes the activity through create, start, resume and visible, so its views are
        // attached before any touch or click.
        return Robolectric.buildActivity(screen, new Intent().putExtra("status", status)).setup().get();
    }

    /** Draws through the given dots (0 to 8, row by row) in one touch. */
    private static void draw(Merciful_SettingPatternLock screen, int... dots) {
        PatternLockView view = screen.patternLockView;
        for (int i = 0; i < dots.length; i++) {
            // The first dot presses, the last lifts and any between move; a single dot would get
            // only ACTION_DOWN and so never complete.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == dots.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Centre of the dot's cell: for dot 5 the column is 5 % 3 = 2 and the row is 5 / 3 =
            // 1, so on a 300 by 300 view x = 2.5 * 100 = 250 and y = 1.5 * 100 = 150.
            float x = (dots[i] % 3 + 0.5f) * view.getWidth() / 3, y = (dots[i] / 3 + 0.5f) * view.getHeight() / 3;
            // dispatchTouchEvent runs the view's handler at once, so each dot is added before the
            // next event.
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        }
    }

    private static void enter(Merciful_SettingsPINActivity screen, String pin) {
        screen.editTextPIN.setText(pin);
        // performClick runs the listener at once, and the PIN screen reads and empties the field,
        // so each call is one attempt.
        screen.btnContinue.performClick();
    }

    private void assertMainOpenedAsFreshTask() {
        Intent main = assertStarted(Merciful_MainActivity.class, -1);
        // Exactly these two flags and no others, so the main screen replaces the lock screen's
        // task instead of sitting on it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
    }

    @Test
    public void patternCreatedWithStatus9IsStoredAndOpensMain() {
        Merciful_SettingPatternLock screen = open(Merciful_SettingPatternLock.class, 9);
        // Dots 0, 1, 2, 5 are expected back as the string 0125, one digit per dot in drawing
        // order.
        draw(screen, 0, 1, 2, 5);
        assertEquals(View.VISIBLE, screen.btnContinue.getVisibility());
        // Continue after the first drawing moves to the confirm step.
        screen.btnContinue.performClick();
        draw(screen, 0, 1, 2, 5);
        assertEquals("0125", Merciful_Memory.getPattern(app));
        assertEquals(Merciful_SettingsFragment.PATTERN, Merciful_Memory.getLockType(app).intValue());
        assertMainOpenedAsFreshTask();
    }

    @Test
    public void patternCreatedWithStatus0ReturnsAndAMismatchStoresNothing() {
        Merciful_SettingPatternLock screen = open(Merciful_SettingPatternLock.class, 0);
        draw(screen, 0, 1, 2, 5);
        screen.btnContinue.performClick();
        // A mismatch stores neither a pattern nor a lock type; -1 is the lock type when none is
        // set.
        draw(screen, 0, 4, 8);
        assertEquals("Wrong pattern - please try", screen.textViewTitle.getText().toString());
        assertEquals("", Merciful_Memory.getPattern(app));
        assertEquals(-1, Merciful_Memory.getLockType(app).intValue());
        assertEquals(View.VISIBLE, screen.btnBack.getVisibility());

        // Redrawing the first pattern after a mismatch confirms it, as on the PIN screen, and
        // status 0 only finishes.
        draw(screen, 0, 1, 2, 5);
        assertEquals("0125", Merciful_Memory.getPattern(app));
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void patternUnlock() {
        Merciful_Memory.setPattern(app, "0125");
        Merciful_SettingPatternLock screen = open(Merciful_SettingPatternLock.class, 1);
        // A wrong pattern keeps the screen open and starts nothing.
        draw(screen, 0, 4, 8);
        assertEquals("Wrong pattern - please try", screen.textViewTitle.getText().toString());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        draw(screen, 0, 1, 2, 5);
        assertMainOpenedAsFreshTask();

        // Taken before the screen opens, so the stored stamp can only be at least this.
        long before = System.currentTimeMillis();
        screen = open(Merciful_SettingPatternLock.class, 1000);
        draw(screen, 0, 1, 2, 5);
        assertTrue(screen.isFinishing());
        assertTrue(Merciful_Memory.getLastLock(app) >= before);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pinCreatedWithStatus9IsStoredAndOpensMain() {
        Merciful_SettingsPINActivity screen = open(Merciful_SettingsPINActivity.class, 9);
        enter(screen, "1234");
        // The second equal entry confirms; the first is only kept.
        enter(screen, "1234");
        assertEquals("1234", Merciful_Memory.getPIN(app));
        assertEquals(Merciful_SettingsFragment.PASSW, Merciful_Memory.getLockType(app).intValue());
        assertMainOpenedAsFreshTask();
    }

    @Test
    public void pinCreatedWithStatus0RefusesEmptyAndMismatchThenReturns() {
        Merciful_SettingsPINActivity screen = open(Merciful_SettingsPINActivity.class, 0);
        // An empty entry is refused with a Toast before it can become the first PIN.
        enter(screen, "");
        assertEquals("Enter a PIN", toast());
        enter(screen, "1234");
        // 9999 fails the confirmation, but 1234 stays as the first PIN, so entering it again below
        // succeeds.
        enter(screen, "9999");
        assertEquals("Wrong PIN - please try", screen.textViewTitle.getText().toString());
        assertEquals("", Merciful_Memory.getPIN(app));
        assertEquals(-1, Merciful_Memory.getLockType(app).intValue());

        enter(screen, "1234");
        assertEquals("1234", Merciful_Memory.getPIN(app));
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pinUnlock() {
        Merciful_Memory.setPIN(app, "1234");
        Merciful_SettingsPINActivity screen = open(Merciful_SettingsPINActivity.class, 1);
        // A wrong PIN with status 1 leaves the screen open.
        enter(screen, "9999");
        assertEquals("Wrong PIN - please try", screen.textViewTitle.getText().toString());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        enter(screen, "1234");
        assertMainOpenedAsFreshTask();

        long before = System.currentTimeMillis();
        screen = open(Merciful_SettingsPINActivity.class, 1000);
        enter(screen, "1234");
        assertTrue(screen.isFinishing());
        assertTrue(Merciful_Memory.getLastLock(app) >= before);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherStatusesFinishAtOnce() {
        // 5 matches none of 0, 9, 1 or 1000.
        assertTrue(open(Merciful_SettingPatternLock.class, 5).isFinishing());
        assertTrue(open(Merciful_SettingsPINActivity.class, 5).isFinishing());
    }
}
