/*
 * Shows a full-screen popup for picking a province, then a city, then a district. It can open from
 * the screen bottom or drop down under an anchor view. Three grids share one panel, and
 * showGridViewByIndex decides which grid and which tab underline are visible. Item clicks load the
 * next level from the area data manager and record names and codes in a shared map. When a choice
 * ends the selection, the popup builds a display string, hands it and the map to the listener, and
 * dismisses. Dismissing clears the name entries and resets the step back to the province grid.
 */
package com.rensarel.m.driver.view.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.AreaDataManager;
import com.rensarel.m.driver.entity.City;
import com.rensarel.m.driver.entity.District;
import com.rensarel.m.driver.entity.Province;
import com.rensarel.m.driver.view.adapter.AreaGridAdapter;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaSelectPopup extends PopupWindow {

    /**
     * Keys of the data map passed to the listener; the *_CODE keys hold the code of each level,
     * and AREA_CODE holds the code of the deepest level picked.
     */
    public static final String AREA_PROVINCE = "province";
    public static final String AREA_PROVINCE_CODE = "provinceCode";
    public static final String AREA_CITY = "city";
    public static final String AREA_CITY_CODE = "cityCode";
    public static final String AREA_DISTRICT = "district";
    public static final String AREA_DISTRICT_CODE = "districtCode";
    public static final String AREA_CODE = "area_code";
    public static final String AREA_SHORT_CITY = "short_city";
    public static final String AREA_SHORT_DISTRICT = "short_district";
    static final String TAG = "AreaSelectPopup";
    @Bind(R.id.province_grid_view)
    GridView mProvinceGv;
    @Bind(R.id.city_grid_view)
    GridView mCityGv;
    @Bind(R.id.area_grid_view)
    GridView mDistrictGv;
    @Bind(R.id.tab1)
    LinearLayout tab1;
    @Bind(R.id.tab2)
    LinearLayout tab2;
    @Bind(R.id.tab3)
    LinearLayout tab3;
    @Bind(R.id.top1)
    View top;
    @Bind(R.id.tab1_line)
    View tabLine1;
    @Bind(R.id.tab2_line)
    View tabLine2;
    @Bind(R.id.tab3_line)
    View tabLine3;
    @Bind(R.id.ll_pop_title)
    LinearLayout ll_pop_title;

    @Bind(R.id.ll_pop_tabs)
    LinearLayout ll_pop_tabs;
    @Bind(R.id.v_tab1_line)
    View v_tabLine1;

    @Bind(R.id.v_tab2_line)
    View v_tabLine2;

    @Bind(R.id.v_tab3_line)
    View v_tabLine3;

    @Bind(R.id.ll_tabs)
    LinearLayout ll_tabs;
    /**
     * Root of the inflated layout; it is both the content view and the parent passed to
     * showAtLocation.
     */
    View view;
    Context context;
    private OnAreaSelectListener onAreaSelectListener;
    private AreaGridAdapter mProvinceAdapter;
    private AreaGridAdapter mCityAdapter;
    private AreaGridAdapter mDistrictAdapter;
    private List<Province> provinceList = new ArrayList<Province>();
    private List<City> cityList = new ArrayList<City>();
    private List<District> districtList = new ArrayList<District>();
    private String strProvince, strCity, strArea;

    /**
     * The listener receives this same map instance, and clearData later sets its province, city
     * and district name entries to empty strings.
     */
    HashMap<String, String> data = new HashMap<>();

    /**
     * Which grid is on screen: 1 province, 2 city, 3 district; the city tab handlers read it to
     * allow going back only from the district step.
     */
    private int currentIndex = 1;
    /**
     * When true, a synthetic "全国" (whole country) entry with an empty code and id 9999 is put
     * first in the province list.
     */
    private boolean hasAll = false;

    public AreaSelectPopup(Context context, boolean hasAllProvinces) {
        super(context);
        this.context = context;
        this.hasAll = hasAllProvinces;
        init();
    }

    /**
     * Order matters: initLayout binds the grids that initData and setItemSelectListener use.
     */
    private void init() {
        initLayout();
        initData();
        setItemSelectListener();
    }

    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_select_area, null);
        ButterKnife.bind(this, view);
    }

    /**
     * Rebuilds the province list, makes fresh adapters and configures the window. showWindow calls
     * it again, which also restores the bottom animation style that showTopWindow may have
     * changed.
     */
    private void initData() {
        ArrayList<Province> provinceList = (ArrayList<Province>) AreaDataManager.getInstance().getAllProvinces();
        this.provinceList.clear();
        if (this.hasAll) {
            Province province = new Province();
            province.setCode("");
            province.setId(9999);
            province.setName("全国");
            province.setsName("全国");
            this.provinceList.add(province);
        }

        this.provinceList.addAll(provinceList);

        //初始化适配器
        mProvinceAdapter = new AreaGridAdapter(context, Province.class, this.provinceList);
        // These adapters start on the field lists, but item clicks replace cityList and
        // districtList with new lists and push them through update.
        mCityAdapter = new AreaGridAdapter(context, City.class, cityList);
        mDistrictAdapter = new AreaGridAdapter(context, District.class, districtList);

        mProvinceGv.setAdapter(mProvinceAdapter);
        mCityGv.setAdapter(mCityAdapter);
        mDistrictGv.setAdapter(mDistrictAdapter);

        showGridViewByIndex(1);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
//设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
//动画效果
        setAnimationStyle(R.style.PopupAnimation);
        // A non-null background lets outside touches dismiss the window on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Resetting to step 1 here means the next opening starts at the province grid.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

                clearData();
                currentIndex = 1;
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Drops through to the overload with this window and zero offsets.
        showAsDropDown(this, anchor, 0, 0);
    }

    /**
     * On API 24 and above, the window is given an explicit height from the anchor's bottom edge to
     * the screen bottom. For example, a 1920 px display with the anchor ending at y = 300 gives a
     * height of 1620. Older versions keep the MATCH_PARENT height set in initData.
     */
    public void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff) {
        int version = Build.VERSION.SDK_INT;
        if (version >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            window.setHeight(height);
            window.showAsDropDown(anchor, xoff, yoff);
        } else {
            window.showAsDropDown(anchor, xoff, yoff);
        }
    }


    /**
     * Only the three name entries are blanked. The code and short-name entries keep the last
     * picked values until a later click overwrites them.
     */
    private void clearData() {
        data.put(AREA_PROVINCE, "");
        data.put(AREA_CITY, "");
        data.put(AREA_DISTRICT, "");
        mProvinceAdapter.changeCheckedBackground(-1);
        mCityAdapter.changeCheckedBackground(-1);
        mDistrictAdapter.changeCheckedBackground(-1);

    }

    /**
     * Builds the display string, filling in missing levels from the data manager. An empty
     * province falls back to strProvince. An empty city becomes the first city found for the
     * province name. An empty district becomes the first district found for that city name. Either
     * becomes "" when nothing is found.
     */
    private String getSelectedContent() {

        String p = data.get(AREA_PROVINCE);
        String c = data.get(AREA_CITY);
        String d = data.get(AREA_DISTRICT);
        if (TextUtils.isEmpty(p))
            p = strProvince;

        // For "澳门" (Macau) or "香港" (Hong Kong), the province code is copied into the district code
        // slot and only the province name is returned.
        if ("澳门".equals(p) || "香港".equals(p)) {
            data.put(AREA_DISTRICT_CODE, data.get(AREA_PROVINCE_CODE));
            return p;
        } else {
            if (TextUtils.isEmpty(c)) {
                List<City> cityList = AreaDataManager.getInstance().findCitieListByName(p);
                if (cityList != null && cityList.size() != 0) {
                    c = cityList.get(0).getName();
                } else {
                    c = "";
                }

            }

            if (TextUtils.isEmpty(d)) {
                List<District> districtList = AreaDataManager.getInstance().findDistrictListByDisName(c);
                if (districtList != null && districtList.size() != 0) {
                    d = districtList.get(0).getName();
                } else {
                    d = "";
                }

            }

            // The "全部" (all) and "全国" (whole country) markers never appear in the string.
            if(TextUtils.equals("全部",d)||TextUtils.equals("全国",d))
                d = "";

            // A province equal to its city gives "P D" with a space. The four municipalities give
            // city plus district. Other provinces concatenate all three: "P" + "C" + "D" gives
            // "PCD".
            if (p.equals(c)) {
                return p + " " + d;
            } else if (p.contains("上海") || p.contains("天津") || p.contains("北京") || p.contains("重庆")) {
                return c + d;
            } else {
                return p + c + d;
            }
        }

    }

    private void setItemSelectListener() {
        mProvinceGv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the provinceList field, which initData filled in the same
                // order it gave the adapter.
                Province province = provinceList.get(position);

                // Picking the whole-country entry ends the selection at once with its empty code
                // as AREA_CODE; the popup dismisses even when no listener is set.
                if ("全国".equals(province.getName())) {
                    if (onAreaSelectListener != null) {
                        data.put(AREA_PROVINCE, province.getName());
                        data.put(AREA_CODE, province.getCode());
                        data.put(AREA_SHORT_CITY, "");
                        data.put(AREA_SHORT_DISTRICT, "");
                        onAreaSelectListener.onAreaSelected(getSelectedContent(), data);
                    }
                    dismiss();
                } else {
                    data.put(AREA_PROVINCE, province.getName());
                    data.put(AREA_PROVINCE_CODE, province.getCode());
                    LogUtil.i(TAG, "province=>" + province.getName());
                    showGridViewByIndex(2);
                    // cityList is replaced, so later city clicks index the newly loaded list.
                    cityList = AreaDataManager.getInstance().findCitiesByPcode(province.getCode());
                    mCityAdapter.update(cityList);

                    // Highlights the chosen province and clears any city highlight left from an
                    // earlier province.
                    mProvinceAdapter.changeCheckedBackground(position);
                    mCityAdapter.changeCheckedBackground(-1);
                }

            }

        });

        mCityGv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = cityList.get(position);
                LogUtil.i(TAG, "city=>" + city.getName());
                // A "全部" (all) city entry ends the selection at province level. Only AREA_CODE
                // takes that entry's code, and the city name stays as clearData left it, so
                // getSelectedContent fills it in.
                if (!"全部".equals(city.getName())) {
                    data.put(AREA_CITY, city.getName());
                    data.put(AREA_CITY_CODE, city.getCode());
                    data.put(AREA_CODE, city.getCode());
                    data.put(AREA_SHORT_CITY, city.getsName());

                    showGridViewByIndex(3);
                    districtList = AreaDataManager.getInstance().findDistrictsByCode(city.getCode());
                    mDistrictAdapter.update(districtList);
                } else {
                    if (onAreaSelectListener != null) {
                        data.put(AREA_CODE, city.getCode());
                        onAreaSelectListener.onAreaSelected(getSelectedContent(), data);
                    }
                    dismiss();
                }
                // Runs on both branches, including after dismiss.
                mCityAdapter.changeCheckedBackground(position);
            }

        });

        mDistrictGv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any district click ends the selection.
                District district = districtList.get(position);


                if (!"全部".equals(district.getName())) {
                    data.put(AREA_DISTRICT, district.getName());
                    data.put(AREA_SHORT_DISTRICT, district.getsName());
                    data.put(AREA_DISTRICT_CODE, district.getCode());
                    data.put(AREA_CODE,district.getCode());
                } else {
                    // Storing "全部" keeps the district non-empty, so getSelectedContent skips the
                    // first-district fallback and then blanks it. The result is province and city
                    // only.
                    data.put(AREA_DISTRICT, "全部");
                    data.put(AREA_SHORT_DISTRICT, "");
                    data.put(AREA_DISTRICT_CODE, "");

                }

                LogUtil.i(TAG, "district=>" + district.getName());
                if (onAreaSelectListener != null) {
                    onAreaSelectListener.onAreaSelected(getSelectedContent(), data);
                }

                // The names are cleared after the listener returns, so the callback still sees
                // them.
                clearData();
                dismiss();
            }


        });
    }

    //显示对应的gridview
    private void showGridViewByIndex(int index) {
        // tabLine* underline the bottom-mode tabs. v_tabLine* are switched only when the drop-down
        // tab row ll_pop_tabs is visible. Indexes other than 1 to 3 change nothing.
        switch (index) {
            case 1:

                tabLine1.setVisibility(View.VISIBLE);
                tabLine2.setVisibility(View.INVISIBLE);
                tabLine3.setVisibility(View.INVISIBLE);

                if (ll_pop_tabs.getVisibility() == View.VISIBLE) {
                    v_tabLine1.setVisibility(View.VISIBLE);
                    v_tabLine2.setVisibility(View.INVISIBLE);
                    v_tabLine3.setVisibility(View.INVISIBLE);
                }
                mProvinceGv.setVisibility(View.VISIBLE);
                mCityGv.setVisibility(View.GONE);
                mDistrictGv.setVisibility(View.GONE);

                // The province grid is reloaded on every return to step 1, with the whole-country
                // entry put in front when hasAll is set.
                ArrayList<Province> provinceList = (ArrayList<Province>) AreaDataManager.getInstance().getAllProvinces();

                if (hasAll) {
                    Province province = new Province();
                    province.setCode("");
                    province.setId(9999);
                    province.setName("全国");
                    province.setsName("全国");
                    provinceList.add(0, province);
                }
                mProvinceAdapter.update(provinceList);

                currentIndex = 1;
                break;
            case 2:

                tabLine1.setVisibility(View.INVISIBLE);
                tabLine2.setVisibility(View.VISIBLE);
                tabLine3.setVisibility(View.INVISIBLE);
                if (ll_pop_tabs.getVisibility() == View.VISIBLE) {
                    v_tabLine1.setVisibility(View.INVISIBLE);
                    v_tabLine2.setVisibility(View.VISIBLE);
                    v_tabLine3.setVisibility(View.INVISIBLE);
                }
                mProvinceGv.setVisibility(View.GONE);
                mCityGv.setVisibility(View.VISIBLE);
                mDistrictGv.setVisibility(View.GONE);
                currentIndex = 2;
                break;
            case 3:
                tabLine1.setVisibility(View.INVISIBLE);
                tabLine2.setVisibility(View.INVISIBLE);
                tabLine3.setVisibility(View.VISIBLE);

                if (ll_pop_tabs.getVisibility() == View.VISIBLE) {
                    v_tabLine1.setVisibility(View.INVISIBLE);
                    v_tabLine2.setVisibility(View.INVISIBLE);
                    v_tabLine3.setVisibility(View.VISIBLE);
                }

                mProvinceGv.setVisibility(View.GONE);
                mCityGv.setVisibility(View.GONE);
                mDistrictGv.setVisibility(View.VISIBLE);
                currentIndex = 3;
                break;
        }

    }

    //选择省
    @OnClick(R.id.tab1)
    void onProvinceTagClick(View v) {
        showGridViewByIndex(1);
    }

    //选择市
    @OnClick(R.id.tab2)
    void onCityTagClick(View v) {
        // Going back to the city grid is allowed only from the district step; at step 1 no
        // province has been chosen yet, so the click is ignored.
        if (currentIndex == 3)
            showGridViewByIndex(2);
    }

    //选择区
    @OnClick(R.id.tab3)
    void onDistrictTagClick(View v) {

    }

    //选择省
    @OnClick(R.id.ll_tab1)
    void onProvinceTabClick(View v) {
        showGridViewByIndex(1);
    }

    //选择市
    @OnClick(R.id.ll_tab2)
    void onCityTabClick(View v) {
        // Same rule as onCityTagClick, for the drop-down tab row.
        if (currentIndex == 3)
            showGridViewByIndex(2);

    }

    @OnClick(R.id.top1)
    void onTopViewClick() {
        dismiss();
    }

    /**
     * Toggles the popup in bottom mode. It shows the title, the top view and the bottom tabs, and
     * hides the drop-down tab row before the grid is reset. A second call while showing dismisses
     * it.
     */
    public void showWindow() {
        if (!isShowing()) {
            initData();
            ll_pop_title.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            ll_tabs.setVisibility(View.VISIBLE);
            ll_pop_tabs.setVisibility(View.GONE);

            showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
            showGridViewByIndex(1);
        } else {
            dismiss();
        }

    }

    /**
     * Toggles the popup in drop-down mode under v, with the bottom-mode parts hidden and the
     * drop-down tab row shown. Unlike showWindow, it does not reload data through initData.
     */
    public void showTopWindow(View v) {
        if (!isShowing()) {
            ll_pop_title.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            ll_tabs.setVisibility(View.GONE);
            ll_pop_tabs.setVisibility(View.VISIBLE);
            setAnimationStyle(R.style.PopupDropAnimation);
            showAsDropDown(v);
            showGridViewByIndex(1);
        } else {
            dismiss();
        }

    }

    public void setOnAreaSelectListener(OnAreaSelectListener onAreaSelectListener) {
        this.onAreaSelectListener = onAreaSelectListener;
    }

    public interface OnAreaSelectListener {
        /**
         * areaStr is the string built by getSelectedContent; data is the shared map keyed by the
         * AREA_* constants.
         */
        void onAreaSelected(String areaStr, Map<String, String> data);
    }
}
