/*
 * Adds a tab-like image handle to the activity's content frame that follows a DrawerLayout drawer,
 * shows an open or closed icon, and passes touches on it to the drawer so the drawer can be
 * dragged by the handle. The constructor validates the gravity, creates and attaches the handle,
 * and schedules one syncState after its first layout. The drawer listener callbacks then swap
 * icons and move the handle as the drawer slides. Positions come from the screen size, a drawer
 * width taken as 80% of the screen, and the drawer's top edge, and the nested ViewHelper applies
 * them by translation or by margins depending on API level.
 */
package com.sylelix.epodroznik.android.ui.components.favourites;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;

/**
 * Helper class for DrawerLayout.
 * Handles the opening and closing DrawerLayout open/close view.
 **/
public class DrawerLayoutHandleToggle implements DrawerLayout.DrawerListener {

    private Drawable openDrawable;
    private Drawable closeDrawable;
    private MainStateActivity contextActivity;
    private FrameLayout rootLayout;
    private View handleView;
    private DrawerLayout drawerLayout;
    private View drawerContentView;
    /**
     * Distance the handle travels with the drawer. A value of 0 means it is not yet computed;
     * getDrawerMinusShadow fills it lazily and onConfigurationChanged resets it.
     */
    private float drawerWidth;
    private int gravity;
    /**
     * Screen width cached by syncState and updateHandle, used to place handles on the end or right
     * side.
     */
    private int screenWidth;
    private Drawable currentDrawable;
    /**
     * Handle top within the content frame, computed by updateHandleVerticalPosition and reused by
     * onDrawerClosed on old platform versions.
     */
    private int drawerTop;

