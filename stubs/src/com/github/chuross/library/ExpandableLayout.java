// Stand-in for com.github.chuross:expandable-layout (ExpandableLayout), which no registry here
// serves: a small real implementation of the members the app calls.
package com.github.chuross.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A frame whose content is shown (expanded) or hidden (collapsed), sliding its height if asked. */
public class ExpandableLayout extends FrameLayout {

    private static final long DURATION = 300;

    private boolean expanded = true;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        expanded = true;
        if (animator != null) animator.cancel();
        setVisibility(View.VISIBLE);
        if (!animate) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            return;
        }
        int width = getWidth() > 0 ? getWidth() : ((View) getParent()).getWidth();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        slide(0, getMeasuredHeight(), true);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        expanded = false;
        if (animator != null) animator.cancel();
        if (!animate || getHeight() == 0) {
            setVisibility(View.GONE);
            return;
        }
        slide(getHeight(), 0, false);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (expanded) collapse(animate); else expand(animate);
    }

    private void slide(int from, int to, final boolean expanding) {
        animator = ValueAnimator.ofInt(from, to).setDuration(DURATION);
        animator.addUpdateListener(animation -> setHeight((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (expanding) setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); else setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
