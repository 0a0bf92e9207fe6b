/*
 * Horizontal row that shows one notice as a single red line, cut with an ellipsis, followed by an
 * underlined red link label. bindNotice stores the notice and sets the line's text.
 * setNoticeClickListener installs a handler that reads the stored notice at click time and opens
 * WebViewActivity with either a URL or inline page data.
 */
package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.WebViewActivity;
import com.fendebex.foreignexchange.util.IntentBuilder;
import com.fendebex.foreignexchange.domain.NoticeInfo;
import com.fendebex.foreignexchange.request.ForexApi;

public class NoticeView extends LinearLayout {
    private TextView noticeText;
    private NoticeInfo noticeInfo;

    public NoticeView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        noticeText = new TextView(getContext());
        noticeText.setGravity(Gravity.CENTER_VERTICAL);
        noticeText.setSingleLine();
        noticeText.setEllipsize(TextUtils.TruncateAt.END);
        noticeText.setTextSize(13f);
        noticeText.setTextColor(getResources().getColor(R.color.redPrimary));

        TextView seeMore = new TextView(getContext());
        seeMore.setGravity(Gravity.CENTER_VERTICAL);
        seeMore.setTextSize(13f);
        seeMore.setTextColor(getResources().getColor(R.color.redPrimary));
        seeMore.setText("查看详情");
        final TextPaint paint = seeMore.getPaint();
        // setFlags replaces all paint flags, so anti-aliasing is turned back on afterwards;
        // swapping these two lines would lose it.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        paint.setAntiAlias(true);//抗锯齿

        // Width 0 with weight 1 gives the notice all the space left after the label, so the label
        // stays visible while long titles are cut with an ellipsis.
        noticeText.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        addView(noticeText);
        // The label is added without layout parameters, so it takes the layout's default
        // wrap-content size.
        addView(seeMore);

    }

    /**
     * The row ignores clicks until this is called. The notice is read at click time, so a later
     * bindNotice changes the target. Types match case-insensitively. "h5" opens the content as a
     * URL, with nohead=1 added by ForexApi.appendNoHead, and "html" loads the content itself as
     * page data. Any other type, or no bound notice, does nothing.
     */
    public void setNoticeClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeInfo noticeInfo = getNoticeInfo();
                if (noticeInfo != null) {
                    if ("h5".equalsIgnoreCase(noticeInfo.getType())) {
                        // Only this branch asks WebViewActivity to change its title, and the
                        // content is passed under "url" with LOAD_DATA_EXTRA false.
                        IntentBuilder.create(getContext(), WebViewActivity.class)
                                .putStringExtra("desc title", noticeInfo.getDescTitle())
                                .putBooleanExtra(WebViewActivity.CHANGE_TITLE_EXTRA, true)
                                .putBooleanExtra(WebViewActivity.LOAD_DATA_EXTRA, false)
                                .putStringExtra("url", ForexApi.appendNoHead(noticeInfo.getContent()))
                                .putStringExtra("title", "公告")
                                .start();
                    } else if ("html".equalsIgnoreCase(noticeInfo.getType())) {
                        // Here the content goes under "desc data" with LOAD_DATA_EXTRA true, not
                        // as a URL.
                        IntentBuilder.create(getContext(), WebViewActivity.class)
                                .putStringExtra("desc title", noticeInfo.getDescTitle())
                                .putBooleanExtra(WebViewActivity.LOAD_DATA_EXTRA, true)
                                .putStringExtra("desc data", noticeInfo.getContent())
                                .putStringExtra("title", "公告")
                                .start();
                    }
                }
            }
        });

    }

    public void bindNotice(NoticeInfo noticeInfo, int index) {
        this.noticeInfo = noticeInfo;
        // The index sits between the label and the colon, so index 2 gives the label, "2：", then
        // the title. noticeInfo must be non-null because its title is read here.
        this.noticeText.setText("公告" + index + "：" + noticeInfo.getTitle());
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This only delegates to LinearLayout and adds no behaviour.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
