/*
 * Base activity that applies a translucent theme, binds views with ButterKnife and lets the user
 * drag the whole window to the right to close it. setContentView(int) stores the decor view and
 * the screen size that the touch handling needs, so swiping works only after that call. onStart
 * and onDestroy register and unregister the activity with ActivityUtil and, when the subclass is
 * annotated with BindEventBus, with EventUtils. A random id, aid, is kept across recreation
 * through the saved-state Bundle.
 */
package com.velrevex.app.lib.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.velrevex.app.lib.R;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.commontools.SystemStatusManager;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ScreenUtils;

/**
 * Abstract, so only subclasses are created. Swipe-to-close is off here by default until
 * setIsSideslipFinish(true) is called.
 */
public abstract class CommonActivity extends AppCompatActivity {
    
    /**
     * Random id for each instance. It is created in onCreate and carried across recreation under
     * the Bundle key "aid".
     */
    public String aid;
    /**
     * Root view of the window. The swipe handlers move this view sideways, so the whole window
     * slides, not a single child view.
     */
    View decorView;
    /**
     * X of the last ACTION_DOWN. Each drag offset is measured from this point.
     */
    float downX;
    /**
     * screenWidth is set in setContentView(int). The release threshold is one third of it, and the
     * slide-out animation ends at it.
     */
    float screenWidth, screenHeight, downY;
    private static final int XSPEED_MIN = 200;
    private static final int XDISTANCE_MIN = 150;
    private float xMove;
    private float xDown;
    private boolean isSideslipFinish = false;
    private VelocityTracker mVelocityTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onRestoreInstanceState, so on recreation the saved id replaces this
        // new one.
        aid = AmountUtils.getRandomId();
    }

    /**
     * 设置主题和布局，绑定视图并记录屏幕尺寸
     * 
     * @param layoutResID 布局资源ID
     */
    @Override
    public void setContentView(int layoutResID) {
        // The theme must be set before the layout is inflated so that its attributes reach the
        // views.
        setTheme(R.style.translucent);
        super.setContentView(layoutResID);
        // Binding looks up views in the inflated hierarchy, so it must come after
        // super.setContentView.
        ButterKnife.bind(this);
        decorView = getWindow().getDecorView();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Event registration is opt-in: the concrete subclass must carry the BindEventBus
        // annotation. The same check in onDestroy unregisters it.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventUtils.register(this);
        }
        ActivityUtil.getInstance().addActivity(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read back in onRestoreInstanceState.
        outState.putString("aid", aid);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aid = savedInstanceState.getString("aid");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventUtils.unregister(this);
        }
        ActivityUtil.getInstance().removeActivity(this);
       
    }

    /**
     * 设置透明statusBar 使app的背景扩张到statusBar的layout 设置padding 使app的操作栏不被statusBar遮盖<br>
     * （注：仅在API-19及以上生效） <br>
     * 
     * @param color 自定义的颜色
     * @param rootId 容器layout的ID，注意只是容器layout，而不是activity的能够"填充屏幕的ID"
     */
    protected void setTranslucentStatusColor(int color, int rootId) {
        // API 19 is the first level with FLAG_TRANSLUCENT_STATUS. On older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The OR adds translucency and keeps the window's existing flags.
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(color);//状态栏
            View root = findViewById(rootId);
            if (root != null) {
                // Pads the container down by the status bar height so content drawn under the
                // translucent bar stays visible. If rootId is not found, no padding is applied and
                // only a warning is logged.
                root.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
                // config padding
            } else {
                LogUtil.w("CommonActivity warn:you forgot to set rootview ID‘layout_all’ ");
            }
        }
    }

    /**
     * 设置透明statusBar 使app的背景扩张到statusBar的layout 设置padding 使app的操作栏不被statusBar遮盖<br>
     * （注：仅在API-19及以上生效） <br>
     * 
     * @param drawable 自定义的图片资源（drawable：shape,色边渐变等）
     * @param rootId 容器layout的ID，注意只是容器layout，而不是activity的能够"填充屏幕的ID"
     */
    protected void setTranslucentStatusDrawable(int drawable, int rootId) {
        // Works like setTranslucentStatusColor, but tints the bar with a drawable resource instead
        // of a color.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(drawable);
            View root = findViewById(rootId);
            if (root != null) {
                root.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
                // config padding
            } else {
                LogUtil.w("CommonActivity warn:you forgot to set rootview ID‘layout_all’ ");
            }
        }
    }

    /**
     * 设置是否启用侧滑返回上一个页面
     * 
     * @param isSideslip 是否启用
     */
    public void setIsSideslipFinish(boolean isSideslip) {
        this.isSideslipFinish = isSideslip;
    }

    /** 监听触摸动作，关键方法 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Activity.onTouchEvent receives only touches that no child view consumed. When swiping is
        // disabled, each of these falls through to return true.
        if (isSideslipFinish) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Drag offset from the press point; a positive value means the finger moved right.
                float old_x = event.getX() - downX;
                // Leftward drags pin the window at 0, so it never slides off to the left.
                if (old_x > 0) {
                    decorView.setX(old_x);
                } else {
                    decorView.setX(0);
                }
                return super.onTouchEvent(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Example: with screenWidth 1080 the threshold is 360. Releasing at +400 slides
                // the window out and finishes; releasing at +200 snaps it back. Zero or negative
                // offsets start no animation.
                float old_x = event.getX() - downX;
                if (old_x > 0) {
                    if (old_x > screenWidth / 3f) {
                        continueMove(old_x);
                    } else {
                        rebackToLeft(old_x);
                    }
                }
            }
        }
        return true;

    }

    /**
     * Animates the window from the release offset to screenWidth over 150 ms. The activity
     * finishes only when the animation ends, so the page leaves after it has fully slid out.
     */
    private void continueMove(float old_x) {
        ValueAnimator animator = ValueAnimator.ofFloat(old_x, screenWidth);
        animator.setDuration(150);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cvalue = (float) animation.getAnimatedValue();
                decorView.setX(cvalue);
            }

        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                CommonActivity.this.finish();
            }

        });

    }

    /**
     * Animates the decor view's X property from the release offset back to 0 over 150 ms. The
     * activity stays open.
     */
    private void rebackToLeft(float old_x) {
        ObjectAnimator.ofFloat(decorView, "X", old_x, 0).setDuration(150).start();
    }

}
