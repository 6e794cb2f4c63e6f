/*
 * Text view that always draws with the DIN-Regular font from the app assets, whatever typeface a
 * caller or style passes in.
 */
package com.rensarel.m.driver.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 自定义字体-数字样式
 */

public class CustomNumberTextView extends AppCompatTextView {
    public CustomNumberTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The passed typeface is applied and then replaced, so its style is discarded; the font file
     * is loaded from assets on each call.
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        tf = Typeface.createFromAsset(
                getContext().getAssets(), "fonts/DIN-Regular.otf");
        super.setTypeface(tf);
    }
}
