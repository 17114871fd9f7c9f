package jp.ne.alravel.varadero.view.layout.sp.common.newsdetail

import android.text.SpannableString
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import io.reactivex.Observable
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle

// Layout helpers of the news detail page, under the names its layout code uses.

internal fun applyStyleRule(view: View, rule: StyleRule?) = view.mergeStyle(rule)

/** A font size rule (or none) merged over the label's style. */
internal fun applyFontStyle(view: TextView, rule: StyleRule?) = view.mergeStyle(rule)

/** The page's horizontal padding: the standard margin on the left and right. */
internal var MutableStyle.marginPadding: Int?
    get() = paddingHorizontal
    set(value) { paddingHorizontal = value }

internal val VNViewStyle.marginPadding: Int get() = margin

/** A multi-line label: the text wraps instead of being cut to one line. */
internal fun TextView.prepareLabel() {
    isSingleLine = false
    maxLines = Int.MAX_VALUE
}

/** The news body with its web addresses made into links. */
internal fun Observable<String>.toStyledText(@Suppress("UNUSED_PARAMETER") context: android.content.Context): Observable<CharSequence> =
    map { text -> SpannableString(text).also { Linkify.addLinks(it, Linkify.WEB_URLS) } }

/** The subject's current value (subjects here are created with one). */
internal val <T : Any> io.reactivex.subjects.BehaviorSubject<T>.rxValue: T get() = value!!

/** Adds the font-size icon to the toolbar; a tap runs [onClick]. */
internal fun androidx.appcompat.widget.Toolbar.customizeToolbarChangeFontSizeIcon(onClick: () -> Unit) =
    jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarChangeFontSizeIcon(this, onClick)
