/*
 * Stores app configuration entries, dictionary entries and area records in a local ORMLite
 * database, through one shared instance that holds a DAO for each table. Bulk saves follow one
 * pattern: clear the table, then give each item its list position as its id before writing it, so
 * ids run from 0 upward. Dictionary lookups load the whole table, filter it by type, then scan for
 * a value or display match, returning an empty string or null when nothing matches. Area lists are
 * written on a background AsyncTask, which reports progress and completion by changing and posting
 * one MessageEvent through EventUtils.
 */
package com.rensarel.m.driver.biz;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.config.LocalConfig;
import com.rensarel.m.driver.contants.URL;
import com.rensarel.m.driver.db.DBHelper;
import com.rensarel.m.driver.entity.AreaResponse;
import com.rensarel.m.driver.entity.ConfigInfo;
import com.rensarel.m.driver.entity.DictionaryInfo;
import com.rensarel.m.driver.entity.TruckLength;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @描述 本地数据管理类
 */

public class LocalDataManager {
    /**
     * Created lazily: getInstance builds it on the first call and returns the same object on every
     * later call.
     */
    private static LocalDataManager sInstance;
    /**
     * The constructor fetches the DAOs. If that fails they stay null, and several methods below
     * fetch their DAO again before using it.
     */
    private Dao<ConfigInfo, Integer> configDao;
    private Dao<DictionaryInfo, Integer> dictionDao;
    private Dao<AreaResponse, Integer> areaDao;

    private LocalDataManager() {
        // Exceptions from DAO creation are reported to Bugly and swallowed, so construction always
        // succeeds, even if some DAOs are left null.
        try {
            this.configDao = DBHelper.getHelper(DriverApplication.mAppContext).getDao(ConfigInfo.class);
            this.dictionDao = DBHelper.getHelper(DriverApplication.mAppContext).getDao(DictionaryInfo.class);
            this.areaDao = DBHelper.getHelper(DriverApplication.mAppContext).getDao(AreaResponse.class);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * 取得实例对象
     *
     * @return
     */
    public static LocalDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalDataManager();
        }
        return sInstance;
    }

    /*----------------------------------------------- config data start -------------------------------------*/

