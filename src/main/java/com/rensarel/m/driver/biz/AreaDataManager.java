/*
 * Answers region lookups over one flat cached list of area rows, where each row has its own code,
 * its parent's code, a full and a short name, and latitude and longitude as text. The singleton
 * loads that list lazily from LocalDataManager into a static field and keeps it once loading
 * succeeds. Each query scans the list in order, matching on code, parent code, or full or short
 * name, and copies matching rows into new Province, City or District objects. Child lists are
 * sorted by numeric code, and some get a leading entry named 全部 that stands for the parent itself.
 * findAreaStrByCode follows parent links upward to build a map of names and codes keyed by the
 * KEY_ constants.
 */
package com.rensarel.m.driver.biz;

import android.text.TextUtils;

import com.rensarel.m.driver.entity.AreaResponse;
import com.rensarel.m.driver.entity.City;
import com.rensarel.m.driver.entity.District;
import com.rensarel.m.driver.entity.Province;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地缓存数据管理
 */
public class AreaDataManager {
    /**
     * Keys of the map returned by findAreaStrByCode. The name keys are always filled; the code
     * keys and the short province name appear only when that level is found.
     */
    public static final String KEY_PROVINCE_CODE = "province_code";
    public static final String KEY_CITY_CODE = "city_code";
    public static final String KEY_DISTRICT_CODE = "district_code";
    public static final String KEY_PROVINCE_NAME = "province_name";
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_DISTRICT_NAME = "district_name";
    public static final String KEY_SHORT_PROVINCE_NAME = "short_province_name";
    public static final String KEY_SHORT_CITY_NAME = "short_city_name";
    public static final String KEY_SHORT_DISTRICT_NAME = "short_district_name";
    public static final String KEY_SIMPLE_AREA = "simple_area_string";
    /**
     * Shared by every caller through the static field. Top-level rows have parent code "0", and
     * each other row points to its parent through its parent code. The field stays null until a
     * load succeeds.
     */
    private static List<AreaResponse> areaResponseList;
    private static AreaDataManager sInstance;

    /**
     * Loading here means a new singleton normally has the list ready. The lookup methods near the
     * end rely on this because they never call initAreaList themselves.
     */
    private AreaDataManager() {
        initAreaList();
    }

