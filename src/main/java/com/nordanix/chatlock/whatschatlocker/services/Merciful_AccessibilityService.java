/*
 * Watches accessibility events from the messaging app that isWhatsApp accepts and opens a PIN or
 * pattern screen when a chat on the stored locked list is shown. A window change into the
 * conversation screen reads the contact name from the active window's node tree. A click carrying
 * at least four text items either adds its first item to the locked list, when the previous
 * event's text held the chooser prompt, or compares it against that list. lastText and
 * lastPackageName carry the previous event's text between calls, so adding relies on event order.
 * isAccessibilityEnabled lets callers check whether this service is switched on.
 */
package com.nordanix.chatlock.whatschatlocker.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import com.nordanix.chatlock.whatschatlocker.Merciful_MainActivity;
import com.nordanix.chatlock.whatschatlocker.Merciful_Memory;
import com.nordanix.chatlock.whatschatlocker.Merciful_SettingPatternLock;
import com.nordanix.chatlock.whatschatlocker.Merciful_SettingsFragment;
import com.nordanix.chatlock.whatschatlocker.Merciful_SettingsPINActivity;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Merciful_AccessibilityService extends AccessibilityService {

    public int lastEventType = 0;
    /**
     * lastText holds the List.toString form of the previous event's text, such as "[Name, Other]",
     * which the chooser check below searches for its prompt.
     */
    public String lastText = "", lastPackageName = "";

    @SuppressLint("WrongConstant")
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Any exception is logged and swallowed, so the bookkeeping at the end of the method is
        // skipped for that event.
        try {
            if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED){
                if(isWhatsApp(String.valueOf(event.getPackageName())) &&
                        String.valueOf(event.getClassName()).contains("com.whatsapp.Conversation")){
                    // The root can be null when no window is active, so the node checks below must
                    // run before any child access.
                    AccessibilityNodeInfo nodeInfo = getRootInActiveWindow();
                    if (nodeInfo != null) {
                        // These count checks keep getChild(1).getChild(0) in range; a root with
                        // one child or an empty second child is ignored.
                        if (nodeInfo.getChildCount() > 1) {
                            if (nodeInfo.getChild(1).getChildCount() >= 1) {
                                // The first child of the second root node carries the open chat's contact name
                                if(Merciful_Memory.getContactListLocked(Merciful_AccessibilityService.this).contains(String.valueOf(nodeInfo.getChild(1).getChild(0).getText()))) {
                                    openLocker();
                                }
                            }
                        }
                    }
                }
            }
            if (isWhatsApp(String.valueOf(event.getPackageName()))) {
                if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED && event.getText() != null){
                    Log.v("taggat", "The size is:" + event.getText().size());
                    // Clicks with fewer than four text items are ignored; the first item is taken
                    // as the chat name.
                    if(event.getText().size() >= 4){
                        // This reads the text recorded from the event before this one, so it only
                        // matches right after the chooser screen produced an event.
                        if (lastText.contains("Choose chat to block")) {
                            // Builds a fresh list so the name can be appended before the whole
                            // list is saved back.
                            ArrayList<String> block = new ArrayList<String>(Merciful_Memory.getContactListLocked(Merciful_AccessibilityService.this));
                            if (!block.contains(event.getText().get(0).toString())) {
                                block.add(event.getText().get(0).toString());
                                Merciful_Memory.saveContactListLocked(Merciful_AccessibilityService.this, block);
                            } else {
                                Toast.makeText(this, "Already exists in Locker", Toast.LENGTH_SHORT).show();
                            }
                            // The main activity is opened whether the name was added or was
                            // already present.
                            Intent intent = new Intent(this, Merciful_MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (Merciful_Memory.getContactListLocked(Merciful_AccessibilityService.this).contains(event.getText().get(0).toString())) {
                            openLocker();
                        }
                    }
                }
            }
            lastEventType = event.getEventType();
            // A null package or null text clears both fields, so a stale chooser prompt cannot
            // trigger an add later.
            if(event.getPackageName() == null || event.getText() == null){
                lastPackageName = "";
                lastText = "";
            }else if(event.getText().size()>0 && !event.getText().toString().contains("[WhatsApp]")){
                lastPackageName = event.getPackageName().toString();
                lastText = event.getText().toString();
            }
        }
        catch (Exception ez){
            Log.e("tag", ez.toString());
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onServiceConnected() {
        System.out.println("onServiceConnected");
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        // This replaces the notification-only mask set just before, so every event type is
        // delivered.
        info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        // Events of one type are delivered at most once per 100 ms.
        info.notificationTimeout = 100;
        // A null package list means events arrive from every app, so onAccessibilityEvent filters
        // with isWhatsApp itself.
        info.packageNames = null;
        setServiceInfo(info);
    }

    /**
     * Returns true only when the global accessibility flag is 1 and the colon-separated list of
     * enabled services contains this class's full name.
     */
    public static boolean isAccessibilityEnabled(Context application)
    {
        // If the setting is missing this stays 0 and the method returns false.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(application.getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("LOGTAG", "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1)
        {
            Log.d("LOGTAG", "***ACCESSIBILIY IS ENABLED***: ");
            String settingValue = Settings.Secure.getString(
                    application.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            Log.d("LOGTAG", "Setting: " + settingValue);
            if (settingValue != null)
            {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext())
                {
                    String accessabilityService = mStringColonSplitter.next();
                    Log.d("LOGTAG", "Setting: " + accessabilityService);
                    if (accessabilityService.contains("com.nordanix.chatlock.whatschatlocker.services.Merciful_AccessibilityService"))
                    {
                        Log.d("LOGTAG", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }

            Log.d("LOGTAG", "***END***");
        }
        else
        {
            Log.d("LOGTAG", "***ACCESSIBILIY IS DISABLED***");
        }

        return false;
    }


    /**
     * Exact match only; a null package reaches here as the string "null" through String.valueOf
     * and returns false.
     */
    public boolean isWhatsApp(String p){
        return p.equals("com.fwhatsapp") || p.equals("com.whatsapp");
    }

    public void openLocker(){
        // Suppresses repeats within one second of the stored last lock time: with a last lock at
        // 5000 ms and now 5800 ms, the difference 800 is not above 1000, so nothing opens.
        if (System.currentTimeMillis() - Merciful_Memory.getLastLock(Merciful_AccessibilityService.this) > 1000 ){
            if (Merciful_Memory.getLockType(Merciful_AccessibilityService.this) == Merciful_SettingsFragment.PASSW) {
                Intent intent = new Intent(Merciful_AccessibilityService.this, Merciful_SettingsPINActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("status", 1000);
                startActivity(intent);
            } else if (Merciful_Memory.getLockType(Merciful_AccessibilityService.this) == Merciful_SettingsFragment.PATTERN) {
                Intent intent = new Intent(Merciful_AccessibilityService.this, Merciful_SettingPatternLock.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("status", 1000);
                startActivity(intent);
            }
        }
    }

}
