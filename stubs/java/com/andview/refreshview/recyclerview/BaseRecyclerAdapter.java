// Stand-in for the XRefreshView library's BaseRecyclerAdapter: only the members this app calls.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter whose subclasses supply the data items; when a load-more view is set it is
 * shown as one more item after them. Its holder comes from getViewHolder(view) and is never bound.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int VIEW_TYPE_ITEM = 0;

    private View mFooterView;

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /** Wraps the load-more view in a holder. */
    public abstract VH getViewHolder(View view);

    /** Number of data items, the footer not counted. */
    public abstract int getAdapterItemCount();

    /** Shows view as the last item of the list (the "loading more" footer). */
    public void setCustomLoadMoreView(View view) {
        mFooterView = view;
        notifyDataSetChanged();
    }

    private boolean isFooter(int position) {
        return mFooterView != null && position == getAdapterItemCount();
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER && mFooterView != null) {
            // One footer view serves every footer holder; take it from any earlier holder first.
            if (mFooterView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
            }
            if (mFooterView.getLayoutParams() == null) {
                mFooterView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return getViewHolder(mFooterView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        if (!isFooter(position)) {
            onBindViewHolder(holder, position, true);
        }
    }
}
