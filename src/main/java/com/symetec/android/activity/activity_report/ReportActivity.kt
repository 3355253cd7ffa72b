/*
 * Runs the screen for reporting a traffic event at a given address and position, then posting it
 * with an optional photo. onCreate reads the address JSON and coordinates from the intent, sets a
 * default window from now to one hour later, builds the views, and then observes the view model's
 * event-type list. Picking a type rewrites the four title and detail fields from that type's names
 * plus the address parts. The start and end pickers each chain a date dialog into a time dialog,
 * and those results feed both the labels and reportEvent. The report button validates the titles
 * and launches ReportActivitySendReportClosure, which receives this activity and so can reach
 * reportEvent.
 */
package com.symetec.android.activity.activity_report

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.synera.authentication.User
import com.synera.imagepickercropper.PickActivity
import com.symetec.android.R
import com.symetec.android.base.base_activity.BaseActivity
import com.symetec.android.activity.activity_report.adapter.EventTypeAdapter
import com.symetec.android.activity.activity_report.adapter.EventTypeItem
import com.symetec.android.activity.activity_view_image.ViewImageActivity
import com.symetec.android.databinding.ActivityReportBinding
import com.symetec.android.model.service.api.synera.ModelAddress
import com.symetec.android.model.service.event.synera.ModelAddEvent
import com.symetec.android.model.service.traffic.synera.ModelEventType
import com.symetec.android.service.HandleRequest
import com.symetec.android.util.UtilDef
import com.symetec.android.util.UtilEventType
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.joda.time.DateTime

@AndroidEntryPoint(BaseActivity::class)
class ReportActivity : Hilt_ReportActivity() {
    private val viewModel: ReportViewModel by viewModels()
    private lateinit var binding: ActivityReportBinding

    @Inject
    lateinit var mUtilEventType: UtilEventType

    /**
     * Extra keys read by setInitGetIntent; all three are dereferenced with !!, so starting this
     * screen without any of them throws.
     */
    companion object {
        const val REQUEST_REPORT = 122
        const val PARAM_ADDRESS_MODEL: String = "PARAM_ADDRESS_MODEL"
        const val PARAM_LAT : String = "PARAM_LAT"
        const val PARAM_LON: String = "PARAM_LON"
    }

    /**
     * Holds the picked photo, or a placeholder once reportEvent has run with no photo; the delete
     * button resets it to null.
     */
    private var imageBodyPart: MultipartBody.Part? = null
    /**
     * Parsed from the PARAM_ADDRESS_MODEL JSON; its TH and EN parts fill the title and detail
     * fields whenever a type is applied.
     */
    private lateinit var modelAddress: ModelAddress

    /**
     * Only set after the first permission request on API 33 and above, so a later refusal goes to
     * the settings screen; it is a plain field and is not kept across recreation.
     */
    var isRequestedPermissionCamera = false
    /**
     * Index into viewModel.event's list; 0 means the first type until the user picks another in
     * the dialog.
     */
    var itemIndexTypeSelect = 0

    /**
     * Each window end is stored as a date part and a time-of-day part in seconds, and the two are
     * added before formatting for the labels.
     */
    var startDateSec = 0L
    var startTimeSec = 0L
    var endDateSec = 0L
    var endTimeSec = 0L

    private lateinit var mLatitude : String
    private lateinit var mLongitude : String

    /**
     * Takes the Thai type name in setInitAddressToEditText and is sent as the tags field.
     */
    private lateinit var tags: String

    /**
     * Hour and minute are also kept separately because reportEvent builds its time strings from
     * them rather than from startTimeSec.
     */
    var startHour = 0
    var startMinute = 0

    var endHour = 0
    var endMinute = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Intent parsing and default times must come first, since setInitView reads modelAddress
        // and the second fields, and subscribing last means a list already held by the view model
        // is applied to built views.
        setInitGetIntent()
        setInitVariable()
        setInitView()
        setListener()