    /**
     * Created on the first call and returned on every later call, so all callers share one
     * instance and one cached list.
     */
    public static AreaDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new AreaDataManager();
        }
        return sInstance;
    }

    private void initAreaList() {
        try {
            // The null check makes the load happen only once. After a failed load the field stays
            // null, and the next query that calls this method tries again.
            if (areaResponseList == null) {
                areaResponseList = LocalDataManager.getInstance().getAreaList();
            }
        } catch (Exception e) {
            // The failure is printed, reported to Bugly and logged, but not rethrown, so callers
            // go on with a null list.
            e.printStackTrace();

            CrashReport.postCatchedException(e);
            LogUtil.e("initAreaList", e);
        }

    }

    /**
     * Returns the top-level rows as provinces, sorted by numeric code, with the 320000 entry moved
     * to the front. An empty list is returned if the cache cannot be read.
     */
    public List<Province> getAllProvinces() {
        List<Province> provinceList = new ArrayList<>();
        initAreaList();
        try {

            // If the list could not be loaded, this loop fails at once and the catch returns the
            // still-empty list.
            for (AreaResponse area : areaResponseList) {
                // A parent code of "0" marks a top-level row.
                if (TextUtils.equals(area.getP_area_code(), "0")) {
                    Province province = new Province();
                    province.setId(area.getId());
                    province.setCode(area.getArea_code());
                    province.setName(area.getArea_name());
                    province.setsName(area.getShort_area_name());
                    provinceList.add(province);
                }
            }
            Collections.sort(provinceList, new Comparator<Province>() {
                @Override
                public int compare(Province p1, Province p2) {
                    // Codes are compared as integers, so "320000" sorts before "330000". A
                    // non-numeric code throws, and the catch then skips the reordering below.
                    return Integer.parseInt(p1.getCode()) - Integer.parseInt(p2.getCode());
                }
            });

            // After sorting, the row with code 320000 is taken out and put at index 0, so the rest
            // stay in numeric order behind it.
            for (final Province province : provinceList) {
                if (province.getCode().equals("320000")) {
                    provinceList.remove(province);
                    provinceList.add(0, province);
                    // Leaving the loop right after changing the list is required, because going on
                    // with a for-each over a list that was just changed throws
                    // ConcurrentModificationException.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
        return provinceList;
    }

    /**
     * Same as getAllProvinces, but keeps plain numeric order and moves no entry to the front.
     */
    public List<Province> getAllProvinceList() {
        List<Province> provinceList = new ArrayList<>();
        initAreaList();
        try {

            for (AreaResponse area : areaResponseList) {
                if (TextUtils.equals(area.getP_area_code(), "0")) {
                    Province province = new Province();
                    province.setId(area.getId());
                    province.setCode(area.getArea_code());
                    province.setName(area.getArea_name());
                    province.setsName(area.getShort_area_name());
                    provinceList.add(province);
                }
            }
            Collections.sort(provinceList, new Comparator<Province>() {
                @Override
                public int compare(Province p1, Province p2) {
                    return Integer.parseInt(p1.getCode()) - Integer.parseInt(p2.getCode());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
        return provinceList;
    }

    /**
     * Returns the direct children of pcode, sorted by code and without coordinates. Because
     * TextUtils.equals treats two nulls as equal, a null pcode matches rows whose parent code is
     * null.
     */
    public List<City> findCitiesByPcode(String pcode) {
        List<City> cityLists = null;
        initAreaList();
        try {
            cityLists = new ArrayList<>();
            for (AreaResponse area : areaResponseList) {
                if (TextUtils.equals(area.getP_area_code(), pcode)) {
                    City city = new City();
                    city.setId(area.getId());
                    city.setName(area.getArea_name());
                    city.setsName(area.getShort_area_name());
                    city.setPcode(area.getP_area_code());
                    city.setCode(area.getArea_code());
                    cityLists.add(city);
                }
            }
            Collections.sort(cityLists, new Comparator<City>() {
                @Override
                public int compare(City c1, City c2) {
                    return Integer.parseInt(c1.getCode()) - Integer.parseInt(c2.getCode());
                }
            });

            // For these four codes a 全部 entry is put first. Its code is pcode itself and its
            // parent code is empty, so "110100" gives [全部 (110100), children in code order...].
            // This happens even when there are no children.
            if (pcode != null && (pcode.equals("110100") || pcode.equals("120100") || pcode.equals
                    ("310100") || pcode.equals("500100"))) {
                City city = new City();
                city.setCode(pcode);
                city.setName("全部");
                city.setPcode("");
                cityLists.add(0, city);
            }
        } catch (Exception e) {
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
        return cityLists;
    }

    /**
     * Unlike findCitiesByPcode, this also parses each city's coordinates and never adds a 全部
     * entry.
     */
    public List<City> findCitieListByPcode(String pCode) {
        List<City> cityLists = null;
        initAreaList();
        try {
            cityLists = new ArrayList<>();
            // For four codes the list is not read at all. One City is returned whose code and
            // parent code both equal the argument, with no id or coordinates. A null pCode fails
            // on this call, and the empty list made just above is returned.
            if (pCode.equals("110100")) {
                City city = new City();
                city.setPcode("110100");
                city.setName("北京市");
                city.setCode("110100");
                cityLists.add(city);
                return cityLists;
            }
            if ("120100".equals(pCode)) {
                City city = new City();
                city.setPcode("120100");
                city.setName("天津市");
                city.setCode("120100");
                cityLists.add(city);
                return cityLists;
            }

            if ("310100".equals(pCode)) {
                City city = new City();
                city.setPcode("310100");
                city.setName("上海市");
                city.setCode("310100");
                cityLists.add(city);
                return cityLists;
            }
            if ("500100".equals(pCode)) {
                City city = new City();
                city.setPcode("500100");
                city.setName("重庆市");
                city.setCode("500100");
                cityLists.add(city);
                return cityLists;
            }

            for (AreaResponse area : areaResponseList) {
                if (TextUtils.equals(area.getP_area_code(), pCode)) {
                    City city = new City();
                    city.setId(area.getId());
                    city.setCode(area.getArea_code());
                    // A latitude or longitude that does not parse throws. The catch then returns
                    // the cities gathered so far, unsorted.
                    city.setLatitude(Double.parseDouble(area.getLat()));
                    city.setLongitude(Double.parseDouble(area.getLng()));
                    city.setName(area.getArea_name());
                    city.setsName(area.getShort_area_name());
                    city.setPcode(area.getP_area_code());
                    cityLists.add(city);
                }
            }
            Collections.sort(cityLists, new Comparator<City>() {
                @Override
                public int compare(City c1, City c2) {
                    return Integer.parseInt(c1.getCode()) - Integer.parseInt(c2.getCode());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
        return cityLists;
    }

    /**
     * Finds the first row at any level whose full or short name equals provinceName, then returns
     * that row's direct children with coordinates, sorted by code.
     */
    public List<City> findCitieListByName(String provinceName) {
        List<City> cityLists = null;
        initAreaList();

        try {
            // 北京市 returns at once with one City whose code and parent code are 110100. A null name
            // fails here, and cityLists is still null when it is returned.
            if (provinceName.equals("北京市")) {
                cityLists = new ArrayList<>();
                City city = new City();
                city.setPcode("110100");
                city.setName("北京市");
                city.setCode("110100");
                cityLists.add(city);
                return cityLists;
            }
            Province province = null;
            for (AreaResponse areaResponse : areaResponseList) {
                if (TextUtils.equals(areaResponse.getArea_name(), provinceName) ||
                        TextUtils.equals(areaResponse.getShort_area_name(), provinceName)) {
                    province = new Province();
                    province.setId(areaResponse.getId());
                    province.setName(areaResponse.getArea_name());
                    province.setsName(areaResponse.getShort_area_name());
                    province.setCode(areaResponse.getArea_code());
                    break;
                }
            }
            // When no row matched, cityLists is never created, so null is what the method returns.
            if (province != null) {
                cityLists = new ArrayList<>();
                for (AreaResponse area : areaResponseList) {
                    if (TextUtils.equals(area.getP_area_code(), province.getCode())) {
                        City city = new City();
                        city.setId(area.getId());
                        city.setName(area.getArea_name());
                        city.setsName(area.getShort_area_name());
                        city.setLatitude(Double.parseDouble(area.getLat()));
                        city.setLongitude(Double.parseDouble(area.getLng()));
                        city.setCode(area.getArea_code());
                        city.setPcode(area.getP_area_code());
                        cityLists.add(city);
                    }
                }
            }


            Collections.sort(cityLists, new Comparator<City>() {
                @Override
                public int compare(City c1, City c2) {
                    return Integer.parseInt(c1.getCode()) - Integer.parseInt(c2.getCode());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
        return cityLists;
    }

    /**
     * Returns the direct children of cityCode without coordinates. A leading 全部 entry for cityCode
     * itself is added only when at least one child exists, so no children gives an empty list.
     */
    public List<District> findDistrictsByCode(String cityCode) {
        List<District> districtLists = null;
        initAreaList();
        try {
            districtLists = new ArrayList<>();

            for (AreaResponse area : areaResponseList) {
                if (TextUtils.equals(area.getP_area_code(), cityCode)) {
                    District district = new District();
                    district.setId(area.getId());
                    district.setName(area.getArea_name());
                    district.setCode(area.getArea_code());
                    district.setsName(area.getShort_area_name());
                    district.setPcode(area.getP_area_code());
                    districtLists.add(district);
                }
            }
            Collections.sort(districtLists, new Comparator<District>() {
                @Override
                public int compare(District d1, District d2) {
                    return Integer.parseInt(d1.getCode()) - Integer.parseInt(d2.getCode());
                }
            });

            // The 全部 entry carries cityCode as both its code and its parent code, so choosing it
            // selects the whole parent area.
            if (!districtLists.isEmpty()) {
                District district = new District();
                district.setCode(cityCode);
                district.setName("全部");
                district.setPcode(cityCode);
                districtLists.add(0, district);
            }
        } catch (Exception e) {
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
        return districtLists;
    }

    /**
     * Same as findDistrictsByCode, but also parses each child's coordinates. A bad coordinate ends
     * the loop, and the districts gathered so far come back unsorted and without the 全部 entry.
     */
    public List<District> findDistrictListByCode(String areaCode) {
        List<District> districtLists = null;
        initAreaList();
        try {
            districtLists = new ArrayList<>();
            for (AreaResponse area : areaResponseList) {
                if (TextUtils.equals(area.getP_area_code(), areaCode)) {
                    District district = new District();
                    district.setId(area.getId());
                    district.setCode(area.getArea_code());
                    district.setLatitude(Double.parseDouble(area.getLat()));
                    district.setLongitude(Double.parseDouble(area.getLng()));
                    district.setName(area.getArea_name());
                    district.setsName(area.getShort_area_name());
                    district.setPcode(area.getP_area_code());
                    districtLists.add(district);
                }
            }
            Collections.sort(districtLists, new Comparator<District>() {
                @Override
                public int compare(District d1, District d2) {
                    return Integer.parseInt(d1.getCode()) - Integer.parseInt(d2.getCode());
                }
            });

            if (!districtLists.isEmpty()) {
                District district = new District();
                district.setCode(areaCode);
                district.setName("全部");
                district.setPcode(areaCode);
                districtLists.add(0, district);
            }
        } catch (Exception e) {
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
        return districtLists;
    }

    /**
     * Resolves districtName to the first row at any level with that full or short name, then lists
     * that row's children with coordinates. When no row matches, districtLists stays null and null
     * is returned.
     */
    public List<District> findDistrictListByDisName(String districtName) {
        List<District> districtLists = null;
        initAreaList();

        try {
            City city = null;
            for (AreaResponse areaResponse : areaResponseList) {
                if (TextUtils.equals(areaResponse.getArea_name(), districtName) ||
                        TextUtils.equals(areaResponse.getShort_area_name(), districtName)) {
                    city = new City();
                    city.setId(areaResponse.getId());
                    city.setName(areaResponse.getArea_name());
                    city.setsName(areaResponse.getShort_area_name());
                    city.setPcode(areaResponse.getP_area_code());
                    city.setCode(areaResponse.getArea_code());
                    // The matched row's own coordinates are parsed too, so an unparsable value
                    // there also ends the method through the catch.
                    city.setLatitude(Double.parseDouble(areaResponse.getLat()));
                    city.setLongitude(Double.parseDouble(areaResponse.getLng()));
                    break;
                }
            }

            if (city != null) {
                districtLists = new ArrayList<>();

                for (AreaResponse areaResponse : areaResponseList) {
                    if (TextUtils.equals(areaResponse.getP_area_code(), city.getCode())) {
                        District district = new District();
                        district.setCode(areaResponse.getArea_code());
                        district.setName(areaResponse.getArea_name());
                        district.setPcode(areaResponse.getP_area_code());
                        district.setId(areaResponse.getId());
                        district.setsName(areaResponse.getShort_area_name());
                        district.setLatitude(Double.parseDouble(areaResponse.getLat()));
                        district.setLongitude(Double.parseDouble(areaResponse.getLng()));
                        districtLists.add(district);
                    }
                }
            }
            Collections.sort(districtLists, new Comparator<District>() {
                @Override
                public int compare(District d1, District d2) {
                    return Integer.parseInt(d1.getCode()) - Integer.parseInt(d2.getCode());
                }
            });

            if (districtLists != null && !districtLists.isEmpty()) {
                District district = new District();
                // The 全部 entry takes the matched row's code, not the name that was passed in.
                district.setCode(city.getCode());
                district.setName("全部");
                district.setPcode(city.getCode());
                districtLists.add(0, district);
            }
        } catch (Exception e) {
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
        return districtLists;
    }

    /**
     * Builds the name and code map for areaCode by following parent links. For a three-level chain
     * province → city → district, passing the district code fills all three levels. Passing a code
     * whose parent ends in 0000 treats it as a city, and the district names stay "".
     */
    public Map<String, String> findAreaStrByCode(String areaCode) {
        // Empty or null input returns null rather than an empty map.
        if (TextUtils.isEmpty(areaCode)) {
            LogUtil.e("areaCode 不能为空");
            return null;
        }
        Map<String, String> areaStr = new HashMap<>();
        District district = null;
        City city = null;
        Province province = null;
        String provinceName = "";
        String cityName = "";
        String districtName = "";
        String shortCityName = "";
        String shortDisName = "";

        initAreaList();
        // isPCode is true when the row's parent code ends in 0000, and then the code is taken as a
        // city. Otherwise, including top-level and unknown codes, it is looked up as a district.
        if (!isPCode(areaCode)) {
            for (AreaResponse areaResponse : areaResponseList) {
                if (TextUtils.equals(areaResponse.getArea_code(), areaCode)) {
                    district = new District();
                    district.setId(areaResponse.getId());
                    district.setName(areaResponse.getArea_name());
                    district.setsName(areaResponse.getShort_area_name());
                    district.setPcode(areaResponse.getP_area_code());
                    district.setCode(areaResponse.getArea_code());
                    // Coordinates are parsed outside any try in this method, so an unparsable
                    // value throws NumberFormatException to the caller.
                    district.setLatitude(Double.parseDouble(areaResponse.getLat()));
                    district.setLongitude(Double.parseDouble(areaResponse.getLng()));
                    areaStr.put(KEY_DISTRICT_CODE, district.getCode());
                    districtName = district.getName();
                    shortDisName = district.getsName();
                    break;
                }
            }

            // The city is the row whose code equals the district's parent code. When no district
            // was found, this loop writes one log line per row and finds nothing.
            for (AreaResponse areaResponse : areaResponseList) {
                if (district != null) {
                    if (TextUtils.equals(areaResponse.getArea_code(), district.getPcode())) {
                        city = new City();
                        city.setId(areaResponse.getId());
                        city.setName(areaResponse.getArea_name());
                        city.setsName(areaResponse.getShort_area_name());
                        city.setPcode(areaResponse.getP_area_code());
                        city.setCode(areaResponse.getArea_code());
                        city.setLatitude(Double.parseDouble(areaResponse.getLat()));
                        city.setLongitude(Double.parseDouble(areaResponse.getLng()));
                        areaStr.put(KEY_CITY_CODE, city.getCode());
                        cityName = city.getName();
                        shortCityName = city.getsName();
                        break;
                    }


                } else {
                    LogUtil.e("district is null");
                }
            }

        } else {
            // Here areaCode itself is the city, so no district code or name is set.
            for (AreaResponse areaResponse : areaResponseList) {
                if (TextUtils.equals(areaResponse.getArea_code(), areaCode)) {

                    city = new City();
                    city.setId(areaResponse.getId());
                    city.setName(areaResponse.getArea_name());
                    city.setsName(areaResponse.getShort_area_name());
                    city.setPcode(areaResponse.getP_area_code());
                    city.setCode(areaResponse.getArea_code());
                    city.setLatitude(Double.parseDouble(areaResponse.getLat()));
                    city.setLongitude(Double.parseDouble(areaResponse.getLng()));
                    areaStr.put(KEY_CITY_CODE, city.getCode());
                    cityName = city.getName();
                    shortCityName = city.getsName();
                    break;
                }
            }


        }

        // The province is the row whose code equals the city's parent code. Only when it is found
        // are the province code and short province name put into the map.
        if (city != null) {
            for (AreaResponse areaResponse : areaResponseList) {
                if (TextUtils.equals(areaResponse.getArea_code(), city.getPcode())) {
                    province = new Province();
                    province.setId(areaResponse.getId());
                    province.setName(areaResponse.getArea_name());
                    province.setsName(areaResponse.getShort_area_name());
                    province.setCode(areaResponse.getArea_code());
                    province.setLatitude(Double.parseDouble(areaResponse.getLat()));
                    province.setLongitude(Double.parseDouble(areaResponse.getLng()));
                    provinceName = province.getName();
                    areaStr.put(KEY_PROVINCE_CODE, province.getCode());
                    areaStr.put(KEY_SHORT_PROVINCE_NAME, province.getsName());

                    break;
                }
            }
        }
        // These five name keys are always present, with "" for any level that was not found.
        areaStr.put(KEY_CITY_NAME, cityName);
        areaStr.put(KEY_SHORT_CITY_NAME, shortCityName);
        areaStr.put(KEY_PROVINCE_NAME, provinceName);
        areaStr.put(KEY_DISTRICT_NAME, districtName);
        areaStr.put(KEY_SHORT_DISTRICT_NAME, shortDisName);
        // For these four exact province names the province is left out of the simple string. For
        // example, "上海", city "A" and district "B" give "AB", while any other province P gives
        // "PAB".
        if ("北京".equals(provinceName) || "天津".equals(provinceName) || "上海".equals(provinceName) ||
                "重庆".equals(provinceName)) {
            areaStr.put(KEY_SIMPLE_AREA, cityName + districtName);
        } else {
            areaStr.put(KEY_SIMPLE_AREA, provinceName + cityName + districtName);
        }
        return areaStr;
    }

    /**
     * Returns the code of the first row at any level whose full or short name equals areaName. It
     * returns "" when nothing matches and null for empty input.
     */
    public String findAreaCodeByName(String areaName) {
        if (TextUtils.isEmpty(areaName)) {
            LogUtil.w("findAreaCodeByName->areaName is empty");
            return null;
        }
        String areaCode = "";
        initAreaList();

        for (AreaResponse areaResponse : areaResponseList) {
            if (TextUtils.equals(areaResponse.getArea_name(), areaName) ||
                    TextUtils.equals(areaResponse.getShort_area_name(), areaName)) {
                areaCode = areaResponse.getArea_code();
                break;
            }
        }
        return areaCode;
    }

    /**
     * Does not call initAreaList, so it uses whatever list the constructor or an earlier call
     * loaded. It returns "0" when nothing matches.
     */
    public String findCityCodeByName(String cityName, String areaName) {
        String areaCode = "0";
        if (TextUtils.isEmpty(cityName)) {
            // With no cityName, the first row at any level whose full or short name is areaName
            // wins.
            for (AreaResponse areaResponse : areaResponseList) {
                if (TextUtils.equals(areaResponse.getArea_name(), areaName) ||
                        TextUtils.equals(areaResponse.getShort_area_name(), areaName)) {
                    areaCode = areaResponse.getArea_code();
                    break;
                }
            }
        } else {
            // Otherwise cityName is resolved as a parent and areaName is looked up among that
            // parent's children. There is no break, so the last matching child wins.
            List<City> cityList = findCitieListByName(cityName);
            if (cityList != null) {
                for (City city : cityList) {
                    if (TextUtils.equals(areaName, city.getName()) || TextUtils.equals(areaName,
                            city.getsName())) {
                        areaCode = city.getCode();
                    }
                }
            }

        }
        return areaCode;
    }

    /**
     * Picks the row named disName whose parent row is named cityName, so equal names under
     * different parents are told apart. It returns "0" if there is no such pair.
     */
    public String findDisCodeByDistrictName(String cityName, String disName) {
        City city = null;
        String disCode = "0";
        initAreaList();

        for (AreaResponse areaResponse : areaResponseList) {
            if (TextUtils.equals(areaResponse.getArea_name(), disName) ||
                    TextUtils.equals(areaResponse.getShort_area_name(), disName)) {
                String cityCode = areaResponse.getP_area_code();
                disCode = areaResponse.getArea_code();

                // For example, take two rows named X, one under parent P and one under parent Q,
                // with cityName Q. The P row sets disCode, fails this check and is reset to "0".
                // The Q row then keeps its code and the loop stops.
                city = findCityByCode(cityCode);

                if (city != null && (TextUtils.equals(city.getName(), cityName) ||
                        TextUtils.equals(city.getsName(), cityName))) {
                    break;
                } else {
                    // Resetting keeps "0" as the result unless a later row with the same name has
                    // a matching parent.
                    disCode = "0";
                }
            }
        }
        return disCode;
    }

    /**
     * Returns the first row at any level with this code as a City, or null if there is none.
     * Coordinates are parsed here too, so an unparsable value throws to the caller.
     */
    public City findCityByCode(String cityCode) {
        City city = null;

        for (AreaResponse areaResponse : areaResponseList) {
            if (TextUtils.equals(areaResponse.getArea_code(), cityCode)) {
                city = new City();
                city.setId(areaResponse.getId());
                city.setId(areaResponse.getId());
                city.setName(areaResponse.getArea_name());
                city.setsName(areaResponse.getShort_area_name());
                city.setPcode(areaResponse.getP_area_code());
                city.setCode(areaResponse.getArea_code());
                city.setLatitude(Double.parseDouble(areaResponse.getLat()));
                city.setLongitude(Double.parseDouble(areaResponse.getLng()));
                break;
            }
        }
        return city;
    }

    /**
     * Returns the cached row object itself, so changes made to it are seen by every later query.
     */
    public AreaResponse findAreaByCode(String areaCode) {
        AreaResponse areaResponse = null;
        for (AreaResponse response : areaResponseList) {
            if (TextUtils.equals(response.getArea_code(), areaCode)) {
                areaResponse = response;
                break;
            }
        }
        return areaResponse;
    }

    /*
     * 是否是 pCode (省级都以以"0000"结尾)
     */
    public boolean isPCode(String areaCode) {
        // Only the first row with areaCode decides. It returns true when that row's parent code
        // ends in 0000, for example a row 320100 whose parent is 320000. Top-level rows have
        // parent "0", and unknown codes find no row, so both give false.
        for (AreaResponse areaResponse : areaResponseList) {
            if (TextUtils.equals(areaResponse.getArea_code(), areaCode)) {
                if (areaResponse.getP_area_code().endsWith("0000")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Builds the Province from the row whose own full or short name matches, not from that row's
     * parent, and returns null when nothing matches.
     */
    public Province findProvinceByCityName(String cityName) {
        Province province = null;
        for (AreaResponse areaResponse : areaResponseList) {
            // Any name containing 襄阳 is replaced by 襄樊 before the comparison. cityName must not be
            // null whenever the list has rows, because contains is called on it.
            if (cityName.contains("襄阳")) {
                cityName = "襄樊";
            }
            if (TextUtils.equals(areaResponse.getArea_name(), cityName) ||
                    TextUtils.equals(areaResponse.getShort_area_name(), cityName)) {
                province = new Province();
                province.setId(areaResponse.getId());
                province.setId(areaResponse.getId());
                province.setName(areaResponse.getArea_name());
                province.setsName(areaResponse.getShort_area_name());
                province.setCode(areaResponse.getArea_code());
                province.setLatitude(Double.parseDouble(areaResponse.getLat()));
                province.setLongitude(Double.parseDouble(areaResponse.getLng()));
                break;
            }
        }
        return province;
    }
}
