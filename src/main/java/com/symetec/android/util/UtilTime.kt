/*
 * Formats, parses and compares timestamps, and builds date and time picker dialogs seeded with the
 * current moment. Units differ by method. getFormatDate, the day comparisons and parseDateToSecond
 * use seconds. getHourFromTimeStamp and getMinuteFromTimeStamp take milliseconds. The bounded
 * picker overloads build the plain picker first and then apply limits, with -1 meaning "no limit".
 */
package com.symetec.android.util

import android.app.DatePickerDialog
import android.content.Context
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import org.joda.time.DateTime

class UtilTime @Inject constructor(
    var context: Context
) {
    /**
     * Multiplies by 1000 because Date expects milliseconds. SimpleDateFormat uses the device's
     * default locale and time zone.
     */
    fun getFormatDate(timeStampSecond: Long, format: String): String {
        val simpleDateFormat = SimpleDateFormat(format)
        return simpleDateFormat.format(Date(timeStampSecond * 1000))
    }

    /**
     * Joda's monthOfYear runs from 1 to 12, but DatePickerDialog months run from 0 to 11, hence
     * the -1. The wrapper adds 1 back, so the callback receives 1-based months: a March pick
     * arrives as 3.
     */
    fun showDataPicker(callback: DatePickerDialog.OnDateSetListener): DatePickerDialog {
        val dateTime = DateTime()
        return DatePickerDialog(
            context,
            { datePicker, year, month, date ->
                callback.onDateSet(datePicker, year, month + 1, date)
            },
            dateTime.year,
            dateTime.monthOfYear - 1,
            dateTime.dayOfMonth
        )
    }

    fun isCurrentDate(timeStampSecond1: Long, timeStampSecond2: Long): Boolean {
        // Integer division truncates to the start of the UTC day. For example, 90000 s gives
        // 90000/86400 = 1, times 86400 = 86400. The days compared are therefore UTC days, not
        // local ones.
        val currentStartDateSec = (System.currentTimeMillis() / 1000) / 86400 * 86400

        val startDateSec = timeStampSecond1 / 86400 * 86400
        val endDateSec = timeStampSecond2 / 86400 * 86400

        return (currentStartDateSec == startDateSec && currentStartDateSec == endDateSec)
    }

    /**
     * Equal only when both timestamps fall in the same UTC day: 86400 and 172799 match, 172800
     * does not.
     */
    fun isSameDate(timeStampSecond1: Long, timeStampSecond2: Long): Boolean {
        return (timeStampSecond1 / 86400 * 86400 == timeStampSecond2 / 86400 * 86400)
    }

    fun showDataPicker(
        callback: DatePickerDialog.OnDateSetListener,
        timestampMinDateSec: Long,
        timestampMaxDateSec: Long
    ): DatePickerDialog {
        val dialog = showDataPicker(callback)
        if (timestampMinDateSec != -1L) {
            // A bound of -1 is skipped, leaving that side of the picker open.
            dialog.datePicker.minDate = timestampMinDateSec * 1000 // s => ms
        }
        if (timestampMaxDateSec != -1L) {
            dialog.datePicker.maxDate = timestampMaxDateSec * 1000 // s => ms
        }
        return dialog
    }

    fun showTimePicker(callback: TimePickerDialog.OnTimeSetListener): TimePickerDialog {
        val dateTime = DateTime()
        val tpd =
            TimePickerDialog.newInstance(callback, dateTime.hourOfDay, dateTime.minuteOfHour, true)
        tpd.enableSeconds(false)
        return tpd
    }

    fun showTimePicker(
        callback: TimePickerDialog.OnTimeSetListener,
        minHour: Int,
        minMinute: Int,
        maxHour: Int,
        maxMinute: Int
    ): TimePickerDialog {
        val dialog = showTimePicker(callback)
        // A bound applies only when both its hour and its minute differ from -1. The seconds are
        // fixed at 0.
        if (minHour != -1 && minMinute != -1) {
            dialog.setMinTime(minHour, minMinute, 0)
        }
        if (maxHour != -1 && maxMinute != -1) {
            dialog.setMaxTime(maxHour, maxMinute, 0)
        }
        return dialog
    }

    fun getHourFromTimeStamp(timestamp: Long): Int {
        val calendar: Calendar = Calendar.getInstance()
        // Takes milliseconds, unlike the second-based methods above, and reads the hour in the
        // default time zone.
        calendar.time = Date(timestamp)
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    fun getMinuteFromTimeStamp(timestamp: Long): Int {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = Date(timestamp)
        return calendar.get(Calendar.MINUTE)
    }

    fun parseDateToSecond(dateString: String, dateFormat: String): Long {
        val simpleDateFormat = SimpleDateFormat(dateFormat)
        // parse throws ParseException on text that does not match the format. The result is
        // converted from milliseconds to seconds.
        val date = simpleDateFormat.parse(dateString)!!
        return date.time / 1000
    }

    fun parseTimeToSecond(hour: Int, minute: Int): Long {
        // Gives seconds since midnight, for example 9:30 gives 32400 + 1800 = 34200.
        val hourSec = 60 * 60 * hour
        val minuteSec = 60 * minute
        return (hourSec + minuteSec).toLong()
    }

    companion object {
        const val DATE_STYLE_1 = "EEEE, MMM dd yyyy, HH:mm"
        const val DATE_STYLE_2 = "d M yyyy"
        const val DATE_STYLE_3 = "yyyy-MM-dd"
        const val DATE_STYLE_4 = "yyyy-MM-dd HH:mm:ss"
        const val DATE_STYLE_5 = "d MMM yyyy"
        const val DATE_STYLE_6 = "dd MMM yyyy HH:mm"
        const val DATE_STYLE_7 = "HH:mm"
    }

}
