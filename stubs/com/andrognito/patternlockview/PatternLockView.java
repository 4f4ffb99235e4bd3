/*
 * Stand-in for the PatternLockView library (com.andrognito.patternlockview), which no registry
 * here serves. A 3x3 grid of dots: a touch drawn across it becomes an ordered list of dots, the
 * listeners hear its start, progress, completion and clearing, and the chosen dots are drawn in
 * the colour of the view mode.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    /** Dots a row and a column. */
    public static final int SIZE = 3;

    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public enum PatternViewMode {
        CORRECT(Color.rgb(33, 150, 243)),
        WRONG(Color.rgb(229, 57, 53));

        final int color;

        PatternViewMode(int color) {
            this.color = color;
        }
    }

    private final Dot[][] dots = new Dot[SIZE][SIZE];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternViewMode viewMode = PatternViewMode.CORRECT;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                dots[r][c] = new Dot(r, c);
            }
        }
        paint.setStrokeWidth(8);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void removePatternLockListener(PatternLockViewListener listener) {
        listeners.remove(listener);
    }

    public void setViewMode(PatternViewMode mode) {
        viewMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener l : new ArrayList<>(listeners)) {
            l.onCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new drawing replaces the old one.
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                for (PatternLockViewListener l : new ArrayList<>(listeners)) {
                    l.onStarted();
                }
                addDotAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                addDotAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addDotAt(event.getX(), event.getY());
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener l : new ArrayList<>(listeners)) {
                        l.onComplete(new ArrayList<>(pattern));
                    }
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** Adds the dot under the point, if the point lies near a dot not chosen yet. */
    private void addDotAt(float x, float y) {
        float cellW = getWidth() / (float) SIZE, cellH = getHeight() / (float) SIZE;
        int c = (int) (x / cellW), r = (int) (y / cellH);
        if (r < 0 || c < 0 || r >= SIZE || c >= SIZE) {
            return;
        }
        float dx = x - (c + 0.5f) * cellW, dy = y - (r + 0.5f) * cellH;
        float reach = Math.min(cellW, cellH) * 0.35f;
        if (dx * dx + dy * dy > reach * reach || pattern.contains(dots[r][c])) {
            return;
        }
        // Only the dot under the point is added here. The library's view also adds an unchosen dot
        // lying midway between the last dot and this one, so drawing 0 then 2 gives 0, 2 here but
        // 0, 1, 2 there.
        pattern.add(dots[r][c]);
        for (PatternLockViewListener l : new ArrayList<>(listeners)) {
            l.onProgress(new ArrayList<>(pattern));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) SIZE, cellH = getHeight() / (float) SIZE;
        float radius = Math.min(cellW, cellH) * 0.12f;
        paint.setColor(viewMode.color);
        for (int i = 1; i < pattern.size(); i++) {
            Dot a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine((a.column + 0.5f) * cellW, (a.row + 0.5f) * cellH,
                    (b.column + 0.5f) * cellW, (b.row + 0.5f) * cellH, paint);
        }
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                paint.setColor(pattern.contains(dots[r][c]) ? viewMode.color : Color.GRAY);
                canvas.drawCircle((c + 0.5f) * cellW, (r + 0.5f) * cellH, radius, paint);
            }
        }
    }
}
