/*
 * Builds a BaseRecyclerAdapter whose row views come from wrapper classes chosen at run time. With
 * no type array every row uses the first wrapper. With one, each item reports its view type
 * through a SimpleBaseListBean interface, and that type picks the wrapper registered for it.
 * Wrappers are created by reflection through a public (BaseActivity, ViewGroup) constructor, and
 * any failure there falls back to a DefaultEmptyWrapper.
 */
package com.belvovia.adapter;

import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;

import com.ZalteZa.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleBaseRecyclerAdapter extends BaseRecyclerAdapter{

    private ArrayList<Class> wrappers = new ArrayList<>();
    private int[] types;
    private ArrayMap<Integer,Class> wrappersMap;

    /**
     *
     * @param activity
     * @param type 可以为空，但需要和wrapers一一对应
     * @param wrappers
     * @throws RuntimeException
     */
    @SafeVarargs
    public SimpleBaseRecyclerAdapter(BaseActivity activity, int[] type,
                                     Class<? extends BaseRecyclerViewWrapper>... wrappers) throws RuntimeException{
        super(activity);
        // At least one wrapper is required. When types are given they pair one-to-one with
        // wrappers by index, e.g. types {1,2} with wrappers A, B map 1 to A and 2 to B. A
        // duplicate type keeps the later wrapper.
        if(wrappers==null||wrappers.length==0){
            throw new RuntimeException("must put At least one kind of BaseRecyclerViewWrapper class");
        }
        if(type !=null&&type.length!=wrappers.length){
            throw new RuntimeException("type.length must equals wrappers.length");
        }
        this.types =type ;
        if(type!=null) {
            wrappersMap = new ArrayMap<>();
            for (int i = 0; i < type.length; i++) {
                wrappersMap.put(type[i], wrappers[i]);
            }
        }
        this.wrappers.addAll(Arrays.asList(wrappers));
    }

    @Override
    public int getItemViewType(int position) throws RuntimeException{
        // Without a type array, and for positions at or past the data size, the base class's view
        // type is used instead.
        if(types!=null&&types.length>0) {
            if (getData().size() > position) {
                Object data = getItem(position);
                // The interface in this package is checked first, then
                // com.belvovia.model.SimpleBaseListBean.
                if (data instanceof SimpleBaseListBean) {
                    SimpleBaseListBean bean = (SimpleBaseListBean) data;
                    return bean.getItemViewType();
                } else if (data instanceof com.belvovia.model.SimpleBaseListBean) {
                    com.belvovia.model.SimpleBaseListBean bean = (com.belvovia.model.SimpleBaseListBean) data;
                    return bean.getItemViewType();
                } else {
                    throw new RuntimeException("ItemBean must be interface SimpleBaseListBean when using multiple modes");
                }
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    protected int getSpanCount(int position) {
        // An item's own span count wins only when it is non-zero. Zero, an item without the
        // interface, or a position past the data all use the base value.
        if(position<getData().size()) {
            Object data = getItem(position);
            if (data instanceof SimpleBaseListBeanWithSpanCount) {
                SimpleBaseListBeanWithSpanCount bean = (SimpleBaseListBeanWithSpanCount) data;
                int spanCount = bean.getSpanCount();
                if (spanCount != 0) {
                    return spanCount;
                }
            }
        }
        return super.getSpanCount(position);
    }

    @Override
    protected BaseRecyclerViewWrapper createViewWrapper(BaseActivity activity,ViewGroup parent, int position) {
        if(types==null){
            try {
                return (BaseRecyclerViewWrapper)wrappers.get(0).getConstructor(BaseActivity.class,ViewGroup.class).newInstance(activity,parent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                return (BaseRecyclerViewWrapper)wrappersMap.get(position).getConstructor(BaseActivity.class,ViewGroup.class).newInstance(activity,parent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new DefaultEmptyWrapper(activity,parent);
    }
}