    /**
     * 保存配置信息
     *
     * @param info
     */
    public void saveConfigInfo(ConfigInfo info) {
        // Besides writing the row, this copies the value of a config named "filesServerOutBaseUrl"
        // into LocalConfig as the file URL. getUploadUrlStr reads that URL when its own lookup
        // gives an empty one. createOrUpdate inserts or replaces by id, so two entries with the
        // same id overwrite each other. SQL errors are only printed.
        if (this.configDao == null) {
            this.configDao = DBHelper.getHelper(DriverApplication.mAppContext).getDao(ConfigInfo.class);
        }
        try {
            if ("filesServerOutBaseUrl".equals(info.getName())) {
                LogUtil.d(info.getValue() + "");
                LocalConfig localConfig = new LocalConfig(DriverApplication.appContext);
                localConfig.setFileUrl(info.getValue());

            }
            this.configDao.createOrUpdate(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存配置信息
     *
     * @param configs
     */
    public void saveConfigInfoList(List<ConfigInfo> configs) {
        // A null list leaves the table untouched. Any other list, even an empty one, first empties
        // the table.
        if (configs == null) {
            return;
        }
        deleteConfigData();
        // Ids are reassigned from list position, so the first item gets id 0, the second id 1, and
        // so on. Because the table was just cleared, createOrUpdate ends up inserting every item.
        int counter = 0;
        for (ConfigInfo item : configs) {
            item.setId(counter);
            saveConfigInfo(item);
            counter++;
        }
    }

    /**
     * @功能：按指定的列名更新数据
     */
    public void updateConfigByName(String columnName, String val) {
        // Sets the "value" column on every row whose "name" equals columnName. If the update count
        // is 0, a new ConfigInfo with that name and value is saved instead, so the call works as
        // an upsert keyed by name.
        if (this.configDao == null) {
            this.configDao = DBHelper.getHelper(DriverApplication.mAppContext).getDao(ConfigInfo.class);
        }

        try {
            UpdateBuilder<ConfigInfo, Integer> updateBuilder = this.configDao.updateBuilder();
            updateBuilder.where().eq("name", columnName);
            updateBuilder.updateColumnValue("value", val);
            int counter = updateBuilder.update();
            LogUtil.i("更新配置结果：" + counter);
            if (counter == 0) {
                ConfigInfo configInfo = new ConfigInfo();
                configInfo.setName(columnName);
                configInfo.setValue(val);
                this.saveConfigInfo(configInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统Config的Map
     *
     * @return
     */
    public Map<String, ConfigInfo> getConfigMap() {
        // Reads every config row and keys it by name; if two rows share a name, the later row in
        // the query result replaces the earlier one. It returns null rather than an empty map,
        // both when the table is empty and when the query fails, so callers must check for null.
        if (this.configDao == null) {
            this.configDao = DBHelper.getHelper(DriverApplication.mAppContext).getDao(ConfigInfo.class);
        }
        try {
            List<ConfigInfo> list = this.configDao.queryForAll();
            Map<String, ConfigInfo> map = null;
            if (list.size() > 0) {
                map = new HashMap<>();
                for (ConfigInfo info : list) {
                    BuglyLog.i("LocalDataManager", "configMap put->key:" + info.getName() + ",value:" + info);
                    map.put(info.getName(), info);
                }
            }
            return map;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据配置的name获取数据值
     *
     * @param name
     * @return
     */
    public String getConfigValByName(String name) {
        // Returns "" when the table is empty, when the query fails, or when no entry has that
        // name. Otherwise it returns the stored value, which may itself be null.
        String val = "";
        Map<String, ConfigInfo> configMap = LocalDataManager.this.getConfigMap();
        if (configMap != null) {
            ConfigInfo info = configMap.get(name);
            if (info != null) {
                val = info.getValue();
            }
        }
        return val;
    }

    /**
     * 获取上传文件的URL
     *
     * @return
     */
    public String getUploadUrlStr() {
        // Starts from URL.FILE_URL and replaces it with the "uploadBaseUrl" config value when that
        // entry exists. If getConfigMap returns null, the map lookup throws; the exception is
        // reported and the constant is returned. When the chosen value is empty, the file URL kept
        // in LocalConfig is used instead.
        String url = URL.FILE_URL;
        try {
            Map<String, ConfigInfo> configMap = LocalDataManager.this.getConfigMap();
            ConfigInfo info = configMap.get("uploadBaseUrl");
            if (info != null) {
                url = info.getValue();
                LogUtil.d("getUploadUrlStr->url1=" + url);
            } else {
                url = URL.FILE_URL;
                LogUtil.d("getUploadUrlStr->url2=" + url);
            }
            if (TextUtils.isEmpty(url)) {
                //从本地配置中读取文件url地址
                LocalConfig localConfig = new LocalConfig(DriverApplication.appContext);
                url = localConfig.getFileUrl();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取车辆长度数据
     *
     * @return
     */
    public List<TruckLength> getTruckLengthList() {
        String url = URL.FILE_URL;
        return null;
    }
    /*----------------------------------------------- config data save end -------------------------------------*/

    /*----------------------------------------------- dictionary data save start -------------------------------------*/

    /**
     * 保存数据字典
     *
     * @param dictionary
     */
    public void saveDictionaryInfo(final DictionaryInfo dictionary) {
        // Looks the row up by id, then updates it or creates it. Any failure is reported to Bugly
        // and swallowed, so one failed item does not stop a caller's loop.
        try {
            if (dictionDao.queryForId(dictionary.getId()) != null) {
                dictionDao.update(dictionary);
            } else {
                this.dictionDao.create(dictionary);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * 保存数据字典
     *
     * @param dictionaries
     */
    public void saveDictionaryInfoList(List<DictionaryInfo> dictionaries) {
        // Empties the dictionary table, then saves each item with its list position as its id (0,
        // 1, 2 ...). The list must not be null.
        deleteDictionaryData();
        int id = 0;
        for (DictionaryInfo item : dictionaries) {
            item.setId(id);
            saveDictionaryInfo(item);
            id++;
        }
    }

    /**
     * 获取数据字典集合
     *
     * @return
     */
    public List<DictionaryInfo> getDictionaryInfoList() {
        // Returns every dictionary row. On an SQL error it returns an empty list, so the finder
        // methods below can loop without a null check.
        List<DictionaryInfo> dictionARY = null;
        try {
            dictionARY = this.dictionDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            dictionARY = new ArrayList<>();
        }
        return dictionARY;
    }

    /**
     * 获取车辆长度列表数据
     *
     * @return
     */
    public List<DictionaryInfo> findTruckLengthData() {
        return findDictinaryInfoListByName("truck_length");
    }

    /**
     * 根据车辆长度的值获取车辆长度描述
     *
     * @return
     */
    public String findTruckLengthByVal(String val) {
        // Returns the display text of the first truck_length entry whose value equals val, or ""
        // when none matches. TextUtils.equals treats two nulls as equal, so a null val matches an
        // entry with a null value.
        List<DictionaryInfo> infoList = findTruckLengthData();
        DictionaryInfo d = null;
        for (DictionaryInfo info : infoList) {
            if (TextUtils.equals(info.getValue(), val)) {
                d = info;
                break;
            }
        }
        if (d == null) {
            return "";
        } else {
            return d.getDisplay();
        }
    }

    /**
     * 获取车牌颜色
     *
     * @return
     */
    public List<DictionaryInfo> findTruckPlateColor() {
        return findDictinaryInfoListByName("vehicle_license_plate_color");
    }

    /**
     * 根据车牌颜色的display获取车牌颜色
     *
     * @return
     */
    public DictionaryInfo findTruckPlateColorByName(String name) {
        // Matches on display text rather than value, and returns the whole entry of the first
        // match, or null if none matches.
        List<DictionaryInfo> infoList = findTruckPlateColor();
        for (DictionaryInfo info : infoList) {
            if ((TextUtils.equals(info.getDisplay(), name)))
                return info;
        }
        return null;
    }

    /**
     * 根据车牌颜色的值获取车牌颜色描述
     *
     * @return
     */
    public String findPlateColorByVal(String val) {
        // Same first-match scan as findTruckLengthByVal, run over the vehicle_license_plate_color
        // entries.
        List<DictionaryInfo> infoList = findTruckPlateColor();
        DictionaryInfo d = null;
        for (DictionaryInfo info : infoList) {
            if (TextUtils.equals(info.getValue(), val)) {
                d = info;
                break;
            }
        }
        if (d == null) {
            return "";
        } else {
            return d.getDisplay();
        }
    }

    /**
     * 获取车牌类别
     *
     * @return
     */
    public List<DictionaryInfo> findTruckPlateTypes() {
        // Uses the same "truck_type" dictionary type as findTruckTypes, so both methods return the
        // same entries.
        return findDictinaryInfoListByName("truck_type");
    }

    /**
     * 根据指定的名称来查询数据字典列表
     *
     * @param name
     * @return
     */
    public List<DictionaryInfo> findDictinaryInfoListByName(String name) {
        // Loads the full dictionary table on every call and keeps the entries whose type equals
        // name, in query order. An unknown name gives an empty list, never null.
        List<DictionaryInfo> dictionARY = this.getDictionaryInfoList();
        List<DictionaryInfo> list = new ArrayList<>();
        for (DictionaryInfo info : dictionARY) {
            if (TextUtils.equals(info.getType(), name)) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 根据车牌类别的值获取车牌类别描述
     *
     * @return
     */
    public String findTruckPlateTypeByVal(String val) {
        // Returns the display text of the first truck_type entry whose value equals val, or ""
        // when none matches.
        List<DictionaryInfo> infoList = findTruckPlateTypes();
        DictionaryInfo d = null;
        for (DictionaryInfo info : infoList) {
            if (TextUtils.equals(info.getValue(), val)) {
                d = info;
                break;
            }
        }
        if (d == null) {
            return "";
        } else {
            return d.getDisplay();
        }
    }

    /**
     * 获取车辆类别数据
     *
     * @return
     */
    public List<DictionaryInfo> findTruckTypes() {
        return findDictinaryInfoListByName("truck_type");
    }

    /**
     * 根据车辆类别的值获取车辆类别的描述
     *
     * @param val
     * @return
     */
    public String findTruckDisplayByVal(String val) {
        // Gives the same result as findTruckPlateTypeByVal, since both scan the "truck_type"
        // entries.
        List<DictionaryInfo> infoList = findTruckTypes();
        DictionaryInfo d = null;
        for (DictionaryInfo info : infoList) {
            if (TextUtils.equals(info.getValue(), val)) {
                d = info;
                break;
            }
        }
        if (d == null) {
            return "";
        } else {
            return d.getDisplay();
        }
    }

    /**
     * 根据银行类型的值获取银行名称
     *
     * @param type
     * @return
     */
    public String findBankNameByType(String type) {
        // A null type returns the default name at once. The loop has no break, so if several
        // bank_type entries share the value, the display of the last one wins. With no match, the
        // default stays.
        String bankType = "其他银行";
        if (type == null)
            return bankType;
        List<DictionaryInfo> infoList = findDictinaryInfoListByName("bank_type");
        for (DictionaryInfo info : infoList) {
            if (type.equals(info.getValue())) {
                bankType = info.getDisplay();
            }
        }
        return bankType;
    }

    /**
     * 根据银行名称获取银行类型的值
     *
     * @param name
     * @return
     */
    public String findBankTypeByName(String name) {
        // Returns the value of the last bank_type entry whose display equals name, or "" if none
        // does. name must not be null, because equals is called on it.
        String bankType = "";
        List<DictionaryInfo> infoList = findDictinaryInfoListByName("bank_type");
        for (DictionaryInfo info : infoList) {
            if (name.equals(info.getDisplay())) {
                bankType = info.getValue();
            }
        }
        return bankType;
    }
    /*----------------------------------------------- dictionary data save  end -------------------------------------*/

    /*----------------------------------------------- area data save  start -------------------------------------*/

    /**
     * 删除所有地址信息
     */
    public void deleteAllAreaInfo() {
        // Fetches the area DAO if it is missing, then deletes every row. Failures are reported and
        // swallowed, so the caller carries on with the old rows still present.
        try {
            if (this.areaDao == null) {
                this.areaDao = DBHelper.getHelper(DriverApplication.appContext).getDao(AreaResponse.class);
            }
            DeleteBuilder<AreaResponse, Integer> deleteBuilder = areaDao.deleteBuilder();
            deleteBuilder.delete();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * 删除数据字典数据
     */
    private void deleteDictionaryData() {
        // Row counts are logged before and after the delete to check that the table was emptied.
        try {
            if (this.dictionDao == null) {
                this.dictionDao = DBHelper.getHelper(DriverApplication.appContext).getDao(DictionaryInfo.class);
            }
            LogUtil.d("deleteDictionaryData->count1=" + dictionDao.countOf());
            DeleteBuilder<DictionaryInfo, Integer> deleteBuilder = dictionDao.deleteBuilder();
            deleteBuilder.delete();
            LogUtil.d("deleteDictionaryData->count2=" + dictionDao.countOf());
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * 删除配置信息数据
     */
    private void deleteConfigData() {
        // First deletes the rows returned by queryForAll. If that reports 0 deleted, it deletes
        // again through a DeleteBuilder with no condition, which removes every row. Counts are
        // logged before and after.
        try {
            if (this.configDao == null) {
                this.configDao = DBHelper.getHelper(DriverApplication.appContext).getDao(ConfigInfo.class);
            }
            LogUtil.d("deleteConfigData->before-count = " + configDao.countOf());
            List<ConfigInfo> configInfoDelList = configDao.queryForAll();
            int ids = configDao.delete(configInfoDelList);
            LogUtil.d("deleteConfigData->delete->ids = " + ids);
            if (ids == 0) {
                DeleteBuilder<ConfigInfo, Integer> deleteBuilder = configDao.deleteBuilder();
                ids = deleteBuilder.delete();
                LogUtil.d("deleteConfigData->deleteBuilder->ids = " + ids);
            }
            LogUtil.d("deleteConfigData->affter-count = " + configDao.countOf());
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * 保存地址信息
     *
     * @param info
     */
    public void saveAreaInfo(AreaResponse info) {
        // Inserts or replaces by id. Errors are reported to Bugly and swallowed, so the calling
        // task goes on to the next item.
        try {
            areaDao.createOrUpdate(info);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * 处理数据保存
     *
     * @param list
     */
    public void saveAreaList(Context context, List<AreaResponse> list, MessageEvent messageEvent) {
        // A null list posts no event at all. Otherwise the delete and the inserts run off the main
        // thread, and the result arrives later through messageEvent, so this method returns before
        // the data is stored.
        if (list == null) {
            return;
        }
        new SaveAreaTask(context, messageEvent).execute(list);
    }

    /**
     * 获取地址列表
     *
     * @return
     */
    public List<AreaResponse> getAreaList() {
        List<AreaResponse> list = null;
        // The helper's open state is only logged. The method returns null if the query fails and
        // an empty list if the table is empty.
        boolean isOpen = DBHelper.getHelper(DriverApplication.appContext).isOpen();
        LogUtil.w("isopen=" + isOpen);
        try {
            list = areaDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    /*----------------------------------------------- area data save end -------------------------------------*/

    /**
     * 清空所有本地数据
     */
    public void clearLocalData() {
        // All three deletes share one try block, so an SQL error in an earlier delete skips the
        // later ones.
        try {
            configDao.deleteBuilder().delete();
            dictionDao.deleteBuilder().delete();
            areaDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the area table on a background thread. The same MessageEvent is reused for every
     * post: its type is fixed at 10, and its what field marks progress (202), success (200) or
     * failure (400).
     */
    class SaveAreaTask extends AsyncTask<List<AreaResponse>, String, String> {
        MessageEvent messageEvent;
        Context context;

        public SaveAreaTask(Context context, MessageEvent messageEvent) {
            this.messageEvent = messageEvent;
            // Set once here, so every event this task posts carries type 10.
            this.messageEvent.type = 10;
            this.context = context;
        }

        @Override
        protected String doInBackground(List<AreaResponse>... params) {
            // Clears the table, then saves each item with its list position as its id and
            // publishes the percentage done after each save. Any exception thrown here ends the
            // task with "fail". saveAreaInfo swallows its own errors, so one failed row does not
            // end the task.
            String ok = "ok";
            String fail = "fail";
            try {
                LocalDataManager.this.deleteAllAreaInfo();
                List<AreaResponse> items = params[0];
                int sum = items.size();
                int counter = 0;
                for (AreaResponse item : items) {
                    item.setId(counter);
                    LocalDataManager.this.saveAreaInfo(item);
                    counter++;
                    if (counter > 0 && sum > 0) {
                        String format = getPercentFormat(counter, sum);
                        publishProgress(format);
                    }
                }
            } catch (Exception e) {
                LogUtil.e("更新地址库出错：", e);
                CrashReport.postCatchedException(e);
                return fail;
            }
            return ok;
        }

        /**
         * 计算保存进度的百分比（不含小数）
         *
         * @return
         */
        private String getPercentFormat(int counter, int sum) {
            //获取保留数字的格式化实例。
            NumberFormat numberFormat = NumberFormat.getInstance();
            //设置结果中小数部分的最大位数。
            numberFormat.setMaximumFractionDigits(0);
            // Example: counter 1 and sum 3 give 33.333..., formatted with no decimals as "33";
            // counter 2 gives 66.666..., formatted as "67". NumberFormat.getInstance uses the
            // default locale.
            String format = numberFormat.format(counter / (float) sum * 100);
            return format;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(String result) {
            // Posts 200 on "ok", and 400 with a message otherwise. It then re-reads the area
            // table: if that read succeeds but the table is empty, a further 400 is posted, so a
            // successful run can be followed by a failure event. A null read (query error) posts
            // nothing more.
            super.onPostExecute(result);
            String ok = "ok";
            String fail = "fail";
            if (TextUtils.equals(result, ok)) {
                messageEvent.what = 200;
                EventUtils.post(messageEvent);
            } else {
                messageEvent.what = 400;
                messageEvent.message = "数据保存时出错，请重新登录";
                EventUtils.post(messageEvent);
            }
            List<AreaResponse> areaList = LocalDataManager.getInstance().getAreaList();
            if (areaList != null && areaList.size() == 0) {
                messageEvent.what = 400;
                messageEvent.message = "数据保存时出错，请重新登录";
                EventUtils.post(messageEvent);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each progress value is the percentage string from getPercentFormat, carried in the
            // data field with what set to 202.
            String progress = values[0];
            messageEvent.what = 202;
            messageEvent.data = progress;
            EventUtils.post(messageEvent);
        }
    }
}
