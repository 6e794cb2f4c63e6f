/*
 * Builds a centred, rounded white dialog in code. It holds an optional title, a message, a
 * horizontal progress bar with a percent label, and a row with up to two buttons. The constructor
 * already calls builder(), and calling builder() again replaces every view and the Dialog,
 * dropping any earlier text, buttons and cancel settings. Setters show the part they fill and
 * return this for chaining. The button setters only record flags and wire clicks, and show() turns
 * those flags into visibility just before the dialog appears.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrevex.app.lib.R;
import com.velrevex.app.lib.utils.DensityUtil;

/**
 * iOS 风格的提示框：标题、内容、进度条和一到两个按钮，包在一个 Dialog 外面。
 * 构造时已经建好，builder() 会重新建一个空的对话框。
 */
public class IOSDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private ProgressBar progressBar;
    private TextView txt_progress;
    private TextView btn_neg;
    private TextView btn_pos;
    private View line_btn;
    /**
     * Set by the button setters and read only by show(); builder() resets both to false.
     */
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public IOSDialog(Context context) {
        this.context = context;
        builder();
    }

    public IOSDialog builder() {
        // Reset here because a rebuilt dialog starts with no buttons configured.
        showPosBtn = false;
        showNegBtn = false;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtil.dip2px(context, 10));
        layout.setBackground(bg);

        txt_title = newText(18, Color.BLACK);
        txt_title.setTypeface(Typeface.DEFAULT_BOLD);
        txt_title.setPadding(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15), 0);
        txt_title.setVisibility(View.GONE);
        layout.addView(txt_title);

        txt_msg = newText(16, Color.DKGRAY);
        txt_msg.setPadding(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5));
        txt_msg.setVisibility(View.GONE);
        layout.addView(txt_msg);

        // The horizontal style gives a determinate bar, and a max of 100 lets setProgressBar pass
        // a percent directly.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pbParams.setMargins(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 15), 0);
        layout.addView(progressBar, pbParams);
        txt_progress = newText(14, Color.DKGRAY);
        txt_progress.setVisibility(View.GONE);
        layout.addView(txt_progress);

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = DensityUtil.dip2px(context, 15);
        layout.addView(line, lineParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btn_neg = newButton(Color.GRAY);
        line_btn = new View(context);
        line_btn.setBackgroundColor(Color.LTGRAY);
        btn_pos = newButton(Color.rgb(0x1E, 0x88, 0xE5));
        // Both buttons have zero width and weight 1, so they split the row evenly; when one is
        // GONE, the other fills the row.
        buttons.addView(btn_neg, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 45), 1));
        buttons.addView(line_btn, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(btn_pos, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 45), 1));
        layout.addView(buttons);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Uses 85 percent of the screen width, for example 918px on a 1080px-wide screen, and
        // applies it to both the content params and the window.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.setContentView(layout, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public IOSDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public IOSDialog setMsg(String msg) {
        txt_msg.setVisibility(View.VISIBLE);
        txt_msg.setText(msg == null ? "" : msg);
        return this;
    }

    /**
     * 内容的对齐方式（Gravity 值）
     */
    public IOSDialog setDisP(int gravity) {
        txt_msg.setGravity(gravity);
        return this;
    }

    /**
     * 显示下载进度（0..100）
     */
    public IOSDialog setProgressBar(int percent) {
        progressBar.setVisibility(View.VISIBLE);
        txt_progress.setVisibility(View.VISIBLE);
        progressBar.setProgress(percent);
        // ProgressBar keeps the bar within 0..max, but the label prints percent exactly as given.
        txt_progress.setText(percent + "%");
        return this;
    }

    public IOSDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public IOSDialog setPositiveButton(String text) {
        // Defaults to dismissing on click, with no listener.
        return setPositiveButton(text, true, null);
    }

    public IOSDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, true, listener);
    }

    /**
     * @param dismiss 点击后是否关闭对话框
     */
    public IOSDialog setPositiveButton(String text, final boolean dismiss, final View.OnClickListener listener) {
        showPosBtn = true;
        setButton(btn_pos, text, dismiss, listener);
        return this;
    }

    public IOSDialog setNegativeButton(String text) {
        return setNegativeButton(text, null);
    }

    public IOSDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        // The negative button always dismisses after its listener runs.
        setButton(btn_neg, text, true, listener);
        return this;
    }

    public void show() {
        // When no button has been configured, adds a default positive button so a button can
        // always close the dialog.
        if (!showPosBtn && !showNegBtn) {
            setPositiveButton("确定");
        }
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider between the buttons shows only when both buttons are present.
        line_btn.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        // Guarded so that calling dismiss while the dialog is not showing does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setButton(TextView button, String text, final boolean dismiss, final View.OnClickListener listener) {
        // A null or empty label falls back to the default text.
        button.setText(text == null || text.length() == 0 ? "确定" : text);
        // Each call replaces the click listener, so only the latest listener and dismiss flag
        // apply.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // With dismiss false the dialog stays open after the click, and the caller must
                // close it with dismiss().
                if (dismiss) {
                    dialog.dismiss();
                }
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

    private TextView newButton(int color) {
        // Buttons are plain 17sp TextViews made clickable; they get no pressed-state background.
        TextView tv = newText(17, color);
        tv.setClickable(true);
        return tv;
    }

}
