/*
 * Draws a timeline bar with two draggable thumbs that bound a span, plus an optional red dot for
 * the playback position, and reports every thumb change to one listener. Progress runs from 0 to
 * maxValue and maps linearly onto the width inside a thumbRadius margin at each end, so thumbs are
 * never clipped at the edges. A gesture goes DOWN to choose the nearer thumb, MOVE to drag it with
 * the other thumb as a bound, and UP or CANCEL to release it. While blocked, touches are consumed
 * but ignored.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar from 0 to a max value in ms, with a left and a right thumb that mark the chosen
 * span, and a status thumb that shows where playback is.
 */
public class VideoSliceSeekBarH extends View {
    private static final int SELECT_THUMB_NONE = 0;
    private static final int SELECT_THUMB_LEFT = 1;
    private static final int SELECT_THUMB_RIGHT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels: 12 dp scaled by screen density. It is also the end margin and half
     * the grab distance.
     */
    private final float thumbRadius;
    private SeekBarChangeListener scl;
    private int maxValue = 100;
    /**
     * Least gap, in progress units, kept between the thumbs during a drag. Zero lets them meet.
     */
    private int progressMinDiff;
    private int leftProgress;
    private int rightProgress;
    /**
     * Thumb the current gesture drags. It is set on DOWN and cleared on UP or CANCEL.
     */
    private int selectedThumb = SELECT_THUMB_NONE;
    /**
     * Set by setSliceBlocked and by videoPlayingProgress. removeVideoStatusThumb hides the dot but
     * does not clear this flag.
     */
    private boolean blocked;
    private boolean isVideoStatusDisplay;
    private int videoPlayingProgress;

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftProgress, int rightProgress);
    }

    public VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener scl) {
        this.scl = scl;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public void setLeftProgress(int progress) {
        // The value is stored as given, with no clamp to 0..maxValue or to the right thumb. Only
        // touch drags are bounded.
        leftProgress = progress;
        notifySeekBarValueChanged();
    }

    public void setRightProgress(int progress) {
        rightProgress = progress;
        notifySeekBarValueChanged();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    public void setSliceBlocked(boolean isBlocked) {
        blocked = isBlocked;
        invalidate();
    }

    /**
     * Shows the status thumb at the playback position; the span can't be changed while the video
     * plays.
     */
    public void videoPlayingProgress(int progress) {
        isVideoStatusDisplay = true;
        videoPlayingProgress = progress;
        blocked = true;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        isVideoStatusDisplay = false;
        invalidate();
    }

    private void notifySeekBarValueChanged() {
        invalidate();
        if (scl != null) {
            scl.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float progressToX(int progress) {
        // Linear map from progress to x. With a width of 400 px, a radius of 24 and a max of 3000,
        // progress 1500 lands at 24 + 352 * 1500 / 3000 = 200.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * progress / maxValue;
    }

    private int xToProgress(float x) {
        // Inverse of progressToX, clamped to 0..1 so a touch outside the track gives 0 or
        // maxValue. On the bar above, x = 200 gives round(0.5 * 3000) = 1500.
        float fraction = (x - thumbRadius) / (getWidth() - 2 * thumbRadius);
        return Math.round(Math.max(0f, Math.min(1f, fraction)) * maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float left = progressToX(leftProgress);
        float right = progressToX(rightProgress);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        // The grey full track is drawn first and the blue span over it, so the span stays visible.
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(33, 150, 243));
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(Color.rgb(13, 71, 161));
        canvas.drawCircle(left, y, thumbRadius, paint);
        canvas.drawCircle(right, y, thumbRadius, paint);
        if (isVideoStatusDisplay) {
            paint.setColor(Color.RED);
            canvas.drawCircle(progressToX(videoPlayingProgress), y, thumbRadius / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blocked) {
            return true;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float leftDistance = Math.abs(x - progressToX(leftProgress));
                float rightDistance = Math.abs(x - progressToX(rightProgress));
                // A press farther than two radii from both thumbs selects nothing, so the MOVE
                // events that follow do nothing.
                if (Math.min(leftDistance, rightDistance) <= 2 * thumbRadius) {
                    // Where the thumbs meet, a press on the left side takes the left thumb.
                    boolean left = leftDistance < rightDistance
                            || (leftDistance == rightDistance && x <= progressToX(leftProgress));
                    selectedThumb = left ? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    // The left thumb stops progressMinDiff short of the right one. With right at
                    // 2000 and a min diff of 0, a drag past it leaves left at 2000.
                    setLeftProgress(Math.min(xToProgress(x), rightProgress - progressMinDiff));
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    // Mirror bound for the right thumb. The setter fires the listener on every
                    // MOVE, even when the value is unchanged.
                    setRightProgress(Math.max(xToProgress(x), leftProgress + progressMinDiff));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedThumb = SELECT_THUMB_NONE;
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
