/*
 * Provides a compact chart-interval picker: a label with a down arrow that opens a popup list of
 * eight interval labels when the view is tapped. Choosing a different row notifies the listener
 * with the label's resource id and position, moves the highlight, updates the label and closes the
 * popup. The adapter's selectedPosition is the single selection state shared by row highlighting,
 * getSelectedIndex and setCurrentPosition. init builds the label and then calls setupPopup, so the
 * popup, list and adapter exist once construction finishes.
 */
package com.fendebex.foreignexchange.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.util.DimenUtils;

public class ChartSelector extends LinearLayout {

    private TextView label;
    private ChartTypeAdapter adapter;
    private ListView listView;
    private PopupWindow popupWindow;
    /**
     * The array order defines the positions used everywhere else. Position 0 is both the initial
     * label text and the adapter's initial selection.
     */
    private static final int[] chartTypeLabels = new int[]{
            R.string.trend,
            R.string.one_min,
            R.string.five_min,
            R.string.fifteen_min,
            R.string.thirty_min,
            R.string.one_hour,
            R.string.four_hour,
            R.string.one_day
    };

    private OnItemSelectListener onItemSelectListener;


    public interface OnItemSelectListener {
        void onItemSelected(int resId, int position);
    }

    public ChartSelector(Context context) {
        super(context);
        init();
    }

    public ChartSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_chart_selector);
        setGravity(Gravity.CENTER);

        // The result is truncated to whole pixels. It serves as the horizontal margin and the
        // arrow padding, and half of it serves as the vertical margin.
        int margin = (int) DimenUtils.dipToPx(12, getResources());

        label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chart_selector_down_arrow, 0);
        label.setText(chartTypeLabels[0]);
        label.setTextColor(ResourcesCompat.getColor(getResources(), R.color.CastleBlack, getContext().getTheme()));
        label.setCompoundDrawablePadding(margin);
        label.setTextColor(Color.BLACK);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin / 2, margin, margin / 2);
        addView(label, layoutParams);

        // The listener sits on the whole layout, so a tap anywhere on it, not only on the label,
        // opens or closes the popup anchored below this view.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup(v);
            }
        });

        setupPopup();
    }

    private void togglePopup(View anchor) {
        // Guards against a tap arriving before setupPopup has created the window.
        if (popupWindow == null) {
            return;
        }

        if (!popupWindow.isShowing()) {
            View contentView = popupWindow.getContentView();
            // Measuring with UNSPECIFIED gives the list its natural width before it is shown,
            // because the window was created with WRAP_CONTENT. Its width is then set explicitly
            // from that measurement.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int xOff = (int) DimenUtils.dipToPx(12, getResources());
            // The popup is shifted right by the margin and down by half of it, which lines it up
            // with the label's margins.
            int yOff = xOff / 2;
            popupWindow.setWidth(listView.getMeasuredWidth());
            popupWindow.showAsDropDown(anchor, xOff, yOff);

        } else {
            // A second tap on the view while the list is open closes it.
            popupWindow.dismiss();
        }

    }

    private void setupPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_chart_selector, null);
        // The popup layout must contain a ListView with the id android.R.id.list, or the calls
        // below fail.
        listView = (ListView) contentView.findViewById(android.R.id.list);

        adapter = new ChartTypeAdapter(getContext());
        // The list items are the string resource ids themselves, boxed as Integer, so the label
        // can be set directly from a picked item.
        for (int resId : chartTypeLabels) adapter.add(resId);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the row that is already selected does nothing: the listener is not
                // called and the popup stays open.
                if (adapter.getSelectedPosition() == position)
                    return;

                int labelResId = (int) parent.getItemAtPosition(position);
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelected(labelResId, position);
                }

                // The listener runs before the selection is updated, so inside the callback
                // getSelectedIndex still returns the previous position.
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                }

                label.setText(labelResId);

                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches plus focus let a tap outside or the back key dismiss the popup. The
        // empty BitmapDrawable gives the window a background that draws nothing, which older
        // PopupWindow versions need before they handle outside touches.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setClippingEnabled(true);
    }

    public int getSelectedIndex() {
        // Returns -1 only if the adapter has not been created yet.
        return adapter == null ? -1 : adapter.getSelectedPosition();
    }

    /**
     * Changes the selection without calling the listener. The position must be 0 to 7, otherwise
     * the label lookup throws ArrayIndexOutOfBoundsException after the adapter has already stored
     * the value.
     */
    public void setCurrentPosition(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
        label.setText(chartTypeLabels[position]);
    }

    public void setOnItemClickListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Resource 0 is passed to the superclass because getView inflates its own row layout and never
     * uses it.
     */
    static class ChartTypeAdapter extends ArrayAdapter<Integer> {

        private int selectedPosition;

        ChartTypeAdapter(Context context) {
            super(context, 0);
        }

        int getSelectedPosition() {
            return selectedPosition;
        }

        void setSelectedPosition(int position){
            this.selectedPosition = position;
            // Notifying the list makes the visible rows rebind, which moves the highlight to the
            // new position.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their holder in the view tag, so views are looked up only once
            // per row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chart_type, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bind(getItem(position), selectedPosition, position);
            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.chartType)
            TextView mChartType;

            ViewHolder(View view) {
                // Fills mChartType through the matching view binder.
                ButterKnife.bind(this, view);
            }

            void bind(Integer labelResId, int selectPosition, int position) {
                mChartType.setText(labelResId);

                // The highlight is set on the row's root, the text view's parent. Both branches
                // set a background, because a recycled row may still carry the highlight from
                // another position.
                if (position == selectPosition){
                    ((ViewGroup) mChartType.getParent()).setBackgroundResource(R.drawable.bg_white_rounded);
                }else{
                    ((ViewGroup) mChartType.getParent()).setBackgroundResource(android.R.color.transparent);
                }
            }
        }
    }

}
