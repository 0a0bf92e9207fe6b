/*
 * Shows the market tab: a list of products with live ask and bid prices, and above it a rotating
 * carousel of notices. onActivityCreated sets up the list, registers a quote subscriber with the
 * host activity and fetches the products. The products are cached and filled with the last known
 * quotes, and then the rows on screen are subscribed. Scrolling drops every subscription, and when
 * the list settles only the visible rows are subscribed again. Notices are fetched on each resume
 * and become carousel pages that onTick advances. Tapping a row opens TradeActivity.
 */
package com.fendebex.foreignexchange.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.activity.TradeActivity;
import com.fendebex.foreignexchange.domain.NoticeInfo;
import com.fendebex.foreignexchange.domain.Product;
import com.fendebex.foreignexchange.domain.order.ProductCache;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.fendebex.foreignexchange.netty.QuoteSubscriber;
import com.fendebex.foreignexchange.netty.SubscriptionListener;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.view.NoticeView;
import com.fendebex.foreignexchange.view.StereoView;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseFragment {

    @BindView(android.R.id.list)
    ListView mListView;

    @BindView(R.id.ll_affiche)
    LinearLayout mLlAffiche;

    private boolean needsRefresh = false;

    private boolean hidden = true;

    /**
     * The adapter is created with the fragment rather than with its view.
     */
    private MarketAdapter adapter = new MarketAdapter();

    /**
     * Stays null unless the host activity implements SubscriptionListener, and while it is null
     * refreshVisibleQuotes and stopQuotes do nothing.
     */
    private QuoteSubscriber quoteListener;


    /**
     * 填充至最新报价
     *
     * @param products 产品列表
     */
    private List<Product> fillQuotes(List<Product> products) {
        // Updates the given products in place with the last quote cached for each product's
        // varietyType and returns the same list. A product with no cached quote keeps the prices
        // it arrived with.
        PositionManager positionManager = PositionManager.getInstance();
        for (Product product : products) {
            Quote quote = positionManager.getQuote(product.getVarietyType());
            if (quote != null) {
                product.setAskPrice(quote.getAskPrice());
                product.setBidPrice(quote.getBidPrice());
            }
        }

        return products;
    }


    /**
     * 设置对应产品的最新报价
     *
     * @param quote 最新报价
     */
    private void updateQuote(Quote quote) {
        adapter.updateQuote(quote);
    }


    /**
     * 刷新可见的报价
     */
    private void refreshVisibleQuotes() {
        if (quoteListener != null) {
            // Subscriptions are rebuilt from scratch: all are cleared, then each row from first to
            // last visible, inclusive, is subscribed. With rows 3 to 9 on screen, that subscribes
            // 7 symbols, and rows that scrolled off screen stop getting quotes.
            quoteListener.clearSubscriptions();

            // When no rows are laid out, the last visible position is one less than the first, so
            // the loop subscribes nothing.
            int first = mListView.getFirstVisiblePosition();
            int last = mListView.getLastVisiblePosition();
            for (int i = first; i <= last; i++) {
                Product product = adapter.getProduct(i);
                quoteListener.subscribe(product.getVarietyType());
            }
        }
    }


    /**
     * 加载产品
     */
    private void loadProducts() {
        ForexApi.getHallVariety()
                .setTag(simpleName)
                .setCallback(this)
                .setListener(new DataCallback<List<Product>>(false) {
                    @Override
                    public void onDataSuccess(List<Product> products) {
                        // ProductCache and the adapter each copy the list, but both hold the same
                        // Product objects. Prices set by fillQuotes and by later quotes are
                        // therefore seen through ProductCache as well.
                        ProductCache.getInstance().setProducts(products);
                        adapter.setProducts(fillQuotes(products));
                        // Posted so that it runs after the list has laid out the new rows. Called
                        // directly, the visible positions would still describe the old, possibly
                        // empty, list.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshVisibleQuotes();
                            }
                        });
                    }
                })
                .requestOnce();
    }


    /**
     * 设置列表
     */
    private void setupListView() {
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem returns a Product, so this cast holds.
                Product product = (Product) parent.getItemAtPosition(position);

                Intent intent = new Intent(getActivity(), TradeActivity.class);
                intent.putExtra("product", product);
                // Request code 480 is the code that onActivityResult checks for.
                startActivityForResult(intent, 480);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the list is dragged or flinging, all subscriptions are dropped. Once the
                // scroll state turns idle, the rows then on screen are subscribed again.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    stopQuotes();
                } else {
                    refreshVisibleQuotes();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * 注册报价监听器
     */
    private void registerQuoteListener() {
        Activity activity = getActivity();
        // Only a host that implements SubscriptionListener gets a subscriber. Each call builds a
        // new subscriber and passes it to the activity through onSubscribed.
        if (activity instanceof SubscriptionListener) {
            SubscriptionListener subscriptionListener = (SubscriptionListener) activity;
            quoteListener = new QuoteSubscriber() {
                @Override
                public void onQuote(Quote quote) {
                    updateQuote(quote);
                }
            };
            subscriptionListener.onSubscribed(quoteListener);
        }
    }

    /**
     * The carousel now shown in mLlAffiche, kept in a field so that onTick can advance it and
     * showBanners can reuse it.
     */
    StereoView stereoView;

    /**
     * 轮播图，公告
     */
    private void showBanners(List<NoticeInfo> affiches) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A view made again (the tab paged away and back) gets a new carousel; the old one still
        // belongs to the old view's container.
        if (stereoView == null || stereoView.getParent() != mLlAffiche) {
            stereoView = new StereoView(getActivity());
        }

        // stereoView is reused across calls on one view (loadBanners runs on every resume), so both
        // containers are emptied to keep pages from stacking.
        mLlAffiche.removeAllViews();
        stereoView.removeAllViews();
        int count = affiches.size();

        // Pads and reorders the caller's list in place rather than a copy. One notice A becomes A,
        // A, A. Two notices A, B become A, B, A, B; case 2 has no break, so the default rotation
        // then runs and gives B, A, B, A. Three or more notices, such as A, B, C, have the last
        // moved to the front: C, A, B.
        switch (count) {
            case 0:
                mLlAffiche.setVisibility(View.GONE);
                break;
            case 1:
                NoticeInfo item0 = affiches.get(0);
                affiches.add(item0);
                affiches.add(item0);
                break;
            case 2:
                affiches.add(affiches.get(0));
                affiches.add(affiches.get(1));
            default:
                affiches.add(0, affiches.get(affiches.size() - 1));
                affiches.remove(affiches.size() - 1);
                break;
        }


        // The number passed to bindNotice works out to each notice's 1-based position in the list
        // as it was received. For B, A, B, A it is 2, 1, 2, 1. For C, A, B it is 3, 1, 2. With a
        // single notice, every page gets 1.
        for (int i = 0; i < affiches.size(); i++) {
            NoticeView noticeView = new NoticeView(getActivity());
            if (count == 1) {
                noticeView.bindNotice(affiches.get(i), count);
            } else if (count == 2) {
                if (i == 0) {
                    noticeView.bindNotice(affiches.get(i), count);
                } else if (i == 3) {
                    noticeView.bindNotice(affiches.get(i), 1);
                } else {
                    noticeView.bindNotice(affiches.get(i), i);
                }
            } else {
                if (i == 0) {
                    noticeView.bindNotice(affiches.get(i), affiches.size());
                } else {
                    noticeView.bindNotice(affiches.get(i), i);
                }
            }
            noticeView.setNoticeClickListener();
            stereoView.addView(noticeView, layoutParams);
        }
        mLlAffiche.addView(stereoView, layoutParams);
        sendDelayedMessage(2 * 1000, 2 * 1000);

    }


    /**
     * 广告轮播
     */
    public void loadBanners() {
        ForexApi.getNoticeInfos()
                .setTag(simpleName)
                .setCallback(this)
                .setListener(new ApiCallback<ApiResponse<List<NoticeInfo>>>() {
                    @Override
                    public void onResponse(ApiResponse<List<NoticeInfo>> response) {
                        // Null or empty data hides the notice area instead of building an empty
                        // carousel.
                        List<NoticeInfo> noticeList = response.getData();
                        if (noticeList != null && noticeList.size() > 0) {
                            mLlAffiche.setVisibility(View.VISIBLE);
                            showBanners(noticeList);
                        } else {
                            mLlAffiche.setVisibility(View.GONE);
                        }
                    }
                })
                .requestOnce();
    }


    /**
     * 停止报价
     */
    private void stopQuotes() {
        if (quoteListener != null) {
            quoteListener.clearSubscriptions();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmnet_market, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the TradeActivity started from a row reach this branch. data is read
        // without a null check, so a RESULT_OK needs a returned Intent. A missing payload reads as
        // 0.
        if (requestCode == 480 && resultCode == Activity.RESULT_OK) {
            int payload = data.getIntExtra("payload", 0);
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showOrderTab(payload);
            }
        }
    }


    @Override
    public void onTick(int round) {
        super.onTick(round);
        // stereoView is null until the first notices arrive, so ticks before that do nothing.
        if (stereoView != null) {
            stereoView.scrollToNext();
        }
    }


    /**
     * 加载产品列表数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and quote listener are set up before loading, so the refresh posted after
        // onDataSuccess finds both.
        setupListView();
        registerQuoteListener();
        loadProducts();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isAdded is checked because this hint can arrive before the fragment is attached, when
        // getActivity would return null. On API 21 and later the status bar is coloured
        // colorPrimaryDark. On API 23 and later the light-status-bar flag is also cleared, so the
        // status bar icons are drawn light.
        if (isVisibleToUser && isAdded()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, getContext().getTheme()));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decorView = getActivity().getWindow().getDecorView();
                    // Get current system UI visibility flags
                    int currentUIFlags = decorView.getSystemUiVisibility();

                    // Decide what visibility flag(s) you want to remove
                    int newUIFlags = currentUIFlags;
                    // Clears only that one bit; any other flag already set, such as a layout flag,
                    // keeps its value.
                    newUIFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                    // Apply the new flags
                    decorView.setSystemUiVisibility(newUIFlags);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notices are fetched again on every resume, and showBanners reuses the carousel while the
        // view stays the same.
        loadBanners();
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            if (!hidden) {
                ((MainActivity) activity).fetchNotice();
                MarketFragment.this.needsRefresh = !hidden;
            }
        }
    }


    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pending messages are cleared while the fragment is paused. On the next resume
        // loadBanners runs again, and showBanners schedules messages again once notices arrive.
        clearMessages();
    }

    private class MarketAdapter extends BaseAdapter {

        ArrayList<Product> products = new ArrayList<>();

        public Product getProduct(int position) {
            return products.get(position);
        }

        /**
         * Applies the quote to the first product whose varietyType equals the quote's symbol,
         * ignoring case, so a lower-case symbol still matches an upper-case varietyType. A quote
         * for a symbol that is not listed changes nothing and causes no redraw.
         */
        void updateQuote(Quote quote) {
            boolean found = false;
            for (Product product : products) {
                if (quote.getSymbol().equalsIgnoreCase(product.getVarietyType())) {
                    product.setAskPrice(quote.getAskPrice());
                    product.setBidPrice(quote.getBidPrice());
                    found = true;
                    break;
                }
            }

            if (found) {
                notifyDataSetChanged();
            }
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not reach
         * the rows until setProducts runs again.
         */
        void setProducts(List<Product> products) {
            this.products.clear();
            this.products.addAll(products);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return getProduct(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id refers to a different product once the list
            // is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row carries its ViewHolder in its tag, so views are looked up only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindProduct(getProduct(position));
            return convertView;
        }
    }

    class ViewHolder {

        @BindView(R.id.chineseName)
        TextView mChineseName;

        @BindView(R.id.englishName)
        TextView mEnglishName;

        @BindView(R.id.askPrice)
        TextView mAskPrice;

        @BindView(R.id.bidPrice)
        TextView mBidPrice;

        @BindView(R.id.priceDiff)
        TextView mPriceDiff;

        @BindView(R.id.banner)
        ImageView mBanner;

        ViewHolder(View view) {
            // Fails here if row_product lacks any of the six ids.
            ButterKnife.bind(this, view);
        }

        void bindProduct(Product product) {

            mChineseName.setText(product.getVarietyName());
            mEnglishName.setText(product.getVarietyType());
            mAskPrice.setText(product.getAskPrice());
            mBidPrice.setText(product.getBidPrice());
            mPriceDiff.setText(product.getPriceDiff());

            String banner = product.getBanner();
            // The tag under R.id.banner remembers the URL already loaded into this row, so a
            // recycled row showing the same URL is not loaded again. A null banner is loaded too:
            // Glide shows the default in place of the previous product's picture.
            if (banner == null || !banner.equals(mBanner.getTag(R.id.banner))) {
                Glide.with(MarketFragment.this)
                        .load(banner)
                        .placeholder(R.drawable.default_banner)
                        .error(R.drawable.default_banner)
                        .centerCrop()
                        .into(mBanner);
                // Recorded after the load starts, so the next bind of this row compares against
                // this URL.
                mBanner.setTag(R.id.banner, banner);
            }
        }
    }

}
