/*
 * Shows one waybill's details and lets the user change its oil charge ratio. bindData requests the
 * waybill detail and bindEvents requests the allowed oil ratios. Both answers, and the answer to
 * any ratio update, come back through onMessageEvent, which routes them by event type to
 * setDetail, updateMoney or the oil-rate branch that builds the ratio list dialog. A ratio can be
 * sent in three ways: picking from that list dialog, confirming a typed value in a confirm dialog,
 * or pressing Enter in the edit field, and each calls updateChargeRatio. The tv_charge_ratio text
 * and the et_charge_ratio field swap visibility to switch between read and edit mode, and the
 * tv_modify_ratio label text acts as the mode flag.
 */
package com.rensarel.m.driver.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.rensarel.m.driver.R
import com.rensarel.m.driver.biz.AreaDataManager
import com.rensarel.m.driver.biz.OrdersBizManager
import com.rensarel.m.driver.entity.OilRateBean
import com.rensarel.m.driver.entity.WaybillBean
import com.rensarel.m.driver.entity.WaybillChargeResponse
import com.rensarel.m.driver.util.StringUtils
import com.rensarel.m.driver.view.base.BaseActivity
import com.velrevex.app.lib.base.BindEventBus
import com.velrevex.app.lib.bean.MessageEvent
import com.velrevex.app.lib.commontools.ImageLoaderHelper
import com.velrevex.app.lib.update.IOSDialog
import com.velrevex.app.lib.update.IOSListDialog
import com.velrevex.app.lib.utils.AmountUtils
import com.velrevex.app.lib.utils.DateTimeUtils
import com.velrevex.app.lib.utils.LogUtil
import com.velrevex.app.lib.utils.ToastUtils
import com.velrevex.app.lib.view.custom.LoadingDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * onMessageEvent below is the EventBus subscriber that receives the query and update results,
 * which are told apart by their what and type values.
 */
@BindEventBus
class WaybillDetailActivity : BaseActivity() {

