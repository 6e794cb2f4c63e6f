/*
 * Drives the bank-card screens reached from the My tab. One test adds a scanned card, makes it the
 * default and deletes the old card; the other checks two ways saving is refused. Each test starts
 * from a restarted StandinServer, so the list begins with one card. The helpers login, cards and
 * add chain from the My tab to the add screen. The helpers list, rows, row and bank read the
 * UILoadListView by 1-based card position, which works because the pull-to-refresh header takes
 * list position 0.
 */
package com.rensarel.m.driver.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.DriverRun;
import com.rensarel.m.driver.R;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class MyBankcardsActivityTest {

    /**
     * The restart is per test because the first test adds and deletes cards, and a later test must
     * again start from one card.
     */
    @Before
    public void freshServer() {
        StandinServer.stop();
        StandinServer.start();
    }

    @Test
    public void addScannedCardThenMakeItDefaultAndDeleteTheOld() {
        HomeActivity home = login("13800000002", "abc12345");
        MyBankcardsActivity old = cards(home);
        // The list loads asynchronously, so the count is awaited before the first row is read.
        AppRun.await(() -> rows(old) == 1);
        assertEquals("建设银行", bank(old, 1));
        AddBankCardActivity add = add(old);
        chooseBank(add, "农业银行");
        DriverRun.tap(add.findViewById(R.id.iv_ai_scan));
        // Answering the photo pick starts the card scan, whose result shows in bankcardInfoWindow
        // with the number already filled in.
        DriverRun.pickPhoto(add);
        AppRun.await(() -> add.bankcardInfoWindow.isShowing());
        View confirm = add.bankcardInfoWindow.getContentView();
        assertEquals("6228480010012345678", ((EditText) confirm.findViewById(R.id.et_bankcard_num)).getText().toString());
        DriverRun.tap(confirm.findViewById(R.id.btn_confirm));
        DriverRun.tap(add.findViewById(R.id.btn_save));
        AppRun.await(() -> DriverRun.dialogShows("请确认以下信息"));
        DriverRun.tapInDialog("确认");
        AppRun.await(() -> DriverRun.dialogShows("银行卡已经绑定成功！"));
        DriverRun.tapInDialog("确定");
        assertTrue(add.isFinishing());

        // The screen is reopened from home so the list loads again with both cards; the existing
        // card stays first and the new one is at position 2.
        MyBankcardsActivity cards = cards(home);
        AppRun.await(() -> rows(cards) == 2);
        assertEquals("建设银行", bank(cards, 1));
        // Calls the long-click listener directly with position and id 2, the same position row()
        // reads, to raise the dialog answered below.
        list(cards).getOnItemLongClickListener().onItemLongClick(list(cards), row(cards, 2), 2, 2);
        DriverRun.tapInDialog("是");
        // Waits for both the toast and the reordered first row, since the list changes only after
        // the server confirms.
        AppRun.await(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()) && "农业银行".equals(bank(cards, 1)));

        // After the reorder, position 2 holds the old card, so this deletes it.
        DriverRun.tap(row(cards, 2).findViewById(R.id.rl_delete));
        AppRun.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()) && rows(cards) == 1);
        assertEquals("农业银行", bank(cards, 1));
    }

    @Test
    public void addingBeforeTheRealNameCheckOrWithoutABankIsRefused() {
        // This account has not passed the real-name check, so saving is refused with a toast even
        // with a bank and a number filled in.
        AddBankCardActivity add = add(cards(login("13800000001", "123456")));
        chooseBank(add, "工商银行");
        ((EditText) add.findViewById(R.id.et_card_num)).setText("6222020200112233445");
        DriverRun.tap(add.findViewById(R.id.btn_save));
        assertEquals("请先实名认证后再添加本人的银行卡", ShadowToast.getTextOfLatestToast());

        // The checked account skips chooseBank, so this refusal is for the missing bank, and the
        // screen must stay open.
        AddBankCardActivity checked = add(cards(login("13800000002", "abc12345")));
        ((EditText) checked.findViewById(R.id.et_card_num)).setText("6228480010012345678");
        DriverRun.tap(checked.findViewById(R.id.btn_save));
        assertEquals("请选择银行卡开卡行", ShadowToast.getTextOfLatestToast());
        assertFalse(checked.isFinishing());
    }

    private static HomeActivity login(String account, String password) {
        DriverRun.login(account, password);
        return DriverRun.myTab();
    }

    /** The My tab's "收款账户" entry. */
    private static MyBankcardsActivity cards(HomeActivity home) {
        DriverRun.tap(home.findViewById(R.id.ll_menu_bankcards));
        return (MyBankcardsActivity) AppRun.next();
    }

    private static AddBankCardActivity add(MyBankcardsActivity cards) {
        DriverRun.tap(cards.findViewById(R.id.rl_add_bankcard));
        return (AddBankCardActivity) AppRun.next();
    }

    /** Opens the bank picker once the bank list has come, and taps the bank. */
    private static void chooseBank(AddBankCardActivity add, String bank) {
        // Tapping before getBankTypeList is non-null would open a picker with no bank text to
        // find.
        AppRun.await(() -> add.getBankTypeList() != null);
        DriverRun.tap(add.findViewById(R.id.ll_choose_bank_type));
        // find returns the view holding the bank name, and its parent is the row that takes the
        // tap.
        DriverRun.tap((View) DriverRun.find(add.getBanksPopwindow().getContentView(), bank).getParent());
        assertEquals(bank, ((TextView) add.findViewById(R.id.tv_bankname_str)).getText().toString());
    }

    private static ListView list(MyBankcardsActivity cards) {
        return ((UILoadListView) cards.findViewById(R.id.uil_bankcards)).mListView;
    }

    /** Cards shown; the list's first row is its pull-to-refresh header. */
    private static int rows(MyBankcardsActivity cards) {
        // Example: one card, one header and no footer give an adapter count of 2 and a result of
        // 1; a null adapter means nothing has loaded yet and counts as 0.
        return list(cards).getAdapter() == null ? 0 : list(cards).getAdapter().getCount() - list(cards).getHeaderViewsCount() - list(cards).getFooterViewsCount();
    }

    private static View row(MyBankcardsActivity cards, int position) {
        // Idling first lets the rows be laid out; getChildAt indexes visible children only, hence
        // the subtraction of getFirstVisiblePosition.
        AppRun.idle();
        return list(cards).getChildAt(position - list(cards).getFirstVisiblePosition());
    }

    private static String bank(MyBankcardsActivity cards, int position) {
        return ((TextView) row(cards, position).findViewById(R.id.tv_bankcard_type_name)).getText().toString();
    }
}
