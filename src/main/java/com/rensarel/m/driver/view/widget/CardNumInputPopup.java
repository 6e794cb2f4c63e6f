/*
 * Shows a full-width keypad popup at the bottom of the activity and types into an attached
 * EditText instead of the system keyboard. Every key handler passes a token to
 * initRequestFocusTest, which needs mEditText set by the constructor or setEditText and otherwise
 * only shows a toast; handlerInput then appends digits in space-separated groups, deletes through
 * a DEL key event, clears, confirms or dismisses. Confirm hands the trimmed text to
 * OnInputConfirmListener before dismissing. A long press on the cancel key starts mDelRunable on
 * mHandler, which repeats deletion every 100 ms until a click resets isLongClick or dismissal
 * removes the callback.
 */
package com.rensarel.m.driver.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardNumInputPopup extends PopupWindow {
    private Activity context;
    /**
     * Root of the inflated popup_calculate layout; it becomes the content view and is the root the
     * keypad fields are bound from.
     */
    View view;
    @Bind(R.id.cal_num1)
    TextView mNum1T;
    @Bind(R.id.cal_num2)
    TextView mNum2T;
    @Bind(R.id.cal_num3)
    TextView mNum3T;
    @Bind(R.id.cal_num4)
    TextView mNum4T;
    @Bind(R.id.cal_num5)
    TextView mNum5T;
    @Bind(R.id.cal_num6)
    TextView mNum6T;
    @Bind(R.id.cal_num7)
    TextView mNum7T;
    @Bind(R.id.cal_num8)
    TextView mNum8T;
    @Bind(R.id.cal_num9)
    TextView mNum9T;
    @Bind(R.id.cal_num0)
    TextView mNum0T;
    @Bind(R.id.cal_dot)
    TextView mNotTv;
    @Bind(R.id.cal_down) ImageView mDownTv;
    @Bind(R.id.cancel_view) View mCancelView;
    @Bind(R.id.confirm_view) View mConfrimView;
    @Bind(R.id.tv_showSoftInput)
    TextView mHelpTv;
    private HashMap<String, String> map;

    private Handler mHandler;
    private Runnable mDelRunable;//长按时的runable
    /**
     * Set by a long press on the cancel key and cleared by its click; mDelRunable keeps deleting
     * only while it is true.
     */
    private boolean isLongClick = false;

    public CardNumInputPopup(Activity activity) {
        this(activity,null);
    }

    public CardNumInputPopup(Activity activity,EditText editText) {
        super(activity);
        this.context = activity;
        this.mEditText = editText;
        map = new HashMap<>();
        map.put("volume","");

        mHandler = new Handler();
        // Reposts itself on the main-thread handler, so deletion repeats every 100 ms; once
        // isLongClick is false it removes itself and the cycle ends.
        mDelRunable = new Runnable() {
            @Override
            public void run() {
                if(isLongClick){
                    initRequestFocusTest("del");//执行删除动作
                    mHandler.postDelayed(this, 100);
                }else{
                    mHandler.removeCallbacks(this);
                }
            }
        };
        initViews();
        initEvent();
    }
    private TextWatcher mTextWatcher;
    /**
     * Swaps the target field, first detaching the watcher from the previous EditText so repeated
     * calls do not pile up watchers; editText must not be null, since a listener is added to it at
     * once. The watcher's callbacks are empty, so text changes trigger nothing here.
     */
    public void setEditText(EditText editText){
        if(mEditText != null && mTextWatcher != null){
            mEditText.removeTextChangedListener(mTextWatcher);
        }
        mEditText = editText;
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEditText.addTextChangedListener(mTextWatcher);
    }
    private List<String> calculateData = new ArrayList<>();

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_calculate, null);
        ButterKnife.bind(this, view);
        // Width is the display width in pixels, so the keypad spans the screen; the height wraps
        // the layout.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // 设置popup入场/离场的动画
        this.setAnimationStyle(R.style.PopupAnimation);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);

        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                //popup消失，移除handler的消息
                if (mHandler != null && mDelRunable != null) {
                    mHandler.removeCallbacks(mDelRunable);
                }
            }
        });
        mHelpTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Tapping the help text does not dismiss the popup itself; it only notifies
        // onDismissListener2, and does nothing if none is set.
        mHelpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=onDismissListener2){
                    onDismissListener2.onDismiss();
                }
            }
        });
    }

    private void initEvent() {
        // Hides any system keyboard open for the window of the inflated view, found by its window
        // token.
        hideSoftInputMethod(view);
    }

    @OnClick(R.id.cal_num1)
    public void OnNum1Click(View view) {
        initRequestFocusTest("1");
    }

    @OnClick(R.id.cal_num2)
    public void OnNum2Click(View view) {
        initRequestFocusTest("2");
    }

    @OnClick(R.id.cal_num3)
    public void OnNum3Click(View view) {
        initRequestFocusTest("3");
    }

    @OnClick(R.id.cal_num4)
    public void OnNum4Click(View view) {
        initRequestFocusTest("4");
    }

    @OnClick(R.id.cal_num5)
    public void OnNum5Click(View view) {
        initRequestFocusTest("5");
    }

    @OnClick(R.id.cal_num6)
    public void OnNum6Click(View view) {
        initRequestFocusTest("6");
    }

    @OnClick(R.id.cal_num7)
    public void OnNum7Click(View view) {
        initRequestFocusTest("7");
    }

    @OnClick(R.id.cal_num8)
    public void OnNum8Click(View view) {
        initRequestFocusTest("8");
    }

    @OnClick(R.id.cal_num9)
    public void OnNum9Click(View view) {
        initRequestFocusTest("9");
    }

    @OnClick(R.id.cal_num0)
    public void OnNum0Click(View view) {
        initRequestFocusTest("0");
    }

    @OnClick(R.id.cal_dot)
    public void OnDotClick(View view) {
        // The dot key sends the clear token, so it empties the whole field rather than inserting a
        // character.
        initRequestFocusTest("clear");
    }
    @OnClick(R.id.cancel_view)
    public void OnCancelClick(View view) {
        // Resetting here ends a running repeat: the next mDelRunable run sees false and stops,
        // while this click still deletes one character.
        isLongClick = false;
        initRequestFocusTest("del");
    }
    @OnLongClick(R.id.cancel_view)
        public boolean onContinueCancelClick(View view){
        LogUtil.d("正在长按...");
        isLongClick = true;
        // The first repeated delete fires 100 ms after the long press is detected.
        mHandler.postDelayed(mDelRunable,100);
        // Returning false leaves the press unconsumed, so lifting the finger still delivers a
        // click to OnCancelClick, which is what stops the repeat.
        return false;
    }
    @OnClick(R.id.cal_down)
    public void OnDropdownClick(View view) {
        // Closes the keypad without reporting the text.
        initRequestFocusTest("d");
    }
    @OnClick(R.id.confirm_view)
    public void OnConfirmClick(View view) {
        initRequestFocusTest("c");
    }
    /**
     * Single entry point for every key; with no target EditText a key press only shows a toast.
     */
    private void initRequestFocusTest(String content) {

        if(null!=mEditText){
            handlerInput(mEditText,content);
        }else {
            ToastUtils.toastShort("未获取输入框的动态位置");
        }
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup; the value stays until this
     * is called again, for example 0.5f to dim while showing and 1f to restore.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * The tokens are checked before the fallback, so any other string, in practice a single digit,
     * goes to append.
     */
    private void handlerInput(EditText ev,String input){
        if("del".equals(input)){
            doDelAction(ev);
        }else if("c".equals(input)){
            // Trimming drops leading and trailing spaces, so a value ending in a group separator
            // such as "1234 " is reported as "1234"; spaces inside the text remain.
            String text = ev.getText().toString().trim();
            if(null!=onInputConfirmListener){
                onInputConfirmListener.onConfirm(text);
            }
            dismiss();
        }else if("d".equals(input)){
            dismiss();
        }else if("clear".equals(input)){
            ev.setText("");
        }else {
            append(ev, input);
        }
    }


    private EditText findChoosedEditText(int id) {
        return (EditText) view.findViewById(id);
    }
    //动态加空格
    private void append(EditText editText, String input){
        int cursorPosition = editText.getSelectionStart();
        String old = editText.getText().toString();
        int currentLength = old.length();
        // Spacing is decided from the total length, not the cursor: at length 3 ("123") the digit
        // gets a trailing space, giving "1234 "; at length 4 ("1234", after that space was
        // deleted) it gets a leading space, giving "1234 5". Every fifth character is thus a
        // space, splitting the digits into groups of four.
        int yu = currentLength % 5;
        LogUtil.i("输入状态[开始位]input="+old+",append-currentLength="+currentLength+",curLength%5="+yu);

        if(currentLength!=0&&yu==3){
            input = input+" ";
            LogUtil.i("第"+(currentLength+1)+"位后加空格："+input);
        }
        if(currentLength!=0&&yu==4){
            input = " "+input;
            // The increment only feeds the log message below.
            currentLength = currentLength + 1;
            LogUtil.i("第"+(currentLength)+"位前加空格："+input);
        }
        Editable editable = editText.getEditableText();
        // getSelectionStart is -1 without a selection and equals the length when the cursor is at
        // the end; both cases append, and only a cursor inside the text inserts there.
        if(cursorPosition >= 0 && cursorPosition < editable.length()){
            editable.insert(cursorPosition,input);
        }else{
            editable.append(input);
        }
        String sss = editText.getText().toString();
        LogUtil.i("输入状态[结束位]input="+sss+",append-currentLength="+sss.length());
    }

    private void doDelAction(EditText editText){
        //执行删除
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
        // The DEL key event goes straight to the EditText's own key handling, which removes the
        // character before the cursor or the selected text, so the cursor position is honoured
        // without extra code here.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL,keyEvent);
    }


    /**
     * Acts as a toggle: a call while showing dismisses instead. The popup is anchored to the
     * bottom of the parent's window with no offset, after closing the system keyboard for that
     * window.
     */
    public void showWindow(View parent) {
        hideSoftInputMethod(parent);
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        } else {
            dismiss();
        }
    }

    public void hideWindow(View parent){
        if(isShowing()){
            dismiss();
        }
    }

    private EditText mEditText;
    public void setOnInputConfirmListener(OnInputConfirmListener onInputConfirmListener) {
        this.onInputConfirmListener = onInputConfirmListener;
    }

    private OnInputConfirmListener onInputConfirmListener;
    public interface OnInputConfirmListener {
        void onConfirm(String value);
    }

    /**
     * Applies a 15 dip text size to the whole string and returns an immutable copy.
     */
    private SpannedString getHint(String s) {
        SpannableString ss = new SpannableString(s);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(ss);
    }
    /**
     * hide system keyboard
     * @param editText
     */
    public void hideSoftInputMethod(EditText editText) {
        // Keeps the activity's system keyboard hidden, then stops this field from opening it on
        // focus while leaving the field editable.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String methodName = null;
        int currentVersion = Build.VERSION.SDK_INT;
        // The method is called by reflection because its name depends on API level:
        // setShowSoftInputOnFocus from 16, setSoftInputShownOnFocus on 14 and 15; below 14, and
        // when the lookup fails, input type TYPE_NULL is used instead. Other reflection failures
        // are only printed.
        if (currentVersion >= 16) {
            // 4.1
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
            // 4.0
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
    public void hideSoftInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Drops an all-zero fraction: null or "" gives "0", "0.00" gives "0", "12.0" and "12." give
     * "12" (an empty fraction counts as 0), and "12.50" is returned unchanged. Input that is not a
     * number makes parseDouble throw NumberFormatException.
     */
    public String formatZero(String value){
        if(TextUtils.isEmpty(value)){
            return "0";
        }
        if(Double.parseDouble(value)==0){
            return "0";
        }
        if(value.contains(".")){
            String pre = value.substring(0,value.indexOf("."));
            String last = value.substring(value.indexOf(".")+1);
            if(TextUtils.isEmpty(last)){
                last = "0";
            }
            if(Double.parseDouble(last)==0){
                return pre;
            }
            return value;
        }
        return value;
    }

    /**
     * Receives taps on the underlined help text; see initViews.
     */
    public void setOnDismissListener2(OnDismissListener2 onDismissListener2) {
        this.onDismissListener2 = onDismissListener2;
    }

    private OnDismissListener2 onDismissListener2;
    public interface OnDismissListener2 {
        void onDismiss();
    }
}
