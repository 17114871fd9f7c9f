/*
 * Keeps the start and end bounds in plain fields and formats dates with the YYYYMMDD format type.
 * The lg_ui_select_empty string serves as the label.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import java.util.Date
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.ui.R

open class DefaultDateProvider : DateSelectionModel {
	private var start: Date? = null
	private var end: Date? = null

	override fun getStartDate(): Date? = start
	override fun setStartDate(item: Date?) { start = item }
	override fun getEndDate(): Date? = end
	override fun setEndDate(item: Date?) { end = item }

	override fun getStartLabel(context: Context): String = context.getString(R.string.lg_ui_select_empty)

	override fun formatDate(context: Context, date: Date?): String {
		// A null date, or a null result from DateFormats, falls back to the lg_ui_select_empty
		// label.
		return DateFormats.formatDate(date, DateFormatType.YYYYMMDD, context) ?: getStartLabel(context)
	}
}
