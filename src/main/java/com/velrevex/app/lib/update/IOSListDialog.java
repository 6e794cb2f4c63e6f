/*
 * Builds a centred, rounded list dialog in code from a list of strings, with an optional title and
 * message and a button row that stays hidden until a button is set. builder(items) must run first,
 * because it creates every view and the Dialog. setOnItemCheckedListener must also come after
 * builder(items), because it swaps the list's adapter. Item clicks are routed according to which
 * listeners are set, and both button setters close the dialog after their listener runs.
 */
package com.velrevex.app.lib.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevex.app.lib.R;

import java.util.List;
import com.velrevex.app.lib.utils.DensityUtil;

/**
 * iOS 风格的列表选择框。设置了 OnItemSelecteListener 时点一项即选中并关闭；
 * 设置了 OnItemCheckedListener 时点一项只勾选，由按钮确认。
 */
public class IOSListDialog {

    public interface OnItemSelecteListener {
        void onItemSelected(int position);
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int pos);
    }

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private ListView listView;
    private LinearLayout buttons;
    private TextView btn_neg;
    private TextView btn_pos;
    /**
     * Kept so setOnItemCheckedListener can build a new adapter over the same list.
     */
    private List<String> items;
    private OnItemSelecteListener onItemSelecteListener;
    private OnItemCheckedListener onItemCheckedListener;

    public IOSListDialog(Context context) {
        this.context = context;
    }

    public IOSListDialog builder(List<String> items) {
        this.items = items;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtil.dip2px(context, 10));
        layout.setBackground(bg);

        txt_title = newText(18, Color.BLACK);
        txt_title.setTypeface(Typeface.DEFAULT_BOLD);
        txt_title.setPadding(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5));
        txt_title.setVisibility(View.GONE);
        layout.addView(txt_title);
        txt_msg = newText(15, Color.DKGRAY);
        txt_msg.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5));
        txt_msg.setVisibility(View.GONE);
        layout.addView(txt_msg);

        listView = new ListView(context);
        // Starts with plain rows; the ArrayAdapter reads the same list object that is stored in
        // items.
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checked mode marks the row and reports it, but leaves the dialog open.
                if (onItemCheckedListener != null) {
                    listView.setItemChecked(position, true);
                    onItemCheckedListener.onItemChecked(position);
                }
                // Select mode reports the row and closes the dialog; if both listeners are set,
                // both run in this order for the same click.
                if (onItemSelecteListener != null) {
                    onItemSelecteListener.onItemSelected(position);
                    dialog.dismiss();
                }
            }
        });
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5);
        // Seven or more items get a fixed height of half the screen, so the list scrolls; for
        // example, 960px on a 1920px-tall screen. Six or fewer items wrap their content.
        int height = items != null && items.size() > 6 ? maxHeight : LinearLayout.LayoutParams.WRAP_CONTENT;
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Hidden until setButton shows it, so a dialog without buttons has no empty row.
        buttons.setVisibility(View.GONE);
        btn_neg = newText(17, Color.GRAY);
        btn_pos = newText(17, Color.rgb(0x1E, 0x88, 0xE5));
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        buttons.addView(btn_neg, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 45), 1));
        buttons.addView(btn_pos, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 45), 1));
        layout.addView(buttons);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Uses 85 percent of the screen width and applies it to both the content params and the
        // window.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.setContentView(layout, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public IOSListDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public IOSListDialog setMsg(String msg) {
        txt_msg.setVisibility(View.VISIBLE);
        txt_msg.setText(msg);
        return this;
    }

    public IOSListDialog setNegativeButton(String text) {
        // The negative button has no listener; it only closes the dialog.
        setButton(btn_neg, text, null);
        return this;
    }

    public IOSListDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return this;
    }

    public void setOnItemSelecteListener(OnItemSelecteListener listener) {
        this.onItemSelecteListener = listener;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.onItemCheckedListener = listener;
        // Single-choice rows render the mark that setItemChecked sets in the click handler.
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void show() {
        dialog.show();
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        // Showing the row here means a button becomes visible only after one of the setters runs;
        // the other button stays GONE, and the set one fills the row by weight.
        buttons.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        // The text is used as given; unlike IOSDialog, there is no default label.
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Every button click closes the dialog after its listener runs.
                dialog.dismiss();
            }
        });
    }

    private TextView newText(int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

}
