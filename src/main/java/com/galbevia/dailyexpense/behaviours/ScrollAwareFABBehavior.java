package com.galbevia.dailyexpense.behaviours;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the FAB while the user scrolls content down and shows it again on scrolling up.
 */
public class ScrollAwareFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {

    /**
     * The (Context, AttributeSet) constructor lets CoordinatorLayout create this behavior from a
     * layout_behavior attribute in XML.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Claiming vertical nested scrolls is required; without it onNestedScroll is never
        // delivered here.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Only consumed distance counts, so overscroll at list edges toggles nothing; visibility
        // checks avoid repeating hide or show.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // user scrolled down and the FAB is currently visible -> hide the FAB; it ends INVISIBLE,
            // not GONE, since CoordinatorLayout sends no nested scrolls to a GONE child
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // user scrolled up and the FAB is currently not visible -> show the FAB
            child.show();
        }
    }
}
