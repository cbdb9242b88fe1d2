/*
 * Hosts the short-video pages in a CustomViewPager: a logged-out user gets only the recommend page
 * at index 0, while a logged-in user gets attention at index 0 and recommend at index 1 and opens
 * on recommend. Visibility changes from setUserVisibleHint, onResume and onPause go through
 * userVisible and userHint. userVisible starts playback in the page at the current index, and
 * userHint releases all Jzvd players and clears that page's mCurrentView. As an AccountManager
 * listener, it rebuilds titles and pages through reloadPage when the login state flips, deferring
 * the rebuild while hidden. Arguments given to instances are read in onCreate and handed to every
 * newly built recommend page.
 */
package com.callevex.video.home.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.jzvd.Jzvd;

import com.kgk.kxss.R;
import com.lannevel.box.fragment.BaseFragment;
import com.callevex.video.customview.CustomViewPager;
import com.callevex.video.home.video.adapter.BaseFragmentPagerAdapter;
import com.callevex.video.home.video.bean.VideoAdEntity;

import app.util.AccountManager;
import util.IndicatorBinder;
import util.LineTabIndicator;
import app.util.Logger;
import app.util.ScreenUtils;
import util.TabIndicator;
import util.TabNavigator;
import util.TabNavigatorAdapter;
import util.TabTitleTextView;
import util.TabTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoTabFragment extends BaseFragment implements AccountManager.AccountListener {

    private static final String TAG = "VideoTabFragment";

    private View mRootView;
    private CustomViewPager mVpContainer;
    private MagicIndicator mTabLayout;

    /**
     * Starting index in the recommend list, read from the initPosition argument (0 when absent)
     * and passed to each new recommend page.
     */
    private int mInitPosition;

    private ArrayList<BaseFragment> mFragmentList;
    private ArrayList<String> mTabTitles;
    /**
     * Preloaded videos from the tempVideoList argument; may be null, and every rebuild hands this
     * same list to the new recommend page.
     */
    private List<VideoAdEntity> mTempVideoList;
    private boolean isVisible;
    private SmallVideoRecommendFragment smallVideoRecommendFragment;
    private SmallVideoAttentionFragment smallVideoAttentionFragment;

    /**
     * The list is cast to Serializable before going into the Bundle, so the caller must pass a
     * list type that implements it, such as ArrayList, or the cast throws.
     */
    public static VideoTabFragment instances(int initPosition, List<VideoAdEntity> tempVideoList, String from) {
        VideoTabFragment videoTabFragment = new VideoTabFragment();
        Bundle args = new Bundle();
        args.putInt("initPosition", initPosition);
        args.putSerializable("tempVideoList", (Serializable) tempVideoList);
        args.putString("click_from", from);
        videoTabFragment.setArguments(args);
        return videoTabFragment;
    }

    /**
     * Default source label; onCreate overwrites it with the click_from argument, which is null if
     * the Bundle lacks that key.
     */
    private String click_from = "tab_bottom_video";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("bobge", "request getInitPosition :" + mInitPosition);
        // A failure here, such as a bad cast of the list, is swallowed and leaves the remaining
        // fields at their defaults.
        try {
            if (getArguments() == null) {
                return;
            }
            mInitPosition = getArguments().getInt("initPosition", 0);
            mTempVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
            click_from = getArguments().getString("click_from");
        } catch (Exception e) {

        }
    }

    private boolean isFirstVisible = true;
    /**
     * Set when the login state changes while hidden; userVisible then rebuilds instead of starting
     * playback, and reloadPage clears it.
     */
    private boolean isReloadPage = false;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG, "videoTabFragment isVisibleToUser=" + isVisibleToUser);
        // Calls can arrive before onCreateView; with no view there are no pages, so neither the
        // visibility flag nor the static player gate is touched.
        if (mRootView == null) {
            return;
        }
        isVisible = isVisibleToUser;
        // Static on SmallVideoPlayer and shared by all its instances, so it holds whatever the
        // last caller set.
        SmallVideoPlayer.isVideoVisible = isVisibleToUser;

        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
            }
            userVisible();
        } else {
            userHint();
        }
        // Forwards the same visibility to the page at the current index, with a bounds check
        // against the current page list.
        if (mVpContainer != null && mFragmentList != null && mVpContainer.getCurrentItem() < mFragmentList.size()) {
            mFragmentList.get(mVpContainer.getCurrentItem()).setUserVisibleHint(isVisible);
        }

    }

    /**
     * Login state at the last build; accountStateChange compares against it so notifications
     * without a real change cause no rebuild.
     */
    private boolean mCurrentLoginStatus = false;

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "videoTabFragment onResume");
        // onResume also runs when the host activity returns, so playback restarts only if this tab
        // is the visible one.
        if (getUserVisibleHint()) {
            userVisible();
        }
    }

    private void handleAttentionList() {
        if (smallVideoAttentionFragment != null) {
            smallVideoAttentionFragment.refreshAttentionList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always stops playback, whether or not this tab was visible.
        userHint();
    }

    private void userVisible() {
        try {
            Logger.debug(TAG, "userVisible:");
            // A pending rebuild takes the place of starting playback, since reloadPage creates new
            // page fragments.
            if (isReloadPage == true) {
                reloadPage();
            }else {
                startPlay();
                // The attention list is refreshed on each visible moment whenever that page
                // exists, even while recommend is the one playing.
                handleAttentionList();
            }
        } catch (Exception e) {
            Logger.error(TAG, "onResume error:" + e.getMessage());
        }
    }


    public void startPlay(){
        try {
            // Page choice mirrors the order built in handleVpAdapter: logged in, index 1 is
            // recommend and any other index is attention; logged out, recommend is the only page.
            // For example, a logged-in user on index 0 starts the attention page.
            if (AccountManager.getInstance().isUserLogin()) {
                if (mVpContainer.getCurrentItem() == 1) {
                    if (smallVideoRecommendFragment != null) {
                        smallVideoRecommendFragment.handlePlay();
                    }
                } else {
                    if (smallVideoAttentionFragment != null) {
                        smallVideoAttentionFragment.handlePlay();
                    }
                }
            } else {
                if (smallVideoRecommendFragment != null) {
                    smallVideoRecommendFragment.handlePlay();
                }
            }
        }catch (Exception e){
            Logger.error("bobge","startPlay error:" + e.getMessage());
        }
    }

    private void userHint() {
        try {
            stopPlay();
        } catch (Exception e) {
            Logger.error(TAG, "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage());
        }
    }

    private void stopPlay(){
        try{
            // Releases every Jzvd player first, then clears mCurrentView on the page picked by the
            // same index rule as startPlay.
            Jzvd.releaseAllVideos();
            if (AccountManager.getInstance().isUserLogin()) {
                if (mVpContainer.getCurrentItem() == 1) {
                    if (smallVideoRecommendFragment != null) {
                        smallVideoRecommendFragment.mCurrentView = null;
                    }
                } else {
                    if (smallVideoAttentionFragment != null) {
                        smallVideoAttentionFragment.mCurrentView = null;
                    }
                }
            } else {
                if (smallVideoRecommendFragment != null) {
                    smallVideoRecommendFragment.mCurrentView = null;
                }
            }
        }catch (Exception e){
            Logger.error("bobge","stopPlay error:" + e.getMessage());
        }
    }


    @Override
    public void onDestroyView() {
        // A player in full screen goes back to its page first; the teardown steps below run
        // either way.
        Jzvd.backPress();
        super.onDestroyView();
        if (mHandler != null) {
            // Drops any pending messages so none runs after the view is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        Jzvd.releaseAllVideos();
        // Pairs with addListener in onCreateView, so each view lifetime registers once and login
        // changes stop arriving after the view is destroyed.
        AccountManager.getInstance().removeAccountListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_first, container, false);
        // Recorded before the first build, so accountStateChange reacts only to a change from this
        // state.
        mCurrentLoginStatus = AccountManager.getInstance().isUserLogin();
        initView();
        addListener();
        return mRootView;
    }


    private void initView() {
        mTabLayout = mRootView.findViewById(R.id.tabLayout);
        mVpContainer = mRootView.findViewById(R.id.vp_container);

        // The first build goes through the same path as later rebuilds.
        reloadPage();
    }

    private void handleVpAdapter() {
        mFragmentList = new ArrayList<>();
        mFragmentList.clear();
        // New page fragments are created on every call, and the list order sets the index rule
        // used by startPlay and stopPlay: attention first, recommend second. The attention page
        // always starts at position 0 with no preloaded list.
        if (AccountManager.getInstance().isUserLogin()) {
            smallVideoRecommendFragment = SmallVideoRecommendFragment.instances(mInitPosition, mTempVideoList, click_from);
            smallVideoAttentionFragment = SmallVideoAttentionFragment.instances(0, null, click_from);
            mFragmentList.add(smallVideoAttentionFragment);
            mFragmentList.add(smallVideoRecommendFragment);
        } else {
            smallVideoRecommendFragment = SmallVideoRecommendFragment.instances(mInitPosition, mTempVideoList, click_from);
            mFragmentList.add(smallVideoRecommendFragment);
        }
        SmallVideoVpAdapter mSmallVideoVpAdapter = new SmallVideoVpAdapter(getChildFragmentManager());
        mVpContainer.setAdapter(mSmallVideoVpAdapter);
        IndicatorBinder.bind(mTabLayout, mVpContainer);
        // Logged in opens on recommend at index 1; logged out, index 0 is the only page.
        if (AccountManager.getInstance().isUserLogin()) {
            Logger.debug("reloadPage", "setCurrentItem 1");
            mVpContainer.setCurrentItem(1);
        } else {
            mVpContainer.setCurrentItem(0);
        }
    }

    private void addListener() {
        AccountManager.getInstance().addAccountListener(this);
    }

    @Override
    public void accountStateChange() {
        // Acts only on a real flip of the login state: a visible tab rebuilds at once, otherwise
        // isReloadPage defers the rebuild to the next userVisible.
        if (mCurrentLoginStatus != AccountManager.getInstance().isUserLogin()) {
            mCurrentLoginStatus = AccountManager.getInstance().isUserLogin();
            if (getUserVisibleHint()) {
                reloadPage();
            } else {
                isReloadPage = true;
            }
        }
    }

    /**
     * Inner class, so the count and titles always read the fragment's current lists.
     */
    public class SmallVideoVpAdapter extends BaseFragmentPagerAdapter {

        public SmallVideoVpAdapter(FragmentManager fm) {
            super(fm, mFragmentList);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and pages are built from the same login check, so positions line up: logged
            // in, two titles match two pages.
            return mTabTitles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on a data change, so
            // fragments from an earlier build are not kept.
            return POSITION_NONE;
        }
    }

    private void reloadPage() {
        isReloadPage = false;
        // Looks the views up again, so the method works whether or not initView has already run.
        mTabLayout = mRootView.findViewById(R.id.tabLayout);
        mVpContainer = mRootView.findViewById(R.id.vp_container);
        Logger.debug("reloadPage", "reloadPage");
        if (mTabTitles == null) {
            mTabTitles = new ArrayList<>();
        }
        mTabTitles.clear();
        // The tab strip stays hidden in both login states; the titles still feed the navigator and
        // the adapter.
        mTabLayout.setVisibility(View.GONE);
        if (AccountManager.getInstance().isUserLogin()) {
            mTabTitles.add(getString(R.string.small_video_attention));
            mTabLayout.setVisibility(View.GONE);
        }
        // Added last, so recommend sits at index 1 when logged in and at index 0 otherwise,
        // matching the page order.
        mTabTitles.add(getString(R.string.small_video_recommend));
        initTabLayout();
        handleVpAdapter();
    }

    private void initTabLayout() {
        TabNavigator commonNavigator = new TabNavigator(getActivity());
        commonNavigator.setAdapter(new TabNavigatorAdapter() {
            @Override
            public int getTabCount() {
                // Null-safe count; reloadPage fills the list before this navigator is attached.
                return mTabTitles == null ? 0 : mTabTitles.size();
            }

            @Override
            public TabTitleView createTitleView(Context context, final int position) {
                TabTitleTextView simplePagerTitleView = new TabTitleTextView(context);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                // Normal and selected colors are the same, so only the line indicator marks the
                // current tab.
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(mTabTitles.get(position));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured per title, so a click selects the matching page.
                        mVpContainer.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public TabIndicator createIndicator(Context context) {
                LineTabIndicator indicator = new LineTabIndicator(context);
                // fixed line width given below
                indicator.setMode(LineTabIndicator.MODE_EXACTLY);
                // A 20dp by 2dp white line, converted to pixels for the screen density.
                indicator.setLineWidth(ScreenUtils.dpToPx(context, 20f));
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 2f));
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
    }

    /**
     * These account and task hooks are left empty, so they do nothing for this tab.
     */
    @Override
    public void addMoneyListener() {

    }

    @Override
    public void setTitleDesc() {

    }

    @Override
    public void setBottomTaskCash() {

    }

    @Override
    public void updateAccountInfo() {

    }

    @Override
    public String getPageId() {
        // No page id is reported; callers receive null.
        return null;
    }
}
