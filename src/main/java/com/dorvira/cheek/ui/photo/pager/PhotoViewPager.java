/*
 * While pagingEnabled is true, the pager swipes as usual. When paging is off, gestureEnabled
 * decides what happens. With it on, the pager intercepts every touch, feeds it to the detector and
 * posts UP when the gesture ends. With it off, the pager neither intercepts nor consumes touches,
 * so they reach the children.
 */
package com.dorvira.cheek.ui.photo.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorvira.cheek.ui.photo.PhotoActionEvent;
import com.dorvira.cheek.util.EventBus;

/**
 * A ViewPager whose swiping can be locked. While locked with gestures on, touches go to the
 * gesture detector instead, and lifting the finger is posted as a TouchViewEvent UP.
 */
public class PhotoViewPager extends ViewPager {

    private GestureDetector gestureDetector;
    private boolean pagingEnabled = true;
    private boolean gestureEnabled;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setPagingState(boolean pagingEnabled, boolean gestureEnabled) {
        this.pagingEnabled = pagingEnabled;
        this.gestureEnabled = gestureEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the touch away from the page's children, so it comes to
        // onTouchEvent instead.
        return pagingEnabled ? super.onInterceptTouchEvent(ev) : gestureEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        if (!gestureEnabled || gestureDetector == null) {
            return false;
        }
        gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // A cancel counts as a lift too, so receivers of UP are not left waiting when a parent
        // takes the gesture.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            EventBus.getInstance().post(new PhotoActionEvent.TouchViewEvent(PhotoActionEvent.TouchViewEvent.Type.UP));
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }
}
