package com.nordanix.chatlock.whatschatlocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The PIN counterpart of Merciful_SettingPatternLock, chosen by the same int extra "status": 0 or
 * 9 means create, 1 or 1000 means unlock, and any other value finishes at once.
 */
public class Merciful_SettingsPINActivity extends AppCompatActivity {

    public TextView textViewTitle;
    public EditText editTextPIN;
    public Button btnContinue;
    public Button btnBack;

    public Context context;
    /**
     * Holds the first PIN until the confirming one matches it.
     */
    public String newPIN = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merciful_activity_settings_pin);
        context = this;

        btnBack = findViewById(R.id.buttonBack);
        btnContinue = findViewById(R.id.buttonContinue);
        textViewTitle = findViewById(R.id.textViewtitle);
        editTextPIN = findViewById(R.id.editTextPIN);

        final int status = getIntent().getIntExtra("status", -1);
        btnBack.setText("CANCEL");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (status == 0 || status == 9) {
            //Create
            textViewTitle.setText("Enter a PIN");
            btnContinue.setText("CONTINUE");
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pin = readPIN();
                    if (pin == null) {
                        return;
                    }
                    if (newPIN.isEmpty()) {
                        //first time PIN record done, ask again to confirm
                        newPIN = pin;
                        textViewTitle.setText("Enter the PIN again to confirm");
                        return;
                    }
                    if (newPIN.equals(pin)) {
                        Merciful_Memory.setPIN(context, newPIN);
                        Merciful_Memory.setLockType(context, Merciful_SettingsFragment.PASSW);
                        if (status == 9) {
                            openMainAsFreshTask();
                        } else {
                            finish();
                        }
                        Toast.makeText(context, "Correct!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The first PIN stays, so entering it again retries the confirmation; back
                        // (CANCEL) stays as the way out.
                        textViewTitle.setText("Wrong PIN - please try");
                        Toast.makeText(context, "Wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (status == 1 || status == 1000) {
            //Unlock
            btnBack.setVisibility(View.GONE);
            textViewTitle.setText("Enter your PIN");
            btnContinue.setText("UNLOCK");
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pin = readPIN();
                    if (pin == null) {
                        return;
                    }
                    if (!Merciful_Memory.getPIN(context).equals(pin)) {
                        textViewTitle.setText("Wrong PIN - please try");
                        Toast.makeText(context, "Wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (status == 1000) {
                        Merciful_Memory.setLastLock(context, System.currentTimeMillis());
                        finish();
                        return;
                    }
                    openMainAsFreshTask();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Opens the main screen as a new task with a cleared back stack.
     */
    public void openMainAsFreshTask() {
        Intent intent = new Intent(this, Merciful_MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Takes the entered PIN and empties the field; an empty PIN is refused with null.
     */
    public String readPIN() {
        String pin = editTextPIN.getText().toString();
        editTextPIN.setText("");
        if (pin.isEmpty()) {
            Toast.makeText(context, "Enter a PIN", Toast.LENGTH_SHORT).show();
            return null;
        }
        return pin;
    }
}
