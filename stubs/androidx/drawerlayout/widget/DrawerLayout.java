// Stand-in for androidx.drawerlayout.widget.DrawerLayout: not to be had from the package registries here (README, "Stand-ins").
package androidx.drawerlayout.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for androidx.drawerlayout.widget.DrawerLayout: a layout whose children with a left/right (start/end)
 * layout_gravity are drawers that slide in over the content. A drawer is dragged open or closed by the touch
 * events this layout receives (also those forwarded to {@link #onTouchEvent}), a tap outside an open drawer
 * closes it, and the {@link DrawerListener} hears the slide, open, close and state changes.
 */
public class DrawerLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private static final long SETTLE_DURATION = 250;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private final Map<View, Float> offsets = new HashMap<>();
    private final Map<View, Boolean> opened = new HashMap<>();
    private final Map<View, ValueAnimator> animators = new HashMap<>();
    private final int touchSlop;
    private DrawerListener listener;
    private int state = STATE_IDLE;

    private View dragged;
    private float downX;
    private float downOffset;
    private boolean moved;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && isDrawerOpen(drawer);
    }

    /**
     * A view that isn't a drawer just gives false here, while AndroidX DrawerLayout throws
     * IllegalArgumentException for it.
     */
    public boolean isDrawerOpen(View drawer) {
        Boolean open = opened.get(drawer);
        return open != null && open;
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && getOffset(child) > 0f) {
                settle(child, 0f);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                applyOffset(child);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View open = findOpenDrawer();
            return open != null && !isInside(open, ev.getX());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch down anywhere picks the open drawer or else the first drawer child, so a
                // drag across the layout can open it; AndroidX DrawerLayout opens drawers by
                // dragging from the screen edge.
                dragged = findOpenDrawer();
                if (dragged == null) {
                    dragged = findFirstDrawer();
                }
                if (dragged != null) {
                    cancelAnimation(dragged);
                    downOffset = getOffset(dragged);
                }
                downX = ev.getX();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) {
                    return true;
                }
                if (!moved && Math.abs(ev.getX() - downX) > touchSlop) {
                    moved = true;
                    setState(STATE_DRAGGING);
                }
                if (moved) {
                    setOffset(dragged, dragOffset(dragged, ev.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged != null) {
                    if (moved) {
                        // The drawer snaps open or shut by position alone, past half open or not;
                        // AndroidX DrawerLayout also uses the fling velocity at release.
                        settle(dragged, dragOffset(dragged, ev.getX()) > 0.5f ? 1f : 0f);
                    } else if (isDrawerOpen(dragged) && !isInside(dragged, ev.getX())) {
                        settle(dragged, 0f);
                    }
                }
                dragged = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null && moved) {
                    settle(dragged, downOffset);
                }
                dragged = null;
                return true;
            default:
                return true;
        }
    }

    private float dragOffset(View drawer, float x) {
        int width = drawer.getWidth();
        if (width == 0) {
            return downOffset;
        }
        float delta = (x - downX) / width;
        float offset = isLeftDrawer(drawer) ? downOffset + delta : downOffset - delta;
        return Math.max(0f, Math.min(1f, offset));
    }

    private void settle(final View drawer, float target) {
        cancelAnimation(drawer);
        float from = getOffset(drawer);
        if (from == target) {
            setOffset(drawer, target);
            setState(STATE_IDLE);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, target);
        animator.setDuration((long) (SETTLE_DURATION * Math.abs(target - from)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset(drawer, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(drawer);
                if (!cancelled) {
                    setState(STATE_IDLE);
                }
            }
        });
        animators.put(drawer, animator);
        setState(STATE_SETTLING);
        animator.start();
    }

    private void cancelAnimation(View drawer) {
        ValueAnimator animator = animators.remove(drawer);
        if (animator != null) {
            animator.cancel();
        }
    }

    private void setOffset(View drawer, float offset) {
        float old = getOffset(drawer);
        offsets.put(drawer, offset);
        applyOffset(drawer);
        if (offset != old && listener != null) {
            listener.onDrawerSlide(drawer, offset);
        }
        if (offset == 1f && !isDrawerOpen(drawer)) {
            opened.put(drawer, true);
            if (listener != null) {
                listener.onDrawerOpened(drawer);
            }
        } else if (offset == 0f && isDrawerOpen(drawer)) {
            opened.put(drawer, false);
            if (listener != null) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    /**
     * Only the drawer moves; unlike AndroidX DrawerLayout, no scrim dims the content behind an
     * open drawer.
     */
    private void applyOffset(View drawer) {
        float hidden = (1f - getOffset(drawer)) * drawer.getWidth();
        drawer.setTranslationX(isLeftDrawer(drawer) ? -hidden : hidden);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onDrawerStateChanged(newState);
            }
        }
    }

    private float getOffset(View drawer) {
        Float offset = offsets.get(drawer);
        return offset != null ? offset : 0f;
    }

    private boolean isInside(View drawer, float x) {
        float left = drawer.getLeft() + drawer.getTranslationX();
        return x >= left && x < left + drawer.getWidth();
    }

    private int horizontalGravity(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private int drawerGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0 : horizontalGravity(gravity);
    }

    private boolean isDrawer(View child) {
        int gravity = drawerGravity(child);
        return gravity == Gravity.LEFT || gravity == Gravity.RIGHT;
    }

    private boolean isLeftDrawer(View drawer) {
        return drawerGravity(drawer) == Gravity.LEFT;
    }

    private View findDrawer(int gravity) {
        int wanted = horizontalGravity(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && drawerGravity(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    private View findOpenDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && getOffset(child) > 0f) {
                return child;
            }
        }
        return null;
    }

    private View findFirstDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
