// Stand-in for the XRefreshView library's XRefreshView: only the members this app calls.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * A container around the list (the first RecyclerView inside it, from the layout) that reports
 * refresh and load-more to its listener. There is no pull gesture and no header here:
 * startRefresh() calls onRefresh() directly. Load-more: when the RecyclerView is scrolled to, or
 * laid out showing, its last item (the footer, if the adapter has one) while pull-load and
 * auto-load are enabled, loading is not complete, the adapter has data items and neither a refresh
 * nor a load-more is running, onLoadMore(false) is posted once; the next one can come only after
 * stopLoadMore(), setLoadComplete(true) or startRefresh().
 */
public class XRefreshView extends FrameLayout {

    /** Receives refresh and load-more requests; override the ones needed. */
    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    private SimpleXRefreshListener mListener;
    private RecyclerView mRecyclerView;
    private boolean mPullLoadEnable;
    private boolean mAutoLoadMore = true;
    private boolean mLoadComplete;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Also called with 0, 0 after a layout that changed which items are shown.
            checkLoadMore(recyclerView);
        }
    };

    public XRefreshView(Context context) {
        super(context);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachRecyclerView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachRecyclerView();
    }

    private void attachRecyclerView() {
        if (mRecyclerView != null) {
            return;
        }
        mRecyclerView = findRecyclerView(this);
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
    }

    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void checkLoadMore(RecyclerView rv) {
        if (mListener == null || !mPullLoadEnable || !mAutoLoadMore || mLoadComplete
                || mRefreshing || mLoadingMore) {
            return;
        }
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (adapter instanceof BaseRecyclerAdapter && ((BaseRecyclerAdapter<?>) adapter).getAdapterItemCount() == 0) {
            return; // only the footer: nothing to continue from
        }
        int last = adapter.getItemCount() - 1;
        boolean lastShown = false;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (rv.getChildAdapterPosition(child) == last
                    && child.getBottom() > 0 && child.getTop() < rv.getHeight()) {
                lastShown = true;
                break;
            }
        }
        if (!lastShown) {
            return;
        }
        mLoadingMore = true;
        // Posted: this runs inside the RecyclerView's layout or scroll, where the listener must
        // not change the adapter.
        post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingMore && mListener != null) {
                    mListener.onLoadMore(false);
                }
            }
        });
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /** How long the refresh header stays after a refresh: this stand-in shows no header, so no effect. */
    public void setPinnedTime(int pinnedTime) {
    }

    /** Whether horizontal moves inside may pass to children: there is no pull gesture here, so no effect. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
    }

    /** true: every page is loaded, no more load-more until set back to false. */
    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        if (complete) {
            mLoadingMore = false;
        }
    }

    /** Starts a refresh: calls the listener's onRefresh() now; a running load-more is dropped. */
    public void startRefresh() {
        if (mListener == null) {
            return;
        }
        mRefreshing = true;
        mLoadingMore = false;
        mListener.onRefresh();
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    public void stopLoadMore() {
        mLoadingMore = false;
    }
}
