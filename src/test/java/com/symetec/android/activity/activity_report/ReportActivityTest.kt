/*
 * Runs ReportActivity, the screen for reporting a road event at a point, under Robolectric against
 * the stub server. Each test starts it as its caller does, with a two-language address and
 * coordinates, and waits for the event types to load. Helpers stand in for the user. pick drives
 * the image picker module and forwards its result. chooseDate and chooseTime answer the date and
 * time pickers. submit taps report and returns the success dialog or null. feed reads events back
 * from the server to check what was posted.
 */
package com.symetec.android.activity.activity_report

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.synera.imagepickercropper.PickActivity
import com.symetec.android.R
import com.symetec.android.signIn
import com.symetec.android.startDevice
import com.symetec.android.waitFor
import com.symetec.android.activity.activity_view_image.ViewImageActivity
import com.symetec.android.di.MyApplication
import com.symetec.android.model.service.event.synera.ModelEvent
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubs.server.StubServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    /**
     * The TH half feeds the Thai title and the EN half the English title and description. The
     * English title is the type plus the road, for example Accident Rama I Road. The description
     * joins subdistrict, district, province and postcode, giving Pathum Wan Pathum Wan Bangkok
     * 10330.
     */
    private val address = """{"addressTH":{"road":"ถนนพระรามที่ 1","subdistrict":"แขวงปทุมวัน","district":"เขตปทุมวัน","province":"กรุงเทพมหานคร","postcode":"10330"},
        "addressEN":{"road":"Rama I Road","subdistrict":"Pathum Wan","district":"Pathum Wan","province":"Bangkok","postcode":"10330"}}"""

    @Before
    fun setUp() {
        startDevice()
        StubServer.start()
        StubServer.reset()
    }

    /** As HomeFragment starts it, once the event types are in. */
    private fun start(): ReportActivity {
        val intent = Intent(app, ReportActivity::class.java).putExtra(ReportActivity.PARAM_ADDRESS_MODEL, address)
            .putExtra(ReportActivity.PARAM_LAT, "13.7456").putExtra(ReportActivity.PARAM_LON, "100.5341")
        // The type field stays empty until the event types arrive, so its first text means the
        // screen is ready; it then shows the default type, Car breakdown.
        return Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
            .also { waitFor { it.text(R.id.tvType).isNotEmpty() } }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * A real 64 by 48 JPEG, so the picker and the upload get bytes that decode as an image.
     */
    private fun jpeg() = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()

    /** The picker as the user runs it: the system's picker answers with a gallery item holding [bytes]. */
    private fun pick(report: ReportActivity, bytes: ByteArray): Intent {
        val started = shadowOf(report).nextStartedActivityForResult
        // The report screen must start the picker for a result with this request code and with an
        // intent the manifest resolves.
        assertEquals(10400, started.requestCode)
        assertNotNull(app.packageManager.resolveActivity(started.intent, 0))
        val picker = Robolectric.buildActivity(PickActivity::class.java, started.intent).setup().get()
        // The picker in turn asks the system gallery for images; that request is answered here
        // instead of by a real gallery.
        val gallery = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals("image/*", gallery.type)
        val item = Uri.parse("content://media/external/images/media/42")
        // Registering the bytes under the item's URI lets the picker open it through the content
        // resolver as if it came from the gallery.
        shadowOf(app.contentResolver).registerInputStream(item, ByteArrayInputStream(bytes))
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(item))
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picker's result is forwarded by hand, because Robolectric does not pass results
        // between activities it runs separately.
        shadowOf(report).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        return shadowOf(picker).resultIntent
    }

    private fun attach(report: ReportActivity, bytes: ByteArray) {
        // Granted first so the tap goes straight to the picker instead of asking for the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        report.click(R.id.imgSituation)
        pick(report, bytes)
    }

    private fun submit(report: ReportActivity): AlertDialog? {
        // Cleared first so a dialog from an earlier step is not taken for this submit's answer.
        ShadowAlertDialog.reset()
        report.click(R.id.btReport)
        // Success ends in a dialog, and failure or a refused field in a toast; a null return means
        // no dialog appeared.
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getTextOfLatestToast() != null }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun feed(report: ReportActivity): List<ModelEvent> {
        var feed: List<ModelEvent>? = null
        // The repository answers through a callback; getOrThrow rethrows a failed call, and
        // waitFor polls until the list is set.
        report.mServiceRepository.callServiceGetFeedEvent { feed = it.getOrThrow() }
        waitFor { feed != null }
        return feed!!
    }

    private fun chooseDate(year: Int, month: Int, day: Int): DatePickerDialog = (ShadowDialog.getLatestDialog() as DatePickerDialog).also {
        // Callers pass a month from 1 to 12, but DatePicker counts months from 0, so March is 3
        // here and 2 there.
        it.updateDate(year, month - 1, day)
        it.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the date listener, which opens the time picker that chooseTime looks for
        // next.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun chooseTime(report: ReportActivity, hour: Int, minute: Int): TimePickerDialog =
        (report.supportFragmentManager.findFragmentByTag("") as TimePickerDialog).also {
            // The listener is called directly with seconds set to 0 instead of working the clock
            // face; dismiss then closes the dialog as a tap would.
            it.onTimeSetListener.onTimeSet(null, hour, minute, 0)
            it.dismiss()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

    @Test
    fun eventTypesLoadIntoTheTypeDialogAndPickingOneFillsTheType() {
        val report = start()
        assertEquals("Car breakdown", report.text(R.id.tvType))
        report.click(R.id.tvType)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        // The dialog's list has no view holders until it is measured and laid out, so it is first
        // given a box 1080 wide and up to 4000 tall.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // There are eleven types, and position 2 is Accident.
        assertEquals(11, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertFalse(dialog.isShowing)
        // Picking a type rewrites both titles as the type name in each language followed by the
        // road in that language.
        assertEquals("Accident", report.text(R.id.tvType))
        assertEquals("Accident Rama I Road", report.text(R.id.edtSituationEN))
        assertEquals("อุบัติเหตุ ถนนพระรามที่ 1", report.text(R.id.edtSituationTH))
    }

    @Test
    fun theEndDateAndTimeCannotBeBeforeTheStart() {
        val report = start()
        report.click(R.id.tvDateStart)
        chooseDate(2024, 3, 5)
        chooseTime(report, 9, 7)
        // Shown as weekday, month, day, year and 24-hour time.
        assertEquals("Tuesday, Mar 05 2024, 09:07", report.text(R.id.tvDateStart))
        report.click(R.id.tvDateEnd)
        // Midnight of the start day in the default time zone, which the end date picker must use
        // as its earliest date.
        val start = java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05")!!.time
        assertEquals(start, chooseDate(2024, 3, 5).datePicker.minDate)
        val end = chooseTime(report, 10, 30)
        // On the start day, the end time picker refuses 09:06 and allows 09:07, the start time
        // itself.
        assertTrue(end.isOutOfRange(Timepoint(9, 6)))
        assertFalse(end.isOutOfRange(Timepoint(9, 7)))
        assertEquals("Tuesday, Mar 05 2024, 10:30", report.text(R.id.tvDateEnd))
    }

    @Test
    fun aPickedPhotoIsPreviewedOpensTheViewerAndCanBeDeleted() {
        val report = start()
        report.click(R.id.imgSituation)
        // Without the camera permission, the first tap only asks for it.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(report).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The grant is delivered by hand with request code 1, after which the picker starts.
        report.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val picked = pick(report, jpeg())
        val image = report.findViewById<ImageView>(R.id.imgSituation)
        assertNotNull(image.drawable)
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.btDeleteImage).visibility)
        report.click(R.id.imgSituation)
        val viewer = shadowOf(report).nextStartedActivity
        assertEquals(ViewImageActivity::class.java.name, viewer.component!!.className)
        // With a photo set, tapping it opens the viewer with the picked file's path as a one-item
        // JSON list.
        assertEquals(Gson().toJson(listOf(picked.data!!.path)), viewer.getStringExtra("PARAM_MULTI_IMG_PATH"))
        report.click(R.id.btDeleteImage)
        assertNull(image.drawable)
        assertEquals(View.GONE, report.findViewById<View>(R.id.btDeleteImage).visibility)
        // tapping picks again
        report.click(R.id.imgSituation)
        assertEquals(PickActivity::class.java.name, shadowOf(report).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun belowApi33ARefusedPhotoPermissionIsNotAskedAgainUntilTheNextTap() {
        val report = start()
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static field, so it is set by reflection and restored in finally to keep
        // later tests on the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        try {
            report.click(R.id.imgSituation)
            val asked = shadowOf(report).lastRequestedPermission
            report.onRequestPermissionsResult(1, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            // The same request object means no new permission request followed the denial.
            assertSame(asked, shadowOf(report).lastRequestedPermission)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun eachEventTypeIdHasItsOwnIcon() {
        // The map is keyed by event type id; the entry under 19 is compared with the road closed
        // drawable.
        val icons = start().mUtilEventType.getHashMapEventTypeDrawable()
        val roadClosed = (app.getDrawable(R.drawable.icon_road_closed) as BitmapDrawable).bitmap
        // Bitmaps are compared pixel by pixel with sameAs, because the map and the resource lookup
        // hold separate drawable objects.
        assertTrue((icons[19] as BitmapDrawable).bitmap.sameAs(roadClosed))
    }

    @Test
    fun aFullReportIsPostedWithItsPhotoAndThenIsInTheFeed() {
        // Signs in first, because the report takes its contributor from the stored user.
        signIn()
        val report = start()
        report.click(R.id.tvDateStart)
        chooseDate(2024, 3, 5)
        chooseTime(report, 9, 7)
        report.click(R.id.tvDateEnd)
        chooseDate(2024, 3, 5)
        chooseTime(report, 10, 30)
        attach(report, jpeg())
        val done = submit(report)!!
        assertEquals(report.getString(R.string.report_activity_report_success), shadowOf(done).message)
        // Confirming the success dialog closes the screen with RESULT_OK.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(report.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)
        // Found by its English title, the default type plus the English road, because the feed may
        // hold other events.
        val event = feed(report).first { it.titleEN == "Car breakdown Rama I Road" }
        assertEquals("somchai", event.contributor)
        assertEquals("Pathum Wan Pathum Wan Bangkok 10330", event.descriptionEN)
        // start and stop as sent: yyyy-MM-dd HH:mm:00
        assertEquals("2024-03-05 09:07:00", event.start)
        assertEquals("2024-03-05 10:30:00", event.stop)
        // The attached photo is stored as one image.
        assertEquals(1, event.images!!.size)
    }

    @Test
    fun aMissingTitleIsRefusedAsValidateValueSays() {
        signIn()
        val report = start()
        // A title of only spaces counts as missing.
        report.findViewById<EditText>(R.id.edtSituationTH).setText(" ")
        report.click(R.id.btReport)
        assertEquals(report.getString(R.string.toast_please_fill_title_th), ShadowToast.getTextOfLatestToast())
        report.findViewById<EditText>(R.id.edtSituationTH).setText("รถเสีย")
        // The Thai title is checked before the English one, so the English toast appears only once
        // the Thai title is filled.
        report.findViewById<EditText>(R.id.edtSituationEN).setText("")
        report.click(R.id.btReport)
        assertEquals(report.getString(R.string.toast_please_fill_title_en), ShadowToast.getTextOfLatestToast())
        // Neither refusal got as far as a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aSocialUserIsPostedByTokenWithThePlaceholderPartWhenNoPhoto() {
        // A social sign-in has a token key and no password.
        signIn(social = "fb:1234567890:EAAstubtoken1", password = "")
        val report = start()
        assertNotNull(submit(report))
        val event = feed(report).first { it.titleEN == "Car breakdown Rama I Road" }
        // A social user's contributor is the key's first two parts, fb and the Facebook user id,
        // joined with an underscore.
        assertEquals("fb_1234567890", event.contributor)
        // No photo was attached, so the posted event has no images.
        assertEquals(0, event.images!!.size)
    }

    @Test
    fun codeMinusThreeCountsAsSuccessAndARefusalShowsTheFailure() {
        signIn()
        // not an image: added without it (-3)
        val withText = start()
        attach(withText, "not an image".toByteArray())
        // Bytes that are not an image still end in the success dialog.
        assertEquals(withText.getString(R.string.report_activity_report_success), shadowOf(submit(withText)!!).message)
        // credentials refused (-1)
        signIn(password = "0".repeat(32))
        val refused = start()
        assertNull(submit(refused))
        assertEquals(refused.getString(R.string.report_activity_report_fail), ShadowToast.getTextOfLatestToast())
        // A refused report shows the failure toast and keeps the screen open for another try.
        assertFalse(refused.isFinishing)
    }
}
