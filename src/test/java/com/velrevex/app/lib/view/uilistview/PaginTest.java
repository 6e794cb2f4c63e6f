/*
 * Drives Pagin over a UILoadListView with a fake HttpNetWork that, instead of making a network
 * call, records the parameters Pagin fills in for each request. Pages arrive through setItemData
 * or fail through setError, and clickLoadMore presses the list's footer as the user does. The
 * recorded list shows which page was asked for, with what size and refresh time.
 */
package com.velrevex.app.lib.view.uilistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.velrevex.app.lib.application.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paging: page 1 replaces the rows, a full page offers more, load-more asks for the next page and
 * appends it, a short page ends the list, and failures keep what is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PaginTest {
    private UILoadListView<String> listView;
    private Pagin<String> pagin;
    private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();

    @Before
    public void setUp() {
        listView = new UILoadListView<String>(RuntimeEnvironment.getApplication(), null);
        // The test expects one request right after construction, so building a Pagin already asks
        // for page 1.
        pagin = new Pagin<String>(listView, null, new Pagin.HttpNetWork() {
            @Override
            public void OnNetWorkRequest(Pagin p) {
                Map<String, String> params = new HashMap<String, String>();
                p.setPaginParams(params);
                requests.add(params);
            }
        });
    }

    private static List<String> rows(String prefix, int count) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            rows.add(prefix + i);
        }
        return rows;
    }

    /** Clicks the list's load-more footer, as the user does. */
    private void clickLoadMore() {
        // With a footer added, the list's adapter is a HeaderViewListAdapter, and the footer is
        // its last position.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.mListView.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, listView.mListView);
        footer.performClick();
    }

    @Test
    public void pagesAreRequestedAppendedAndRestarted() {
        assertEquals(1, requests.size());
        Map<String, String> first = requests.get(0);
        assertEquals("1", first.get("page"));
        assertEquals("20", first.get("rows"));
        // refreshTime is filled from a set value, not from a null turned into text; page 2 reuses
        // it, so it marks one paging run.
        assertNotEquals("null", first.get("refreshTime"));

        // 20 rows fill the default page size, so load-more is offered, and pressing it asks for
        // page 2.
        pagin.setItemData(rows("a", 20));
        clickLoadMore();
        assertEquals(2, requests.size());
        assertEquals("2", requests.get(1).get("page"));
        assertEquals(first.get("refreshTime"), requests.get(1).get("refreshTime"));

        // 5 rows are fewer than 20, so they are appended (25 in all) and the list ends; the next
        // footer press sends nothing.
        pagin.setItemData(rows("b", 5));
        assertEquals(25, pagin.getData().size());
        clickLoadMore();
        assertEquals(2, requests.size());

        // start() goes back to page 1, and that page's rows replace the old ones.
        pagin.start();
        assertEquals("1", requests.get(2).get("page"));
        pagin.setItemData(rows("c", 3));
        assertEquals(rows("c", 3), pagin.getData());
    }

    @Test
    public void failedLaterPageKeepsTheRows() {
        pagin.setItemData(rows("a", 20));
        clickLoadMore();
        // The page-2 request fails: the 20 rows stay, a timeout toast is shown, and the footer
        // asks for page 2 again.
        pagin.setError();
        assertEquals(20, pagin.getData().size());
        assertEquals("网络超时", ShadowToast.getTextOfLatestToast());
        clickLoadMore();
        assertEquals("2", requests.get(requests.size() - 1).get("page"));
        // A null page is ignored as well; the cast picks the List overload of setItemData.
        pagin.setItemData((List<String>) null);
        assertEquals(20, pagin.getData().size());

        // A new page size is sent as rows on the next start.
        pagin.setPageSize(50);
        pagin.start();
        assertEquals("50", requests.get(requests.size() - 1).get("rows"));
    }
}
