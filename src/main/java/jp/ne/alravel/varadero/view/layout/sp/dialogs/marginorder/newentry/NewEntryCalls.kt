package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry

import android.graphics.Typeface
import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValueOptional
import simplex.laguna.core.rx.not
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle

// Pieces the new-margin entry layouts of this package call under these names.

/** This rule with [other] over it. */
internal fun StyleRule.of(other: StyleRule?): StyleRule = styleOfAll(this, other)

/** The numeric font of number labels. */
internal val LabelStyle.numberFont: StyleRule get() = numeric

/** The base label rule (text size). */
internal val LabelStyle.baseStyle: StyleRule get() = base

/** The base label size. */
internal val LabelStyle.size: StyleRule get() = base

/** The default label colour. */
internal val LabelStyle.color: StyleRule get() = defaultColor

/** The typeface of the text. */
internal fun MutableStyle.setTypeface(typeface: Typeface?) = setTypeFace(typeface)

/** The border of the view. */
internal var MutableStyle.borderStyle: BorderStyle?
    get() = border
    set(value) { border = value }

/** The negation of [source]. */
internal fun not(source: Observable<Boolean>): Observable<Boolean> = source.not()

/** The value the source holds now (empty when it has none yet). */
internal fun <T> Observable<RxOptional<T>>.optionalValue(): RxOptional<T> =
    evaluateValueOptional() ?: RxOptional(null)
