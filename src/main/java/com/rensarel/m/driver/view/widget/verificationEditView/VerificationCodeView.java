/*
 * Row of single-digit boxes for entering a code. setEtNumber rebuilds the boxes, and this view
 * listens to every box for both text changes and key events. After a digit is typed, focus moves
 * to the first box that is still empty; when none is empty, the listener's inputComplete fires.
 * Delete clears the last filled box, whichever box has focus, and reports deleteContent.
 * getInputContent joins the boxes' text in order.
 */
package com.rensarel.m.driver.view.widget.verificationEditView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 验证码输入框：一排单字符输入格，输满时回调 inputComplete，删除时回调 deleteContent
 */
public class VerificationCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener {

    /**
     * Boxes in display order; the array starts empty and is replaced each time setEtNumber runs.
     */
    private EditText[] mEditTexts = new EditText[0];
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Four boxes by default; setEtNumber can be called later to change the number.
        setEtNumber(4);
    }

    /**
     * 设置输入格数量
     */
    public void setEtNumber(int number) {
        // The old boxes are dropped, together with any typed text, before the new array is built.
        removeAllViews();
        mEditTexts = new EditText[number];
        // Each box is 44 dp square with 8 dp on each side, so four boxes need 4 * 60 = 240 dp.
        int size = dp(44);
        int margin = dp(8);
        for (int i = 0; i < number; i++) {
            EditText editText = new EditText(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            editText.setLayoutParams(params);
            editText.setGravity(Gravity.CENTER);
            editText.setPadding(0, 0, 0, 0);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            editText.setTextColor(Color.parseColor("#333333"));
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Limits each box to one character, so each afterTextChanged carries at most one
            // digit.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.setCursorVisible(false);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            bg.setCornerRadius(dp(4));
            editText.setBackground(bg);
            // Every box shares this one listener, so the callbacks below scan all boxes rather
            // than only the one that changed.
            editText.addTextChangedListener(this);
            editText.setOnKeyListener(this);
            mEditTexts[i] = editText;
            addView(editText);
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /**
     * 已输入的内容
     */
    public String getInputContent() {
        StringBuilder sb = new StringBuilder();
        for (EditText editText : mEditTexts) {
            // Empty boxes add nothing, so a partly filled code returns only the entered digits,
            // with no gaps.
            sb.append(editText.getText().toString().trim());
        }
        return sb.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing a box, as onKey does, also triggers this method; the early return stops that
        // from moving focus or reporting completion.
        if (s.length() == 0) {
            return;
        }
        // 输入后焦点移到下一个空格
        for (EditText editText : mEditTexts) {
            // The scan starts at the first box, so focus lands on the earliest gap even if a later
            // box was the one just filled.
            if (editText.getText().length() == 0) {
                editText.requestFocus();
                return;
            }
        }
        if (inputCompleteListener != null) {
            inputCompleteListener.inputComplete();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of a delete press is handled, so one press removes one digit.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 删除最后一个已输入的字符
            for (int i = mEditTexts.length - 1; i >= 0; i--) {
                // Scanning backward finds the last filled box: with boxes "1", "2", "", "", delete
                // clears the second box and focuses it.
                if (mEditTexts[i].getText().length() > 0) {
                    mEditTexts[i].setText("");
                    mEditTexts[i].requestFocus();
                    if (inputCompleteListener != null) {
                        inputCompleteListener.deleteContent();
                    }
                    return true;
                }
            }
        }
        // With nothing to delete, or for any other key, the event passes on to the box.
        return false;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }
}
