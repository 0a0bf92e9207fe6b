/*
 * show() builds a new list, confirm row and dialog from the current settings on every call, so
 * setters take effect only on the next show(). selectedIndex starts at 0 and carries over from one
 * show() to the next. dismiss() closes only the dialog made by the latest show() and does nothing
 * before the first one.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for AndroidPicker's single-option picker (cn.qqtheme.framework), which no registry here
 * serves; only the members the app calls. A dialog at the bottom of the screen lists the options,
 * 2 * offset + 1 rows high, with the chosen row in the text colour. Tapping a row chooses it;
 * confirming reports the chosen index and text (-1 and "" when there are no options) and closes.
 */
public class OptionPicker {
    private final Activity activity;
    private final List<String> options;
    private int textColor = Color.BLACK;
    private int lineColor = Color.LTGRAY;
    private int animationStyle;
    private int offset = 2;
    private int selectedIndex;
    private OnOptionPickListener listener;
    private Dialog dialog;

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public OptionPicker(Activity activity, List<String> options) {
        this.activity = activity;
        this.options = options;
    }

    public OptionPicker(Activity activity, String[] options) {
        this(activity, Arrays.asList(options));
    }

    /** The chosen row's text colour. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** The colour of the lines between rows. */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /** The window animation style of the dialog. */
    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /** How many rows show above and below the chosen one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        final ListView list = new ListView(activity);
        list.setDivider(new ColorDrawable(lineColor));
        list.setDividerHeight(1);
        list.setAdapter(new ArrayAdapter<String>(activity, 0, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView != null ? (TextView) convertView : new TextView(activity);
                row.setGravity(Gravity.CENTER);
                row.setPadding(padding, padding, padding, padding);
                row.setText(getItem(position));
                row.setTextColor(position == selectedIndex ? textColor : Color.GRAY);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
            }
        });
        int rowHeight = 2 * padding + (int) (20 * activity.getResources().getDisplayMetrics().scaledDensity);

        TextView confirm = new TextView(activity);
        confirm.setText(android.R.string.ok);
        confirm.setTextColor(textColor);
        confirm.setGravity(Gravity.END);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    boolean any = selectedIndex < options.size();
                    listener.onOptionPicked(any ? selectedIndex : -1, any ? options.get(selectedIndex) : "");
                }
            }
        });
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (2 * offset + 1) * rowHeight));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(animationStyle);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
