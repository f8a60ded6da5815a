/*
 * Base activity for paged lists. It finds a RecyclerView and an optional SwipeRefreshLayout in its
 * content view, wires an adapter with pull-to-refresh and load-more, and turns each page of
 * results into adapter updates. A subclass calls initListView with an adapter and layout manager,
 * implements getListData to fetch currentPage, then passes the result to setListData on success or
 * to onFailed on failure. A page shorter than perPageSize counts as the last one. Loading,
 * no-data, error and custom empty views are swapped in as the adapter's empty view.
 */
package com.cydemex.partner.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydemex.partner.R;
import com.steven.baselibrary.utils.ScreenUtils;
import com.steven.baselibrary.widget.MyToast;
import com.steven.baselibrary.widget.TitleBar;
import com.steven.baselibrary.widget.recyclerview.BaseBindAdapter;
import com.steven.baselibrary.widget.recyclerview.BaseQuickAdapter;
import com.steven.baselibrary.widget.recyclerview.listener.OnItemChildClickListener;
import com.steven.baselibrary.widget.recyclerview.listener.OnItemChildLongClickListener;
import com.steven.baselibrary.widget.recyclerview.listener.OnItemClickListener;
import com.steven.baselibrary.widget.recyclerview.listener.OnItemLongClickListener;
import com.steven.baselibrary.widget.recyclerview.recyclerviewflexibledivider.GridSpacingItemDecoration;
import com.steven.baselibrary.widget.recyclerview.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 描述：app中所有ListActivity的基类
 */
