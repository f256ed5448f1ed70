/*
 * Generic RecyclerView adapter whose rows come from subclass-built wrappers, each initialised with
 * this adapter and the shared mData list and then bound by position. It also keeps a selection
 * list (checkData) and a free-form extra object. When the list is empty after the first load or
 * clear, it reports a single empty-state row served by a lazily created wrapper; before any load
 * it reports zero rows. In grid layouts a span lookup lets subclasses size cells, while the empty
 * and no-more rows fill the whole width. setDataAndRefresh, addData and clearDataAndRefresh change
 * mData in place and notify the view.
 */
package com.belvovia.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.utils.WrapperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用Adapter
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewWrapper.BaseRecyclerViewHolder>
        implements Filterable {
    /**
     * Reserved view types: if a subclass returned ITEM_TYPE_EMPTY from getItemViewType,
     * onCreateViewHolder would hand it the empty wrapper instead of calling createViewWrapper.
     */
    private static final int ITEM_TYPE_EMPTY = 30000000;//空数据
    private static final int ITEM_TYPE_NO_MORE = 30000001;//无更多
    protected BaseActivity _activity;
    protected List<T> mData = new ArrayList<>();//数据源
    /**
     * Cleared only by clearDataAndRefresh with selectClear true; replacing or appending data keeps
     * the selection.
     */
    private List<T> checkData = new ArrayList<>();//选中数据源
    protected Object otherData;//其他数据源
    private BaseRecyclerViewWrapper emptyWrapper;//空Wrapper
    private boolean hasEmptyView = true;//是否有空数据View
    private boolean isShowNoMoreData;//是否显示无更多数据
    private Filter filter;
    private RecyclerView recyclerView;
    /**
     * Stays true until the first setDataAndRefresh, addData or clearDataAndRefresh, so no
     * empty-state row appears while the first load is still pending.
     */
    private boolean isFirstLoadData = true;//是否第一次加载数据

    public BaseRecyclerAdapter(BaseActivity activity) {
        this._activity = activity;
    }

    /**
     * Called once per created view holder. The returned wrapper is then init'd with the live mData
     * list, so it sees later in-place changes to it.
     */
    protected abstract BaseRecyclerViewWrapper<T> createViewWrapper(BaseActivity activity, ViewGroup parent, int viewType);

    @Override
    public BaseRecyclerViewWrapper.BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty wrapper is created and bound once, and its single holder is returned every
        // time the empty type is requested.
        if (viewType == ITEM_TYPE_EMPTY) {
            if (emptyWrapper == null) {
                //如果外界没有设置就采用默认的EmptyWrapper
                emptyWrapper = new DefaultEmptyWrapper(_activity, parent);
                emptyWrapper.init(this, null, viewType);
                emptyWrapper.bindData(0);
            }
            return emptyWrapper.getViewHolder();
        }
        BaseRecyclerViewWrapper<T> wrapper = createViewWrapper(_activity, parent, viewType);
        wrapper.init(this, mData, viewType);
        return wrapper.getViewHolder();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewWrapper.BaseRecyclerViewHolder holder, int position) {
        holder.bindData(position);
    }


    @Override
    public int getItemCount() {
        // Examples: an empty list before any load gives 0 rows, an empty list after a load with
        // hasEmptyView gives 1 (the empty row), and 5 items give 5.
        if (mData.size() == 0) {
            if (hasEmptyView && !isFirstLoadData) {
                return 1;
            } else {
                return mData.size();
            }
        } else {
            return mData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() == 0) {
            if (hasEmptyView && !isFirstLoadData) {
                return ITEM_TYPE_EMPTY;
            }
        }
        // Falls back to RecyclerView's default type unless a subclass overrides this method.
        return super.getItemViewType(position);
    }

    /**
     * 绑定RecyclerView的时候调用
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Worked example with a 3-span grid: getSpanCount returning 5 is clamped to 3 and
            // returning 2 gives 2; with -1, the empty row (when hasEmptyView) or a no-more row
            // (when isShowNoMoreData) takes 3, and any other row takes 1.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    int count = BaseRecyclerAdapter.this.getSpanCount(position);
                    if (count != -1) {
                        if (count >= gridManager.getSpanCount()) {
                            return gridManager.getSpanCount();
                        } else {
                            return count;
                        }
                    } else if (type == ITEM_TYPE_EMPTY && hasEmptyView || type == ITEM_TYPE_NO_MORE && isShowNoMoreData) {
                        return gridManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseRecyclerViewWrapper.BaseRecyclerViewHolder holder) {
        // Marks the empty-state holder as full-span when it is attached to the window.
        if (emptyWrapper != null && emptyWrapper.getViewHolder().equals(holder) && hasEmptyView) {
            WrapperUtils.setFullSpan(holder);
        }
    }

    /**
     * 返回Item自定义占用的列数
     *
     * @return -1表示使用默认规则
     */
    protected int getSpanCount(int position) {
        // Subclasses override this to set a cell width; -1 keeps the default rule in the span
        // lookup.
        return -1;
    }

    /**
     * 全部更新并刷新
     */
    public void setDataAndRefresh(List<T> data) {
        if (isFirstLoadData) {
            isFirstLoadData = false;
        }
        // Replaces the contents of the same list instance so wrappers holding mData see the new
        // data; a null argument leaves the list empty.
        mData.clear();
        if (data != null)
            mData.addAll(data);
        notifyDataSetChanged();
        notifyItemRangeChanged(0, getItemCount());
    }

    public void clearDataAndRefresh() {
        clearDataAndRefresh(true);
    }

    /**
     * Passing false empties the data but keeps the current selection.
     */
    public void clearDataAndRefresh(boolean selectClear) {
        if (isFirstLoadData) {
            isFirstLoadData = false;
        }
        mData.clear();
        if (selectClear)
            checkData.clear();
        notifyDataSetChanged();
    }

    /**
     * setHasEmptyView(false),强制没有空数据View
     */
    public void setHasEmptyView(boolean hasEmptyView) {
        // Read on the next getItemCount or getItemViewType call, so the caller must notify for it
        // to show.
        this.hasEmptyView = hasEmptyView;
    }

    /**
     * 支持自定义EmptyWrapper，未设置时使用默认的
     */
    public void setEmptyWrapper(BaseRecyclerViewWrapper emptyWrapper) {
        // Unlike the default wrapper, one set here is not init'd or bound by the adapter. If the
        // default was already created, this replaces it for later empty-row requests.
        this.emptyWrapper = emptyWrapper;
    }

    /**
     * 设置显示无更多数据
     */
    public void setShowNoMoreData(boolean showNoMoreData) {
        // Only affects the span given to ITEM_TYPE_NO_MORE rows in a grid.
        isShowNoMoreData = showNoMoreData;
    }

    public T getItem(int position) {
        // Indexes mData directly, so it throws for the empty-state row position or any position
        // out of range.
        return mData.get(position);
    }

    /**
     * 追加并刷新
     */
    public void addData(List<T> data) {
        // Appends to the existing items rather than replacing them.
        if (isFirstLoadData) {
            isFirstLoadData = false;
        }
        if (data != null)
            mData.addAll(data);
        notifyDataSetChanged();
    }

    public Object getOtherData() {
        return otherData;
    }

    public void setOtherData(Object otherData) {
        this.otherData = otherData;
    }

    /**
     * Returns the live list, so outside changes to it need a notify call to appear.
     */
    public List<T> getData() {
        return mData;
    }

    public List<T> getCheckData() {
        return checkData;
    }


    @Override
    public Filter getFilter() {
        // Null until setFilter is called.
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Fallback empty-state row: it inflates item_empty_data, binds nothing and fills its parent in
     * both directions.
     */
    public class DefaultEmptyWrapper extends BaseRecyclerViewWrapper {
        public DefaultEmptyWrapper(BaseActivity activity) {
            super(activity);
        }

        public DefaultEmptyWrapper(BaseActivity activity, ViewGroup parent) {
            super(activity, parent);
        }

        @Override
        protected int onItemLayoutId() {
            return R.layout.item_empty_data;
        }

        @Override
        public void bindData(int position) {
        }

        @Override
        public ViewGroup.LayoutParams getLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
