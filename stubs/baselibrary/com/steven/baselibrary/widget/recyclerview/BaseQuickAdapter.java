// Stand-in for the maker's base library (not served): a RecyclerView adapter with one header, an empty view, a load-more footer and click listeners.
package com.steven.baselibrary.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0x111, EMPTY = 0x555, FOOTER = 0x222;
    private static final int IDLE = 0, LOADING = 1, FAIL = 2, END = 3, GONE = 4;

    protected Context mContext;
    protected int layoutResId;
    private List<T> data;
    private View header, emptyView;
    private boolean headerAndEmpty;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private int loadStatus = IDLE;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract K onCreateDefViewHolder(ViewGroup parent, int viewType);

    protected abstract void convert(K holder, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Replaces the data (the list itself is kept) and resets load more. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadStatus = IDLE;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        header = view;
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        header = null;
        notifyDataSetChanged();
    }

    /** With true the header stays above the empty view. */
    public void setHeaderAndEmpty(boolean headerAndEmpty) {
        this.headerAndEmpty = headerAndEmpty;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnable = true;
        loadStatus = IDLE;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setOnLoadMoreListener(listener);
    }

    public void setEnableLoadMore(boolean enable) {
        if (enable && !loadMoreEnable) loadStatus = IDLE;
        loadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        setStatus(IDLE);
    }

    /** No more pages: shows "没有更多数据了" when showEnd, otherwise no footer. */
    public void loadMoreEnd(boolean showEnd) {
        setStatus(showEnd ? END : GONE);
    }

    /** Footer "加载失败，点击重试"; a click on it asks for the page again. */
    public void loadMoreFail() {
        setStatus(FAIL);
    }

    /** Drops the load-more footer until new data or load more is enabled again. */
    public void removeAllFooterView() {
        setStatus(GONE);
    }

    private void setStatus(int status) {
        loadStatus = status;
        notifyDataSetChanged();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }

    private boolean showEmpty() {
        return data.isEmpty() && emptyView != null;
    }

    private int headerCount() {
        return header != null && (headerAndEmpty || !showEmpty()) ? 1 : 0;
    }

    private int footerCount() {
        return loadMoreListener != null && loadMoreEnable && !data.isEmpty() && loadStatus != GONE ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) return headerCount() + 1;
        return headerCount() + data.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int h = headerCount();
        if (position < h) return HEADER;
        if (showEmpty()) return EMPTY;
        return position - h < data.size() ? 0 : FOOTER;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER || viewType == EMPTY) {
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    viewType == HEADER ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(box) {
            };
        }
        if (viewType == FOOTER) {
            TextView footer = new TextView(mContext);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadStatus == FAIL && loadMoreListener != null) {
                        setStatus(LOADING);
                        loadMoreListener.onLoadMoreRequested();
                    }
                }
            });
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = dataPosition(holder);
                if (onItemClickListener != null && p >= 0) onItemClickListener.onItemClick(BaseQuickAdapter.this, v, p);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int p = dataPosition(holder);
                return onItemLongClickListener != null && p >= 0
                        && onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, p);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER || type == EMPTY) {
            FrameLayout box = (FrameLayout) holder.itemView;
            View view = type == HEADER ? header : emptyView;
            if (view != null && view.getParent() != box) {
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                box.removeAllViews();
                box.addView(view);
            }
        } else if (type == FOOTER) {
            ((TextView) holder.itemView).setText(loadStatus == FAIL ? "加载失败，点击重试"
                    : loadStatus == END ? "没有更多数据了" : "正在加载...");
            if (loadStatus == IDLE && loadMoreEnable && loadMoreListener != null && !data.isEmpty()) {
                loadStatus = LOADING;
                Runnable request = new Runnable() {
                    @Override
                    public void run() {
                        if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
                    }
                };
                // Posted: the request may change the adapter, which is not allowed during layout.
                if (recyclerView != null) recyclerView.post(request);
                else request.run();
            }
        } else {
            convert((K) holder, data.get(position - headerCount()));
        }
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        int p = holder.getAdapterPosition();
        return p == RecyclerView.NO_POSITION ? -1 : p - headerCount();
    }

    /** Child view clicks registered by BaseBindHolder.addOnClickListener. */
    void onChildClick(RecyclerView.ViewHolder holder, View view) {
        int p = dataPosition(holder);
        if (onItemChildClickListener != null && p >= 0) onItemChildClickListener.onItemChildClick(this, view, p);
    }

    boolean onChildLongClick(RecyclerView.ViewHolder holder, View view) {
        int p = dataPosition(holder);
        return onItemChildLongClickListener != null && p >= 0
                && onItemChildLongClickListener.onItemChildLongClick(this, view, p);
    }
}
