/*
 * Date helpers for registration forms: one reorders a dash-separated date string, one opens a date
 * picker that cannot select future days, and two build day/month/year labels from picker values.
 */
package app.util

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import java.util.Calendar
import java.util.Date

class DateUtils {

    companion object {

        /**
         * Reverses the parts around "-", so year-month-day becomes day/month/year. The input needs
         * at least three parts or indexing throws.
         */
        fun convertDateFormat(dateRegisterFormat: String): String {
            val dateArray = dateRegisterFormat.split("-")
            return dateArray[2] + "/" + dateArray[1] + "/" + dateArray[0]
        }

        fun showDatePicker(context: Context, datePickerListener: DatePickerDialog.OnDateSetListener) {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)

            // The picker opens on today's date, taken from the device calendar.
            val datePickerDialog = DatePickerDialog(
                context,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                datePickerListener, year, month, dayOfMonth
            )

            // Limits the picker to the current moment, so later days cannot be picked.
            datePickerDialog.datePicker.maxDate = Date().time
            datePickerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            datePickerDialog.show()
        }

        /**
         * The month is zero-based, as DatePicker reports it, so 0 prints as 1. Values are not
         * zero-padded, so day 5 prints as "5".
         */
        fun formatDate(year: Int, month: Int, day: Int): String =
            "$day/${month + 1}/$year"

        fun formatDateLabel(year: Int, month: Int, day: Int): String =
            "$day/${month + 1}/$year"
    }

}
