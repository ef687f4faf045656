/*
 * A RecyclerView whose rows can be slid left to reveal a menu held in the row's second child.
 * onInterceptTouchEvent watches each gesture and takes it over once it looks horizontal.
 * onTouchEvent then scrolls the touched row and, on release, starts a Scroller that computeScroll
 * plays out to settle the row fully open or closed. slidingItem, maxOffset, touchedPosition and
 * isSwiping carry state from down through move to up. The code casts the layout manager to
 * LinearLayoutManager and each touched row to ViewGroup.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView extends RecyclerView {
    private Scroller scroller; // 用于startScroll和computeScroll()
    private VelocityTracker velocityTracker;   // 用于计算手指滑动的速度

    private int touchSlop;  // 滑动距离小于touchSlop视为点击事件
    private float lastX;
    private float downX;
    private float downY;
    /**
     * Set on each touch-down that lands on a row: the width of the row's second child, or -1 when
     * the row does not have exactly two children. It is also reset to -1 after every swipe.
     */
    private int maxOffset;  // 用于保存右侧菜单的宽度
    /**
     * Adapter position under the initial touch, or NO_POSITION when it missed every row.
     */
    private int touchedPosition;
    private ViewGroup slidingItem; // 正在滑动的Item
    private Rect childRect;

    private boolean isSwiping;  // 如果从手指按下到移动过程要进行左右滑动，置true

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * 记录触摸事件，用于计算速度
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * The framework calls this while drawing. Each step moves the row to the Scroller's current x
     * and invalidates again, until the animation finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            slidingItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        trackVelocity(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops a settling animation, leaving the row where it currently is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = x;
                downY = y;
                touchedPosition = pointToPosition(x, y);
                if (touchedPosition != NO_POSITION) {
                    // 点击了列表项
                    ViewGroup previousItem = slidingItem;
                    // The child index is the adapter position minus the first visible position,
                    // reversing what pointToPosition computed.
                    slidingItem = (ViewGroup) getChildAt(touchedPosition - ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition());
                    // Only one row stays open at a time: the previously slid row snaps shut
                    // without animation.
                    if (previousItem != null && slidingItem != previousItem && previousItem.getScrollX() != 0) {
                        // 立即将之前滑动的Item复原
                        previousItem.scrollTo(0, 0);
                    }

                    if(slidingItem.getChildCount() == 2){
                        // 测量右侧菜单的宽度
                        maxOffset = slidingItem.getChildAt(1).getWidth();
                    }else{
                        maxOffset = -1;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 1000 makes velocities come out in pixels per second, so 600 means 600px/s.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                // 如果X轴速度超过600且大于Y轴速度，直接视为左右滑动
                if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    isSwiping = true;
                    return true;
                }
                // 如果手指实际滑动的距离不小于touchSlop且X轴滑动距离大于Y轴，视为左右滑动
                if (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    isSwiping = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                recycleVelocityTracker();
                break;
            }
        }
        // Otherwise RecyclerView applies its own interception, such as for vertical scrolling.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps and vertical scrolls land here too, and each one closes the open row.
        if (!isSwiping || touchedPosition == NO_POSITION) {
            // 如果不是左右滑动，交给父类处理触摸事件
            isSwiping = false;
            closeOpenItem();
            recycleVelocityTracker();
            return super.onTouchEvent(event);
        }

        float x = event.getX();
        trackVelocity(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Rows without a menu consume horizontal moves but do not move.
                if(maxOffset == -1) return true;
                // Positive when the finger moves left, which raises scrollX and reveals the menu
                // on the right.
                float offsetX = lastX - x;
                // A step that would leave the range (0, maxOffset] is dropped whole, not clamped.
                // For example, with maxOffset 200 and scrollX 190, a 15px step would reach 205, so
                // it is skipped.
                if ((slidingItem.getScrollX() + offsetX) <= maxOffset && (slidingItem.getScrollX() + offsetX) > 0) {
                    slidingItem.scrollBy((int) offsetX, 0);
                }
                lastX = x;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (maxOffset != -1) {
                    int scrollX = slidingItem.getScrollX();
                    velocityTracker.computeCurrentVelocity(1000);
                    // A leftward fling opens the row fully and a rightward fling closes it. The
                    // animation lasts one millisecond per pixel of distance.
                    if (velocityTracker.getXVelocity() < -600) {
                        scroller.startScroll(scrollX, 0, maxOffset - scrollX, 0, Math.abs(maxOffset - scrollX));
                    } else if (velocityTracker.getXVelocity() >= 600) {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    } else {
                        // Without a fling the nearer end wins. For example, with maxOffset 200 and
                        // scrollX 120 (at least 100), the row opens by 80px over 80ms.
                        if (scrollX >= maxOffset / 2) {
                            scroller.startScroll(scrollX, 0, maxOffset - scrollX, 0, Math.abs(maxOffset - scrollX));
                        } else {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        }
                    }

                    invalidate();
                }

                // Clears the gesture state so the next touch starts fresh.
                maxOffset = -1;
                isSwiping = false;
                touchedPosition = NO_POSITION;
                recycleVelocityTracker();
                break;
            }
        }
        return true;
    }

    /**
     * Searches children from the last one drawn to the first, so the topmost visible child under
     * the point wins. Hit rects are in this view's coordinates, and childRect is reused between
     * calls. Returns the first visible position plus the child index, or NO_POSITION when there is
     * no layout manager or no hit.
     */
    public int pointToPosition(int x, int y) {
        if(getLayoutManager() == null) return NO_POSITION;
        int firstPosition = ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
        Rect frame = childRect;
        if (frame == null) {
            childRect = new Rect();
            frame = childRect;
        }

        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstPosition + i;
                }
            }
        }
        return NO_POSITION;
    }

    /**
     * Snaps the last slid row shut at once, without animation.
     */
    public void closeOpenItem() {
        if (slidingItem != null && slidingItem.getScrollX() != 0) {
            slidingItem.scrollTo(0, 0);
        }
    }
}
