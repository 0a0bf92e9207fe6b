/*
 * Shows a list of market news rows loaded from ForexApi.getNewsByUrl(). The list is reloaded by
 * pull-to-refresh, by a 30-tick countdown in onTick(), when the activity is created, and the first
 * time the fragment becomes visible. Every load goes through requestNews(): its callback ends any
 * pull gesture and, on a successful response with data, hands it to parseNews(), which splits each
 * JSON string into '#'-separated fields; showNews() then replaces all adapter rows with them.
 * InfoLiveMessageAdapter renders rows by field position, and rows of eleven or more fields also
 * show the data layout, star image, flag image and hint text. The bound views exist only after
 * onCreateView(), which onActivityCreated() and the adapter rely on.
 */
package com.fendebex.foreignexchange.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.ImageDetailActivity;
import com.fendebex.foreignexchange.request.ApiCallback;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.foreignexchange.util.DateUtils2;
import com.fendebex.foreignexchange.util.ImageHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Display the latest market information.
 */

public class NewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Package-private rather than private because the binder in this package assigns them
     * directly; null until onCreateView() binds them.
     */
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.emptyView)
    TextView mEmptyView;
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mRotateHeaderListViewFrame;

    /**
     * Made on the first showNews() and then reused, so later loads replace its rows without
     * setting a new adapter on the list.
     */
    private InfoLiveMessageAdapter infoAdapter;
    /**
     * Ticks left before an automatic reload. parseNews, onResume() and the reload in onTick set it to
     * 30, and onTick counts it down.
     */
    private int pendingCount;
    /**
     * Set on the first visible pass through setUserVisibleHint(), so that path sends its request only once.
     */
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // The returned unbinder is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onRefresh() {
        // Null frame: no pull gesture waits on this request. onTick() also reloads through here.
        requestNews(null);
    }

    /**
     * Counts one tick. Thirty ticks after the last reset, the news is reloaded. Only an exact zero
     * triggers the reload, which starts the next countdown, so a reload that fails is tried again.
     */
    @Override
    public void onTick(int count) {
        // Reload the news once the countdown reaches zero
        pendingCount--;
        if (pendingCount == 0) {
            pendingCount = 30;
            onRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ListView shows mEmptyView and hides itself while its adapter is null or empty, so the
        // empty text appears until the first rows arrive.
        mListView.setEmptyView(mEmptyView);
        mListView.setDivider(null);
        mListView.setOnScrollListener(this);

        // The header is both installed as the frame's header view and registered as a UI handler,
        // so it draws and also follows the pull state.
        in.srain.cube.views.ptr.header.MaterialHeader header = new in.srain.cube.views.ptr.header.MaterialHeader(getActivity());
        header.setActivated(false);
        mRotateHeaderListViewFrame.setPinContent(false);
        mRotateHeaderListViewFrame.setHeaderView(header);
        mRotateHeaderListViewFrame.addPtrUIHandler(header);
        // Pull-to-refresh passes its own frame, so the request can call refreshComplete() on it when it
        // finishes, on success and on error alike.
        mRotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frameLayout) {
                requestNews(frameLayout);
            }
        });

        // First load once the views are ready; setUserVisibleHint() can send its own first request
        // as well, guarded by loaded.
        requestNews(null);
    }

    /**
     * frameLayout is the pull-to-refresh frame when a pull gesture started the request, otherwise
     * null. The request carries the inherited simpleName as its tag.
     */
    private void requestNews(final PtrFrameLayout frameLayout) {
        ForexApi.getNewsByUrl().setTag(simpleName).setListener(new ApiCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                // The pull header is released before the success check, so it retracts even when
                // the response reports failure or has no data; the list then keeps its previous
                // rows.
                if (null != frameLayout) {
                    frameLayout.refreshComplete();
                }
                if (response.isSuccess() && response.hasData()) {
                    parseNews(response);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Keeps ApiCallback's own error handling before releasing the pull header.
                super.onError(volleyError);
                if (null != frameLayout) {
                    frameLayout.refreshComplete();
                }
            }
        }).requestOnce();
    }

    /**
     * Each array element is one row separated by '#'. Empty pieces are kept, so '1#0##x' becomes
     * [1, 0, , x] and every later field keeps its index: the adapter reads fields by position.
     * Rows whose text holds '<a' or '</a>' are skipped.
     */
    private void parseNews(ApiResponse response) {
        // Reset on every parsed response, so any load, manual or automatic, pushes the next
        // automatic reload 30 ticks out.
        pendingCount = 30;
        ArrayList<ArrayList<String>> messages = new ArrayList<>();
        try {
            String replaceData = response.getData().toString().replaceAll("\\\"", "\"");
            JSONArray jsonArray = new JSONArray(replaceData);

            for (int i = 0; i < jsonArray.length(); i++) {
                // optString gives the element as text rather than failing on a non-string value.
                String messageStr = jsonArray.optString(i);
                // String.split drops trailing empty pieces: '1#0#x##' gives [1, 0, x], three
                // fields, which matters for the size checks in the adapter.
                String[] messageArrayStr = messageStr.split("#");
                ArrayList<String> messageList = new ArrayList<>();
                for (int j = 0; j < messageArrayStr.length; j++) {
                    messageList.add(messageArrayStr[j]);
                }
                if (!messageList.toString().contains("<a") && !messageList.toString().contains("</a>")) {
                    messages.add(messageList);
                }
            }
        } catch (NumberFormatException e) {

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when parsing stopped with an exception, showing whatever rows were collected
        // before it; a response that is not a JSON array yields an empty list, which empties the
        // list view.
        showNews(messages);
    }

    private void showNews(ArrayList<ArrayList<String>> messages) {
        if (null != messages) {
            if (infoAdapter == null) {
                infoAdapter = new InfoLiveMessageAdapter(getActivity());
                mListView.setAdapter(infoAdapter);
            }
            // Replaces every row instead of appending, so the list mirrors only the latest
            // response.
            infoAdapter.clear();
            infoAdapter.addAll(messages);
            infoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // isAdded() is tested before getActivity() is used, since this hint can arrive while the
        // fragment is detached; loaded is set only after the request is sent, so only the first
        // visible pass loads here.
        if (visible && isAdded() && !getActivity().isFinishing() && !loaded) {
            requestNews(null);
            loaded = true;
        }
        // On Lollipop and later, colors the status bar with colorPrimaryDark while this page is
        // visible.
        if (visible && isAdded() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, getContext()
                    .getTheme()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getActivity().getWindow().getDecorView();
                // The mask clears only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and keeps every other flag,
                // so status bar icons draw light on the dark color.
                int systemUi = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUi);
            }
        }
        super.setUserVisibleHint(visible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getChildAt(0) needs at least one child, hence the early return when the list is unbound
        // or empty.
        if (null == mListView || mListView.getChildCount() == 0) return;
        View v = mListView.getChildAt(0);
        int top = v.getTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh 30-tick countdown before calling the inherited
        // sendMessage(1000).
        pendingCount = 30;
        sendMessage(1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * ArrayAdapter over rows from parseNews(), each a list of fields read by position. getView()
     * inflates row_news_info itself, so the 0 resource passed here is not used for rows.
     */
    class InfoLiveMessageAdapter extends ArrayAdapter<ArrayList<String>> {
        Context context;

        InfoLiveMessageAdapter(Context context) {
            super(context, 0);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row gets a ViewHolder stored in its tag; a recycled row reads it back, so the
            // row view's tag must stay the holder.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_news_info, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ArrayList<String> message = getItem(position);
            String content;
            if (null != message && !message.isEmpty()) {
                // Rows need at least four fields here, since parseContent() reads index 3.
                content = parseContent(holder, message);
                bindTime(holder, message);
                updateSelection(holder, message);
                holder.mContent.setText(content);
                setImageHint(holder, message, message.toString());
                // bindData() runs last: for rows of eleven or more fields it overwrites the text
                // and time set above with fields 2 and 8.
                bindData(holder, message);
            }

            return convertView;
        }

        private String parseContent(ViewHolder holder, ArrayList<String> message) {
            // Worked example: '<font color=red>A<br/>B</font>' is cut at its first '>' to
            // '>A<br/>B</font>', the line break becomes '\r\n', and the tag pass removes '>' and
            // '</font>', leaving 'A\r\nB'.
            String content = message.get(3);

            String fontLabel = "<font ";
            if (content.contains(fontLabel)) {
                content = content.substring(content.indexOf(">"));
            }

            String removeHtmlTag = "<br\\s*/?>";
            // Matches '<br>', '<br/>' and '<br />'; each becomes a CRLF line break.
            String text = content.replaceAll(removeHtmlTag, "\r\n");

            String removeTags = "<b>|</b>|</font>|>|<br/>|</br";
            text = text.replaceAll(removeTags, "");

            // With both brackets present, text before the first '【' is dropped: 'Update 【X】 y'
            // becomes '【X】 y'.
            if (text.contains("【") && text.contains("】")) {
                text = text.substring(text.indexOf("【"));
            }
            return text;
        }

        private void bindTime(ViewHolder holder, ArrayList<String> message) {
            String parseDate = message.get(2);
            // Field 2 is the timestamp text, turned into milliseconds by DateUtils2 and then into
            // a relative span in the device locale.
            CharSequence time = DateUtils.getRelativeTimeSpanString(DateUtils2.parseDateTimeMillis(parseDate));
            String showDate = time.toString();
            // Spaces are removed before comparing so a spaced form of the zero-minute wording also
            // matches.
            if (showDate.replace(" ", "").equals("0分钟前")) {
                showDate = "刚刚";
            }
            holder.mTime.setText(showDate);
        }

        private void updateSelection(final ViewHolder holder, ArrayList<String> message) {
            // Field 1 equal to '0' selects mContent; any other value deselects it, which also
            // resets a recycled row.
            if (message.get(1).equalsIgnoreCase("0")) {
                holder.mContent.setSelected(true);
            } else {
                holder.mContent.setSelected(false);
            }
        }

        /**
         * rowText is the whole row's text. '.png', '.jpg' and '.jpeg' cannot span the ', '
         * separator, so the list text contains an extension only if some field does. The loop
         * therefore always finds a field.
         */
        private void setImageHint(ViewHolder holder, ArrayList<String> message, String rowText) {
            if (rowText.contains(".png") || rowText.contains(".jpg") || rowText.contains(".jpeg")) {
                int position = 0;
                for (int i = 0; i < message.size(); i++) {
                    String field = message.get(i);
                    if (field.contains(".png") || field.contains(".jpg") || field.contains(".jpeg")) {
                        position = i;
                        break;
                    }
                }
                holder.mImageHint.setVisibility(View.VISIBLE);
                // The matching field is a path appended to the base URL from
                // ForexApi.getJin10BaseUrl().
                final String imageUrl = ForexApi.getJin10BaseUrl() + message.get(position);

                // A fresh listener on every bind replaces the one a recycled row carried, so a tap
                // opens this row's image in ImageDetailActivity under the 'image' extra.
                holder.mImageHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ImageDetailActivity.class).putExtra("image", imageUrl));
                        getActivity().overridePendingTransition(R.anim.slide_in_from_image, R.anim.slide_out_from_image);
                    }
                });

                if (!TextUtils.isEmpty(imageUrl)) {
                    // The target captures this holder and sets the bitmap once loading finishes,
                    // unless the row has been recycled for another image meanwhile.
                    holder.mImageHint.setTag(imageUrl);
                    SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            if (imageUrl.equals(holder.mImageHint.getTag())) {
                                holder.mImageHint.setImageBitmap(bitmap);
                            }
                        }
                    };
                    Glide.with(getContext())
                            .load(imageUrl)
                            .asBitmap()
                            .into(target);
                }

            } else {
                holder.mImageHint.setVisibility(View.GONE);
            }
        }

        private void bindData(ViewHolder holder, ArrayList<String> message) {
            // Eleven fields is the threshold, though indices 3 to 9 are the ones read; rows short
            // of it, including ones cut by dropped trailing empty fields, take the else branch.
            if (message.size() >= 11) {
                holder.mDataLayout.setVisibility(View.VISIBLE);
                holder.mStarImage.setVisibility(View.VISIBLE);
                holder.mTextHint.setVisibility(View.VISIBLE);
                holder.mOrganizeMarket.setVisibility(View.VISIBLE);

                Double expectData = null;
                Double realData = null;

                // When field 3 is empty, none of the three data texts and none of the hint's
                // selected and enabled states are set for this row.
                if (!TextUtils.isEmpty(message.get(3))) {

                    if (!TextUtils.isEmpty(message.get(3))) {
                        // Each label comes from a string resource formatted with the raw field.
                        String beforeString = getString(R.string.before_data, message.get(3));
                        holder.mBeforeData.setText(beforeString);
                    }

                    if (!TextUtils.isEmpty(message.get(4))) {
                        String expectString = getString(R.string.expect_data, message.get(4));
                        holder.mExpectData.setText(expectString);

                        // A trailing '%' is read as a fraction. For example, '2.5%' gives 0.025,
                        // the same scale as an unsuffixed value of 0.025. A value that is no plain
                        // number ('1,250', '180K') is shown but left out of the comparison.
                        try {
                            if (message.get(4).endsWith("%")) {
                                expectData = Double.parseDouble(message.get(4).replace("%", "")) * 0.01;
                            } else {
                                expectData = Double.parseDouble(message.get(4));
                            }
                        } catch (NumberFormatException e) {
                        }
                    }

                    if (!TextUtils.isEmpty(message.get(5))) {
                        String realString = getString(R.string.real_data, message.get(5));
                        holder.mRealData.setText(realString);

                        try {
                            if (message.get(5).endsWith("%")) {
                                realData = Double.parseDouble(message.get(5).replace("%", "")) * 0.01;
                            } else {
                                realData = Double.parseDouble(message.get(5));
                            }
                        } catch (NumberFormatException e) {
                        }
                    }

                    // Both values must parse for the hint state to change, else it keeps its prior
                    // state. Expected '2.5%' against real '2.7%' gives 0.025 < 0.027: enabled and
                    // not selected; a lower real value disables it; equal values select it.
                    if (realData != null && expectData != null) {
                        if (realData > expectData) {
                            holder.mTextHint.setSelected(false);
                            holder.mTextHint.setEnabled(true);
                        } else if (realData < expectData) {
                            holder.mTextHint.setSelected(false);
                            holder.mTextHint.setEnabled(false);
                        } else {
                            holder.mTextHint.setSelected(true);
                            holder.mTextHint.setEnabled(true);
                        }
                    }

                }

                // Field 6 is turned into the star image URL by ForexApi.getNewsImageUrl().
                String url = ForexApi.getNewsImageUrl(message.get(6));
                if (!TextUtils.isEmpty(url)) {
                    // As for the image hint: a row recycled meanwhile keeps its own stars.
                    holder.mStarImage.setTag(url);
                    SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            if (url.equals(holder.mStarImage.getTag())) {
                                holder.mStarImage.setImageBitmap(bitmap);
                            }
                        }
                    };
                    Glide.with(getContext())
                            .load(url)
                            .asBitmap()
                            .into(target);
                }

                // Field 9 gives the flag URL. Loading straight into the ImageView lets Glide
                // replace any earlier request on that view, so no tag check is needed here.
                String flagUrl = ForexApi.getFlagImageUrl(message.get(9));
                if (!TextUtils.isEmpty(flagUrl)) {
                    Glide.with(context).load(ImageHelper.encodeUrl(flagUrl)).into(holder.mOrganizeMarket);
                }
                // These rows show field 2 as text and field 8 as time, in place of fields 3 and 2
                // used by getView().
                holder.mContent.setText(message.get(2));
                CharSequence time = DateUtils.getRelativeTimeSpanString(DateUtils2.parseDateTimeMillis(message.get(8)));
                String showDate = time.toString();
                // Shows '刚刚' (just now) when the span reads '0分钟前' once spaces are removed, as
                // in bindTime.
                if (showDate.replace(" ", "").equalsIgnoreCase("0分钟前")) {
                    showDate = "刚刚";
                }
                holder.mTime.setText(showDate);

                // Field 7 is shown with ' 金银' appended unless it equals '无影响', in which case the
                // fixed text '影响较小' is shown.
                if (!message.get(7).equalsIgnoreCase("无影响")) {
                    holder.mTextHint.setText(message.get(7) + " 金银");
                } else {
                    holder.mTextHint.setText("影响较小");
                }

            } else {
                // Shorter rows hide the four panel views, so a recycled row that showed a long
                // entry does not keep them.
                holder.mOrganizeMarket.setVisibility(View.GONE);
                holder.mDataLayout.setVisibility(View.GONE);
                holder.mStarImage.setVisibility(View.GONE);
                holder.mTextHint.setVisibility(View.GONE);
            }
        }

        /**
         * Fields are package-private so the binder class in this package can assign and clear
         * them; the constructor binds them once per inflated row.
         */
        class ViewHolder {
            @BindView(R.id.time)
            TextView mTime;
            @BindView(R.id.content)
            TextView mContent;
            @BindView(R.id.beforeData)
            TextView mBeforeData;
            @BindView(R.id.expectData)
            TextView mExpectData;
            @BindView(R.id.realData)
            TextView mRealData;
            @BindView(R.id.dataLayout)
            LinearLayout mDataLayout;
            @BindView(R.id.imageHint)
            ImageView mImageHint;
            @BindView(R.id.organizeMarket)
            ImageView mOrganizeMarket;
            @BindView(R.id.starImage)
            ImageView mStarImage;
            @BindView(R.id.TextHint)
            TextView mTextHint;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
