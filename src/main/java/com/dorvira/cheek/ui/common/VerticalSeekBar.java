/*
 * Measures and draws a stock SeekBar with width and height swapped and turned a quarter turn, and
 * replaces its touch handling. Touches go from onTouchEvent to trackTouch, which maps the y
 * position to progress, lays out the thumb again and reports straight to the listener this class
 * keeps.
 */
package com.dorvira.cheek.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: the bottom end is 0, the top end is the maximum. Touch changes reach
 * the listener as user changes.
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Held here rather than passed to super, so the listener hears only the calls this class makes
     * from touch.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes are handed over swapped so the bar lays itself out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // Turning by -90 degrees swings the drawing above the top edge; shifting by -height in the
        // turned frame brings it back, with the start of the bar at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height is refused because trackTouch divides by it.
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
            default:
                break;
        }
        // Every event is claimed, so the whole gesture stays with this bar.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        // The top maps to max and the bottom to 0: with max 100 and height 400, y 100 gives 100 -
        // 25 = 75, and touches past either end are clamped.
        int progress = getMax() - Math.round(getMax() * event.getY() / getHeight());
        setProgress(Math.max(0, Math.min(getMax(), progress)));
        // Feeding the current size back in makes the bar place its thumb for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (listener != null) listener.onProgressChanged(this, getProgress(), true);
    }
}
