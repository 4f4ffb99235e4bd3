package com.nordanix.chatlock.whatschatlocker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Holds the lock types that Merciful_Memory stores (-1 there means no lock) and lets the user
 * change the lock: each button opens its create screen with status 0, which returns here.
 */
public class Merciful_SettingsFragment extends Fragment {

    public static final int PATTERN = 0;
    public static final int PASSW = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.merciful_fragment_settings, container, false);

        view.findViewById(R.id.buttonChangePattern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Merciful_SettingPatternLock.class);
                i.putExtra("status", 0);
                startActivity(i);
            }
        });
        view.findViewById(R.id.buttonChangePIN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Merciful_SettingsPINActivity.class);
                i.putExtra("status", 0);
                startActivity(i);
            }
        });
        return view;
    }
}
