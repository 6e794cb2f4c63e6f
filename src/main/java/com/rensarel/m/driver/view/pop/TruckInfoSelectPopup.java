/*
 * Lists truck lengths or truck plate types in a grid, chosen by contentType and loaded from
 * LocalDataManager. Each DictionaryInfo's display text feeds a StringArrayGridAdapter. Tapping a
 * cell hands the matching DictionaryInfo to the OnItemSelectListener and dismisses. showWindow
 * rebuilds the layout and data and shows the popup at the bottom. showTopWindow drops the existing
 * content below an anchor view. On API 24 and later, the drop-down path first sets the popup's
 * height to the space below the anchor.
 */
package com.rensarel.m.driver.view.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.LocalDataManager;
import com.rensarel.m.driver.entity.DictionaryInfo;
import com.rensarel.m.driver.view.adapter.StringArrayGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class TruckInfoSelectPopup extends PopupWindow {

    static final String TAG = "TruckTypeSelectPopup";

    /**车长选择弹窗*/
   public final static int TYPE_TRUCK_LENGTH=1;
   /**车型选择弹窗*/
   public final static int TYPE_TRUCK_TYPE=2;
    @Bind(R.id.tv_pop_title)
    TextView tv_pop_title;

    private StringArrayGridAdapter mTruckTypesAdapter;
    @Bind(R.id.gv_truck_type)
    GridView gv_truck_type;

    View view;
    /**
     * Any value other than the two TYPE constants leaves configInfoList empty and the title unset,
     * so the grid has no cells.
     */
    private int contentType=TYPE_TRUCK_LENGTH;//默认为车长选择
    private String selectContent;

    /**
     * configInfoList and truckLengthList run in parallel: grid position i shows truckLengthList
     * item i and selects configInfoList item i.
     */
    private List<DictionaryInfo> configInfoList=new ArrayList<>();
    private List<String> truckLengthList=new ArrayList<>();
    private OnItemSelectListener onItemSelectListener;
    Context context;

    public TruckInfoSelectPopup(Context context,int contentType) {
        super(context);
        this.context = context;
        this.contentType=contentType;
        init();
    }

    private void init() {
        initLayout();
        initData();
    }

    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_truck_length, null);
        ButterKnife.bind(this, view);
    }

    private void initData() {

        if(contentType==TYPE_TRUCK_LENGTH){
            configInfoList= LocalDataManager.getInstance().findTruckLengthData();
            tv_pop_title.setText("车长选择");
        }else if(contentType==TYPE_TRUCK_TYPE){
            configInfoList= LocalDataManager.getInstance().findTruckPlateTypes();
            tv_pop_title.setText("车型选择");
        }

        // showWindow runs init again on the same list. Without this clear, each reopening would
        // append a second copy of every label.
        truckLengthList.clear();
        for (DictionaryInfo info:configInfoList) {
            truckLengthList.add(info.getDisplay());
        }

        mTruckTypesAdapter=new StringArrayGridAdapter(context,truckLengthList);
        gv_truck_type.setAdapter(mTruckTypesAdapter);
        gv_truck_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check keeps a position beyond configInfoList from calling get with an
                // invalid index.
                if(onItemSelectListener!=null&&position<configInfoList.size()){
                    onItemSelectListener.onItemSelect(configInfoList.get(position));
                }
                // The popup closes on every tap, whether or not a listener is set.
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new BitmapDrawable());
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    @Override
    public void showAsDropDown(View view){
        // Passes this popup as popWindow, so the override sizes and shows itself.
        showAsDropDown(this,view,0,0);
    }

    /**
     * Android 7.0 需要针对PopupWindow进行适配
     */
    public void showAsDropDown(PopupWindow popWindow, View anchorView, int xPos, int yPos){
        // From API 24, the height is set to the screen height minus the anchor's visible bottom.
        // For example, a 1920 px screen with the anchor ending at 300 gives 1620, so the window
        // fills only the area below the anchor.
        if(Build.VERSION.SDK_INT >= 24){
            Rect visibleFrame = new Rect();
            anchorView.getGlobalVisibleRect(visibleFrame);
            int height = anchorView.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            // The new height stays on this instance. The next showWindow resets it to MATCH_PARENT
            // through init.
            popWindow.setHeight(height);
            popWindow.showAsDropDown(anchorView, xPos, yPos);
        }else{
            popWindow.showAsDropDown(anchorView, xPos, yPos);
        }
    }

    @OnClick(R.id.top1)
    void onTopViewClick(){
        dismiss();
    }

    public void showWindow() {
        if (!isShowing()) {
            // Re-inflates the layout, rebinds the fields and reloads from LocalDataManager, so
            // each bottom showing reflects the current stored data. showTopWindow skips this step.
            init();
            showAtLocation(view,Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    public void showTopWindow(View cantanctView) {
        if (!isShowing()) {
            // The drop animation stays set until init runs again, which restores PopupAnimation.
            setAnimationStyle(R.style.PopupDropAnimation);
            showAsDropDown(cantanctView);
        } else {
            dismiss();
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    // 选项点击事件接口
    public interface OnItemSelectListener {
        void onItemSelect(DictionaryInfo entity);
    }
}
