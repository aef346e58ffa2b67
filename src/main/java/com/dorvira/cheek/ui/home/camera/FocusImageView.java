/*
 * Draws a focus ring that follows the camera's focus events. On focus start it turns white,
 * becomes visible and shrinks from double size. Success or failure recolors it green or red and
 * fades it out, and the end of the fade hides it. The idle flag and pendingAnimations queue make a
 * fade wait until a running scale animation has ended, and onAnimationEnd picks it up from there.
 */
package com.dorvira.cheek.ui.home.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.dorvira.camera_common.camera.focus.FocusListener;

import com.selfie.sweet.camera.R;

import java.util.ArrayDeque;
import java.util.Queue;

public class FocusImageView extends AppCompatImageView implements Animation.AnimationListener, FocusListener {

    /**
     * The background cast to GradientDrawable, so the stroke color can change with each focus
     * state.
     */
    private GradientDrawable ringDrawable;
    private Animation scaleAnimation;
    private Animation fadeAnimation;
    private Queue<Animation> pendingAnimations;
    /**
     * False from startScale until the scale animation's onAnimationEnd. Fades never change it.
     */
    private boolean idle = true;
    private Context context;

    public FocusImageView(Context context) {
        super(context);
        // context is assigned before initialize because setupRing and setupAnimations read it.
        this.context = context;

        initialize();
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initialize();
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initialize();
    }

    private void initialize() {
        pendingAnimations = new ArrayDeque<>();

        setupRing();
        // Stays hidden until the first onFocusStart.
        hide();
        setupAnimations();
    }

    private void hide() {
        setVisibility(View.INVISIBLE);
    }

    private void setupRing() {
        setBackground(context.getResources().getDrawable(R.drawable.camera_focus_ring, context.getTheme()));
        // The cast requires camera_focus_ring to be a shape drawable; any other type throws
        // ClassCastException here.
        ringDrawable = (GradientDrawable) getBackground();
    }

    private void setupAnimations() {
        // Shrinks from 2x to 1x around the view's centre over 300 ms.
        scaleAnimation = new ScaleAnimation(2, 1, 2, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator));
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(this);

        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator));
        // The fade begins 1000 ms after it starts and runs for 300 ms. fillAfter keeps the view
        // transparent until onAnimationEnd hides it.
        fadeAnimation.setStartOffset(1000);
        fadeAnimation.setDuration(300);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setAnimationListener(this);
    }

    private void startScale() {
        if (scaleAnimation != null) {
            startAnimation(scaleAnimation);
            idle = false;
        }
    }

    // The fade waits until the running scale animation has ended
    private void playOrQueue() {
        if (idle) {
            startFade();
        } else {
            pendingAnimations.add(fadeAnimation);
        }
    }

    private void startFade() {
        if (fadeAnimation != null) {
            startAnimation(fadeAnimation);
        }
    }

    private void playAnimation(Animation animation) {
        if (animation != null) {
            startAnimation(animation);
        }
    }

    @Override
    public void onFocusStart() {
        ringDrawable.setStroke(3, Color.WHITE);
        setVisibility(View.VISIBLE);
        startScale();
    }

    @Override
    public void onFocusMove(int x, int y) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Centres the ring on (x, y): with width 80 and x = 200 the left margin is 160. The layout
        // params must be FrameLayout.LayoutParams, or the cast throws.
        params.leftMargin = x - (getWidth() /2);
        params.topMargin = y - (getHeight() /2);
        setLayoutParams(params);
    }

    @Override
    public void onFocusSuccess() {
        ringDrawable.setStroke(3, Color.GREEN);
        playOrQueue();
    }

    @Override
    public void onFocusHide() {
        hide();
    }

    @Override
    public void onFocusFail() {
        ringDrawable.setStroke(3, Color.RED);
        playOrQueue();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The end of the scale clears idle and plays one queued animation, if there is one.
        if (animation instanceof ScaleAnimation) {
            idle = true;
            if (!pendingAnimations.isEmpty()) {
                Animation pending = pendingAnimations.poll();
                playAnimation(pending);
            }
        }

        // The end of the fade hides the view, ending the focus display.
        if (animation instanceof AlphaAnimation) {
            hide();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
