/*
 * Hosts three order pages in a ViewPager tied to a sliding tab strip: HoldingOrderFragment at
 * position 0, EntrustOrderFragment at 1 and HistoryOrderFragment at 2, titled from
 * R.array.title_names. onCreateView() binds the views, and onActivityCreated() sets up the strip
 * and builds OrderPagerAdapter. setCurrentTab() needs the bound pager and refreshHoldingOrders()
 * needs the adapter, so both belong after those steps. The adapter finds live pages again by the
 * tag FragmentPagerAdapter gives them.
 */
package com.fendebex.foreignexchange.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.fragment.order.EntrustOrderFragment;
import com.fendebex.foreignexchange.fragment.order.HistoryOrderFragment;
import com.fendebex.foreignexchange.fragment.order.HoldingOrderFragment;
import com.fendebex.foreignexchange.util.DimenUtils;
import com.fendebex.foreignexchange.view.slidingTab.SlidingTabLayout;

/**
 * Display user' transaction information.
 */

public class OrderFragment extends BaseFragment {

    /**
     * Package-private so the binder in this package can assign them; null until onCreateView().
     */
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Null until onActivityCreated(); refreshHoldingOrders() checks for that.
     */
    private OrderPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Page 0 is the HoldingOrderFragment, as created by getItem. This does nothing until onActivityCreated() has
     * built the adapter, nor until the pager has made page 0, which then loads on its own resume.
     */
    public void refreshHoldingOrders() {
        if (null != pagerAdapter) {
            // The cast relies on getItem() putting HoldingOrderFragment at position 0.
            HoldingOrderFragment fragment = (HoldingOrderFragment) pagerAdapter.findFragmentByPosition(0);
            if (null != fragment) {
                fragment.loadHoldings();
                fragment.loadAccount();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setDividerColors(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        // Indicator padding of 25 dp, converted to whole pixels.
        mSlidingTabLayout.setSelectedIndicatorPadding((int) DimenUtils.dipToPx(25, getResources()));
        // Pages go into the child fragment manager, the same one findFragmentByPosition()
        // searches.
        pagerAdapter = new OrderPagerAdapter(getChildFragmentManager(),getActivity());
        // A limit of 3 covers every page on either side, so the pager keeps all three pages
        // attached once made.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    public void setCurrentTab(int position) {
        // false jumps without the scroll animation; mViewPager must already be bound.
        mViewPager.setCurrentItem(position, false);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Same status bar coloring as NewsFragment, applied here after super.
        if (visible && isAdded() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, getContext()
                    .getTheme()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getActivity().getWindow().getDecorView();
                int systemUi = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUi);
            }
        }
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private Context context;
        private FragmentManager fragmentManager;

        public OrderPagerAdapter(FragmentManager fm,Context context) {
            super(fm);
            this.fragmentManager = fm;
            this.context = context;
            // Read once; its length is the page count, while getItem() makes pages only for
            // positions 0 to 2, so the array must keep three titles.
            titles = context.getResources().getStringArray(R.array.title_names);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = HoldingOrderFragment.newInstance();
                    break;
                case 1:
                    fragment = EntrustOrderFragment.newInstance();
                    break;
                case 2:
                    fragment = HistoryOrderFragment.newInstance();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public Fragment findFragmentByPosition(int position){
            // FragmentPagerAdapter tags each page 'android:switcher:' + container id + ':' + item
            // id, with the item id being the position by default; position 0 gives
            // 'android:switcher:' + R.id.viewPager + ':0'. Returns null until the pager has made
            // that page.
            return fragmentManager.findFragmentByTag(
                    "android:switcher:" + R.id.viewPager + ":" + position
            );
        }

    }

}
