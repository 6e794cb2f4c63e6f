/*
 * Builds a menu that sits at the bottom of the screen and spans its width, all in code. builder()
 * creates the dialog with a hidden title, a scrolling column for items and a separate cancel row;
 * setTitle and addSheetItem then fill it, and show() displays it. builder() must run before any
 * other method, because it creates the views and the Dialog that they all use. Each added item
 * takes the next number from a shared counter, and clicking an item reports that number to its
 * listener before the dialog closes.
 */
package com.velrevex.app.lib.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrevex.app.lib.R;
import com.velrevex.app.lib.utils.DensityUtil;

/**
 * 从底部弹出的选项菜单；选项从 1 开始编号。
 */
public class ActionSheetDialog {

    /**
     * Receives the 1-based position of the clicked item, for example 2 for the item added by the
     * second addSheetItem call.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        /**
         * Each constant carries a ready ARGB int that addSheetItem passes straight to
         * setTextColor.
         */
        Blue(Color.rgb(0x03, 0x7B, 0xFF)), Red(Color.rgb(0xFD, 0x4A, 0x2E));

        private int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    /**
     * Counts the items added so far; addSheetItem increments it before reading it, which is why
     * numbering starts at 1.
     */
    private int itemCount = 0;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));

        txt_title = newItem("", Color.GRAY, 13);
        txt_title.setVisibility(View.GONE);
        layout.addView(txt_title);

        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        // Items sit in a ScrollView, so a long list scrolls while the cancel row stays below it.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(lLayout_content);
        layout.addView(scrollView);

        TextView cancel = newItem("取消", Color.BLACK, 18);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
        cancelParams.topMargin = DensityUtil.dip2px(context, 8);
        layout.addView(cancel, cancelParams);
        // Cancel only dismisses the dialog; no item listener is called.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A minimum width equal to the screen width, together with a MATCH_PARENT window width and
        // bottom gravity, makes the sheet span the bottom edge of the screen.
        layout.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    /**
     * @param color 为 null 时用蓝色
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        itemCount++;
        // Copied into a final local so each click handler keeps its own number instead of reading
        // the counter's later value.
        final int index = itemCount;
        TextView item = newItem(strItem, (color == null ? SheetItemColor.Blue : color).color, 18);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
        // The 1px gap lets the light grey background of the outer layout show between the white
        // rows as a divider.
        params.topMargin = 1;
        lLayout_content.addView(item, params);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(index);
                }
                // The listener runs first, then the dialog closes whether or not a listener was
                // given.
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Shared row factory that makes centred text on white with a 45dp minimum height; callers
     * still set the row height through layout params.
     */
    private TextView newItem(String text, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(DensityUtil.dip2px(context, 45));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

}
