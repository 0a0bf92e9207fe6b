/*
 * Shows a splash image for one second, then either opens MainActivity or, until guidance has been
 * read, a three-page guidance pager. onCreate binds the views, fills guidanceImages, posts a
 * delayed message to handler and starts MessageService. The handler's message runs
 * navigateFromSplash, which reads PreferenceStore to choose the path. The last guidance button
 * records the flag that skips the pager next time, and onDestroy drops any pending message.
 */
package com.fendebex.foreignexchange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendebex.foreignexchange.PreferenceStore;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.netty.MessageService;
import com.fendebex.foreignexchange.util.IntentBuilder;

public class SplashActivity extends BaseActivity {


    @BindView(R.id.splash)
    ImageView mSplash;
    @BindView(R.id.splashcontainer)
    FrameLayout mSplashcontainer;
    @BindView(R.id.guidance)
    ViewPager mGuidance;
    /**
     * Created while the activity is built, so handleMessage runs on that thread. Any message
     * triggers navigation, whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            navigateFromSplash();
        }
    };
    /**
     * One background per guidance page, indexed by pager position, so it needs at least as many
     * entries as getCount returns.
     */
    private int[] guidanceImages;

    private void navigateFromSplash() {
        if (PreferenceStore.getInstance().isHadReadGuidance()) {
            IntentBuilder.create(this, MainActivity.class).start();
            finish();
        } else {
            mSplashcontainer.setVisibility(View.GONE);
            mSplash.setVisibility(View.GONE);
            mGuidance.setVisibility(View.VISIBLE);
            mGuidance.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // Three pages match the three guidanceImages entries. Position 2 is treated as
                    // the last page both for the button image and in the click handler.
                    return 3;
                }

                @Override
                public boolean isViewFromObject(View view, Object o) {
                    // instantiateItem returns the inflated page view itself as the key, so an
                    // identity check is enough.
                    return view == o;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View view = View.inflate(SplashActivity.this, R.layout.raw_guidance, null);
                    ImageButton button = (ImageButton) view.findViewById(R.id.btn_next);
                    RelativeLayout guideContainer = (RelativeLayout) view.findViewById(R.id.guidanCeontainer);
                    guideContainer.setBackgroundResource(guidanceImages[position]);
                    if (position == 2) {
                        button.setImageResource(R.drawable.immediate_experience);
                    } else {
                        button.setImageResource(R.drawable.next);
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the pager's current item rather than this page's position. On
                            // pages 0 and 1 it advances one page. On page 2 it stores the flag,
                            // opens MainActivity and finishes, so later launches go straight to
                            // MainActivity.
                            if (mGuidance.getCurrentItem() != 2) {
                                mGuidance.setCurrentItem(mGuidance.getCurrentItem() + 1);
                            } else {
                                PreferenceStore.getInstance().setHadReadGuidance(true);
                                IntentBuilder.create(SplashActivity.this, MainActivity.class).start();
                                finish();
                            }
                        }
                    });
                    // The page has to be added to the container here, and destroyItem removes this
                    // same view object.
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        guidanceImages = new int[]{
                R.drawable.bg_guidance1,
                R.drawable.bg_guidance2,
                R.drawable.bg_guidance3
        };

        // what is 1, but handleMessage ignores it; only the 1000 ms delay matters.
        handler.sendEmptyMessageDelayed(1, 1000);
        startService(new Intent(this, MessageService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing callbacks and messages keeps a still-pending message from opening MainActivity
        // after destroy. Nulling the field makes a second call skip this block.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
}