    /**
     * Set only when the intent carries extra_id, and bindData is its only writer.
     */
    lateinit var id: String
    lateinit var mLoadingDialog: LoadingDialog
    /**
     * Assigned by setDetail when the detail event arrives. The click handlers check isInitialized
     * before using it because the user can tap before the detail has loaded.
     */
    lateinit var waybillBean: WaybillBean
    /**
     * Built in the type 3 branch of onMessageEvent, so tapping tv_charge_ratio before the oil rate
     * arrives does nothing.
     */
    lateinit var iosListDialog: IOSListDialog
    lateinit var chargeRatioList: List<String>
    /**
     * Holds min, max and the list of choices; the bound checks on typed values are skipped while
     * it is uninitialized.
     */
    lateinit var oilRate: OilRateBean
    /**
     * Shared candidate ratio. The list dialog's item callback, the edit-mode toggle and the Enter
     * handler all write it, and each of them reads it when sending an update. The list dialog's
     * confirm accepts the initial value only if the list holds that exact string.
     */
    var newChargeRatio: String = "0"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_waybill_details)
        setTranslucentStatusColor(R.color.white)
        // bindData must run before bindEvents because it creates mLoadingDialog, which the
        // listeners and the event handler call show and dismiss on.
        bindData()
        bindEvents()

    }


    override fun bindData() {
        super.bindData()
        mLoadingDialog = LoadingDialog(context)
        // Without extra_id nothing is requested, so setDetail never runs and waybillBean stays
        // uninitialized; the handlers guarded by isInitialized then do nothing.
        if (intent.hasExtra("extra_id")) {
            id = intent.getStringExtra("extra_id")
            val send_truck_id: String? = intent.getStringExtra("send_truck_id")
            // send_truck_id may be null here. The detail result arrives later as a type 1 event.
            OrdersBizManager.getInstance().queryWaybillDetail(context, id, send_truck_id, aid)
            //没有车辆ID时隐藏车牌号和异常上报按钮
            if (send_truck_id.isNullOrEmpty()) {
                findViewById<Button>(R.id.btn_abnormal).visibility = View.GONE
                findViewById<TextView>(R.id.tv_plate_num).visibility = View.GONE
            }


        }
    }

    override fun bindEvents() {
        super.bindEvents()
        findViewById<Button>(R.id.btn_look_ele_con).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })
        //点击异常上报
        findViewById<Button>(R.id.btn_abnormal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Guarded because the detail result may not have arrived when the button is
                // tapped.
                if (this@WaybillDetailActivity::waybillBean.isInitialized) {
                    var intent: Intent = Intent(context, AbnormalOnTheWayActivity::class.java)
                    intent.putExtra("sendTruckId", waybillBean.send_truck_id)
                    intent.putExtra("waybillId", waybillBean.id)
                    startActivity(intent)
                }
            }
        })
        // Start in read mode, with the text view showing the ratio and the edit field hidden.
        findViewById<TextView>(R.id.tv_charge_ratio).visibility = View.VISIBLE
        findViewById<EditText>(R.id.et_charge_ratio).visibility = View.GONE
        findViewById<TextView>(R.id.tv_charge_ratio).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LogUtil.d("点击了输入框")
                // The list dialog opens only in read mode and only after the oil-rate result has
                // built it.
                if (findViewById<EditText>(R.id.et_charge_ratio).visibility == View.GONE && this@WaybillDetailActivity::iosListDialog.isInitialized) {
                    iosListDialog.show()

                }


            }
        })
        findViewById<TextView>(R.id.tv_modify_ratio).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The label text serves as the mode flag. The first value means read mode, so this
                // branch enters edit mode and swaps the label to the confirm text; any other text
                // means the user is confirming a typed value.
                if ("编辑" == findViewById<TextView>(R.id.tv_modify_ratio).text.toString()) {
                    // Editing is allowed only for statuses below 60, the same bound setDetail uses
                    // to show this label.
                    if (this@WaybillDetailActivity::waybillBean.isInitialized && waybillBean.status < 60) {
                        findViewById<TextView>(R.id.tv_charge_ratio).visibility = View.GONE
                        findViewById<EditText>(R.id.et_charge_ratio).visibility = View.VISIBLE
                        findViewById<EditText>(R.id.et_charge_ratio).isEnabled = true
                        findViewById<EditText>(R.id.et_charge_ratio).isFocusable = true
                        findViewById<EditText>(R.id.et_charge_ratio).requestFocus()
                        findViewById<EditText>(R.id.et_charge_ratio).setSelection(findViewById<EditText>(R.id.et_charge_ratio).text.length)
                        findViewById<TextView>(R.id.tv_modify_ratio).text = "确定"
                        findViewById<TextView>(R.id.tv_modify_ratio).setTextColor(resources.getColor(R.color.colorPrimary))

                        // If the current value parses to zero or fails to parse, the field is
                        // cleared so the user types from empty. For example "0.00" gives 0f and is
                        // cleared, "abc" throws and is cleared, and "15" stays.
                        newChargeRatio = findViewById<EditText>(R.id.et_charge_ratio).text.toString()
                        try {
                            if (newChargeRatio!!.toFloat() == 0f) {
                                findViewById<EditText>(R.id.et_charge_ratio).setText("")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            findViewById<EditText>(R.id.et_charge_ratio).setText("")
                        }
                    }

                } else {
                    if (this@WaybillDetailActivity::waybillBean.isInitialized && waybillBean.status < 60) {
                        newChargeRatio = findViewById<EditText>(R.id.et_charge_ratio).text.toString()

                        // Empty or non-numeric input sends no request: a toast is shown and the
                        // view goes back to read mode.
                        if (TextUtils.isEmpty(newChargeRatio) || !StringUtils.isNumeric(newChargeRatio!!)) {
                            ToastUtils.toastShort("您未更改油包比例")
                            findViewById<TextView>(R.id.tv_modify_ratio).text = "编辑"
                            findViewById<EditText>(R.id.et_charge_ratio).isEnabled = false
                            findViewById<TextView>(R.id.tv_charge_ratio).visibility = View.VISIBLE
                            findViewById<EditText>(R.id.et_charge_ratio).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_modify_ratio).setTextColor(resources.getColor(R.color.gray))


                            return
                        }
                        // Bounds are checked only once the oil rate is known. Without it no dialog
                        // opens, but the view still drops back to read mode below. With min 5 and
                        // max 30, "3" or "40" show a toast and return while the field stays in
                        // edit mode, and "12" opens the confirm dialog.
                        if (this@WaybillDetailActivity::oilRate.isInitialized) {
                            if (newChargeRatio!!.toInt() < oilRate.min!!) {
                                ToastUtils.toastShort("油包比例不能小于" + oilRate.min)


                                return
                            }
                            if (newChargeRatio!!.toInt() > oilRate.max!!) {
                                ToastUtils.toastShort("油包比例不能大于" + oilRate.max)
                                return
                            }
                            //弹框显示，调取参数，改变运单数据
                            IOSDialog(context).builder().setTitle("更改提示").setMsg("确认要将油包比例改成$newChargeRatio%？").setPositiveButton("确认", true, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // The loading dialog is closed in onMessageEvent when the
                                    // update answers with what 200 or 400.
                                    mLoadingDialog.show("正在请求数据...")
                                    var waybillBean = this@WaybillDetailActivity.waybillBean
                                    if (waybillBean != null) {
                                        OrdersBizManager.getInstance().updateChargeRatio(context, waybillBean.id, waybillBean.order_id, newChargeRatio, aid)
                                    }

                                }
                            }).setNegativeButton("取消").show()
                        }
                        // The label and the views revert to read mode as soon as the confirm dialog
                        // opens, before the user answers. updateMoney refreshes the values after a
                        // successful update.
                        findViewById<TextView>(R.id.tv_modify_ratio).text = "编辑"
                        findViewById<EditText>(R.id.et_charge_ratio).isEnabled = false
                        findViewById<TextView>(R.id.tv_charge_ratio).visibility = View.VISIBLE
                        findViewById<EditText>(R.id.et_charge_ratio).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_modify_ratio).setTextColor(resources.getColor(R.color.gray))
                    }


                }
            }
        })
        findViewById<EditText>(R.id.et_charge_ratio).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // 0 is EditorInfo.IME_NULL, the id Android passes for a hardware Enter key, which
                // also supplies a non-null event. An action without a KeyEvent is not handled
                // here.
                if (actionId == 0 || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        newChargeRatio = findViewById<EditText>(R.id.et_charge_ratio).text.toString()
                        // Non-integer text, or an oil rate not yet loaded, returns false so the
                        // editor keeps its default handling. The same min and max checks as the
                        // label path follow; for example, a min of 5 rejects "4".
                        if (newChargeRatio.toIntOrNull() == null || !this@WaybillDetailActivity::oilRate.isInitialized) {
                            return false
                        }
                        if (newChargeRatio!!.toInt() < oilRate.min!!) {
                            ToastUtils.toastShort("油包比例不能小于" + oilRate.min)

                            return false
                        }

                        if (newChargeRatio!!.toInt() > oilRate.max!!) {
                            ToastUtils.toastShort("油包比例不能大于" + oilRate.max)
                            return false
                        }
                        // Unlike the label path, this sends the update directly with no confirm
                        // dialog and leaves the views in edit mode; updateMoney switches them to
                        // read mode when the update succeeds.
                        mLoadingDialog.show("正在请求数据...")
                        var waybillBean = this@WaybillDetailActivity.waybillBean
                        if (waybillBean != null) {
                            OrdersBizManager.getInstance().updateChargeRatio(context, waybillBean.id, waybillBean.order_id, newChargeRatio, aid)
                        }

                        // Returning true marks the action as consumed.
                        return true
                    }
                }

                return false
            }
        })

        // The oil rate request goes out after the listeners are set. Its result may arrive before
        // or after the waybill detail, and the type 3 branch allows for either order.
        OrdersBizManager.getInstance().queryOilRate(this, aid)

    }

    /**
     * Fills the screen from a detail result and stores it in waybillBean, which the edit,
     * abnormal-report and ratio-update paths read. It can run again on a later detail event, so it
     * replaces the phone listeners and rebuilds the photo list instead of adding to them.
     */
    fun setDetail(data: WaybillBean) {

        waybillBean = data
        // At status 60 or above, the label and the arrow become INVISIBLE, which keeps their
        // layout space, and the edit branch refuses the switch anyway.
        if (waybillBean.status < 60) {
            findViewById<TextView>(R.id.tv_modify_ratio).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right_icon).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_modify_ratio).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_right_icon).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.tv_stuats_name).text = data.status_name
        findViewById<TextView>(R.id.tv_plate_num).text = data.plate_number
        //起始地
        var startMap = (AreaDataManager.getInstance().findAreaStrByCode(data.start_area))
        var startArea = startMap["short_district_name"]
        var start:String = if (!TextUtils.isEmpty(startArea)) {
            startMap["short_city_name"].toString() + " " + startArea
        } else {
            startMap["short_province_name"].toString() + " " + startMap["short_city_name"].toString()
        }
        //目的地
        var endMap = (AreaDataManager.getInstance().findAreaStrByCode(data.end_area))
        var endArea = endMap["short_district_name"]
        var end:String = if (!TextUtils.isEmpty(endArea)) {
            endMap["short_city_name"].toString() + " " + endArea
        } else {
            endMap["short_province_name"].toString() + " " + endMap["short_city_name"].toString()
        }

        // The two ends are joined with an arrow character, so start "A B" and end "C D" give "A
        // B⇀C D".
        findViewById<TextView>(R.id.tv_area_info).setText(start + "⇀" + end)
        //货物/重量/体积
        findViewById<TextView>(R.id.tv_goods_info).setText(data.goods_name + "|" + AmountUtils.formatZero(data.weight) + "吨|" + AmountUtils.formatZero(data.volume) + "方")
        //运单号
        findViewById<TextView>(R.id.tv_waybill_no).text = "运单号：" + data.order_no
        //创建时间
        var createTime = data.create_time
        // create_time is formatted by DateTimeUtils.getStringDate before the label is put in front
        // of it.
        findViewById<TextView>(R.id.tv_create_time).text = "创建时间：" + DateTimeUtils.getStringDate(createTime)

        //收货方
        findViewById<TextView>(R.id.tv_consigneeName).text = data.consignee_name
        findViewById<TextView>(R.id.tv_consigneeAddress).text = data.consignee_address
        //发货方
        findViewById<TextView>(R.id.tv_shipperName).text = data.shipper_name
        findViewById<TextView>(R.id.tv_shipperAddress).text = data.shipping_address

        //油包比例
        findViewById<EditText>(R.id.et_charge_ratio).setText(data.oil_charge_rate)
        // Both views get the server ratio, so switching modes shows the same value until the user
        // edits it.
        findViewById<TextView>(R.id.tv_charge_ratio).setText(data.oil_charge_rate)

        // Each amount here goes through AmountUtils.formatZero before the unit is appended.
        findViewById<TextView>(R.id.tv_freight).text = AmountUtils.formatZero(data.freight) + "元"
        findViewById<TextView>(R.id.tv_fuel_bills).text = AmountUtils.formatZero(data.oil_charge) + "元"
        findViewById<TextView>(R.id.tv_scottare).text = AmountUtils.formatZero(data.carrier_tax_charge) + "元"
        findViewById<TextView>(R.id.tv_withdraw).text = AmountUtils.formatZero(data.cash_money) + "元"
        findViewById<TextView>(R.id.tv_total_money).text = AmountUtils.formatZero(data.total_freight) + "元"

        // Each listener captures this call's data, so a later setDetail replaces these listeners
        // with ones holding the newer phone numbers.
        findViewById<TextView>(R.id.tv_contact).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callPhone(data.consignee_phone)
            }
        })
        findViewById<TextView>(R.id.tv_contact2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callPhone(data.shipper_phone)
            }

        })
        //回单照片
        if (data.receipt_photo_urls != null) {
            // A non-null but empty list shows the section with no images.
            findViewById<LinearLayout>(R.id.ll_receipt_photos).visibility = View.VISIBLE
            // Each URL adds a new ImageView to ll_photos, after the views of an earlier setDetail
            // call are removed.
            findViewById<LinearLayout>(R.id.ll_photos).removeAllViews()
            for (s: String in data.receipt_photo_urls) {
                var imageView: ImageView = ImageView(context)
                ImageLoaderHelper.getInstance().displayImage(imageView, s)
                findViewById<LinearLayout>(R.id.ll_photos).addView(imageView)

            }
        } else {
            findViewById<LinearLayout>(R.id.ll_receipt_photos).visibility = View.GONE
        }

    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the view updates here need no
     * thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        if (event == null) {
            throw NullPointerException()
        }
        // Events that fail isValid(aid) are ignored entirely, including the loading-dialog
        // dismissal.
        if (event.isValid(aid)) {
            when (event.what) {
                // A what of 200 carries a result whose type picks the handler: 1 is the waybill
                // detail, 2 is the ratio update response and 3 is the oil rate. The loading dialog
                // is closed afterwards whatever the type.
                200 -> {
                    if (event.type == 1) {
                        setDetail(event.`object` as WaybillBean)
                    } else if (event.type == 2) {
                        updateMoney(event.`object` as WaybillChargeResponse)

                    } else if (event.type == 3) {
                        // Stored before the dialog is built, since the checks on typed values read
                        // min and max from it.
                        oilRate = event.`object` as OilRateBean
                        // A positive minimum is written into the edit field only while the waybill
                        // detail has not arrived; once it has, its oil_charge_rate stays in the field.
                        if (oilRate.min!! > 0 && !this@WaybillDetailActivity::waybillBean.isInitialized) {
                            findViewById<EditText>(R.id.et_charge_ratio).setText(oilRate.min.toString())
                        }
                        // The list and the dialog are rebuilt from scratch each time a type 3
                        // event arrives.
                        chargeRatioList = oilRate.list

                        // Confirm sends newChargeRatio only when it is an entry of the list, as
                        // onItemChecked sets it; a typed or default value outside it is not sent.
                        iosListDialog = IOSListDialog(context).builder(chargeRatioList).setTitle("请选择油包比例(%)").setNegativeButton("取消").setPositiveButton("确认", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (!chargeRatioList.contains(newChargeRatio)) {
                                    ToastUtils.toastShort("请选择油包比例")
                                    return
                                }
                                mLoadingDialog.show("正在请求数据...")
                                if (this@WaybillDetailActivity::waybillBean.isInitialized) {
                                    OrdersBizManager.getInstance().updateChargeRatio(context, waybillBean.id, waybillBean.order_id, newChargeRatio, aid)
                                }

                            }
                        })
                        iosListDialog.setOnItemCheckedListener(object : IOSListDialog.OnItemCheckedListener {
                            override fun onItemChecked(pos: Int) {
                                // pos indexes the same list passed to builder, so it maps directly
                                // to an entry of chargeRatioList.
                                newChargeRatio = chargeRatioList[pos]
                                // The dialog message is updated with the picked value and a
                                // percent sign, for example "15%" for the entry "15".
                                iosListDialog.setMsg("你已经选择$newChargeRatio%")

                            }

                        })


                    }
                    if (mLoadingDialog.isShowing) mLoadingDialog.dismiss()
                }
                // A what of 400 reports a failure. The event message is shown as it is and the
                // loading dialog is closed, with no change to the views.
                400 -> {
                    //错误
                    ToastUtils.toastShort(event.message)
                    if (mLoadingDialog.isShowing) mLoadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * Null or empty numbers return without any dialog. ACTION_DIAL only opens the dialer with the
     * number filled in, so no call starts until the user places it there.
     */
    fun callPhone(phoneNum: String?) {
        if (phoneNum.isNullOrEmpty()) {
            return
        }

        IOSDialog(context).builder().setTitle("提示").setMsg("是否要拨打联系电话？").setPositiveButton("确认", true, object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent: Intent = Intent(Intent.ACTION_DIAL)
                var data: Uri = Uri.parse("tel:" + phoneNum)
                intent.setData(data)
                startActivity(intent)
            }
        }).setNegativeButton("取消").show()

    }

    //更新油包比例修改成功界面显示的内容
    fun updateMoney(bean: WaybillChargeResponse) {


        // Puts the view back in read mode and shows the ratio the server returned, so both views
        // agree after a type 2 event. The tv_modify_ratio label is not changed here.
        findViewById<EditText>(R.id.et_charge_ratio).isEnabled = false
        findViewById<TextView>(R.id.tv_charge_ratio).visibility = View.VISIBLE
        findViewById<EditText>(R.id.et_charge_ratio).visibility = View.GONE
        findViewById<EditText>(R.id.et_charge_ratio).setText(bean.oil_charge_rate)
        findViewById<TextView>(R.id.tv_charge_ratio).setText(bean.oil_charge_rate)

        // Only freight passes through formatZero; the other amounts are the response strings with
        // the unit appended.
        findViewById<TextView>(R.id.tv_freight).text = AmountUtils.formatZero(bean.freight) + "元"
        findViewById<TextView>(R.id.tv_fuel_bills).text = bean.oil_charge + "元"
        findViewById<TextView>(R.id.tv_scottare).text = bean.carrier_tax_charge + "元"
        findViewById<TextView>(R.id.tv_withdraw).text = bean.cash_money + "元"
        findViewById<TextView>(R.id.tv_total_money).text = bean.total_freight + "元"
    }

}
