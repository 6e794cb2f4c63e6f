/*
 * Runs the first step of adding or editing a truck: the driver picks the plate's province from a
 * popup, types the rest of the plate, chooses truck type and length from dictionary popups, enters
 * weights and picks four certificate photos. onCreate calls bindData before bindEvents, so filling
 * the form from an edited TruckResponse does not trigger the plate watcher. Once six characters
 * are typed, findTruckByNum asks RoadConditionBizManager to look the plate up. The answer comes
 * back as an EventBus MessageEvent, which is passed to HttpHanlder; that updates truckInfo, the
 * existing-vehicle panel and the Next button text. When truckInfo is null, Next sends everything
 * in a Bundle to AddTruckSecondActivity.
 */
package com.rensarel.m.driver.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ReplacementTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.rensarel.m.driver.R
import com.rensarel.m.driver.biz.LocalDataManager
import com.rensarel.m.driver.biz.PhotoUploadManager
import com.rensarel.m.driver.biz.RoadConditionBizManager
import com.rensarel.m.driver.entity.TruckInfoResponse
import com.rensarel.m.driver.entity.TruckResponse
import com.rensarel.m.driver.util.AlbumUtils
import com.rensarel.m.driver.view.base.BaseActivity
import com.rensarel.m.driver.view.pop.TruckInfoSelectPopup
import com.rensarel.m.driver.view.pop.WrittenWordsWaterfallFlowPopupWindow
import com.velrevex.app.lib.album.Album
import com.velrevex.app.lib.base.BindEventBus
import com.velrevex.app.lib.bean.MessageEvent
import com.velrevex.app.lib.commontools.ImageLoaderHelper
import com.velrevex.app.lib.utils.ToastUtils
import com.velrevex.app.lib.view.custom.LoadingDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *认证车辆  第一步 车牌号验证与地区选择与部分信息确认
 */

@BindEventBus
class AddTruck1Activity : BaseActivity() {

    /**
     * Non-null only after a plate lookup handled in HttpHanlder returned a vehicle object. The
     * Next click checks it to choose between showing the loading dialog and moving on to step two.
     */
    var truckInfo: TruckInfoResponse? = null
    /**
     * Province prefix of the plate, one character. bindData sets it to "苏" or to the first
     * character of the edited plate, and the province popup replaces it later.
     */
    lateinit var carPro: String
    /**
     * Full plate, built as carPro plus the upper-cased field text, e.g. "苏" + "A12345" gives
     * "苏A12345".
     */
    lateinit var carNum: String

