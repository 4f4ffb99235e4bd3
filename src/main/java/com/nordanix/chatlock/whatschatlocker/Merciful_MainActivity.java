package com.nordanix.chatlock.whatschatlocker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the locked chats and adds one: the "Choose chat to block" Toast tells the accessibility
 * service that the next chat tapped in WhatsApp is to be locked. The settings fragment changes the
 * lock.
 */
public class Merciful_MainActivity extends AppCompatActivity {

    public ListView listViewChats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merciful_activity_main);

        listViewChats = findViewById(R.id.listViewChats);
        Button btnAdd = findViewById(R.id.buttonAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent whatsApp = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                if (whatsApp == null) {
                    Toast.makeText(Merciful_MainActivity.this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(Merciful_MainActivity.this, "Choose chat to block", Toast.LENGTH_LONG).show();
                startActivity(whatsApp);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again each time, as the service may have added a chat meanwhile.
        listViewChats.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                Merciful_Memory.getContactListLocked(this)));
    }
}
