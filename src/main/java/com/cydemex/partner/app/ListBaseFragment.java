/*
 * Base fragment for a paged list with pull-to-refresh and load-more. initViews finds the
 * SwipeRefreshLayout and RecyclerView in the fragment's view and inflates the loading, empty and
 * error views. A subclass then calls initListView with its adapter. After that, refresh and
 * load-more set currentPage and call the subclass's getListData. The subclass reports back through
 * setListData or onFailed, which choose the empty view, replace or append rows, and end or resume
 * load-more by comparing the page's size with perPageSize.
 */
package com.cydemex.partner.app;

import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydemex.partner.R;
import com.steven.baselibrary.widget.MyToast;
import com.steven.baselibrary.widget.TitleBar;
import com.steven.baselibrary.widget.recyclerview.BaseBindAdapter;
import com.steven.baselibrary.widget.recyclerview.BaseQuickAdapter;
import com.steven.baselibrary.widget.recyclerview.listener.OnItemChildClickListener;
import com.steven.baselibrary.widget.recyclerview.listener.OnItemClickListener;

import java.util.List;

/**
 * 描述：app中所有ListFragment的基类, the fragment twin of ListBaseActivity
 */
public abstract class ListBaseFragment<ADT, AD extends BaseBindAdapter<ADT>> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * rv_list and mSwipeRefreshLayout are found in the fragment's view by initViews. Subclasses
     * must call initListView before using any list method.
     */
    public RecyclerView rv_list;
    /**
     * Stays null until initListView sets it.
     */
    public AD adapter;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page 1 replaces the data and later pages append. A failed later page gives its number back.
     */
    public int currentPage = 1;
    /**
     * A page with fewer rows than this is taken as the last one. For example, with 10, a page of 7
     * rows ends loading.
     */
    protected int perPageSize = 10;
    /**
     * The value passed to loadMoreEnd; it mirrors the last setLoadMoreEnable call.
     */
    private boolean isShowEnd = true;
    /**
     * Inflated without a parent and handed to the adapter as its empty view in turn.
     */
    private View viewLoading, viewNoData, viewErro;
    private OnItemClickListener<ADT, AD> onItemClickListener;
    private OnItemChildClickListener<ADT, AD> onItemChildClickListener;

    @Override
    public void initViews(View view) {
        // Must run first, because initListView uses the rv_list it finds.
        findChildView(view);
        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        viewLoading = mLayoutInflater.inflate(R.layout.loading_view, null);
        viewNoData = mLayoutInflater.inflate(R.layout.empty_view, null);
        viewErro = mLayoutInflater.inflate(R.layout.error_view, null);
    }

    /**
     * The fragment's view; throws while there is none (the support library's Fragment lacks it).
     */
    public final View requireView() {
        // getView returns null before the view is created and after it is destroyed.
        View view = getView();
        if (view == null) throw new IllegalStateException("Fragment " + this + " has no view.");
        return view;
    }

    /**
     * 必调设置adapter
     */
    public void initListView(AD adapter, RecyclerView.LayoutManager layout) {
        // Requires rv_list from initViews. The loading view stays as the empty view until
        // setListData or onFailed replaces it.
        this.adapter = adapter;
        rv_list.setLayoutManager(layout);
        adapter.bindToRecyclerView(rv_list);
        rv_list.setAdapter(adapter);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        adapter.setOnLoadMoreListener(this, rv_list);
        adapter.setEmptyView(viewLoading);
    }

    public abstract void getListData();

    @Override
    public void onRefresh() {
        // Back to page 1, so the next setListData replaces the rows instead of appending.
        currentPage = 1;
        getListData();
        adapter.removeAllFooterView();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Raised before getListData so the subclass asks for the next page. onFailed lowers it
        // again if the request fails.
        currentPage++;
        getListData();
    }

    private boolean hasRecyclerView() {
        if (null != rv_list) return true;
        MyToast.showError("Not found RecyclerView");
        return false;
    }

    /**
     * 设置列表数据, with the paging rules of ListBaseActivity.setListData
     */
    public void setListData(@Nullable List<ADT> data) {
        // With no RecyclerView, this only shows a toast; the refresh indicator keeps spinning.
        if (!hasRecyclerView()) return;
        // Null data shows the no-data view and empties the list, whatever the page.
        if (data == null) {
            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
            adapter.setEmptyView(viewNoData);
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
            return;
        }
        if (currentPage == 1) {
            // An empty first page clears the current rows in place and drops the footers.
            if (data.size() == 0) {
                adapter.setEmptyView(viewNoData);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                adapter.removeAllFooterView();
            } else if (data.size() < perPageSize) {
                adapter.setNewData(data);
                toEnd();
            } else {
                // A full first page turns load-more back on, since an earlier empty page may have
                // turned it off.
                setLoadMoreEnable(true);
                adapter.setNewData(data);
            }
        } else {
            // An empty later page turns load-more off and leaves currentPage at that page's
            // number.
            if (data.size() == 0) {
                setLoadMoreEnable(false);
            } else if (data.size() < perPageSize) {
                adapter.addData(data);
                toEnd();
            } else {
                adapter.addData(data);
                // A full later page is appended, and load-more is marked done so the next scroll
                // asks for another page.
                adapter.loadMoreComplete();
            }
        }
        // Stops the refresh indicator on every non-null path.
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
    }

    private void toEnd() {
        if (adapter != null) adapter.loadMoreEnd(isShowEnd);
    }

    /**
     * 网络请求失败
     */
    public void onFailed(String message) {
        // Page 1 is never lowered. For example, a failed page 3 leaves currentPage at 2, so the
        // next load-more asks for page 3 again.
        if (currentPage > 1) currentPage--;
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
        if (adapter != null) {
            ((TextView) viewErro.findViewById(R.id.empty_error_tv)).setText(message);
            adapter.setEmptyView(viewErro);
            adapter.loadMoreFail();
        }
    }

    public void setLoadMoreEnable(boolean isEnable) {
        // Kept so that toEnd passes the same value to loadMoreEnd.
        isShowEnd = isEnable;
        adapter.setEnableLoadMore(isEnable);
    }

    /**
     * 条目点击事件
     */
    public void setOnItemClickListener(final OnItemClickListener<ADT, AD> listener) {
        // Stored even when no RecyclerView is found, so the getter still returns it.
        onItemClickListener = listener;
        if (!hasRecyclerView()) return;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Casts the library's adapter back to AD and passes along the item at the clicked
                // position.
                listener.onSimpleItemClick((AD) adapter, view, ((AD) adapter).getItem(position), position);
            }
        });
    }

    public OnItemClickListener<ADT, AD> getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * 条目里面的子View的点击事件
     */
    public void setOnItemChildClickListener(final OnItemChildClickListener<ADT, AD> listener) {
        onItemChildClickListener = listener;
        if (!hasRecyclerView()) return;
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onSimpleItemChildClick((AD) adapter, view, ((AD) adapter).getItem(position), position);
            }
        });
    }

    public OnItemChildClickListener<ADT, AD> getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * Same search as ListBaseActivity.findChildView: a SwipeRefreshLayout's child 1 or a
     * RecyclerView, looking into LinearLayout, RelativeLayout and FrameLayout but not TitleBar.
     */
    private void findChildView(View view) {
        // Depth-first search. A SwipeRefreshLayout contributes only its child at index 1, and only
        // when that child is a RecyclerView.
        if (view instanceof ViewGroup) {
            if (view instanceof SwipeRefreshLayout) {
                mSwipeRefreshLayout = (SwipeRefreshLayout) view;
                View rv = mSwipeRefreshLayout.getChildAt(1);
                if (rv instanceof RecyclerView) {
                    rv_list = (RecyclerView) rv;
                }
                return;
            } else if (view instanceof RecyclerView) {
                rv_list = (RecyclerView) view;
                return;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                // TitleBar is tested inside this branch, so it is skipped only when it extends one
                // of these three layouts.
                if (childAt instanceof LinearLayout || childAt instanceof RelativeLayout || childAt instanceof FrameLayout) {
                    if (childAt instanceof TitleBar) {
                        continue;
                    }
                    // The loop keeps going after this recursion, so a later sibling's match
                    // replaces one found deeper in.
                    findChildView(childAt);
                } else if (childAt instanceof SwipeRefreshLayout) {
                    mSwipeRefreshLayout = (SwipeRefreshLayout) childAt;
                    View rv = mSwipeRefreshLayout.getChildAt(1);
                    if (rv instanceof RecyclerView) {
                        rv_list = (RecyclerView) rv;
                        break;
                    }
                } else if (childAt instanceof RecyclerView) {
                    rv_list = (RecyclerView) childAt;
                    // The first RecyclerView found directly in this group ends the scan.
                    break;
                }
            }
        }
    }
}
