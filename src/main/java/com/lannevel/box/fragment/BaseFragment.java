package com.lannevel.box.fragment;

import androidx.fragment.app.Fragment;

/**
 * 首页各Tab的基类. isFirstEnter 在第一次 onResume 之后变为 false: the first showing is handled by
 * onResume, later showings by setUserVisibleHint.
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isFirstEnter = true;

    public abstract String getPageId();

    /**
     * 状态栏样式, 子类在可见时设置
     */
    public void initImmersionBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is set after super, so a subclass sees the first-entry value only before it calls
        // super.onResume.
        isFirstEnter = false;
    }
}
