package com.pellelor.quyue.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView with an optional header view above the adapter's items. Adapter positions count
 * the header, so item i of the caller's adapter is at position i + 1 once a header is set.
 */
public class GloriousRecyclerView extends RecyclerView {

    private View mHeaderView;
    private HeaderAdapter mHeaderAdapter;

    public GloriousRecyclerView(Context context) {
        super(context);
    }

    public GloriousRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mHeaderAdapter = new HeaderAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    public void addHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    /** Position start changed and the positions after it up to end were added. */
    public void notifi(int start, int end) {
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyItemChanged(start);
            mHeaderAdapter.notifyItemRangeInserted(start + 1, end - start);
        }
    }

    /** Everything may have changed. */
    public void notifi2() {
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    /** The item at position changed. */
    public void notifi3(int position) {
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyItemChanged(position);
        }
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {

        private static final int TYPE_HEADER = Integer.MIN_VALUE;

        private Adapter<ViewHolder> mAdapter;

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        private int headerCount() {
            return mHeaderView == null ? 0 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            return mAdapter.getItemViewType(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                if (mHeaderView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
                }
                return new ViewHolder(mHeaderView) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < headerCount()) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams full = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    full.setFullSpan(true);
                    holder.itemView.setLayoutParams(full);
                }
                return;
            }
            mAdapter.onBindViewHolder(holder, position - headerCount());
        }

        @Override
        public int getItemCount() {
            return headerCount() + (mAdapter == null ? 0 : mAdapter.getItemCount());
        }
    }
}
