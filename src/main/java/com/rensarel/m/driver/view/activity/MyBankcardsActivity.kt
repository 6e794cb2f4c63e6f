/*
 * Shows the user's saved bank cards in a paged, slide-to-delete list and lets them add a card,
 * delete one, or make one the default. bindData builds the row adapter and a Pagin that loads
 * cards through UserBizManager, and bindEvents wires the title button, the add row and the long
 * press. Delete and set-default requests report back through mHandler, which shows a toast,
 * restarts the Pagin and closes the loading dialog. Each load passes through formatList so that
 * the default card comes first. The bank logo and the card background are both picked from the
 * bank name that is looked up from the card number.
 */
package com.rensarel.m.driver.view.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.rensarel.m.driver.R
import com.rensarel.m.driver.biz.UserBizManager
import com.rensarel.m.driver.entity.BankCardResponse
import com.rensarel.m.driver.util.BankCardUtil
import com.rensarel.m.driver.view.base.BaseActivity
import com.velrevex.app.lib.adapter.CommonListAdaptrer
import com.velrevex.app.lib.adapter.CommonViewHolder
import com.velrevex.app.lib.update.IOSDialog
import com.velrevex.app.lib.utils.ToastUtils
import com.velrevex.app.lib.view.custom.LoadingDialog
import com.velrevex.app.lib.view.custom.TitleView
import com.velrevex.app.lib.view.uilistview.Pagin
import com.velrevex.app.lib.view.uilistview.UIListView
import com.velrevex.app.lib.view.uilistview.UILoadListView

import java.util.Collections

/**
 * Description: 我的银行卡
 */

class MyBankcardsActivity : BaseActivity() {

    /**
     * Title bar from setTitleView; its right image opens the add-card screen.
     */
    lateinit var mTitleView: TitleView
    /**
     * List passed to the adapter at construction and read by the long-press handler to find the
     * pressed card.
     */
    var data: List<BankCardResponse> = ArrayList()

    lateinit var mAdapter: CommonListAdaptrer<BankCardResponse>
    /**
     * Pages the bank-card list view; restarted by onResume, onActivityResult and mHandler.
     */
    lateinit var pagin: Pagin<BankCardResponse>
    /**
     * Shown before each delete or set-default request and dismissed by mHandler when the reply
     * arrives.
     */
    lateinit var mLoadingDialog: LoadingDialog

