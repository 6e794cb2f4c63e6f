/*
 * Abstract activity base built on CommonActivity that keeps a Context reference, the input method
 * manager and a Bundle of temporary strings. setContentView must be called before the
 * soft-keyboard helpers, because that is where mInputManager is fetched; it also tints the status
 * bar and applies an immersive status bar. Temporary data written with saveTempData survives
 * recreation by being written in onSaveInstanceState and read back in onCreate under TEMP_KEY.
 * setTitleView inserts a title bar at the top of the inflated layout.
 */
package com.rensarel.m.driver.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.activity.CommonActivity;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.commontools.StatusBarUtil_V1;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.view.custom.TitleView;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends CommonActivity{

    public static final String TEMP_KEY = "TEMP_DATA";
    public Context context;
    protected InputMethodManager mInputManager;
    /**
     * Null until saveTempData is first called or a saved state holding TEMP_KEY is restored.
     */
    protected Bundle tempData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // Restores temporary strings saved before the system destroyed this activity; for example
        // saveTempData("k", "v") followed by recreation makes restoreTempData("k") return "v".
        if(savedInstanceState != null)
            tempData = savedInstanceState.getBundle(TEMP_KEY);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setTranslucentStatusColor(R.color.title_color);
        StatusBarUtil_V1.setImmersiveStatusBar(this, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("[BaseActivity]aid="+aid);
    }

    protected void bindData() {
    }

    protected void startActivity(Class activity) {
        Intent intent=new Intent();
        intent.setClassName(this, activity.getName());
        startActivity(intent);
    }

    protected void startActivity(Class activity, Bundle bundle) {
        Intent intent=new Intent();
        intent.setClassName(this, activity.getName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void bindEvents() {
    }

    protected Bundle getBundleExtras(){
        Intent intent = getIntent();
        // Returns null when the activity has no intent or the intent carries no extras.
        if(intent != null)
            return intent.getExtras();
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(tempData != null){
            outState.putBundle(TEMP_KEY, tempData);
        }
    }

    /**
     * 保存数据 Activity/Fragment被系统强制回收时，可以恢复临时数据
     * @param key   key
     * @param value 值
     */
    protected void saveTempData(String key, String value) {
        if(tempData == null)
            tempData = new Bundle();
        tempData.putString(key, value);
    }

    /**
     * 读取保存的数据
     * @param key key值
     * @return
     */
    protected String restoreTempData(String key) {
        return tempData != null ? tempData.getString(key) : null;
    }

    /**
     * 设置状态栏颜色
     * @param resId
     */
    protected void setTranslucentStatusColor(int resId) {
        // Resolves the color resource to an ARGB value and passes it, with the id layout_all, to
        // CommonActivity's two-argument overload.
        super.setTranslucentStatusColor(getResources().getColor(resId), R.id.layout_all);
    }


    public void hideSoftInputMethod(View edit) {
        mInputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0); //强制隐藏键盘
    }

    public void showSoftInputMethod(View edit) {
        //弹出软键盘
        mInputManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        LogUtil.d("isActive="+mInputManager.isActive());
    }

    /**
     * 设置标题栏
     * @param isLeft
     * @param title
     * @param isRight
     * @return
     */
    public TitleView setTitleView(Boolean isLeft, String title, Boolean isRight){
        // Uses context, which is set in onCreate. The 48dp bar is added as child 0 of the first
        // child of the content frame, which is the root of the inflated layout and must be a
        // ViewGroup. The back image is set only when isLeft is true; isLeft is unboxed by the if,
        // so a null value throws NullPointerException.
        TitleView titleView = new TitleView(context);
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,48)));
        titleView.setShowIvLeft(isLeft);
        if(isLeft)
            titleView.setLeftImage(R.drawable.bn_back);
        titleView.setTitleContent(title);
        titleView.setShowIvRight(isRight);
        titleView.setTitleBackground(getResources().getColor(R.color.white));
        titleView.setTitleTextColor(getResources().getColor(R.color.text_color));
        ((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)).addView(titleView,0);
        return titleView;
    }



    //使用事件总线必须重写该方法
    /**
     * 使用了@BindEventBus 注解的，再实现该方法，监听特定的事件
     */
    public void onMessageEvent(MessageEvent messageEvent) {
    }
}
