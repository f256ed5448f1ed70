/*
 * Defers a subclass's data load until its view is built and it is visible. A subclass sets
 * isPrepared after creating its view. The first visible setUserVisibleHint or visible onResume
 * then clears the flag and calls lazyLoad once.
 */
package com.belvovia.fragment.support;

import com.ZalteZa.fragment.BaseFragment;

/**
 * 懒加载Fragment基类
 */
public abstract class LazyBaseFragment extends BaseFragment {

    protected boolean isPrepared;

    /**
     * 当fragment的可视状态改变时调用这个方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
        	showData();
        }
    }
    
    protected void showData(){
    	
        if(isPrepared){
        	isPrepared=false;
        	lazyLoad();
        }
    }
    
    /**
     * setUserVisibleHint 可能早于 onCreateView 调用，此时view还未准备好，
     * 所以在onResume中再检查一次
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint())  {
        	showData();
        }
    }
    /**
     * view准备好且可见时调用一次
     */
    protected abstract void lazyLoad();

}