    /**
     * bindData must run before bindEvents, because bindEvents uses mTitleView and the list view
     * that bindData has set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bankcards)
        setTranslucentStatusColor(R.color.white)
        mTitleView = setTitleView(true, "我的银行卡", true)
        bindData()
        bindEvents()
    }

    override fun bindData() {
        mLoadingDialog = LoadingDialog(context)
        // Fills each row from a card and sends deletes from the slide menu; editing does nothing.
        mAdapter = CommonListAdaptrer<BankCardResponse>(this, data, R.layout.item_bankcard, object : CommonListAdaptrer.OnConvertListener<BankCardResponse> {
            override fun onConvert(holder: CommonViewHolder, response: BankCardResponse?) {
                if (null != response) {
                    var tvBankcardTypeName: String = response.bank_type
                    holder.setText(R.id.tv_bankcard_type_name, tvBankcardTypeName)
                    // Numbers under ten characters are shown whole. Longer ones show only the last
                    // four, so "6222021234567890" shows "7890".
                    if (response.account_no.length < 10) { //如果卡号小于10位不进行分段处理
                        holder.setText(R.id.tv_bankcard_num, response.account_no)
                    } else {
                        var tvBankcardNum = response.account_no.substring(response.account_no.length - 4, response.account_no.length)
                        holder.setText(R.id.tv_bankcard_num, tvBankcardNum)
                    }
                    // The logo is chosen from the card number's prefix, or from bank_type when the
                    // lookup has no entry.
                    holder.setImageDrawable(R.id.iv_bank_icon, resources.getDrawable(getBankLogoByName(response.account_no, tvBankcardTypeName)))

                    var llItemBg = holder.getView(R.id.ll_item_bg) as LinearLayout
                    // From Lollipop on, the activity's own getDrawable is used; older versions go
                    // through resources.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        llItemBg.setBackground(getDrawable(getBankcardBgByName(response.account_no, tvBankcardTypeName)))
                    } else {
                        llItemBg.setBackground(resources.getDrawable(getBankcardBgByName(response.account_no, tvBankcardTypeName)))
                    }

                    // The "default" label is shown only when is_default is exactly "1".
                    if (TextUtils.equals("1", response?.is_default)) {
                        holder.setVisible(R.id.tv_default, true)
                    } else {
                        holder.setVisible(R.id.tv_default, false)
                    }
                }
            }
        }, object : CommonListAdaptrer.OnItemMenuOperateListener<BankCardResponse> {
            override fun onItemEdit(view: View, bankCardResponse: BankCardResponse) {

            }

            // Sends the delete with mHandler as the reply target; the list is reloaded only after
            // the reply arrives.
            override fun onItemDel(view: View, bankCardResponse: BankCardResponse) {
                mLoadingDialog.show("正在删除...")
                UserBizManager.getInstance()
                        .httpDelBankCard(context, bankCardResponse.id, mHandler)
            }

            override fun onItemDelCompleted() {

            }

        })
        // The Pagin wraps the list view; its request callback asks UserBizManager to load cards
        // into it.
        pagin = Pagin<BankCardResponse>(findViewById(R.id.uil_bankcards) as UILoadListView<BankCardResponse>)
        pagin?.setOnNetWorkRequest(object : Pagin.NetWorkRequest<BankCardResponse> {
            override fun OnNetWorkRequest() {
                UserBizManager.getInstance().queryBankCards(pagin)
            }
            // The tip layout is hidden when no cards come back and shown otherwise.
            override fun onAllData(allData: List<BankCardResponse>) {
                //  列表有数据时才显示提示布局
                if (allData.size == 0) {
                    var llTip = findViewById(R.id.ll_list_tip) as LinearLayout
                    llTip.setVisibility(View.GONE)
                } else {
                    var llTip = findViewById(R.id.ll_list_tip) as LinearLayout
                    llTip.setVisibility(View.VISIBLE)
                }
                // Moves the default card to the top before giving the list to the adapter.
                mAdapter.refreshAdapter(formatList(allData))
            }
        });
        (findViewById(R.id.uil_bankcards) as UILoadListView<BankCardResponse>).mListView.initSlideMode(UIListView.MOD_RIGHT)
        (findViewById(R.id.uil_bankcards) as UILoadListView<BankCardResponse>).setAdapter(mAdapter)
    }

    /**
     * Reloads on each resume, so the list is refreshed after returning from the add-card screen.
     */
    override fun onResume() {
        super.onResume()
        if (null != pagin) {
            pagin?.start()
        }
    }