        subscribe()
    }

    private fun subscribe() {
        viewModel.event.observe(this) {
            // An empty list leaves the fields untouched; otherwise the first type fills them and
            // setupTypeSituation then reapplies them for the selected index.
            if (it.isEmpty()) return@observe

            setInitAddressToEditText(it[0].name,it[0].nameEn)
            setupTypeSituation()
        }
        viewModel.loading.observe(this) {
            if (it) showLoading() else hideLoading()
        }
    }

    private fun setInitGetIntent() {
        val modAddr = intent.getStringExtra(PARAM_ADDRESS_MODEL)!!
        mLatitude = intent.getStringExtra(PARAM_LAT)!!
        mLongitude = intent.getStringExtra(PARAM_LON)!!
        modelAddress = Gson().fromJson(modAddr, ModelAddress::class.java)
    }

    private fun setInitVariable() {
        // Inside apply the local vals shadow the fields of the same names, which is why the
        // assignments below use this@ReportActivity.
        DateTime().apply {
            val startDay = dayOfMonth
            val startMonth = monthOfYear
            val startYear = year
            val startHour = hourOfDay
            val startMinute = minuteOfHour

            // The end is computed from now plus one hour, so a start at 23:30 gives an end at
            // 00:30 with its day, month and year rolled forward.
            val endDay = plusHours(1).dayOfMonth
            val endMonth = plusHours(1).monthOfYear
            val endYear = plusHours(1).year
            val endHour = plusHours(1).hourOfDay
            val endMinute = plusHours(1).minuteOfHour

            // Joda months run from 1 to 12, which matches the M pattern used for parsing.
            startDateSec =
                mUtilTime.parseDateToSecond("$startDay $startMonth $startYear", "d M yyyy")
            startTimeSec = mUtilTime.parseTimeToSecond(startHour, startMinute)

            endDateSec = mUtilTime.parseDateToSecond("$endDay $endMonth $endYear", "d M yyyy")
            endTimeSec = mUtilTime.parseTimeToSecond(endHour, endMinute)

            this@ReportActivity.startHour = startHour
            this@ReportActivity.startMinute = startMinute

            this@ReportActivity.endHour = endHour
            this@ReportActivity.endMinute = endMinute

        }
    }

    private fun setInitView() {
        setTitleBar()
        setupTypeSituation()
        setupSituationTH()
        setupSituationEN()
        setupDetailTH()
        setupDetailEN()
        setupDate()
        setupViolence()
        setupButtonReport()
    }

    private fun setTitleBar() {
        binding.appBar.apply {
            tvTitle.text = getString(R.string.report_activity_title_bar)

            // The toolbar from the app bar layout becomes the action bar so that it can show the
            // back arrow as its home indicator.
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(getDrawable(R.drawable.ic_arrow_back))
        }

    }

    private fun setupSituationTH() {

    }

    private fun setupSituationEN() {

    }

    private fun setupDetailTH() {

    }

    private fun setupDetailEN() {

    }


    private fun setupViolence() {
        // The spinner lists 1 through 10 in order, so position 0 shows 1.
        val intArr = arrayOf(1,2,3,4,5,6,7,8,9,10)
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,intArr)
        binding.spViolence.adapter = adapter
    }

    /**
     * Does nothing until the view model holds a non-empty list, which makes the call from
     * setInitView a no-op when no types have arrived yet.
     */
    private fun setupTypeSituation() {
        viewModel.event.value?.let {
            if (it.isNotEmpty()) {
                viewModel.event.value?.get(itemIndexTypeSelect)?.let {item: ModelEventType ->
                    binding.tvType.text = if (mUtilSharePref.prefAppLanguage == "th") item.name else item.nameEn

                    // Each Glide callback keeps the right arrow as the end drawable and only
                    // changes the start icon, which is the loaded icon once ready and empty while
                    // loading or cleared.
                    Glide.with(this)
                        .load(item.iconUrl())
                        .into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable ,transition: Transition<in Drawable>?) {
                                binding.tvType.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, getDrawable(R.drawable.ic_arrow_right), null)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                binding.tvType.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_arrow_right), null)
                            }

                            override fun onLoadStarted(placeholder: Drawable?) {
                                super.onLoadStarted(placeholder)
                                binding.tvType.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_arrow_right), null)
                            }
                        })

                    // Picking a type this way overwrites whatever the user typed in all four text
                    // fields.
                    setInitAddressToEditText(item.name,item.nameEn)
                }

            }
        }
    }

    private fun setupDate() {
        binding.tvDateStart.text = mUtilTime.getFormatDate(startDateSec + startTimeSec, "EEEE, MMM dd yyyy, HH:mm")
        binding.tvDateEnd.text = mUtilTime.getFormatDate(endDateSec + endTimeSec, "EEEE, MMM dd yyyy, HH:mm")
    }

    /**
     * The situation titles are the type name followed by the road when one exists, for example a
     * type name and road "Main Rd" give "name Main Rd"; the detail fields join sub-district,
     * district, province and postcode with spaces.
     */
    private fun setInitAddressToEditText(eventTypeTH: String, eventTypeEN: String) {
        tags = eventTypeTH

        if (modelAddress.addressTH.road == null) {
            binding.edtSituationTH.setText(eventTypeTH)
        } else {
            binding.edtSituationTH.setText("$eventTypeTH ${modelAddress.addressTH.road}")
        }
        // Moves the cursor to the end of the Thai title and focuses it so the user can keep typing
        // after the prefilled text.
        binding.edtSituationTH.setSelection(binding.edtSituationTH.text?.length?: 0)
        binding.edtSituationTH.requestFocus()

        if (modelAddress.addressEN.road == null) {
            binding.edtSituationEN.setText(eventTypeEN)
        } else {
            binding.edtSituationEN.setText("$eventTypeEN ${modelAddress.addressEN.road}")
        }

        binding.edtDetailTH.setText(
            "${modelAddress.addressTH.subDistrict} ${modelAddress.addressTH.district} ${modelAddress.addressTH.province} ${modelAddress.addressTH.postcode}"
        )

        binding.edtDetailEN.setText(
            "${modelAddress.addressEN.subDistrict} ${modelAddress.addressEN.district} ${modelAddress.addressEN.province} ${modelAddress.addressEN.postcode}"
        )
    }

    /**
     * Checks the Thai title first, then the English one; a title of only spaces counts as empty,
     * and the first failure shows its toast and stops.
     */
    private fun validateValue(): Boolean {
        if (binding.edtSituationTH.text.toString().trim() == "" || binding.edtSituationTH.text == null) {
            Toast.makeText(this, getString(R.string.toast_please_fill_title_th), Toast.LENGTH_LONG).show()
            return false
        }

        if (binding.edtSituationEN.text.toString().trim() == "" || binding.edtSituationEN.text == null) {
            Toast.makeText(this, getString(R.string.toast_please_fill_title_en), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    private fun setListener() {

        binding.tvType.setOnClickListener { view ->

            setOnClickSelectType(view)
        }
        binding.tvDateStart.setOnClickListener { setOnClickSelectDateStart() }
        binding.tvDateEnd.setOnClickListener { setOnClickSelectDateEnd() }

        binding.imgSituation.setOnClickListener { setOnClickTakePhoto() }
        // Deleting the photo hides the button, clears the preview and restores the photo tap that
        // requestResultCamera replaced with the full-screen viewer.
        binding. btDeleteImage.setOnClickListener {
            binding.btDeleteImage.visibility = View.GONE
            imageBodyPart = null
            binding.imgSituation.setImageURI(null)
            binding.imgSituation.setOnClickListener {
                setOnClickTakePhoto()
            }
        }
    }

    private fun setOnClickSelectType(view: View) {
        showDialogType()
    }

    private fun setOnClickSelectDateStart() {
        // The chosen date is stored at once and the time dialog follows; tvDateStart is only
        // rewritten when that time is set.
        mUtilTime.showDataPicker(DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val formattedDate2 = "$dayOfMonth $monthOfYear $year"

            startDateSec = mUtilTime.parseDateToSecond(formattedDate2, "d M yyyy")

            setOnClickSelectTimeStart()
        }, -1, System.currentTimeMillis() / 1000).show()
    }

    private fun setOnClickSelectTimeStart() {
        mUtilTime.showTimePicker(TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->

            startHour = hourOfDay
            startMinute = minute

            startTimeSec = mUtilTime.parseTimeToSecond(hourOfDay, minute)
            binding.tvDateStart.text =mUtilTime.getFormatDate(startDateSec+ startTimeSec, "EEEE, MMM dd yyyy, HH:mm")
        }, -1, -1, DateTime().hourOfDay, DateTime().minuteOfHour).show(supportFragmentManager, "")
    }

    private fun setOnClickSelectDateEnd() {
        // The end date dialog receives startDateSec where the start dialog passes -1, and -1 where
        // the start dialog passes the current epoch second.
        mUtilTime.showDataPicker(DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val formattedDate = "$dayOfMonth $monthOfYear $year"
            endDateSec = mUtilTime.parseDateToSecond(formattedDate, "d M yyyy")

            setOnClickSelectTimeEnd()
        },startDateSec,-1).show()
    }

    /**
     * The start hour and minute are handed to the time dialog only when the end falls on the same
     * date as the start; for different dates zeros are passed.
     */
    private fun setOnClickSelectTimeEnd() {

        var defaultSetHour = 0
        var defaultSetMinute = 0

        if (startDateSec == endDateSec) {
            defaultSetHour = startHour
            defaultSetMinute = startMinute
        }

        mUtilTime.showTimePicker(TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->

            endHour = hourOfDay
            endMinute = minute

            endTimeSec = mUtilTime.parseTimeToSecond(hourOfDay, minute)
            binding.tvDateEnd.text = mUtilTime.getFormatDate(endDateSec + endTimeSec, "EEEE, MMM dd yyyy, HH:mm")
        }, defaultSetHour, defaultSetMinute, -1, -1).show(supportFragmentManager, "")
    }

    /**
     * The dialog rows are built from viewModel.event in the same order, so the tapped position can
     * be used directly as itemIndexTypeSelect; with no list loaded the dialog shows no rows.
     */
    private fun showDialogType() {
        val listEvent = ArrayList<EventTypeItem>()
        viewModel.event.value?.forEach {
            listEvent.add(
                EventTypeItem(
                    icon = it.iconUrl(),
                    typeStr = if (mUtilSharePref.prefAppLanguage == "th") it.name else it.nameEn
                )
            )
        }
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.view_dialog_event_type, null)
        builder.setView(view)
        builder.setCancelable(true)
        val alert = builder.create()
        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        alert.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        alert.setCanceledOnTouchOutside(true)
        alert.show()

        val eventTypeAdapter = EventTypeAdapter(listEvent, object : EventTypeAdapter.Callback {
            override fun onClickItem(position: Int) {
                itemIndexTypeSelect = position
                setupTypeSituation()
                alert.dismiss()
            }
        })

        view.findViewById<TextView>(R.id.tvTitle).apply {
            text = getString(R.string.report_activity_choose_type)
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // A one-column vertical grid shows the types as a single list.
            layoutManager =
                GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = eventTypeAdapter
            onFlingListener = null
            eventTypeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * On API 33 and above a refusal leads once to a new request and afterwards to the app settings
     * page; below API 33 each tap without permission requests again, and the picker opens only
     * once permission is held.
     */
    private fun setOnClickTakePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (mUtilPermission.hasPermissionsCamera()) {
                val intent = Intent(this, PickActivity::class.java)
                // Both branches start PickActivity with KEY_LANG false and
                // UtilDef.RequestCode.CAMERA, the code onActivityResult checks.
                intent.putExtra("KEY_LANG", false)
                startActivityForResult(intent, UtilDef.RequestCode.CAMERA)
            } else {
                if (!isRequestedPermissionCamera) {
                    isRequestedPermissionCamera = true
                    mUtilPermission.requestPermissionCamera(1)
                } else {
                    Toast.makeText(this, "Please allow permissions Camera and Gallery", 3000).show()
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", this.packageName, null)
                    intent.data = uri
                    this.startActivity(intent)
                }
            }

        } else {
            if (!mUtilPermission.hasPermissionsCamera()) {
                mUtilPermission.requestPermissionCamera(1)
            } else {
                val intent = Intent(this, PickActivity::class.java)
                intent.putExtra("KEY_LANG", false)
                startActivityForResult(intent, UtilDef.RequestCode.CAMERA)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the CAMERA request code is handled, and its data intent is
        // then assumed to be non-null.
        if (resultCode == RESULT_OK && requestCode == UtilDef.RequestCode.CAMERA) {
            requestResultCamera(data!!)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After a result for request code 1 the tap handler runs again, so a grant opens the
        // picker immediately and a refusal leads to the settings branch on API 33 and above;
        // below it a refusal ends there, or the request would repeat at once.
        if (requestCode == 1 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || mUtilPermission.hasPermissionsCamera())) {
            setOnClickTakePhoto()
        }
    }

    /**
     * The result URI's path is used directly as a local file path, so the picker must return a URI
     * that points at a file.
     */
    private fun requestResultCamera(data: Intent) {
        val uri = data.data!!
        val filePath = uri.path!!

        binding.imgSituation.setImageURI(uri)
        binding.imgSituation.setOnClickListener { showImageFullScreen(uri) }
        binding.btDeleteImage.visibility = View.VISIBLE


        val imgRBody = File(filePath).asRequestBody("image/jpeg".toMediaTypeOrNull())
        // The part uses the form field "image", the current time in milliseconds as its file name,
        // and an image/jpeg type whatever the file holds.
        imageBodyPart = MultipartBody.Part.createFormData("image", Date().time.toString(), imgRBody)

    }

    private fun showImageFullScreen(data: Uri) {
        val intent = Intent(this, ViewImageActivity::class.java)
        // The viewer receives a JSON array holding this one path.
        intent.putExtra("PARAM_MULTI_IMG_PATH", Gson().toJson(arrayListOf(data.path)))
        startActivity(intent)
    }

    private fun setupButtonReport() {
        binding.btReport.setOnClickListener {
            if (validateValue()) {
                // A new scope on the main dispatcher is created on each tap that passes
                // validation, and it runs ReportActivitySendReportClosure with this activity.
                CoroutineScope(Dispatchers.Main).launch(block = ReportActivitySendReportClosure(this@ReportActivity))

            }
        }
    }

    /**
     * Runs after each setContentView, so the bottom padding is applied once the layout from
     * onCreate is in place.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        applyPaddingToBottomContent()
    }

    /**
     * Sends the form for the given user; its loading indicator stays up until a failure, a status
     * that is not accepted, or the success dialog's OK button hides it.
     */
    internal fun reportEvent(user: User) {
        val tipTitleTH = binding.edtSituationTH.text.toString()
        val tipTitleEN = binding.edtSituationEN.text.toString()
        val tipDescTH = binding.edtDetailTH.text.toString()
        val tipDescEN = binding.edtDetailEN.text.toString()

        // Only the date part is formatted here, and the time is added from the stored hour and
        // minute with seconds fixed at 00, so hour 9 and minute 5 give "yyyy-MM-dd 09:05:00".
        val startDateFmt = mUtilTime.getFormatDate(startDateSec , "yyyy-MM-dd")
        val startHourFmt = String.format("%02d:", startHour)
        val startMinuteFmt = String.format("%02d:00", startMinute)

        val timeStart = "$startDateFmt $startHourFmt$startMinuteFmt"

        val endDateFmt = mUtilTime.getFormatDate(endDateSec , "yyyy-MM-dd")
        val endHourFmt = String.format("%02d:", endHour)
        val endMinuteFmt = String.format("%02d:00", endMinute)

        val timeEnd = "$endDateFmt $endHourFmt$endMinuteFmt"

        // No photo picked: send a one-byte placeholder part instead
        if (imageBodyPart == null) {
            val imgRBody = ByteArray(1).toRequestBody("image/*".toMediaTypeOrNull(), 0, 1)
            imageBodyPart = MultipartBody.Part.createFormData("null" , "upload" , imgRBody)
        }

        showLoading()

        // A user with a null or empty social value is sent with username and password; any other
        // user goes through the social endpoint with that value.
        if (user.social.isNullOrEmpty()){

            // Both calls send the same fields in the same order, and both route success to
            // reportSuccess and failure to the shared error handler after hiding the loading
            // indicator.
            mServiceRepository.callServicePostEventUserSynera(user.username, user.password, tipTitleTH, tipTitleEN, tipDescTH, tipDescEN, mLatitude, mLongitude, timeStart, timeEnd, tags, imageBodyPart!!) { response ->
                response.onSuccess {

                    reportSuccess(it)
                }

                response.onFailure {
                    hideLoading()
                    HandleRequest.defaultErrorHandle(this@ReportActivity, it)
                }
            }
        }else{

            mServiceRepository.callServicePostEventUserFacebook(user.social,tipTitleTH,tipTitleEN,tipDescTH,tipDescEN,mLatitude,mLongitude,timeStart,timeEnd,tags,imageBodyPart!!){ response ->

                response.onSuccess {

                    reportSuccess(it)
                }

                response.onFailure {
                    hideLoading()
                    HandleRequest.defaultErrorHandle(this@ReportActivity, it)
                }
            }
        }


    }

    private fun reportSuccess(it: ModelAddEvent) {
        // Status 1 and status -3 are both treated as success; any other status hides the loading
        // indicator and shows the failure toast.
        if (it.status == 1 || it.status == -3) {
            val message = getString(R.string.report_activity_report_success)
            showSuccessDialog(message)
        } else {
            hideLoading()
            Toast.makeText(this, getString(R.string.report_activity_report_fail), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The loading indicator stays visible behind this dialog, and only its OK button hides it,
     * returns RESULT_OK and finishes the screen.
     */
    private fun showSuccessDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            hideLoading()
            setResult(RESULT_OK)
            finish()
        }

        builder.create().show()
    }
}
