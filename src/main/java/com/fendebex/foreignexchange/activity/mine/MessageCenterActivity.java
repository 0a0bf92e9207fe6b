/*
 * Shows trade messages and system messages as two tabbed pages. onCreate binds the views, gives
 * the ViewPager a TabPagerAdapter, and links the TabLayout to it so tab titles come from
 * getPageTitle. It then adds vertical dividers between the tabs. The unbinder kept from bind is
 * released in onDestroy before the superclass call.
 */
package com.fendebex.foreignexchange.activity.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.fragment.MessageSysFragment;
import com.fendebex.foreignexchange.fragment.MessageTradeFragment;

@Deprecated
public class MessageCenterActivity extends AppCompatActivity {
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewPage)
    ViewPager mViewPager;

    private Unbinder unbinder;

    /**
     * This casts the TabLayout's first child to the LinearLayout strip that holds the tabs.
     * SHOW_DIVIDER_MIDDLE draws the divider only between tabs, never before the first or after the
     * last.
     */
    private void setupTabDividers() {
        LinearLayout tabStrip = (LinearLayout) mTabs.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tab_divider_vertical));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        // The unbinder is kept so onDestroy can clear the bound fields.
        unbinder = ButterKnife.bind(this);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page, so the tabs match getCount and take
        // their text from getPageTitle.
        mTabs.setupWithViewPager(mViewPager);
        setupTabDividers();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls mTabs and mViewPager, so no code may touch them after this point.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Two fixed pages: position 0 is trade messages and position 1 is system messages. getItem and getPageTitle
     * return null for any other position. getCount returns 2 to match the positions they handle, so
     * adding a page means changing all three.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        FragmentManager fragmentManager;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
         * position yet, so a new fragment is created only then.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MessageTradeFragment();
                    break;
                case 1:
                    fragment = new MessageSysFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "交易消息";
                    break;
                case 1:
                    title = "系统消息";
                    break;
            }
            return title;
        }
    }
}