    private var driverCarNum: String? = null
    /**
     * Assigned in bindData before any event can arrive, because onMessageEvent posts to it.
     */
    lateinit var mHandler: Handler
    private var provincePop: WrittenWordsWaterfallFlowPopupWindow? = null
    /**
     * Set to null in onDestroy, which is why each use goes through ?.
     */
    var mLoadingDialog : LoadingDialog? =null
    // 编辑车辆时由 MyTrucksActivity 传入
    private var editTruck: TruckResponse? = null
    // 车型、车长（字典值）与证件照片，下一步时传给 AddTruckSecondActivity
    private var truckType: String? = null
    private var truckLength: String? = null
    /**
     * photoKeys, photoViews and photoPaths are index-aligned. Slot i is the Bundle key, the image
     * view and the chosen file path of the same certificate. A path stays null until an image is
     * picked for that slot.
     */
    private val photoKeys = arrayOf("mDrivingLicensePath", "mTransportCerPhotoPath", "mOwnerDeclarePhotoPath", "mDependentDeclarePhotoPath")
    private val photoViews = intArrayOf(R.id.iv_vehicle_license_photo, R.id.iv_transport_certification_photo, R.id.iv_owner_declare_photo, R.id.iv_dependent_declare_photo)
    private val photoPaths = arrayOfNulls<String>(4)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_truck_first)
        setTitleView(true, "添加车辆", false)

        bindData()
        bindEvents()
    }

    override fun bindData() {
        // HttpHanlder is an inner class, so the messages it handles write straight into this
        // activity's fields and views.
        mHandler = HttpHanlder()

        // The existing-vehicle panel starts hidden. Only a lookup that returns a vehicle makes it
        // visible.
        findViewById<LinearLayout>(R.id.ll_exist_car_info).visibility = View.GONE
        mLoadingDialog= LoadingDialog(context)

        // The province popup lists the simple_provinces string array in 5 columns.
        val data:List<String> = resources.getStringArray(R.array.simple_provinces).toList()
        provincePop = WrittenWordsWaterfallFlowPopupWindow(context, data)
        provincePop?.setNumColumns(5)
        provincePop?.setPaddingLR(15)

        carPro = "苏"
        carNum = ""
        // Absent when adding a new truck, so editTruck and every value read from it below may be
        // null.
        editTruck = intent.getSerializableExtra("data") as TruckResponse?
        val plate = editTruck?.plate_number
        // A plate is split into province and number only when it has at least two characters. For
        // example "苏A12345" gives carPro "苏" and the field text "A12345".
        if (plate != null && plate.length > 1) {
            carPro = plate.substring(0, 1)
            findViewById<TextView>(R.id.tv_car_province).text = carPro
            findViewById<EditText>(R.id.et_car_num).setText(plate.substring(1))
        }
        // Keeps the dictionary values; the two text views below show their display names looked up
        // through LocalDataManager.
        truckType = editTruck?.truck_type
        truckLength = editTruck?.length
        findViewById<TextView>(R.id.tv_choose_truck_type).text = LocalDataManager.getInstance().findTruckDisplayByVal(truckType)
        findViewById<TextView>(R.id.tv_choose_truck_length).text = LocalDataManager.getInstance().findTruckLengthByVal(truckLength)
        findViewById<EditText>(R.id.et_load_weight).setText(editTruck?.load_weight)
        findViewById<EditText>(R.id.et_full_load_weight).setText(editTruck?.full_load_weight)
    }

    override fun bindEvents() {
        //将输入的字母变大写
        findViewById<EditText>(R.id.et_car_num).transformationMethod = A2bigA()
        findViewById<EditText>(R.id.et_car_num).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var num = findViewById<EditText>(R.id.et_car_num).text.toString()
                num = num.toUpperCase()
                // Runs on every edit once the text is 6 or more characters long. So typing the
                // sixth character, or any edit after that, hides the keyboard and starts another
                // lookup with the rebuilt plate.
                if (s.length >= 6) {
                    hideSoftInputMethod(findViewById<EditText>(R.id.et_car_num))
                    carNum = carPro + num
                    findTruckByNum(carNum)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        //车牌号选择省份
        provincePop?.setOnClickItemListener(object : WrittenWordsWaterfallFlowPopupWindow.OnClickItemListener {
            // Only stores the province. No lookup runs until the plate text changes again or Next
            // is clicked.
            override fun onClickItemListener(position: Int, s: String) {
                findViewById<TextView>(R.id.tv_car_province).text = s
                carPro = s
            }
        })
        findViewById<LinearLayout>(R.id.ll_choose_cp).setOnClickListener {
            hideSoftInputMethod(findViewById<LinearLayout>(R.id.ll_choose_cp))
            provincePop?.showWindow()
        }

        //车型、车长选择
        findViewById<TextView>(R.id.tv_choose_truck_type).setOnClickListener {
            // A new popup is built on each click. The chosen item's value goes into truckType for
            // step two, and its display text goes on screen.
            val pop = TruckInfoSelectPopup(context, TruckInfoSelectPopup.TYPE_TRUCK_TYPE)
            pop.setOnItemSelectListener { info ->
                truckType = info.value
                findViewById<TextView>(R.id.tv_choose_truck_type).text = info.display
            }
            pop.showWindow()
        }
        findViewById<TextView>(R.id.tv_choose_truck_length).setOnClickListener {
            val pop = TruckInfoSelectPopup(context, TruckInfoSelectPopup.TYPE_TRUCK_LENGTH)
            pop.setOnItemSelectListener { info ->
                truckLength = info.value
                findViewById<TextView>(R.id.tv_choose_truck_length).text = info.display
            }
            pop.showWindow()
        }
        //证件照片
        for (i in photoViews.indices) {
            findViewById<ImageView>(photoViews[i]).setOnClickListener {
                AlbumUtils.selectOneImage(this, CODE_PHOTO + i, ArrayList())
            }
        }

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // The length check comes first. For example "A1234" (5 characters) only shows a toast.
            // An existing truckInfo comes next, and only then does the form move on.
            val num = findViewById<EditText>(R.id.et_car_num).text.toString().toUpperCase()
            carNum = carPro + num
            //如果车牌号不对
            if (num.length != 6) {
                ToastUtils.toastShort(context, "请填写正确的车牌号！")
            } else if (truckInfo != null) {
                mLoadingDialog?.show("正在请求...")
            } else {
                carNum = carPro + num
                // Every value collected on this screen goes to step two. truckId is null when
                // adding a truck, and each photo key carries null when no image was picked for it.
                startActivity(AddTruckSecondActivity::class.java, Bundle().apply {
                    putString("plateNum", carNum)
                    putString("truckId", editTruck?.id)
                    putString("truckType", truckType)
                    putString("truckLength", truckLength)
                    putString("loadWeight", findViewById<EditText>(R.id.et_load_weight).text.toString())
                    putString("fullLoadWeight", findViewById<EditText>(R.id.et_full_load_weight).text.toString())
                    for (i in photoKeys.indices) putString(photoKeys[i], photoPaths[i])
                })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes give an index outside 0..3 and are ignored, as are
        // cancelled picks.
        val i = requestCode - CODE_PHOTO
        if (i in photoKeys.indices && resultCode == Activity.RESULT_OK) {
            val list = Album.parseResult(data)
            // Only the first returned path is kept, and it is shown from local storage at once.
            if (list.size > 0) {
                photoPaths[i] = list[0]
                ImageLoaderHelper.getInstance().displayImageBySD(findViewById<ImageView>(photoViews[i]), list[0])
            }
        }
    }

    /**
     * Delivered on the main thread. Only type 3 events that pass isValid with this screen's aid
     * are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent) {
        // 车牌查询结果（type 3）：已添加过的车辆只提示
        if (messageEvent.isValid(aid) && messageEvent.type == 3) {
            if (messageEvent.what == 200 && messageEvent.data != null) {
                ToastUtils.toastShort("该车辆已添加")
            }
            // Forwards the outcome as what 200 or 400, with arg2 0 (lookup) and obj null.
            // HttpHanlder treats a null obj under 200 as "vehicle not found".
            mHandler.sendMessage(mHandler.obtainMessage(if (messageEvent.what == 200) 200 else 400, 0, 0, null))
        }
    }


    /**
     * 查询是否存在
     */
    inner class HttpHanlder : Handler() {
        /**
         * arg2 tells the cases apart: 0 is a plate lookup, 1 is linking a vehicle. On 400 with
         * arg2 0, truckInfo is cleared so Next leads to step two again.
         */
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                400 -> if (msg?.arg2 == 0) {
                    truckInfo = null
                    findViewById<Button>(R.id.btn_next).text = getString(R.string.next_step)
                } else if (msg?.arg2 == 1) {
                    ToastUtils.toastShort("关联失败！" + msg?.obj)
                }

                200 -> {
                    if (msg?.arg2 == 0) {//查询车辆
                        if (msg.obj == null) {//车辆不存在
                            truckInfo = null
                            findViewById<LinearLayout>(R.id.ll_exist_car_info).visibility = View.GONE
                            findViewById<Button>(R.id.btn_next).text = getString(R.string.next_step)
                        } else {//存在车辆
                            // A found vehicle fills the info panel and turns the Next label into
                            // the add text.
                            truckInfo = msg.obj as TruckInfoResponse

                            //更新界面显示
                            findViewById<LinearLayout>(R.id.ll_exist_car_info).visibility = View.VISIBLE
                            setInfo(truckInfo)

                            findViewById<Button>(R.id.btn_next).text = getString(R.string.add)
                        }
                    } else if (msg?.arg2 == 1) {//关联车辆
                        ToastUtils.toastShort("关联成功！")
                        // Returns RESULT_OK to the screen that started this one, then closes.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
            // The dialog is closed after every message, whatever the branch. The null check covers
            // messages that arrive after onDestroy has cleared it.
            if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
                mLoadingDialog?.dismiss()
            }
        }
    }

    /**
     * 根据车牌号 查询该车是否已经添加
     */
    fun findTruckByNum(num: String) {
        mLoadingDialog?.show("正在查询...")
        RoadConditionBizManager.getInstance().queryTruckByPlateNum(context, num, aid)
    }

    //设置界面显示车辆信息
    fun setInfo(info: TruckInfoResponse?) {
        // Each field is turned from a stored value into display text through LocalDataManager. A
        // null info passes null into each lookup.
        findViewById<TextView>(R.id.tv_truck_color).text = LocalDataManager.getInstance().findPlateColorByVal(info?.plateColor)

        //卡车牌照
        findViewById<TextView>(R.id.tv_truck_plate_type).text = LocalDataManager.getInstance().findTruckPlateTypeByVal(info?.truckType)

        //卡车类型
        findViewById<TextView>(R.id.tv_truck_type).text = LocalDataManager.getInstance().findTruckDisplayByVal(info?.truckType)

        findViewById<TextView>(R.id.tv_truck_length).text = "${info?.length} 米 "  //卡车长度
        findViewById<TextView>(R.id.tv_car_load).text = info?.loadWeight  //整备质量（吨）
        findViewById<TextView>(R.id.tv_car_load_full_weight).text = info?.fullLoadWeight   //满载质量（吨）

        findViewById<TextView>(R.id.tv_operation_certification_num).text = info?.optCertNo   //道路运输经营证号
        // The photo views are hidden first so that a photo from an earlier lookup does not stay on
        // screen when the new vehicle has none.
        findViewById<ImageView>(R.id.iv_drivingLicensePhoto).visibility = View.GONE

        if (!TextUtils.isEmpty(info?.drivingLicensePhoto)) {
            findViewById<ImageView>(R.id.iv_drivingLicensePhoto).visibility = View.VISIBLE
            ImageLoaderHelper.getInstance().displayImage(findViewById<ImageView>(R.id.iv_drivingLicensePhoto),
                    PhotoUploadManager.getPhotoUrl(info?.drivingLicensePhoto))
            val tempData = ArrayList<String>()
            // TextUtils.isEmpty returns true for null, so reaching this line means info is not
            // null and the !! holds.
            tempData.addAll(PhotoUploadManager.getPhotoUrlList(info!!.drivingLicensePhoto))

            findViewById<ImageView>(R.id.iv_drivingLicensePhoto).setOnClickListener {
                startActivity(Intent(this@AddTruck1Activity, SeeImageViewActivity::class.java)
                        .putStringArrayListExtra("data", tempData))
            }
            // The "look more" link appears only when the photo field yields more than one URL.
            // Both it and the image open SeeImageViewActivity with the whole list.
            if (tempData.size > 1) {
                findViewById<TextView>(R.id.tv_look_more1).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_look_more1).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_look_more1).setOnClickListener {
                startActivity(Intent(this@AddTruck1Activity, SeeImageViewActivity::class.java)
                        .putStringArrayListExtra("data", tempData)
                        .putExtra("index", 0))
            }
        }

        findViewById<ImageView>(R.id.iv_optCertPhoto).visibility = View.GONE
        if (!TextUtils.isEmpty(info?.optCertPhoto)) {
            findViewById<ImageView>(R.id.iv_optCertPhoto).visibility = View.VISIBLE
            ImageLoaderHelper.getInstance().displayImage(findViewById<ImageView>(R.id.iv_optCertPhoto),
                    PhotoUploadManager.getPhotoUrl(info?.optCertPhoto))
            // Built separately from the driving licence list, so each image opens only its own
            // certificate's photos.
            val tempData = ArrayList<String>()
            tempData.addAll(PhotoUploadManager.getPhotoUrlList(info?.optCertPhoto))
            findViewById<ImageView>(R.id.iv_optCertPhoto).setOnClickListener {
                startActivity(Intent(this@AddTruck1Activity, SeeImageViewActivity::class.java)
                        .putStringArrayListExtra("data", tempData))
            }
            if (tempData.size > 1) {
                findViewById<TextView>(R.id.tv_look_more2).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_look_more2).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_look_more2).setOnClickListener {
                startActivity(Intent(this@AddTruck1Activity, SeeImageViewActivity::class.java)
                        .putStringArrayListExtra("data", tempData)
                        .putExtra("index", 0))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a dialog that may still be showing and clears the field, so later handler
        // messages skip it.
        mLoadingDialog?.dismiss()
        mLoadingDialog=null
    }

    companion object {
        /** 证件照片的请求码，依次加 0..3 */
        const val CODE_PHOTO = 20010
    }

    /**
     * 将输入的字母变大写
     */
    inner class A2bigA : ReplacementTransformationMethod() {
        /**
         * Builds the 26 characters from code 97 to 122, 'a' to 'z'. getReplacement builds 65 to
         * 90, 'A' to 'Z', in the same order, so each lowercase letter is drawn as its uppercase
         * form. Digits and Chinese characters are drawn unchanged.
         */
        override fun getOriginal(): CharArray {
            val arr = CharArray(26)
            var i = 0
            var k = 97
            while (i < arr.size) {
                arr[i] = k.toChar()
                i++
                k++
            }
            return arr
        }

        override fun getReplacement(): CharArray {
            val arr = CharArray(26)
            var i = 0
            var k = 65
            while (i < arr.size) {
                arr[i] = k.toChar()
                i++
                k++
            }
            return arr
        }

    }

}
