package com.nordanix.chatlock.whatschatlocker;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.nordanix.chatlock.whatschatlocker.services.Merciful_AccessibilityService;

/**
 * Asks the user to turn on the accessibility service. Once it is on, the navigator routes again,
 * so that a lock already set is still asked for.
 */
public class Merciful_WelcomeASActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merciful_activity_welcome_as);

        Button btnEnable = findViewById(R.id.buttonEnable);
        btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the system settings: go on only once the service is on.
        if (Merciful_AccessibilityService.isAccessibilityEnabled(this)) {
            startActivity(new Intent(this, Merciful_NavigatorActivity.class));
            finish();
        }
    }
}
