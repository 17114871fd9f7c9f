/*
 * Builds table-style Yoga layouts out of cells, mostly text views that show a fixed string or
 * follow an RxJava stream of text, numbers, price changes or stock prices. Each cell function only
 * returns a lambda with a YogaLayout receiver. Nothing is created until that lambda runs inside a
 * row, so cells can be gathered into lists and placed later. The layoutTable overloads create the
 * grid root and hand a GridBuilder to the caller. layoutTableRow and layoutHeaderTableRow then add
 * one span-1 column per cell lambda to that builder.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaFlexDirection
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import java.math.BigDecimal
import java.util.Locale
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.extensions.rx.symbolPriceFormat
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.util.ViewBuilder as ViewInternals
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.rx.changeColorWithTheme
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.setStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.GridBuilder
import simplex.laguna.ui.views.SizeSpecs
import simplex.laguna.ui.views.TableRow
import simplex.laguna.ui.views.addLabelXxsText
import simplex.laguna.ui.views.applyContentInitializers
import simplex.laguna.ui.views.lgTableRow

/**
 * Declared as an interface whose members all have bodies, so a class gains these ViewManager
 * extensions by implementing it. Inside each returned lambda, this is the YogaLayout the cell is
 * added to, not the ViewManager receiver.
 */
interface TableLayoutSupport {

    // label cell

