/*
 * Records or checks an unlock pattern on a PatternLockView, with the mode chosen by the int
 * "status" extra of the launching intent. In create mode (0 or 9), a first listener records the
 * drawn pattern. The Continue button then swaps in a second listener that asks for the same
 * pattern again, and a match saves the pattern and the PATTERN lock type to Merciful_Memory. In
 * unlock mode (1 or 1000), a third listener compares each drawing with the stored pattern and, on
 * a match, either records the unlock time and closes or opens the main activity on a fresh task.
 * The listeners share the newPattern field and the title and button views.
 */
package com.nordanix.chatlock.whatschatlocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import java.util.List;

public class Merciful_SettingPatternLock extends AppCompatActivity {

    public PatternLockViewListener patternLockViewListenerStep1;
    public PatternLockViewListener patternLockViewListenerStep2;
    public PatternLockViewListener patternLockViewListenerStep3;

    public PatternLockView patternLockView;
    public TextView textViewTitle;
    public Button btnContinue;
    public Button btnBack;

    public Context context;
    /**
     * Holds the string form of the first drawing in create mode; the confirm step compares against
     * it, and it starts empty.
     */
    public String newPattern = "";

    private LinearLayout linearLayoutAdContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merciful_activity_setting_pattern_lock);
        context = this;

        btnBack = findViewById(R.id.buttonBack);
        btnContinue = findViewById(R.id.buttonContinue);
        textViewTitle = findViewById(R.id.textViewtitle);
        patternLockView = findViewById(R.id.pattern_lock_view);

        linearLayoutAdContainer = findViewById(R.id.banner_container);

        // Step one records the first drawing and offers Continue to move on to confirmation.
        patternLockViewListenerStep1 = new PatternLockViewListener() {
            @Override
            public void onStarted() {
                //first time patern
                textViewTitle.setText("Draw an unlock pattern");
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                //first time patern record done
                textViewTitle.setText("Pattern record");
                //record
                newPattern = PatternLockUtils.patternToString(patternLockView, pattern);
                btnContinue.setVisibility(View.VISIBLE);
                // A new click listener is set on each completed drawing, so redrawing before
                // pressing Continue overwrites newPattern and Continue moves on with the latest
                // drawing.
                btnContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //second time draw pattern
                        textViewTitle.setText("Draw the pattern again to confrim");
                        //next step
                        btnContinue.setVisibility(View.GONE);

                        // The view is cleared and the step-one listener detached before step two
                        // is attached, so the confirming drawing reaches only step two and cannot
                        // overwrite newPattern.
                        patternLockView.clearPattern();
                        patternLockView.removePatternLockListener(patternLockViewListenerStep1);
                        patternLockView.addPatternLockListener(patternLockViewListenerStep2);
                    }
                });
            }

            @Override
            public void onCleared() {
                //reset the buttons
                setOnPatternIsClear();
            }
        };

        patternLockViewListenerStep2 = new PatternLockViewListener() {
            @Override
            public void onStarted() {
                //start pattern
                textViewTitle.setText("Draw the pattern again to confrim");
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                //compare 2 pattern
                //result
                if (newPattern.equals(PatternLockUtils.patternToString(patternLockView, pattern))) {
                    //true
                    //save pattern
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);

                    // Once both values are saved, getLockType no longer returns -1, so the
                    // navigator routes here in unlock mode while the accessibility service is on.
                    Merciful_Memory.setPattern(context, newPattern);
                    Merciful_Memory.setLockType(context, Merciful_SettingsFragment.PATTERN);

                    // Status 9 goes on to the main activity and clears the task, so Back does not
                    // return to setup; status 0 just closes and returns to the caller.
                    if (getIntent().getExtras().getInt("status", -1) == 9) {
                        Intent intent = new Intent(Merciful_SettingPatternLock.this, Merciful_MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                    Toast.makeText(context, "Correct!", Toast.LENGTH_SHORT).show();

                } else {
                    //false
                    textViewTitle.setText("Wrong pattern - please try");
                    Toast.makeText(context, "Worng", Toast.LENGTH_SHORT).show();
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    // On a mismatch step two stays attached, so a new drawing is again compared
                    // with the first one; the Back button offers leaving instead.
                    btnContinue.setVisibility(View.GONE);
                    btnBack.setVisibility(View.VISIBLE);
                    btnBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onCleared() {
                setOnPatternIsClear();
            }
        };

        patternLockViewListenerStep3 = new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {

                //compare with the saved pattern
                if (Merciful_Memory.getPattern(context)
                        .equals(PatternLockUtils.patternToString(patternLockView, pattern))) {
                    //true
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);

                    // Status 1000 records the unlock time and closes, returning to whatever
                    // launched the check; status 1 opens the main activity on a cleared task.
                    if (getIntent().getExtras().getInt("status", -1) == 1000) {
                        Merciful_Memory.setLastLock(context,System.currentTimeMillis());
                        finish();
                        return;
                    }
                    Intent intent = new Intent(Merciful_SettingPatternLock.this, Merciful_MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    //false
                    textViewTitle.setText("Wrong pattern - please try");
                    Toast.makeText(context, "Worng", Toast.LENGTH_SHORT).show();
                    // Step three stays attached after a wrong drawing, so the next attempt is
                    // compared with the stored pattern again.
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);

                }
            }

            @Override
            public void onCleared() {

            }
        };

        // The launching intent must carry extras, because getExtras() is dereferenced directly;
        // any status other than 0, 9, 1 or 1000 closes the screen at once.
        if (getIntent().getExtras().getInt("status", -1) == 0 ||
                getIntent().getExtras().getInt("status", -1) == 9) {
            //Create
            setOnPatternIsClear();
            textViewTitle.setText("Draw an unlock pattern");
            patternLockView.addPatternLockListener(patternLockViewListenerStep1);
        } else if (getIntent().getExtras().getInt("status", -1) == 1 ||
                getIntent().getExtras().getInt("status", -1) == 1000) {
            //Unlock
            btnContinue.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
            textViewTitle.setText("Draw an unlock pattern");
            // Both create-mode listeners are removed before step three is added, so only the
            // comparison with the stored pattern runs.
            patternLockView.removePatternLockListener(patternLockViewListenerStep2);
            patternLockView.removePatternLockListener(patternLockViewListenerStep1);
            patternLockView.addPatternLockListener(patternLockViewListenerStep3);
        } else {
            finish();
        }
    }

    /**
     * Resets the buttons for an empty pattern: Back reads CANCEL and closes the screen, and
     * Continue stays hidden until step one completes a drawing.
     */
    public void setOnPatternIsClear() {
        btnBack.setText("CANCEL");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnContinue.setText("CONTINUE");
        btnContinue.setVisibility(View.GONE);

    }

    /**
     * Sets Back to REDRAW, whose handler clears the view, then hides both buttons, so the handler
     * only takes effect once Back is made visible again.
     */
    public void setOnPattenDraw() {
        //btn back
        btnBack.setText("REDRAW");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patternLockView.clearPattern();
            }
        });
        //btn continue
        btnContinue.setText("CONTINUE");
        btnContinue.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);

    }

    /**
     * With isNext false only Back is shown for a retry; with isNext true Continue reads FINISH and
     * saves newPattern and the PATTERN lock type before closing, the same writes step two makes on
     * a match.
     */
    public void setOnPattenFinish(boolean isNext) {
        if (isNext == false) {
            //try agagin
            btnContinue.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnContinue.setText("FINISH");
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Merciful_Memory.setPattern(context, newPattern);
                    Merciful_Memory.setLockType(context, Merciful_SettingsFragment.PATTERN);
                    finish();
                }
            });
        }
    }
}