    /**
     * @param contextActivity
     *            activity where handle toggler will be displayed
     * @param drawerLayout
     *            drawer layout in which toggler will work
     * @param iconOpenId
     *            id of image drawable in drawable folder which represent button in "drawer open" state
     * @param iconCloseId
     *            id of image drawable in drawable folder which represent button in "drawer closed" state
     * @param drawerGravity
     *            it can bu GravityCompat.END, GravityCompat.START, Gravity.LEFT or Gravity.RIGHT, and will determine to handle position and layouit gravity of toggl button
     * @param paddedView
     *            padding needs to be added to view of button background to be sure that there will no
     *            overlay between images
     * @param drawerContentView
     *            view which display drawer layout content.
     * */
    public DrawerLayoutHandleToggle(MainStateActivity contextActivity, DrawerLayout drawerLayout, int iconOpenId, int iconCloseId, int drawerGravity, View paddedView, View drawerContentView) {

        // Only these four exact values pass. GravityCompat.START and END have the same values as
        // Gravity.START and END, and combined values such as LEFT|TOP are rejected.
        if (drawerGravity != Gravity.END && drawerGravity != Gravity.START && drawerGravity != Gravity.LEFT && drawerGravity != Gravity.RIGHT) {
            throw new IllegalArgumentException("Use: GravityCompat.END, GravityCompat.START, Gravity.LEFT or Gravity.RIGHT for drawerGravity parameter");
        }

        this.drawerContentView = drawerContentView;
        this.gravity = drawerGravity;
        this.contextActivity = contextActivity;

        this.drawerLayout = drawerLayout;
        openDrawable = contextActivity.getResources().getDrawable(iconOpenId);
        closeDrawable = contextActivity.getResources().getDrawable(iconCloseId);
        rootLayout = (FrameLayout) this.contextActivity.findViewById(android.R.id.content);
        handleView = new ImageView(contextActivity);

        ViewTreeObserver handleLayoutObserver = handleView.getViewTreeObserver();
        if (handleLayoutObserver.isAlive()) {
            // Positions need real sizes, so syncState runs once after the first layout pass, and
            // the listener then removes itself.
            handleLayoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    syncState();
                    removeOnGlobalLayoutListener(handleView, this);
                }

            });
        }
        handleView.setOnTouchListener(handleTouchListenerInt);
        handleView.setSaveEnabled(true);

        // The handle is attached with the drawer gravity as its frame gravity, so it starts on the
        // same side as the drawer.
        rootLayout.addView(handleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, drawerGravity));
        // Left padding equal to the closed icon's width keeps paddedView's content clear of the
        // handle image.
        paddedView.setPadding(closeDrawable.getIntrinsicWidth(), 0, 0, 0);
        currentDrawable = closeDrawable;
    }

    /**
     * Returns the handle view for this toggle.
     *
     * @return the handle view for this toggle.
     */
    public View getDrawerLayoutHandle() {
        return handleView;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        handleView.setBackgroundDrawable(closeDrawable);
        currentDrawable = closeDrawable;

        // Below API 11 the handle is positioned with margins, so on close it is put back
        // explicitly: x is 0 for start/left, the screen width for end/right, and y is the stored
        // drawerTop.
        if (Build.VERSION.SDK_INT < 11) {
            int width = 0;
            if (gravity == Gravity.END || gravity == Gravity.RIGHT) {
                width = getScreenWidth();
            }
            ViewHelper.setX(handleView, width);
            ViewHelper.setY(handleView, drawerTop);

        }
    }

    /**Unregister listener for drawer handle button.
     * @param view
     *            view to unregister listener
     * @param globalLayoutListner
     *            listener for button in drawer*/
    @SuppressWarnings("deprecation")
    private void removeOnGlobalLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListner) {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListner);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        handleView.setBackgroundDrawable(openDrawable);
        currentDrawable = openDrawable;

    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        getDrawerMinusShadow();
        // Example with screen width 1080, drawerWidth 864 and slide 0.5: the delta is 432, so a
        // left drawer puts the handle at x 432 and a right drawer puts it at 1080 - 432 - icon
        // width.
        float endX = checkForLeftDrawer(gravity, slideOffset * drawerWidth);
        ViewHelper.setX(handleView, endX);
    }

    /**
     * Converts how far the drawer is out into the handle's x. For end/right gravity it mirrors
     * from the screen's right edge and subtracts the icon width so the handle stays beside the
     * drawer. It reads the handle's background, so a background must already be set, as syncState
     * does.
     */
    private float checkForLeftDrawer(int gravity, float posDelta) {

        if (gravity == Gravity.END || gravity == Gravity.RIGHT) {
            return screenWidth - posDelta - handleView.getBackground().getIntrinsicWidth();
        }
        return posDelta;
    }

    /**
     * Takes 80% of the screen width as the drawer width (864 for a 1080 px screen), but only while
     * drawerWidth is still 0.
     */
    private void getDrawerMinusShadow() {
        if (drawerWidth == 0) {
            drawerWidth = (float) (getScreenWidth() * 0.8);
        }
    }

    /**
     * Recomputes everything from the drawer's current state: the icon, the screen width, the
     * handle x when the drawer is open, the drawer content width, and the handle's top and height.
     * It needs laid-out views, which is why the constructor defers it.
     */
    public void syncState() {
        currentDrawable = drawerLayout.isDrawerOpen(gravity) ? openDrawable : closeDrawable;
        screenWidth = getScreenWidth();
        handleView.setBackgroundDrawable(currentDrawable);
        updateHandle();
        updateHandleHorizonstalPosition();
        updateHandleVerticalPosition();
    }

    private int getStatusBarHeight(Window win) {
        Rect rectgle = new Rect();

        Window window = win;
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

        return rectgle.top;
    }

    private void updateHandleVerticalPosition() {
        Rect drawerRect = new Rect();
        drawerLayout.getGlobalVisibleRect(drawerRect); // offsets status bar adjustment
        // Global coordinates include the status bar, while the handle's y is measured inside the
        // content frame, so the bar height is subtracted. Example: a drawer top of 210 and a
        // status bar of 63 give drawerTop 147, and on a 1920 px tall screen the handle becomes
        // 1773 px high.
        drawerTop = drawerRect.top - getStatusBarHeight(contextActivity.getWindow());
        ViewHelper.setY(handleView, drawerTop);
        ViewHelper.setHeight(handleView, getScreenHeigth() - drawerTop);
    }

    private void updateHandleHorizonstalPosition() {
        getDrawerMinusShadow();
        // Forces the drawer content to the same width the handle travels, so the slide math lines
        // the handle up with the drawer edge.
        ViewHelper.setWidth(drawerContentView, drawerWidth);
    }

    private void updateHandle() {
        getDrawerMinusShadow();
        screenWidth = getScreenWidth();
        handleView.setBackgroundDrawable(currentDrawable);

        // When the drawer is closed the handle's x is left as it is; when open, the handle moves
        // the full drawer width from its edge.
        if (drawerLayout.isDrawerOpen(gravity)) {
            int x = (int) checkForLeftDrawer(gravity, drawerWidth);
            ViewHelper.setX(handleView, x);
        }
    }

    @SuppressLint("NewApi")
    private int getScreenWidth() {
        Point size = new Point();
        WindowManager w = this.contextActivity.getWindowManager();

        // Display.getSize needs API 13; older versions use the deprecated getWidth instead.
        if (Build.VERSION.SDK_INT >= 13) {
            Display d = w.getDefaultDisplay();

            d.getSize(size);
            return size.x;
        }
        Display d = w.getDefaultDisplay();
        return d.getWidth();
    }

    private int getScreenHeigth() {
        Point size = new Point();
        WindowManager w = contextActivity.getWindowManager();

        if (Build.VERSION.SDK_INT >= 13) {
            Display d = w.getDefaultDisplay();

            d.getSize(size);
            return size.y;
        }
        Display d = w.getDefaultDisplay();
        return d.getHeight();
    }

    /**
     * Call this method if you want to have some additional behaviour
     * on DrawerLayout configuration changed event.
     *
     * @param newConfig
     *            new config
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (drawerLayout != null) {
            // Zeroing drawerWidth makes the next call recompute it from the new screen width.
            drawerWidth = 0;
            updateHandleHorizonstalPosition();

            syncState();
        }
    }

    private View.OnTouchListener handleTouchListenerInt = new View.OnTouchListener() {

        // Touch x inside the handle at the time of the press, kept across the events of one
        // gesture.
        private float initialX = 0;

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // A copy is edited so that the original event keeps its coordinates.
            MotionEvent ev = MotionEvent.obtain(event);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                initialX = event.getX();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                initialX = 0;
            }

            // Raw screen coordinates are used because the drawer layout and the handle have
            // different origins. Unless the start drawer is open, the press offset is subtracted
            // so the drag acts from the handle's edge; for example, a press at raw x 30 that is 20
            // px into the handle reports x 10. On ACTION_UP initialX is already 0, so the raw x is
            // passed through.
            ev.setLocation(drawerLayout.isDrawerOpen(Gravity.START) ? event.getRawX() : event.getRawX() - initialX, event.getRawY());
            return DrawerLayoutHandleToggle.this.drawerLayout.onTouchEvent(ev);
        }
    };

    /**
     * Moves and sizes views with setX/setY translation on API 11 and later, and with left/top
     * margins before that; float values are truncated to int.
     */
    public static class ViewHelper {

        public static void setX(View view, float x) {
            if (Build.VERSION.SDK_INT >= 11) {
                view.setX(x);
            } else {
                // Margins are handled only for FrameLayout and RelativeLayout params; with any
                // other params type the view stays where it is.
                if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = (int) x;
                    view.setLayoutParams(layoutParams);
                } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = (int) x;
                    view.setLayoutParams(layoutParams);
                }
            }
        }

        public static void setY(View view, float y) {
            if (Build.VERSION.SDK_INT >= 11) {
                view.setY(y);
            } else {
                if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.topMargin = (int) y;
                    view.setLayoutParams(layoutParams);
                } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.topMargin = (int) y;
                    view.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * The view must already have layout params.
         */
        public static void setWidth(View view, float width) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = (int) width;
            view.setLayoutParams(lp);
        }

        public static void setHeight(View view, float height) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = (int) height;
            view.setLayoutParams(lp);
        }
    }

}
