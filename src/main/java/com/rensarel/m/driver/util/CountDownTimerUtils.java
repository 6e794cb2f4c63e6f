/*
 * Drives a resend-code button from a CountDownTimer. Each tick disables clicks, shows the
 * remaining whole seconds with the first two characters in red, and tags the view true. Finishing
 * restores the prompt text and clicks and sets the tag to false, so other code can read the tag to
 * tell whether a countdown is running.
 */
package com.rensarel.m.driver.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.rensarel.m.driver.R;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    //设置倒计时管理
    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不能点击
        // Integer division truncates, so 59,999 ms shows 59. Below 10 seconds, the red span covers
        // the digit and the character after it.
        mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // 前两个字符标红
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
        mTextView.setTag(R.id.tag_identify_textview,true);
    }
    //倒计时完毕
    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setTag(R.id.tag_identify_textview,false);
    }
}
