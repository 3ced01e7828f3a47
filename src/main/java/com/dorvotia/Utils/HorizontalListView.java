/*
 * Scrolling moves the view's own scroll offset, never the rows: onLayout places each measured row
 * at a growing x and sets mMaxX, and every drag, fling step and relayout passes its offset through
 * clamp into 0..mMaxX. Touches reach the rows until a mostly horizontal drag begins; after that
 * only the gesture detector sees them. A fling runs in the Scroller and is advanced by
 * computeScroll on each redraw. Setting an adapter, or any change it reports, calls fillRows,
 * which asks for a new measure and layout.
 */
package com.dorvotia.Utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that shows its adapter's rows side by side, left to right, and scrolls them
 * horizontally by dragging or flinging. Every row is kept as a child; a data change rebuilds
 * the rows, handing each old row back to the adapter for the same position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Largest scroll offset, taken from the last layout: row widths plus padding minus view width,
     * or 0 when the rows fit; e.g. 3 rows of 200px with no padding in a 500px view give 600 - 500
     * = 100.
     */
    private int mMaxX;
    /**
     * Set from the first horizontal move of a gesture until the next ACTION_DOWN; while it is set,
     * touches skip the rows.
     */
    private boolean mDragging;
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, so the finger takes over at the current
                // offset.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mDragging) {
                    // A first move that is more vertical than horizontal starts no drag, and the
                    // parent is still free to intercept it.
                    if (Math.abs(distanceX) < Math.abs(distanceY)) {
                        return false;
                    }
                    // The rows stop tracking the finger once the list is dragged.
                    mDragging = true;
                    // The cancel goes through super so that this class's override, which now drops
                    // events because mDragging is set, does not swallow it.
                    MotionEvent cancel = MotionEvent.obtain(e2);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    HorizontalListView.super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // Keeps the parent from taking the rest of this gesture away once the list is
                    // being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the last move's delta and is positive when the finger goes left, so
                // adding it moves the content with the finger.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling has negative velocity but must
                // raise scrollX; the range 0..mMaxX bounds where the fling ends.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                postInvalidate();
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps the old adapter from rebuilding this view after it has been
        // replaced.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Old rows are removed before fillRows, so none is handed to the new adapter as a convert
        // view, and the offset returns to the start.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        fillRows();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Replaces the children with one row per adapter item.
     */
    private void fillRows() {
        // Children are collected before removal so that the previous row at position i is offered
        // as the convert view for position i; rows beyond the new count are dropped.
        List<View> oldRows = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            oldRows.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View row = mAdapter.getView(i, i < oldRows.size() ? oldRows.get(i) : null, this);
            LayoutParams params = row.getLayoutParams();
            // A row without layout params gets wrap_content both ways, because onMeasure reads
            // params from every child.
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // Passing true skips a layout request for each row; the single requestLayout below
            // covers them all.
            addViewInLayout(row, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed-width row gets exactly that width. A match_parent or wrap_content row is
            // measured unbounded and takes its natural width, so the rows together may be wider
            // than the view.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), params.height);
            child.measure(childWidthSpec, childHeightSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // resolveSize honours the parent's spec, so under an exact width the summed rows can
        // exceed the view; onLayout turns that excess into mMaxX.
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mMaxX = Math.max(0, x + getPaddingRight() - (right - left));
        // Clamping again keeps the offset from staying past the new end when the content has
        // shrunk.
        scrollTo(clamp(getScrollX()), 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new gesture clears the drag flag, so the rows receive this down event.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = false;
        }
        boolean handled = false;
        if (!mDragging) {
            handled = super.dispatchTouchEvent(ev);
        }
        // The detector sees every event, including those withheld from the rows, so a drag or
        // fling keeps going.
        return mGesture.onTouchEvent(ev) || handled;
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each redraw moves to the Scroller's current x and posts another
        // redraw until the fling finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, mMaxX));
    }
}
