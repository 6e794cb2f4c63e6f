/*
 * Shows a full-screen picker with two wheels, one for province abbreviations and one for letters,
 * both loaded from string array resources. Each wheel's selection listener records the chosen text
 * in strSimpleCountry or strLetter. onConfirm hands both strings to the registered listener and
 * then dismisses. getInstance caches one popup per context in a static field, and dismissing
 * clears that field. The constructor must inflate and bind the layout before initData, because
 * initData dereferences the bound wheels.
 */
package com.rensarel.m.driver.view.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 选择车牌弹窗
 */

public class PlateNumerHeadPopup extends PopupWindow{
    public static final String AREA_PROVINCE = "province";
    public static final String AREA_PROVINCE_CODE = "provinceCode";
    static final String TAG = PlateNumerHeadPopup.class.getSimpleName();

    View view;
    Context context;

    @Bind(R.id.tv_cancel)
    TextView mCancelTv;
    @Bind(R.id.tv_confirm)
    TextView mConfirmTv;
    @Bind(R.id.whv_simple_country)
    WheelView whv_simple_country;
    @Bind(R.id.whv_letter)
    WheelView whv_letter;

    private List<String> truckCountryList=new ArrayList<>();
    private List<String> truckLetterList=new ArrayList<>();
    private int maxsize=20;
    private int minsize=16;
    HashMap<String,String> data=new HashMap<>();
    private int currentIndex=1;

    private OnItemConfirmListener  onItemConfirmListener;

    private String strSimpleCountry;
    private String strLetter;
    /**
     * Set by getInstance and reset to null by the dismiss listener, so the first getInstance after
     * a dismiss builds a fresh popup.
     */
    private static PlateNumerHeadPopup instance = null;

    /**
     * Returns the shared popup, and builds a new one on first use or for another context.
     */
    public static PlateNumerHeadPopup getInstance(Context context){
        // The context is compared by reference. A call from a different context replaces the
        // cached popup rather than reusing one tied to the earlier context.
        if (instance == null || instance.context != context){
            instance = new PlateNumerHeadPopup(context);
        }
        return instance;
    }

    public PlateNumerHeadPopup(Context context){
        // With empty strings, getCountryItem and getLetterItem return 0, so both wheels start on
        // their first item.
        this(context,"","");
    }

    public PlateNumerHeadPopup(Context context,String strSimpleCountry,String strLetter) {
        super(context);
        this.context = context;
        this.strSimpleCountry=strSimpleCountry;
        this.strLetter=strLetter;
        init();
    }

    private void init() {
        // Must run before initData, which uses the wheel fields that ButterKnife.bind fills in
        // here.
        initLayout();
        initData();
    }

    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_plate_number_head, null);
        ButterKnife.bind(this, view);
    }

    private void initData() {


        // Arrays.asList returns a fixed-size list backed by the resource array. It replaces the
        // empty ArrayList assigned at declaration, so getCountryItem searches the resource items.
        truckCountryList=Arrays.asList(context.getResources().getStringArray(R.array.simple_provinces));
        truckLetterList=Arrays.asList(context.getResources().getStringArray(R.array.simple_letter));


        whv_simple_country.setWheelAdapter(new ArrayWheelAdapter(context));
        whv_simple_country.setSkin(WheelView.Skin.Holo);
        whv_simple_country.setWheelSize(5);
        // The initial selection comes from the constructor arguments. A value not found in the
        // list yields index 0.
        whv_simple_country.setSelection(getCountryItem(strSimpleCountry));
        whv_simple_country.setWheelData(truckCountryList);
        whv_simple_country.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int i, String s) {
                LogUtil.i("whv_simple_country:onItemSelected->i="+i+",object="+s.toString());
                // Holds the text of the item the wheel last reported. onConfirm sends this value,
                // not the wheel's index.
                strSimpleCountry=s.toString();
            }
        });

        whv_letter.setWheelAdapter(new ArrayWheelAdapter(context));
        whv_letter.setSkin(WheelView.Skin.Holo);
        whv_letter.setWheelSize(5);
        whv_letter.setSelection(getLetterItem(strLetter));
        whv_letter.setWheelData(truckLetterList);
        whv_letter.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int i, String s) {
                LogUtil.i("whv_letter:onItemSelected->i="+i+",object="+s.toString());
                strLetter=s.toString();
            }
        });


        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Toast);
        // A non-null background is what lets setOutsideTouchable and the back key dismiss a
        // PopupWindow on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dropping the cached instance here keeps getInstance from returning a dismissed
                // popup.
                instance = null;
            }
        });
    }

    public void showWindow(View view) {
        if (context == null)return;

        // Acts as a toggle: a call while the popup is visible closes it instead of showing it
        // again.
        if(!isShowing()) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }else {
            dismiss();
        }
    }

    public void  showWindow(View view,String strSimpleCountry,String strLetter){
        if (context == null)return;

        if(!isShowing()) {
            // Looks up the wheel indexes from the given strings. A string that is not in a list
            // moves that wheel to index 0.
            whv_simple_country.setSelection(getCountryItem(strSimpleCountry));
            whv_letter.setSelection(getLetterItem(strLetter));
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }else {
            dismiss();
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel(View view){
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirm(View view){
        // The listener is optional. The popup closes either way, and closing also clears the
        // cached instance.
        if (onItemConfirmListener != null){
            onItemConfirmListener.onConfirm(strSimpleCountry,strLetter);
        }
        dismiss();
    }

    public void setOnItemConfirmListener(OnItemConfirmListener onItemConfirmListener) {
        this.onItemConfirmListener = onItemConfirmListener;
    }

    /**
     * Index of country in the province list, by exact string match. Null or empty gives 0. No
     * match gives 0.
     */
    public int getCountryItem(String country){
        // i advances in step with j, so a match returns its list position. For example, a match at
        // the fourth item returns 3. With duplicates, the first occurrence wins.
        int i=0;
        if(TextUtils.isEmpty(country)) return i;
        int size=truckCountryList.size();
        for (int j = 0; j < size; j++) {
            if(TextUtils.equals(country,truckCountryList.get(j))) return i;
            i++;
        }
        return 0;
    }

    /**
     * Index of letter in the letter list, by exact string match. Null, empty or no match gives 0.
     */
    public int getLetterItem(String letter){
        // Same lookup as getCountryItem, run over truckLetterList.
        int i=0;
        if(TextUtils.isEmpty(letter)) return i;
        int size=truckLetterList.size();
        for (int j = 0; j < size; j++) {
            if(TextUtils.equals(letter,truckLetterList.get(j))) return i;
            i++;
        }
        return 0;
    }


    /**
     * Receives the two strings recorded by the wheel listeners at the moment the user confirms.
     */
    public interface OnItemConfirmListener{
        void onConfirm(String strSimpleCountry, String strLetter);
    }

}
