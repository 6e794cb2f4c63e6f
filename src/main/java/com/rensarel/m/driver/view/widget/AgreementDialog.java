/*
 * Shows a dialog whose body text turns two bracketed parts of a string resource into blue,
 * tappable links, and whose two buttons report confirm or cancel to an optional listener.
 * onCreateView inflates the layout and wires everything through initViews, then onStart widens the
 * window. Each link span opens the same in-app web activity with a different local asset page.
 * Each button calls its listener method before dismissing the dialog.
 */
package com.rensarel.m.driver.view.widget;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.activity.AgentWebActivity;
import com.velrevex.app.lib.utils.LogUtil;

public class AgreementDialog extends DialogFragment {
    private TextView mConfirmTv;
    private TextView mCancelTv;
    private TextView mTitleTv;
    private TextView mContentTv;

    /**
     * Stays null until setOnDialogClickListener is called; it is a plain field and is not saved in
     * any Bundle.
     */
    private OnDialogClickListener onDialogClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_user_agreement, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to the screen width and clears the decor background so only the
        // inflated layout's own background is drawn.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // 设置宽度
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().getWindow().getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View rootView) {
        mConfirmTv = rootView.findViewById(R.id.tv_confirm);
        mCancelTv = rootView.findViewById(R.id.tv_cancel);
        mTitleTv = rootView.findViewById(R.id.tv_dialog_title);
        mContentTv = rootView.findViewById(R.id.tv_content);

        String string = getString(R.string.agreement_content);
        // toDBC swaps one char for one char, so indices found in the original string still fit the
        // converted text, where '<' (0x3C) becomes U+FF1C.
        SpannableStringBuilder ssb = new SpannableStringBuilder(toDBC(string));
//将颜色和点击事件设置到对应的字体
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3474ed"));
        // Each range runs from a '<' through its '>' inclusive, because the end is exclusive and
        // gets +1; example "read <A> and <B>" gives 5..8 here and 13..16 for the last pair. The
        // resource must contain both brackets, since indexOf returns -1 otherwise.
        ssb.setSpan(colorSpan, string.indexOf("<"), string.indexOf(">")+1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextAgreementClick(), string.indexOf("<"), string.indexOf(">")+1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting the same colorSpan object again moves it to this last range rather than adding a
        // copy, so the first link's blue comes from its ClickableSpan's updateDrawState.
        ssb.setSpan(colorSpan, string.lastIndexOf("<"), string.lastIndexOf(">")+1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextPrivacyClick(),string.lastIndexOf("<"),string.lastIndexOf(">")+1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod paints the tapped link with the highlight color; a transparent one
        // leaves no visible box.
        mContentTv.setHighlightColor(getResources().getColor(R.color.transparent));
        mContentTv.setText(ssb);

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss; with no listener the button only closes the
                // dialog.
                if (getOnDialogClickListener() != null){
                    onDialogClickListener.onClickConfirm(v);
                }
                dismiss();
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnDialogClickListener() != null){
                    onDialogClickListener.onClickCancel(v);
                }
                dismiss();
            }
        });
    }

    /**
     * 半角转全角
     */
    public static String toDBC(String input) {
        // A space becomes U+3000 and any other char below 0x7F, control chars included, gains
        // 65248 (0xFEE0), so 'A' (65) becomes 65313 (U+FF21); the length never changes.
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\u007f') {
                c[i] += 65248;
            }
        }
        return new String(c);
    }


    private class TextAgreementClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link style first, then the color is forced to the fixed
            // blue and the underline is removed.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#3474ed"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            LogUtil.d("你点击了服务协议");
            // The Intent is built on the application context with FLAG_ACTIVITY_NEW_TASK but is
            // started through the fragment's startActivity; the extras carry the asset page, a
            // title and the isShowButton flag.
            Intent intent = new Intent(DriverApplication.appContext, AgentWebActivity.class);
            intent.putExtra("link","file:///android_asset/cbbNewUserAg.html");
            intent.putExtra("title","用户协议");
            intent.putExtra("isShowButton", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    /**
     * Same as TextAgreementClick except for the logged text, the asset page and the title, and it
     * is bound to the last bracketed range.
     */
    private class TextPrivacyClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#3474ed"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            LogUtil.d("你点击了隐私政策");
            Intent intent = new Intent(DriverApplication.appContext, AgentWebActivity.class);
            intent.putExtra("link","file:///android_asset/chuanbangbangyszc.html");
            intent.putExtra("title","隐私政策");
            intent.putExtra("isShowButton", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    public OnDialogClickListener getOnDialogClickListener() {
        return onDialogClickListener;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * Each callback receives the clicked button view, and only one of the two runs per press.
     */
    public interface OnDialogClickListener{
        void onClickConfirm(View view);

        void onClickCancel(View view);
    }
}