    fun ViewManager.labelCell(
        value: Observable<String>,
        style: StyleRule? = null,
        labelInitializer: ((TextView) -> Unit)? = null
    ): YogaLayout.() -> Unit = {
        val textStyle = styleOfAll(
            LabelStyle.instance.size8,
            style
        )
        val labelStyle = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            textStyle
        )
        val context = ViewInternals.getContext(this)
        val view: TextView = AppCompatTextView(context)
        getYogaNode(view).flattenAllowed = true
        view.mergeStyle(labelStyle)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        labelInitializer?.invoke(view)
        value.subscribe(view.text())
        ViewInternals.addView(this, view)
    }

    /**
     * Observable variant. The size7 rule is merged with the caller's style before being passed on,
     * and labelCell then adds its own size8 and base label rules around it.
     */
    fun ViewManager.labelXSCell(
        value: Observable<String>,
        style: StyleRule?
    ): YogaLayout.() -> Unit {
        val cellStyle = LabelStyle.instance.size7.merge(style)
        return labelCell(value, cellStyle)
    }

    /**
     * Observable variant using size8. The style then passes through labelCell's own size8
     * wrapping.
     */
    fun ViewManager.labelXXSCell(
        value: Observable<String>,
        style: StyleRule?
    ): YogaLayout.() -> Unit {
        val cellStyle = LabelStyle.instance.size8.merge(style)
        return labelCell(value, cellStyle)
    }

    /**
     * Fixed-text variant. It goes to the String labelCell, which, unlike the Observable one, adds
     * no size8 rule of its own, so size7 is the only size rule added here.
     */
    fun ViewManager.labelXSCell(
        text: String,
        style: StyleRule?
    ): YogaLayout.() -> Unit {
        val cellStyle = LabelStyle.instance.size7.merge(style)
        return labelCell(text, cellStyle)
    }

    /**
     * Fixed-text XXS cell, used by layoutHeaderTableRow for each title. The optional initializer
     * runs on the TextView after its text is set.
     */
    fun ViewManager.labelXXSCell(
        text: String,
        style: StyleRule? = null,
        labelInitializer: ((TextView) -> Unit)? = null
    ): YogaLayout.() -> Unit {
        val cellStyle = LabelStyle.instance.size8.merge(style)
        return labelCell(
            text,
            cellStyle,
            labelInitializer
        )
    }

    /**
     * Sets the text once, with no subscription. labelInitializer runs after the text, so it can
     * override text or style.
     */
    fun ViewManager.labelCell(
        text: String,
        style: StyleRule? = null,
        labelInitializer: ((TextView) -> Unit)? = null
    ): YogaLayout.() -> Unit = {
        val labelStyle = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            style
        )
        val context = ViewInternals.getContext(this)
        val view: TextView = AppCompatTextView(context)
        getYogaNode(view).flattenAllowed = true
        view.mergeStyle(labelStyle)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        view.text = text
        labelInitializer?.invoke(view)
        ViewInternals.addView(this, view)
    }

    // number cell

    fun ViewManager.numberCell(
        value: Observable<RxOptional<BigDecimal>>,
        fractionDigits: Int? = null,
        enableSignPlus: Boolean = false,
        enableSeparator: Boolean = true,
        locale: Locale? = null,
        unit: String = "",
        default: String = "",
        changeColor: Boolean = false,
        style: StyleRule? = null,
        minFractionDigits: Int? = null,
        maxFractionDigits: Int? = null
    ): YogaLayout.() -> (Unit) = {
        val textStyle = LabelStyle.instance.number.merge(style)
        val labelStyle = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            textStyle
        )
        val context = ViewInternals.getContext(this)
        val view: TextView = AppCompatTextView(context)
        getYogaNode(view).flattenAllowed = true
        view.mergeStyle(labelStyle)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        view.setAutoResizeEnable(true)

        // numberFormat
        (
            value.mapOptional { value ->
                value?.let { decimal ->
                    NumberFormats.formatDecimal(
                        decimal,
                        fractionDigits,
                        enableSignPlus,
                        enableSeparator,
                        minFractionDigits = minFractionDigits,
                        maxFractionDigits = maxFractionDigits
                    )?.plus(unit)
                }
            }
        ).mapDefault(default).subscribe(view.text())

        if (changeColor) {
            // Text colour follows the same stream as the text, with fractionDigits passed through.
            // This only happens when changeColor is true, so by default the colour stays as the
            // style sets it.
            value.changeColorWithTheme(view.context, fractionDigits).subscribe(view.color())
        }
        ViewInternals.addView(this, view)
    }

    /**
     * For values that are already formatted strings. Each emitted string is shown as is, with the
     * number style and no auto-resize, unlike the BigDecimal overload.
     */
    fun ViewManager.numberCell(
        value: Observable<String>,
        style: StyleRule?
    ): YogaLayout.() -> (Unit) = {
        val textStyle = LabelStyle.instance.number.merge(style)
        val labelStyle = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            textStyle
        )
        val context = ViewInternals.getContext(this)
        val view: TextView = AppCompatTextView(context)
        getYogaNode(view).flattenAllowed = true
        view.mergeStyle(labelStyle)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        value.subscribe(view.text())
        ViewInternals.addView(this, view)
    }

    /**
     * The context parameter is used only for the theme-based colour. The TextView itself is built
     * from the layout's own context. Colour always tracks change here, and an absent value shows
     * an empty string.
     */
    fun ViewManager.changeCell(
        context: Context,
        change: Observable<RxOptional<BigDecimal>>,
        fractionDigits: Int? = null,
        style: StyleRule? = null
    ): YogaLayout.() -> (Unit) = {
        val textStyle = LabelStyle.instance.number.merge(style)
        val sizeStyle = styleOfAll(
            LabelStyle.instance.size8,
            textStyle
        )
        val labelStyle = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            sizeStyle
        )
        val viewContext = ViewInternals.getContext(this)
        val view: TextView = AppCompatTextView(viewContext)
        getYogaNode(view).flattenAllowed = true
        view.mergeStyle(labelStyle)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        view.setAutoResizeEnable(true)

        change.numberFormat(
            fractionDigits,
            true,
            defaultString = ""
        ).subscribe(view.text())

        change.changeColorWithTheme(context).subscribe(view.color())
        ViewInternals.addView(this, view)
    }

    /**
     * Leaves changeColor, minFractionDigits and maxFractionDigits at numberCell's defaults of
     * false and null, so an XS number cell never recolours itself.
     */
    fun ViewManager.numberXSCell(
        value: Observable<RxOptional<BigDecimal>>,
        fractionDigits: Int? = null,
        enableSignPlus: Boolean = false,
        enableSeparator: Boolean = true,
        locale: Locale? = null,
        unit: String = "",
        default: String = "",
        style: StyleRule? = null
    ): YogaLayout.() -> (Unit) {
        // size7 is merged into the caller's style and then merged again with the number style
        // inside numberCell.
        val cellStyle = LabelStyle.instance.size7.merge(style)
        return numberCell(
            value = value,
            fractionDigits = fractionDigits,
            enableSignPlus = enableSignPlus,
            enableSeparator = enableSeparator,
            locale = locale,
            unit = unit,
            default = default,
            style = cellStyle
        )
    }

    /**
     * Passes every option through unchanged, only putting size8 in front of the caller's style.
     */
    fun ViewManager.numberXXSCell(
        value: Observable<RxOptional<BigDecimal>>,
        fractionDigits: Int? = null,
        enableSignPlus: Boolean = false,
        enableSeparator: Boolean = true,
        locale: Locale? = null,
        unit: String = "",
        default: String = "",
        changeColor: Boolean = false,
        style: StyleRule? = null,
        minFractionDigits: Int? = null,
        maxFractionDigits: Int? = null
    ): YogaLayout.() -> (Unit) {
        val cellStyle = LabelStyle.instance.size8.merge(style)
        // The arguments are positional and must stay in numberCell's parameter order, because
        // several adjacent ones share a type (three Strings, several Int? and Booleans).
        return numberCell(
            value,
            fractionDigits,
            enableSignPlus,
            enableSeparator,
            locale,
            unit,
            default,
            changeColor,
            cellStyle,
            minFractionDigits,
            maxFractionDigits
        )
    }

    /**
     * Delegates to the String numberCell, so text is shown verbatim with the combined size8,
     * number and caller styles.
     */
    fun ViewManager.numberXXSCell(
        value: Observable<String>,
        style: StyleRule?
    ): YogaLayout.() -> (Unit) =
        numberCell(
            value,
            styleOfAll(LabelStyle.instance.size8, LabelStyle.instance.number, style)
        )

    /**
     * Formatting depends on both streams. symbolPriceFormat receives the Stock stream and
     * FractionType.VARIABLE, and default is shown when it yields no value.
     */
    fun ViewManager.variableFractionStockPriceCell(
        price: Observable<RxOptional<BigDecimal>>,
        stock: Observable<RxOptional<Stock>>,
        default: String = "",
        style: StyleRule? = null
    ): YogaLayout.() -> (Unit) = {
        val textStyle = LabelStyle.instance.number.merge(style)
        val sizeStyle = styleOfAll(
            LabelStyle.instance.size8,
            textStyle
        )
        val labelStyle = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            sizeStyle
        )
        val context = ViewInternals.getContext(this)
        val view: TextView = AppCompatTextView(context)
        getYogaNode(view).flattenAllowed = true
        view.mergeStyle(labelStyle)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        view.setAutoResizeEnable(true)

        // numberFormat
        price.symbolPriceFormat(
            stock,
            fractionType = FractionType.VARIABLE,
            defaultString = default
        ).subscribe(view.text())
        ViewInternals.addView(this, view)
    }

    // labeled value

    fun ViewManager.labeledValueCell(
        title: String,
        value: Observable<String>,
        textStyle: StyleRule? = null,
        valueStyle: StyleRule? = null
    ): YogaLayout.() -> (Unit) = {
        setFlexGrow()
        // title and value are laid out in one row
        setStyleWith {
            // The layout receiving this cell becomes a horizontal row: title on the left, value
            // after it.
            setFlexDirection(YogaFlexDirection.ROW)
            // With flex shrink 0, the row keeps its full size instead of being squeezed by its
            // siblings.
            setFlexShrink(0f)
        }
        addLabelXxsText(title, textStyle)

        val valueTextStyle = LabelStyle.instance.number.merge(valueStyle)
        val sizeStyle = styleOfAll(
            LabelStyle.instance.size8,
            valueTextStyle
        )
        val labelStyle = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            sizeStyle
        )
        val context = ViewInternals.getContext(this)
        val view: TextView = AppCompatTextView(context)
        getYogaNode(view).flattenAllowed = true
        view.mergeStyle(labelStyle)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        view.setAutoResizeEnable(true)
        view.setFlexGrow()
        value.subscribe(view.text())
        ViewInternals.addView(this, view)
    }

    // table & table row

    fun ViewManager.layoutTable(
        width: Int? = null,
        columnCount: Int,
        initializer: YogaLayout.(GridBuilder) -> Unit
    ): YogaLayout {
        // Column weights are all 1.0f, so columns share the width equally. For example,
        // columnCount = 3 gives [1.0, 1.0, 1.0]. A negative count makes MutableList throw.
        val context = ViewInternals.getContext(this)
        val root = YogaLayout(context)
        getYogaNode(root).flattenAllowed = true
        root.mergeStyle(null)
        val colDefinitions = MutableList(columnCount) { 1.0f }
        val gridBuilder = GridBuilder(width, colDefinitions)
        // The root must be registered before initializer runs, so that rows created inside it can
        // attach to the grid.
        gridBuilder.setRootView(root)
        root.initializer(gridBuilder)
        // Called only after initializer has added all rows, so the builder binds the finished grid
        // to the root.
        gridBuilder.bindRoot()
        // The table is attached to the receiving parent last and also returned, so callers can
        // keep a reference to it.
        ViewInternals.addView(this, root)
        return root
    }

    /**
     * Same sequence as the column-count overload, but column sizes come from the caller's
     * SizeSpecs. They are copied into a list once, when this runs.
     */
    fun ViewManager.layoutTable(
        width: Int? = null,
        colDefinitions: Iterable<SizeSpecs>,
        initializer: YogaLayout.(GridBuilder) -> Unit
    ): YogaLayout {
        val context = ViewInternals.getContext(this)
        val root = YogaLayout(context)
        getYogaNode(root).flattenAllowed = true
        root.mergeStyle(null)
        val gridBuilder = GridBuilder(width, colDefinitions.toList())
        gridBuilder.setRootView(root)
        root.initializer(gridBuilder)
        gridBuilder.bindRoot()
        ViewInternals.addView(this, root)
        return root
    }

    /**
     * Each initializer becomes one column with span 1, so a row of n cells uses n columns. The
     * list order is the left-to-right order of the cells.
     */
    fun ViewManager.layoutTableRow(
        table: GridBuilder,
        initializers: List<YogaLayout.() -> Unit>,
        rowInitializer: (TableRow.() -> Unit)? = null
    ) {
        // rowInitializer runs as the row body, and the cell lambdas are applied to the created row
        // afterwards through applyContentInitializers.
        lgTableRow(
            table,
            colSpans = MutableList(initializers.size) { 1 },
            body = rowInitializer
        ).applyContentInitializers(
            initializers = initializers
        )
    }

    /**
     * Builds a header row from plain titles. An empty titles list yields a row with no cells.
     */
    fun ViewManager.layoutHeaderTableRow(
        table: GridBuilder,
        style: StyleRule? = null,
        titles: List<String>,
        initializer: (TableRow.() -> Unit)? = null
    ) {
        // Every title gets the same style. The trailing initializer is passed on as the row body,
        // not applied to individual labels.
        val cells = titles.map {
            labelXXSCell(it, style)
        }
        layoutTableRow(table, cells, initializer)
    }

    /**
     * Adds nothing, but in layoutTableRow's list it still takes a span-1 column, keeping later
     * cells aligned.
     */
    fun ViewManager.emptyCell(): YogaLayout.() -> Unit = {
    }
}
