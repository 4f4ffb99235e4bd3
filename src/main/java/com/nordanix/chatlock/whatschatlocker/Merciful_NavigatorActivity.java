/*
 * Routes each launch to the next screen from two checks: whether the accessibility service is
 * enabled and which lock type Merciful_Memory holds. With the service off, the welcome setup
 * screen comes first whatever the lock type. With the service on but no lock type, the user picks
 * one. Otherwise the matching pattern or PIN screen opens in unlock mode and this activity
 * finishes.
 */
package com.nordanix.chatlock.whatschatlocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordanix.chatlock.whatschatlocker.services.Merciful_AccessibilityService;

public class Merciful_NavigatorActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLockType returns -1 until a lock type has been saved.
        if(Merciful_Memory.getLockType(this)==-1&& Merciful_AccessibilityService.isAccessibilityEnabled(this)==false){
            //SET UP
            Intent i = new Intent(this, Merciful_WelcomeASActivity.class);
            startActivity(i);finish();
        }else
        if(Merciful_Memory.getLockType(this)!=-1&& Merciful_AccessibilityService.isAccessibilityEnabled(this)==false){
            //SET UP
            Intent i = new Intent(this, Merciful_WelcomeASActivity.class);
            startActivity(i);finish();
        }else
        if(Merciful_Memory.getLockType(this)==-1&& Merciful_AccessibilityService.isAccessibilityEnabled(this)==true){
            //SET UP
            Intent i = new Intent(this, Merciful_ChoosePassTypeActivity.class);
            startActivity(i);finish();
        }else if (Merciful_Memory.getLockType(this)==Merciful_SettingsFragment.PATTERN){
            Intent i = new Intent(this, Merciful_SettingPatternLock.class);
            // Status 1 makes the pattern screen attach only its unlock listener, which compares
            // against the stored pattern.
            i.putExtra("status",1);
            startActivityForResult(i, 100);
            finish();
        }else if (Merciful_Memory.getLockType(this)==Merciful_SettingsFragment.PASSW){
            Intent i = new Intent(this, Merciful_SettingsPINActivity.class);
            i.putExtra("status",1);
            startActivityForResult(i, 200);
            finish();
        }
    }
}
