/*
 * Offers the first choice of lock and hands control to the chosen create screen. Nothing is stored
 * here, and this screen stays below the create screen, which for status 9 clears the task when it
 * opens the main screen.
 */
package com.nordanix.chatlock.whatschatlocker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First lock: the user picks a pattern or a PIN, and its screen opens with status 9 (create, then
 * the main screen).
 */
public class Merciful_ChoosePassTypeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buttons are looked up in this layout, so it must define buttonPattern and
        // buttonPIN; otherwise findViewById gives null and setting the listener throws.
        setContentView(R.layout.merciful_activity_choose_pass_type);

        Button btnPattern = findViewById(R.id.buttonPattern);
        Button btnPIN = findViewById(R.id.buttonPIN);

        btnPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Merciful_ChoosePassTypeActivity.this, Merciful_SettingPatternLock.class);
                i.putExtra("status", 9);
                startActivity(i);
            }
        });
        btnPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Merciful_ChoosePassTypeActivity.this, Merciful_SettingsPINActivity.class);
                i.putExtra("status", 9);
                startActivity(i);
            }
        });
    }
}
