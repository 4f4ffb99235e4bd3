/*
 * Stand-in for the PatternLockView library (com.andrognito.patternlockview), which no registry
 * here serves: turns a drawn pattern into the string that the app stores and compares.
 */
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    /**
     * One digit a dot, in drawing order: its index on the view's grid, row by row.
     */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            sb.append(dot.getRow() * PatternLockView.SIZE + dot.getColumn());
        }
        return sb.toString();
    }
}
