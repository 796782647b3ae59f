// Small replacement for the CardStackView library: the stack layout manager.
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lays out the adapter's items from topPosition as a stack (top card drawn last), swipes the top
 * card off, rewinds the last swiped card and moves the top card with finger drags.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private static final int IDLE = 0, DRAGGING = 1, ANIMATING = 2, REWIND_PENDING = 3;

    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f, scaleInterval = 0.95f, swipeThreshold = 0.3f, maxDegree = 20f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true, canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private SwipeAnimationSetting swipeSetting = new SwipeAnimationSetting.Builder().build();
    private RewindAnimationSetting rewindSetting = new RewindAnimationSetting.Builder().build();

    private int topPosition = 0;
    private int state = IDLE;
    private boolean appearPending = true;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    public void setStackFrom(StackFrom v) { stackFrom = v; }
    public void setVisibleCount(int v) { visibleCount = v; }
    public void setTranslationInterval(float v) { translationInterval = v; }
    public void setScaleInterval(float v) { scaleInterval = v; }
    public void setSwipeThreshold(float v) { swipeThreshold = v; }
    public void setMaxDegree(float v) { maxDegree = v; }
    public void setDirections(List<Direction> v) { directions = v; }
    public void setCanScrollHorizontal(boolean v) { canScrollHorizontal = v; }
    public void setCanScrollVertical(boolean v) { canScrollVertical = v; }
    public void setSwipeableMethod(SwipeableMethod v) { swipeableMethod = v; }
    public void setSwipeAnimationSetting(SwipeAnimationSetting v) { swipeSetting = v; }
    public void setRewindAnimationSetting(RewindAnimationSetting v) { rewindSetting = v; }

    public int getTopPosition() { return topPosition; }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (topPosition > count) topPosition = count;
        int end = Math.min(count, topPosition + visibleCount);
        // Cards leaving the stack are recycled at once, so no fade-out is drawn over the top card.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            int p = getPosition(getChildAt(i));
            if (p < topPosition || p >= end) removeAndRecycleViewAt(i, recycler);
        }
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft(), top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight(), height = getHeight() - top - getPaddingBottom();
        for (int i = end - 1; i >= topPosition; i--) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            view.measure(exactly(width - lp.leftMargin - lp.rightMargin), exactly(height - lp.topMargin - lp.bottomMargin));
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            int level = i - topPosition;
            float scale = (float) Math.pow(scaleInterval, level);
            view.setScaleX(scale);
            view.setScaleY(scale);
            // A top card being dragged or animated keeps its place; a rewound one starts off-screen.
            boolean rewinding = level == 0 && this.state == REWIND_PENDING;
            if (rewinding || level > 0 || this.state == IDLE) {
                view.setTranslationX(rewinding ? offX(rewindSetting.direction) : 0f);
                view.setTranslationY(rewinding ? offY(rewindSetting.direction) : translationInterval * level);
                view.setRotation(0f);
            }
        }
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(Math.max(0, size), View.MeasureSpec.EXACTLY);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State s) {
        View top = topView();
        if (state == REWIND_PENDING) {
            if (top == null) {
                state = IDLE;
                return;
            }
            animate(top, 0f, 0f, 0f, rewindSetting.duration, rewindSetting.interpolator, () -> {
                listener.onCardRewound();
                listener.onCardAppeared(top, topPosition);
            });
        } else if (appearPending && top != null) {
            appearPending = false;
            listener.onCardAppeared(top, topPosition);
        }
    }

    void swipe() {
        View top = topView();
        if (state == IDLE && top != null) {
            swipeAway(top, swipeSetting.direction);
        }
    }

    void rewind() {
        if (state == IDLE && topPosition > 0) {
            topPosition--;
            state = REWIND_PENDING;
            requestLayout();
        }
    }

    boolean canDrag() {
        return state == IDLE && topView() != null;
    }

    void drag(float dx, float dy) {
        View top = topView();
        if (top == null || (state != IDLE && state != DRAGGING)) return;
        state = DRAGGING;
        float x = canScrollHorizontal ? dx : 0f, y = canScrollVertical ? dy : 0f;
        top.setTranslationX(x);
        top.setTranslationY(y);
        top.setRotation(Math.max(-maxDegree, Math.min(maxDegree, maxDegree * x / getWidth())));
        listener.onCardDragging(direction(x, y), ratio(x, y));
    }

    void release(float dx, float dy, boolean mayswipe) {
        View top = topView();
        if (state != DRAGGING) return;
        state = IDLE;
        if (top == null) return;
        float x = canScrollHorizontal ? dx : 0f, y = canScrollVertical ? dy : 0f;
        Direction d = direction(x, y);
        if (mayswipe && directions.contains(d) && ratio(x, y) >= swipeThreshold) {
            swipeAway(top, d);
        } else {
            animate(top, 0f, 0f, 0f, swipeSetting.duration, new DecelerateInterpolator(), listener::onCardCanceled);
        }
    }

    private void swipeAway(View top, Direction d) {
        float rotation = d == Direction.Left ? -maxDegree : d == Direction.Right ? maxDegree : 0f;
        animate(top, offX(d), offY(d), rotation, swipeSetting.duration, swipeSetting.interpolator, () -> {
            listener.onCardDisappeared(top, topPosition);
            topPosition++;
            appearPending = true;
            listener.onCardSwiped(d);
            requestLayout();
        });
    }

    private void animate(View view, float toX, float toY, float toRotation, int duration, Interpolator interpolator, Runnable end) {
        state = ANIMATING;
        float x = view.getTranslationX(), y = view.getTranslationY(), r = view.getRotation();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            view.setTranslationX(x + (toX - x) * f);
            view.setTranslationY(y + (toY - y) * f);
            view.setRotation(r + (toRotation - r) * f);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                state = IDLE;
                end.run();
            }
        });
        animator.start();
    }

    private View topView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getPosition(getChildAt(i)) == topPosition) return getChildAt(i);
        }
        return null;
    }

    private Direction direction(float x, float y) {
        if (Math.abs(x) >= Math.abs(y)) return x < 0 ? Direction.Left : Direction.Right;
        return y < 0 ? Direction.Top : Direction.Bottom;
    }

    private float ratio(float x, float y) {
        float r = Math.abs(x) >= Math.abs(y) ? Math.abs(x) / getWidth() : Math.abs(y) / getHeight();
        return Math.min(1f, r);
    }

    // Far enough that the card, even tilted, is fully outside the view.
    private float offX(Direction d) {
        return (d == Direction.Left ? -1 : d == Direction.Right ? 1 : 0) * (getWidth() + getHeight());
    }

    private float offY(Direction d) {
        return (d == Direction.Top ? -1 : d == Direction.Bottom ? 1 : 0) * (getWidth() + getHeight());
    }
}
