/*
 * Drives page-by-page loading for a UILoadListView. Pull-to-refresh and the loading and no-result
 * buttons go to homePage, which resets to page 1, stamps refreshTime and fires the request
 * callbacks; load-more goes to nextPage, which first increments page. A request fills its
 * parameters through setPaginParams and hands the reply to a setItemData overload, or to setError.
 * upDateData merges that page into the accumulated list, and setListViewState picks the empty
 * warning or the load-more state before the whole list goes to the listener and adapter.
 */
package com.velrevex.app.lib.view.uilistview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velrevex.app.lib.adapter.CommonListAdaptrer;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Pagin<T> {
    /**
     * Built as an anonymous subclass so that its generic superclass keeps a type argument that
     * getSonType can read back.
     */
    public TypeReference<T> type = null;
    private int page = 1;
    private int pageSize = 20;
    private long homePageTime = 0;
    /**
     * Restamped by every homePage call and sent unchanged with each later page of the same
     * refresh; before the first homePage it is null, and setPaginParams then sends the text
     * "null".
     */
    private String refreshTime;
    private UILoadListView listview;
    private CommonListAdaptrer adaptrer;
    private NetWorkRequest<T> onNetWorkRequest;
    /**
     * Every loaded page accumulated in order; getData returns this same list.
     */
    private List<T> data = new ArrayList<T>();
    /**
     * Only the most recent page; its size against pageSize decides whether load-more is offered.
     */
    private List<T> itemData;
    private HttpNetWork httpNetWork;

    public Pagin(UILoadListView listview) {
        type = new TypeReference<T>() {
        };
        this.listview = listview;

        bindEvents();
    }

    /**
     * The adapter is attached before start runs. onNetWorkRequest cannot be set yet, so the first
     * request only reaches httpNetWork.
     */
    public Pagin(UILoadListView listview, CommonListAdaptrer adaptrer, HttpNetWork httpNetWork) {
        this(listview);
        this.adaptrer = adaptrer;
        this.httpNetWork = httpNetWork;
        listview.setAdapter(adaptrer);
        start();
    }

    /**
     * 开始
     */
    public void start() {
        homePage();
    }

    /**
     * 更新数据
     */
    private void upDateData() {
        // Page 1 means a fresh refresh, so earlier rows are dropped; later pages are appended.
        if (page == 1) {
            data.clear();
        }
        if (itemData != null)
            for (int i = 0; i < itemData.size(); i++) {
                data.add(itemData.get(i));
            }
        // The list view state is settled before the listener and adapter see the merged data.
        setListViewState();
        if (onNetWorkRequest != null)
            onNetWorkRequest.onAllData(data);
        if (adaptrer != null)
            adaptrer.refreshAdapter(data);
    }


    /**
     * 获取子类型
     */
    public Type getSonType() {
        // Reads the first actual type argument of the anonymous TypeReference's generic
        // superclass; setItemData(String) uses it as the parse target.
        ParameterizedType superclass = (ParameterizedType) type.getClass()
                .getGenericSuperclass();
        return superclass.getActualTypeArguments()[0];
    }

    /**
     * 设置数据
     *
     * @param itemData
     */
    public void setItemData(List<T> itemData) {
        this.itemData = itemData;
        upDateData();
    }

    /**
     * 清空数据
     */
    public void clear() {
        // itemData is left as it was, so the next setListViewState call still judges load-more
        // from the previous page.
        data.clear();
        page = 1;
        setListViewState();
    }

    /**
     * 设置数据
     * 使用此方法要注意你的Type在声明类型的时候必须用匿名构造否则报错
     * TypeReference<List<T>>(){};
     *
     * @param itemData 
     */
    public void setItemData(String itemData) {
        try {
            // A parse failure is printed and reported through setError; the list is not updated.
            this.itemData = (List) JSON.parseObject(itemData, getSonType());
        } catch (Exception e) {
            e.printStackTrace();
            setError();
            return;
        }
        upDateData();
    }

    /**
     * 设置状态
     */
    private void setListViewState() {
        listview.stopLvRefresh();
        if (page == 1)
            listview.hideLoadingLayout();
        // With pageSize 20: an empty page 1 shows the no-result warning, a page of 20 shows
        // load-more, and a page of 7 (or a later page of 0) hides it, because a short page is
        // taken as the end.
        if (page == 1 && data.size() == 0) {
            listview.loadWarnNoResult();
        } else if (itemData == null || itemData.size() != pageSize) {
            listview.hideMoreView();
        } else if (itemData.size() == pageSize) {
            listview.showMoreView();
        }
    }

    public List<T> getData() {
        return data;
    }

    /**
     * 设置网络请求连接
     *
     * @param onNetWorkRequest
     */
    public void setOnNetWorkRequest(NetWorkRequest<T> onNetWorkRequest) {
        this.onNetWorkRequest = onNetWorkRequest;
    }

    /**
     * 异常
     */
    public void setError() {
        // A failed first page replaces the list with the network-fail warning. A failed later page
        // keeps the shown rows, steps the page back so it is requested again, toasts and stops
        // load-more.
        if (page == 1) {
            listview.loadWarnNetFail();
        } else {
            page--;
            ToastUtils.toastShort("网络超时");
            listview.stopLvLoadMore();
        }
    }

    /**
     * 设置要请求的数量
     *
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 设置设置当前分页
     *
     * @param page
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 下一页
     */
    private void nextPage() {
        // Incremented before the request so that setPaginParams sends the new page number;
        // setError steps it back if that request fails.
        page++;
        if (onNetWorkRequest != null)
            onNetWorkRequest.OnNetWorkRequest();
        if (httpNetWork != null)
            httpNetWork.OnNetWorkRequest(this);
    }

    /**
     * 首页
     */
    private void homePage() {
        refreshTime = DateTimeUtils
                .dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
        page = 1;
        listview.mListView.hideMenu();
        // The loading warning only covers an empty list, so refreshing over existing rows keeps
        // them visible.
        if (data == null || data.size() <= 0)
            listview.loadWarnNetLoading();
        if (onNetWorkRequest != null)
            onNetWorkRequest.OnNetWorkRequest();
        if (httpNetWork != null)
            httpNetWork.OnNetWorkRequest(this);
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPaginParams(Map<String, String> params) {
        // Defaults to the parameter names "page" and "rows".
        setPaginParams(params, "page", "rows");
    }

    public void setPaginParams(Map<String, String> params, String pageParamName,
                               String rowsParamName) {
        if (params != null) {
            // Values are written as strings: page 3 with pageSize 20 gives page="3" and rows="20".
            params.put(pageParamName, "" + page);
            params.put(rowsParamName, pageSize + "");
            params.put("refreshTime", refreshTime + "");
        }
    }

    private void bindEvents() {
        // Refresh, loading-refresh and the no-result button all restart from page 1; only
        // load-more advances.
        listview.setOnLoadEventListener(new UILoadListView.OnLoadEventListener() {

            //刷新数据
            public void onListRefresh() {
                homePage();
            }

            //加载更多
            public void onListLoadMore() {
                nextPage();
            }

            //读取中
            public void onLoadingRefresh() {
                homePage();
            }

            //没有数据
            public void onNoButtonClickRefresh() {
                homePage();
            }
        });
    }

    /**
     * Receives the Pagin itself so the request can call setPaginParams and then report back
     * through setItemData or setError.
     */
    public interface HttpNetWork {
        public void OnNetWorkRequest(Pagin pagin);
    }


    /**
     * OnNetWorkRequest fires at each request start, alongside HttpNetWork; onAllData receives the
     * full accumulated list after each successful page.
     */
    public interface NetWorkRequest<T> {
        void OnNetWorkRequest();

        void onAllData(List<T> data);
    }


}