public abstract class ListBaseActivity<ADT, AD extends BaseBindAdapter<ADT>> extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set by the view search in onCreate or by setRecyclerView; methods guarded by hasRecyclerView
     * do nothing while it is null.
     */
    public RecyclerView rv_list;
    public AD adapter;
    /**
     * Stays null when the layout has no SwipeRefreshLayout; each use checks for that.
     */
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public ADT adt;
    /**
     * Page 1 replaces the data and later pages append. onRefresh resets this to 1,
     * onLoadMoreRequested increments it before fetching, and onFailed gives a later page's number
     * back, so that the footer's retry asks for the same page again.
     */
    public int currentPage = 1;
    /**
     * A page with fewer items than this is treated as the last page and load-more is ended.
     */
    protected int perPageSize = 10;
    /**
     * Value passed to loadMoreEnd in toEnd; both setLoadMoreEnable overloads overwrite it.
     */
    private boolean isShowEnd = true;
    /**
     * Inflated once in onCreate without a parent and reused for every loading, no-data or error
     * state.
     */
    private View viewLoading, viewNoData, viewErro;
    /**
     * Read only when getEmptyView first builds emptyView, so setCustomEmptyViewProvider has no
     * effect once that view exists.
     */
    int customEmptyViewLayout = R.layout.empty_view;//emptyView自定义
    /**
     * Cached by getEmptyView; later calls return this same view.
     */
    private ViewGroup emptyView;
    private String emptyMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Searches the content view for the list and the refresh layout; if none is found, rv_list
        // stays null.
        findView(getContentView());
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        viewLoading = mLayoutInflater.inflate(R.layout.loading_view, null);
        viewNoData = mLayoutInflater.inflate(R.layout.empty_view, null);
        viewErro = mLayoutInflater.inflate(R.layout.error_view, null);
    }

    /**
     * 必调设置adt和adapter
     */
    public void initListView(AD adapter, RecyclerView.LayoutManager layout) {
        this.adapter = adapter;
        rv_list.setLayoutManager(layout);
        setAdapter(this.adapter, null);
        setOnRefreshListener(this);
        this.adapter.setOnLoadMoreListener(this, rv_list);
        this.adapter.setEmptyView(viewLoading);
    }

    public abstract void getListData();

    public void setCustomEmptyViewProvider(CustomEmptyViewProvider provider) {
        this.customEmptyViewLayout = provider.getCustomEmptyViewLayout();
    }

    public interface CustomEmptyViewProvider {
        public int getCustomEmptyViewLayout();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        getListData();
        adapter.removeAllFooterView();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Page is advanced before fetching so getListData can read the page it must load.
        currentPage++;
        getListData();
    }

    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (hasRecyclerView()) rv_list.addItemDecoration(itemDecoration);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.rv_list = recyclerView;
    }

    /**
     * With rv_list missing, only a toast is shown and neither the adapter nor the empty view is
     * set. Otherwise the empty view is built here and cached before the adapter is bound.
     */
    public void setAdapter(AD adapter, String emptyMessage) {
        if (hasRecyclerView()) {
            if (emptyMessage != null) {
                this.emptyMessage = emptyMessage;
                emptyView = getEmptyView();
            } else {
                if (emptyView == null) {
                    emptyView = getEmptyView();
                }
            }
            adapter.bindToRecyclerView(rv_list);

            this.adapter = adapter;
            rv_list.setAdapter(adapter);
        }
    }


    private boolean hasRecyclerView() {
        // Every guarded method calls this, so a missing list shows this toast each time.
        if (null != rv_list) return true;
        MyToast.showError("Not found RecyclerView");
        return false;
    }

    public void setShowEnd(boolean showEnd) {
        isShowEnd = showEnd;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light);
            mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        }

    }


    /**
     * @param dividerSize 分割线的宽度，-1 不绘制，-2 默认灰色分割线
     * @param colorResRGB 分割线的颜色，-1 为透明
     */
    public RecyclerView.ItemDecoration getItemDecoration(int dividerSize, int colorResRGB) {
        if (!hasRecyclerView()) return null;

        RecyclerView.ItemDecoration decoration = null;

        switch (dividerSize) {
            case -2://默认灰色分割线
                decoration = new HorizontalDividerItemDecoration.
                        Builder(this)
                        .size(ScreenUtils.dp2px(1))
                        .color(rv_list.getContext().getResources().getColor(R.color.gray_listLine))
                        .build();
                break;
            case -1://不绘制内容

                break;
            default://自定义
                if (colorResRGB == -1) {
                    colorResRGB = R.color.transparent;
                }
                decoration = new HorizontalDividerItemDecoration.
                        Builder(rv_list.getContext())
                        .size(ScreenUtils.dp2px(dividerSize))
                        .color(rv_list.getContext().getResources().getColor(colorResRGB))
                        .build();


                break;
        }

        return decoration;
    }

    /**
     * 默认列表的分割线样式
     */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return getItemDecoration(-2, -1);
    }

    /**
     * 设置网格列表的列数
     */
    public void setGridLayoutCount(int count) {
        // Replaces the layout manager only; no spacing decoration is added.
        if (!hasRecyclerView()) return;
        rv_list.setLayoutManager(
                new GridLayoutManager(
                        rv_list.getContext(),
                        count
                )
        );

    }

    public void setGridLayoutCount(int count, int horizontalSpacing) {
        if (!hasRecyclerView()) return;
        rv_list.setLayoutManager(new GridLayoutManager(
                rv_list.getContext(), count));
        // Each call adds another decoration, so calling twice stacks two spacing decorations.
        rv_list.addItemDecoration(new GridSpacingItemDecoration(count, horizontalSpacing, false));
    }

    /**
     * 设置page
     *
     * @param currentPage 当前page值
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 设置列表数据
     */
    public void setListData(@Nullable List<ADT> data) {
        setListData(data, true);
    }

    /**
     * Example with perPageSize 10: on page 1, 7 items replace the data and end load-more, while 10
     * items replace it and enable load-more. On page 3, 10 items are appended and loadMoreComplete
     * allows page 4, 4 items are appended and end loading, and 0 items disable load-more.
     */
    public void setListData(List<ADT> data, boolean showEmptyView) {
        if (!hasRecyclerView()) return;
        // Null clears the adapter on any page, and currentPage is left unchanged.
        if (data == null) {
            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
            if (showEmptyView) {
                addEmptyView();
            }
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
            return;
        }

        if (currentPage == 1) {
            // An empty first page clears the existing items in place and drops the footers, so no
            // end-of-list footer remains.
            if (data.size() == 0) {
                if (showEmptyView)
                    addEmptyView();
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                adapter.removeAllFooterView();
            } else {
                if (data.size() < perPageSize) {
                    adapter.setNewData(data);
                    toEnd();
                } else {
                    setLoadMoreEnable(true);
                    adapter.setNewData(data);
                }
            }
        } else {
            if (data.size() == 0) {
                setLoadMoreEnable(false);
            } else {
                if (data.size() < perPageSize) {
                    adapter.addData(data);
                    toEnd();
                } else {
                    adapter.addData(data);
                    adapter.loadMoreComplete();
                }
            }
        }
        // Refresh spinner is stopped on every non-null path, whichever branch ran.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);

    }

    private void addEmptyView() {
        // Uses the cached view from getEmptyView, so the same empty view is reused across
        // refreshes.
        adapter.setEmptyView(getEmptyView());
    }

    public void toEnd() {
        if (adapter != null)
            adapter.loadMoreEnd(isShowEnd);
    }

    /**
     * 获取空view
     */
    protected ViewGroup getEmptyView() {
        if (emptyView == null) {
            emptyView = (ViewGroup) LayoutInflater.from(rv_list.getContext())
                    .inflate(
                            customEmptyViewLayout,
                            (ViewGroup) rv_list.getParent(), false);
            if (emptyMessage != null) {
                View emptyMessageView = emptyView.findViewById(R.id.tv_empty);
                if (emptyMessageView != null && emptyMessageView instanceof TextView) {
                    ((TextView) emptyMessageView).setText(emptyMessage);
                }
            }
        }
        return emptyView;
    }


    /**
     * 网络请求失败
     */
    public void onFailed() {
        // Gives back the page that onLoadMoreRequested added, and never goes below 1.
        if (currentPage > 1) currentPage--;
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
        if (adapter != null) {

            // No-data view becomes the empty view, shown only when the adapter has no items;
            // loadMoreFail marks the footer as failed.
            adapter.setEmptyView(viewNoData);
            adapter.loadMoreFail();
        }

    }


    /**
     * 网络请求失败
     */
    public void onFailed(String message) {
        // Same page rollback as onFailed(), but the message is put into the error view's
        // empty_error_tv.
        if (currentPage > 1) currentPage--;
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
        if (adapter != null) {

            ((TextView) viewErro.findViewById(R.id.empty_error_tv)).setText(message);
            adapter.setEmptyView(viewErro);
            adapter.loadMoreFail();
        }
    }

    /**
     * 设置加载更多事件
     */
    public void setLoadMoreEnable(boolean isEnable, BaseQuickAdapter.RequestLoadMoreListener listener) {
        // isEnable is only stored for toEnd here; the listener replaces the load-more listener,
        // and enabling is not toggled.
        isShowEnd = isEnable;
        adapter.setOnLoadMoreListener(listener);
    }

    public void setLoadMoreEnable(boolean isEnable) {
        // Also switches the adapter's load-more on or off; isShowEnd changes what the next toEnd
        // passes.
        isShowEnd = isEnable;
        adapter.setEnableLoadMore(isEnable);
    }


    /**
     * 添加头部view
     */
    public void addHeaderView(View headView) {
        if (!hasRecyclerView()) return;
        // Removing first keeps at most one header, and the adapter is asked to show the header
        // together with the empty view.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headView);
        adapter.setHeaderAndEmpty(true);
    }


    /**
     * 设置每页的size
     */
    public void setPerPageSize(int perPageSize) {
        this.perPageSize = perPageSize;
    }


    /**
     * 条目点击事件
     */
    public void setOnItemClickListener(final OnItemClickListener<ADT, AD> listener) {
        if (!hasRecyclerView()) return;

        // Wraps the adapter's listener. The callback gets the adapter cast to AD and the item at
        // position, looked up through that same adapter.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onSimpleItemClick((AD) adapter, view, ((AD) adapter).getItem(position), position);
            }
        });
    }

    /**
     * 条目长按事件
     */
    public void setOnItemLongClickListener(final OnItemLongClickListener<ADT, AD> listener) {
        if (!hasRecyclerView()) return;
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return listener.onSimpleItemLongClick((AD) adapter, view, ((AD) adapter).getItem(position), position);
            }
        });
    }

    /**
     * 条目里面的子View的点击事件
     */
    public void setOnItemChildClickListener(final OnItemChildClickListener<ADT, AD> listener) {
        if (!hasRecyclerView()) return;
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onSimpleItemChildClick((AD) adapter, view, ((AD) adapter).getItem(position), position);
            }
        });
    }

    /**
     * 条目里面的子View的长按事件
     */
    public void setOnItemChildLongClickListener(final OnItemChildLongClickListener<ADT, AD> listener) {
        if (!hasRecyclerView()) return;
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                return listener.onSimpleItemChildLongClick((AD) adapter, view, ((AD) adapter).getItem(position), position);
            }
        });
    }


    public RecyclerView findView(Fragment fragment) {
        // Result is stored in rv_list and mSwipeRefreshLayout; each findView overload always
        // returns null. A fragment without a view finds nothing.
        findChildView(fragment.getView());
        return null;
    }


    public RecyclerView findView(Activity activity) {
        // Starts from the first child of android.R.id.content, the root of the layout set on the
        // activity.
        findChildView(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        return null;
    }

    public RecyclerView findView(View view) {
        findChildView(view);
        return null;
    }

    /**
     * Depth-first search. The list inside a SwipeRefreshLayout is taken from child index 1,
     * because SwipeRefreshLayout adds its own progress circle as child 0. Recursion enters only
     * LinearLayout, RelativeLayout and FrameLayout children and skips TitleBar. The loop breaks
     * only on a direct match, so a match in a later sibling can overwrite one found by recursion.
     */
    private void findChildView(View view) {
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
            int childCount = viewGroup.getChildCount();

            /**循环查找RecyclerView*/
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof LinearLayout || childAt instanceof RelativeLayout || childAt instanceof FrameLayout) {
                    if (childAt instanceof TitleBar) {
                        continue;
                    }
                    findChildView(childAt);
                } else {
                    if (childAt instanceof SwipeRefreshLayout) {
                        mSwipeRefreshLayout = (SwipeRefreshLayout) childAt;
                        View rv = mSwipeRefreshLayout.getChildAt(1);
                        if (rv instanceof RecyclerView) {
                            rv_list = (RecyclerView) rv;
                            break;
                        }
                    } else if (childAt instanceof RecyclerView) {
                        rv_list = (RecyclerView) childAt;
                        break;
                    }
                }
            }
        }
    }


    /**
     * Null until the view search or setRecyclerView has found a list.
     */
    public RecyclerView getRecyclerView() {
        return rv_list;
    }
}
