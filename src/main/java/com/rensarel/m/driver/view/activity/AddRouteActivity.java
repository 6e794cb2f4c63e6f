/*
 * Lets the driver pick a start and end area and save them as a subscribed route. A click on either
 * area field sets selectIndex and opens the one shared AreaSelectPopup, whose callback writes the
 * chosen code and name to that side. Saving calls RoadConditionBizManager.httpAddRoute, and the
 * result arrives later as an EventBus MessageEvent handled on the main thread. When a Route comes
 * in the "data" extra, editing adds a new route and deletes the old one only after the add
 * succeeds.
 */
package com.rensarel.m.driver.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.biz.RoadConditionBizManager;
import com.rensarel.m.driver.entity.Route;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.rensarel.m.driver.view.pop.AreaSelectPopup;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * 添加（或修改）订阅路线：选择出发地和目的地后保存，成功后 setResult(RESULT_OK)
 */
@BindEventBus
public class AddRouteActivity extends BaseActivity {

    private TextView tv_start_area;
    private TextView tv_end_area;
    /**
     * One popup serves both fields; selectIndex tells its callback which field to fill.
     */
    private AreaSelectPopup areaSelectPopup;
    private LoadingDialog mLoadingDialog;
    /**
     * 1 选择出发地，2 选择目的地
     */
    private int selectIndex;
    /**
     * Null until chosen or loaded from oldRoute; the save button checks both before calling the
     * server.
     */
    private String startAreaCode;
    private String endAreaCode;
    /**
     * 修改时传入的原路线，保存成功后删除
     */
    private Route oldRoute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_route);
        // Null when the screen is opened to add a new route.
        oldRoute = (Route) getIntent().getSerializableExtra("data");
        setTitleView(true, oldRoute == null ? "添加路线" : "修改路线", false);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
        tv_start_area = (TextView) findViewById(R.id.tv_start_area);
        tv_end_area = (TextView) findViewById(R.id.tv_end_area);
        mLoadingDialog = new LoadingDialog(context);
        areaSelectPopup = new AreaSelectPopup(context, false);
        if (oldRoute != null) {
            startAreaCode = oldRoute.start_area_code;
            endAreaCode = oldRoute.end_area_code;
            // Names come from the local area data; a code not found there shows as an empty
            // string.
            tv_start_area.setText(getAreaName(startAreaCode));
            tv_end_area.setText(getAreaName(endAreaCode));
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        tv_start_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = 1;
                areaSelectPopup.showWindow();
            }
        });
        tv_end_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = 2;
                areaSelectPopup.showWindow();
            }
        });
        areaSelectPopup.setOnAreaSelectListener(new AreaSelectPopup.OnAreaSelectListener() {
            @Override
            public void onAreaSelected(String areaStr, Map<String, String> data) {
                // Display text is the short city name and short district name joined by one space;
                // a missing key prints as "null".
                String name = data.get(AreaSelectPopup.AREA_SHORT_CITY) + " " + data.get(AreaSelectPopup.AREA_SHORT_DISTRICT);
                if (selectIndex == 1) {
                    startAreaCode = data.get(AreaSelectPopup.AREA_CODE);
                    tv_start_area.setText(name);
                } else if (selectIndex == 2) {
                    endAreaCode = data.get(AreaSelectPopup.AREA_CODE);
                    tv_end_area.setText(name);
                }
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start is checked before end, so only one missing-field message shows at a time.
                if (TextUtils.isEmpty(startAreaCode)) {
                    ToastUtils.toastShort(context, "请选择出发地");
                } else if (TextUtils.isEmpty(endAreaCode)) {
                    ToastUtils.toastShort(context, "请选择目的地");
                } else {
                    // The dialog stays up until the type 1 event arrives in onMessageEvent.
                    mLoadingDialog.show("正在保存...");
                    RoadConditionBizManager.getInstance().httpAddRoute(context, startAreaCode, endAreaCode);
                }
            }
        });
    }

    private String getAreaName(String areaCode) {
        Map<String, String> area = AreaDataManager.getInstance().findAreaStrByCode(areaCode);
        // Returns the simple area name, or "" when the code is not in the local data.
        return area == null ? "" : area.get(AreaDataManager.KEY_SIMPLE_AREA);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // httpAddRoute 的结果：type 1
        if (messageEvent.isValid(aid) && messageEvent.type == 1) {
            mLoadingDialog.dismiss();
            // what 200 means success and 400 means failure with a message; any other value only
            // closes the dialog.
            if (messageEvent.what == 200) {
                if (oldRoute != null) {
                    // The old route is deleted only after the new one is saved, so a failed save
                    // leaves the original in place. The screen finishes without waiting for the
                    // delete result.
                    RoadConditionBizManager.getInstance().deleteRoute(context, String.valueOf(oldRoute.id));
                }
                // RESULT_OK is set only on a successful save; leaving any other way keeps the
                // default result.
                setResult(RESULT_OK);
                finish();
            } else if (messageEvent.what == 400) {
                ToastUtils.toastShort(context, "保存失败：" + messageEvent.message);
            }
        }
    }
}