    /**
     * Both the title's add image and the add row open AddBankCardActivity.
     */
    override fun bindEvents() {
        mTitleView.setRightImage(R.drawable.ic_add)
        mTitleView.setOnIvRightClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(AddBankCardActivity::class.java)
            }
        })
        (findViewById(R.id.uil_bankcards) as UILoadListView<BankCardResponse>).mListView.setOnItemLongClickListener(object : AdapterView.OnItemLongClickListener {
            override fun onItemLongClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long): Boolean {
                // The long-press position is moved back by one before it indexes data.
                return setDefaultCard(data[i - 1])
            }
        })
        (findViewById(R.id.rl_add_bankcard) as RelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(AddBankCardActivity::class.java)
            }
        })
    }

    /**
     * Asks for confirmation only when the card is not already the default; a default card does
     * nothing. It returns false in every case, so the long press is never reported as handled.
     */
    private fun setDefaultCard(bank: BankCardResponse): Boolean {
        if (!"1".equals(bank.is_default)) {
            IOSDialog(context)
                    .builder()
                    .setTitle("提示")
                    .setDisP(Gravity.CENTER)
                    .setMsg("是否将此卡设置为默认卡")
                    .setPositiveButton("是", object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Sends accountId, not id as the delete does, and the reply goes to
                            // mHandler.
                            mLoadingDialog.show("正在请求...")
                            UserBizManager.getInstance()
                                    .setBankcardDefault(context, bank.accountId, mHandler)
                        }
                    })
                    .setNegativeButton("否")
                    .show()
        }
        return false
    }

    /**
     * Any request code with RESULT_OK reloads the list after a 100 ms delay posted on mHandler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    pagin.start()
                }
            }, 100)
        }
    }

    /**
     * Gets replies from the delete and set-default calls. On what 200 or 400, arg2 picks the
     * toast: 0 for delete, 1 for default. Only 200 reloads the list.
     */
    var mHandler=object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                200 -> {
                    if (msg?.arg2 == 0) {
                        ToastUtils.toastShort("删除成功！")
                    } else if (msg?.arg2 == 1) {
                        ToastUtils.toastShort("设置成功！")
                    }
                    pagin.start()
                }
                400 -> {
                    if (msg?.arg2 == 0) {
                        ToastUtils.toastShort("删除失败！")
                    } else if (msg?.arg2 == 1) {
                        ToastUtils.toastShort("设置失败！")
                    }
                }
            }
            // Runs for every message, including ones with an unknown what, so the loading dialog
            // is always closed.
            if (mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
        }
    }

    /**
     * Changes the given list in place and returns it. The index of the last card whose is_default
     * is "1" is swapped with index 0. For three cards with the default at index 2, cards 0 and 2
     * trade places. With no default, index stays 0 and the swap changes nothing.
     */
    fun formatList(list: List<BankCardResponse>) :List<BankCardResponse>{
        val size = list.size
        if (size > 0) {
            var index = 0
            for (i in 0..size - 1) {
                if ("1".equals(list[i].is_default)) {
                    index = i
                }
            }
            //交换值到头部
            Collections.swap(list, index, 0)
        }
        return list
    }

    /**
     * 根据银行卡号生成银行logo的id
     */
    fun getBankLogoByName(cardnum: String, bankName: String?): Int {
        // Needs at least six characters; substring throws on a shorter card number.
        val cardBin = cardnum.substring(0, 6)
        var name = BankCardUtil.getNameOfBank(cardBin, 0)
        // When BankCardUtil has no record for the prefix, the bank name passed in is used instead.
        if ("无记录".equals(name)) {
            name = bankName
        }
        var res: Int
        val seq = name
        // Checks run in order and the first name found as a substring wins; unmatched names get
        // the generic icon.
        if (seq!!.contains("招商银行")) {
            res = R.drawable.zhao_bank_logo
        } else if (seq.contains("农业银行")) {
            res = R.drawable.nong_bank_logo
        } else if (seq.contains("工商银行")) {
            res = R.drawable.bank_gongshang_logo
        } else if (seq.contains("交通银行")) {
            res = R.drawable.bank_jiaotong_logo
        } else if (seq.contains("中国银行")) {
            res = R.drawable.bank_zhg_logo
        } else if (seq.contains("邮政储蓄银行")) {
            res = R.drawable.bank_youchu_logo
        } else if (seq.contains("光大银行")) {
            res = R.drawable.bank_guangda_logo
        } else if (seq.contains("建设银行")) {
            res = R.drawable.bank_jianshe_logo
        } else if (seq.contains("农村信用合作社")) {
            res = R.drawable.nongcun_bank_logo
        } else if (seq.contains("广东发展银行")) {
            res = R.drawable.bank_guangdong_logo
        } else if (seq.contains("华夏银行")) {
            res = R.drawable.bank_huaxia_logo
        } else if (seq.contains("江苏银行")) {
            res = R.drawable.bank_jiangsu_logo
        } else {
            res = R.drawable.bank_others_icon
        }
        return res
    }

    /**
     * Works out the name the same way as getBankLogoByName, but maps it to one of four card
     * backgrounds. Several banks share a background, and unmatched names fall back to bg1.
     */
    fun getBankcardBgByName(cardnum: String, bankName: String): Int {
        val cardBin = cardnum.substring(0, 6)
        var name = BankCardUtil.getNameOfBank(cardBin, 0)
        if ("无记录".equals(name)) {
            name = bankName
        }
        var res: Int
        var seq: String = name
        if (seq.contains("招商银行") || seq.contains("农业银行")) {
            res = R.drawable.corner_bankcard_bg2
        } else if (seq.contains("工商银行")) {
            res = R.drawable.corner_bankcard_bg1
        } else if (seq.contains("交通银行")) {
            res = R.drawable.corner_bankcard_bg3
        } else if (seq.contains("中国银行")) {
            res = R.drawable.corner_bankcard_bg1
        } else if (seq.contains("邮政储蓄银行")) {
            res = R.drawable.corner_bankcard_bg2
        } else if (seq.contains("光大银行")) {
            res = R.drawable.corner_bankcard_bg4
        } else if (seq.contains("建设银行")) {
            res = R.drawable.corner_bankcard_bg3
        } else if (seq.contains("农村信用合作社") || seq.contains("广东发展银行")
                || seq.contains("华夏银行")) {
            res = R.drawable.corner_bankcard_bg1
        } else if (seq.contains("江苏银行")) {
            res = R.drawable.corner_bankcard_bg3
        } else {
            res = R.drawable.corner_bankcard_bg1
        }
        return res
    }
}
