/*
 * Builds the shared row layouts for order-correction dialogs as ViewManager extension functions on
 * an abstract fragment base. The main builder, layoutCorrectionValues, nests a YogaLayout, a row
 * container and two columns. One column holds the item title and subtitle, and the other stacks
 * the before-correction value, a down-arrow row and the after-correction value. Every changing
 * value arrives as an Observable<String> bound to a TextView, and each subscription is added to
 * the destroyViewDisposables CompositeDisposable. The single-value helpers below each call
 * layoutRow with a resource title and bind content to the row's value label, and the last members
 * are thin wrappers over them.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseOrderFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseOrderLayouts
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yoga
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.applyPaddingBottom
import simplex.laguna.ui.extensions.applyPaddingTop
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer

/**
 * 訂正用ベースフラグメント
 * */
abstract class BaseOrderCorrectFragment<VM : CancelOrderViewModel> : BaseOrderFragment<VM>() {

    /**
     * 発注関連：訂正比較 の関数まとめ
     * @param title 項目名
     * @param oldValue 未訂正の表示文字列
     * @param newValue 訂正の表示文字列
     * @param oldExtra 未訂正の追加表示文字列(nullの場合は表示されない)
     * @param newExtra 訂正の追加表示文字列(nullの場合は表示されない)
     * @param emphasizeNewValue 訂正後の表示を強調するか否か
     * */
    fun ViewManager.layoutCorrectionValues(
        title: String,
        subTitle: String = "",
        oldValue: Observable<String>,
        newValue: Observable<String>,
        oldExtra: Observable<String>? = null,
        newExtra: Observable<String>? = null,
        emphasizeNewValue: Boolean = true,
        withDivider: Boolean = true
    ) = YogaLayout(ViewBuilder.getContext(this)).also { layout ->
        layout.yoga.flattenAllowed = true

        layout.mergeStyle(null)

        // 中段
        RowContainer(ViewBuilder.getContext(layout)).also { container ->
            container.yoga.flattenAllowed = true

            container.mergeStyle(null)
            // The row has fixed horizontal padding in dp from OrderViewStyle.spacing and vertical
            // padding from a dimension resource. Its height is a fixed 80 dp however many extra
            // labels are added below. alignItems CENTER centres the title column and the values
            // column on the cross axis.
            container.mergeStyleWith { context ->
                setBackgroundColorAttr(R.attr.lg_color_background)
                paddingLeft = DimensionUtils.dp(context, OrderViewStyle.spacing)
                paddingRight = DimensionUtils.dp(context, OrderViewStyle.spacing)
                paddingVertical = DimensionUtils.dimenRes(context, R.dimen.lg_view_padding)
                height = DimensionUtils.dp(container.context, 80)
                alignItems = YogaAlign.CENTER
            }

            // タイトル・サブタイトル
            ColumnView(ViewBuilder.getContext(container)).also { column ->
                column.yoga.flattenAllowed = true

                column.mergeStyle(null)
                // justifyContent CENTER groups the title, subtitle and empty third label in the
                // middle of the column's main axis rather than at its start.
                column.yoga.justifyContent = YogaJustify.CENTER

                // タイトル
                AppCompatTextView(ViewBuilder.getContext(column)).also { textView ->
                    textView.yoga.flattenAllowed = true

                    // The title, subtitle, empty third line and both before/after labels use this
                    // same style expression, so changing one without the others makes the
                    // left-hand texts differ.
                    textView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowLabelStyle)))

                    textView.setHorizontalScrollBarEnabled(false)
                    textView.setVerticalScrollBarEnabled(false)
                    // The title is plain static text, not an Observable, so it never changes after
                    // the row is built.
                    textView.text = title
                    textView.setFlexShrink()
                    textView.gravity = Gravity.CENTER_VERTICAL

                    ViewBuilder.addView(column, textView)
                }

                AppCompatTextView(ViewBuilder.getContext(column)).also { textView ->
                    textView.yoga.flattenAllowed = true

                    textView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowLabelStyle)))

                    textView.setHorizontalScrollBarEnabled(false)
                    textView.setVerticalScrollBarEnabled(false)
                    // The subtitle label is always added, even when subTitle keeps its default
                    // empty string.
                    textView.text = subTitle
                    textView.setFlexShrink()
                    textView.gravity = Gravity.CENTER_VERTICAL

                    ViewBuilder.addView(column, textView)
                }

                AppCompatTextView(ViewBuilder.getContext(column)).also { textView ->
                    textView.yoga.flattenAllowed = true

                    textView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowLabelStyle)))

                    textView.setHorizontalScrollBarEnabled(false)
                    textView.setVerticalScrollBarEnabled(false)
                    // A third label with fixed empty text is always added below the subtitle, and
                    // nothing in this method ever sets other text on it.
                    textView.text = ""
                    textView.setFlexShrink()
                    textView.gravity = Gravity.CENTER_VERTICAL

                    ViewBuilder.addView(column, textView)
                }

                ViewBuilder.addView(container, column)
            }

            // 訂正前・訂正後
            ColumnView(ViewBuilder.getContext(container)).also { column ->
                column.yoga.flattenAllowed = true

                column.mergeStyle(null)
                // Flex grow 3 lets the values column take the row's spare width. The title column
                // sets no grow factor in this method.
                column.setFlexGrow(3f)
                column.applyPaddingBottom()

                // 訂正前
                RowContainer(ViewBuilder.getContext(column)).also { row ->
                    row.yoga.flattenAllowed = true

                    // The thin bottom border separates the before-correction row from the arrow
                    // row under it. The after-correction row repeats the same border.
                    row.mergeStyle(null)
                    row.mergeStyleWith {
                        border = BorderStyle.createBuilder(row.context).also { builder ->
                            builder.bottomEdge()
                            builder.thinWidth()
                        }.build()
                    }

                    // ラベル
                    AppCompatTextView(ViewBuilder.getContext(row)).also { textView ->
                        textView.yoga.flattenAllowed = true

                        textView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowLabelStyle)))

                        textView.setHorizontalScrollBarEnabled(false)
                        textView.setVerticalScrollBarEnabled(false)
                        // The "before correction" label text comes from a string resource and does
                        // not depend on any parameter.
                        textView.setText(R.string.stock_order_label_before_correction)
                        textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL

                        ViewBuilder.addView(row, textView)
                    }

                    // 値
                    AppCompatTextView(ViewBuilder.getContext(row)).also { textView ->
                        textView.yoga.flattenAllowed = true

                        textView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowContentStyle)))

                        textView.setHorizontalScrollBarEnabled(false)
                        textView.setVerticalScrollBarEnabled(false)
                        textView.applyPaddingBottom()
                        // A flex basis of 0 means the length of the bound text does not set this
                        // label's starting width in the row. The auto-resize flag is then switched
                        // on for the same view.
                        textView.yoga.setFlexBasis(0f)
                        textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL

                        // AutoSize設定
                        textView.setAutoResizeEnable(true)

                        // Each emission of oldValue replaces the label's text through the
                        // RxBinding consumer, which calls setText, so emissions must reach it on
                        // the Android main thread. The subscription stays in
                        // destroyViewDisposables until that container is cleared or disposed.
                        oldValue.subscribe(textView.text()).addTo(destroyViewDisposables)

                        ViewBuilder.addView(row, textView)
                    }

                    // 追加
                    oldExtra?.let { flowable ->
                        AppCompatTextView(ViewBuilder.getContext(row)).also { textView ->
                            textView.yoga.flattenAllowed = true

                            textView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowLabelStyle)))

                            textView.setHorizontalScrollBarEnabled(false)
                            textView.setVerticalScrollBarEnabled(false)
                            textView.applyPaddingTop()
                            textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL

                            // This extra label exists only when oldExtra is non-null. It is added
                            // after the value in the same row, so with null the row holds just the
                            // label and the value.
                            flowable.subscribe(textView.text()).addTo(destroyViewDisposables)

                            ViewBuilder.addView(row, textView)
                        }
                    }

                    // The order of the addView calls into the column sets the stacking order:
                    // before row, then arrow row, then after row.
                    ViewBuilder.addView(column, row)
                }

                // アイコン
                RowContainer(ViewBuilder.getContext(column)).also { row ->
                    row.yoga.flattenAllowed = true

                    row.mergeStyle(null)

                    // 矢印
                    AppCompatTextView(ViewBuilder.getContext(row)).also { textView ->
                        textView.yoga.flattenAllowed = true

                        // The arrow uses the size styles with null in place of
                        // orderConfirmRowLabelStyle, so it takes none of the row label styling
                        // that the other texts get.
                        textView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null)))

                        textView.setHorizontalScrollBarEnabled(false)
                        textView.setVerticalScrollBarEnabled(false)
                        // The arrow is a string resource, not an image, and it is centred in its
                        // own row.
                        textView.setText(R.string.mark_arrow_down)
                        textView.setFlexShrink()
                        textView.gravity = Gravity.CENTER

                        ViewBuilder.addView(row, textView)
                    }
                    ViewBuilder.addView(column, row)
                }

                // 訂正後
                RowContainer(ViewBuilder.getContext(column)).also { row ->
                    row.yoga.flattenAllowed = true

                    row.mergeStyle(null)
                    row.mergeStyleWith {
                        border = BorderStyle.createBuilder(row.context).also { builder ->
                            builder.bottomEdge()
                            builder.thinWidth()
                        }.build()
                    }

                    // ラベル
                    AppCompatTextView(ViewBuilder.getContext(row)).also { textView ->
                        textView.yoga.flattenAllowed = true

                        // emphasizeNewValue only decides whether LabelStyle.danger is added here
                        // and on the after-correction value. With true, the style is
                        // orderConfirmRowLabelStyle + LabelStyle.danger. With false, null is added
                        // in its place.
                        textView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowLabelStyle + (if (emphasizeNewValue) LabelStyle.danger else null))))

                        textView.setHorizontalScrollBarEnabled(false)
                        textView.setVerticalScrollBarEnabled(false)
                        textView.setText(R.string.stock_order_label_after_correction)
                        textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL

                        ViewBuilder.addView(row, textView)
                    }

                    // 値
                    AppCompatTextView(ViewBuilder.getContext(row)).also { textView ->
                        textView.yoga.flattenAllowed = true

                        // The value uses orderConfirmRowContentStyle, the same base as the
                        // before-correction value, plus the same optional danger style as the
                        // after-correction label.
                        textView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowContentStyle + (if (emphasizeNewValue) LabelStyle.danger else null))))

                        textView.setHorizontalScrollBarEnabled(false)
                        textView.setVerticalScrollBarEnabled(false)
                        textView.applyPaddingBottom()
                        textView.yoga.setFlexBasis(0f)
                        // Like the before value, this label has end gravity, a zero flex basis and
                        // auto-resize, so the before and after numbers line up at the right edge.
                        textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL

                        // AutoSize設定
                        textView.setAutoResizeEnable(true)

                        // テキスト設定
                        newValue.subscribe(textView.text()).addTo(destroyViewDisposables)

                        ViewBuilder.addView(row, textView)
                    }

                    // 追加
                    newExtra?.let { flowable ->
                        AppCompatTextView(ViewBuilder.getContext(row)).also { textView ->
                            textView.yoga.flattenAllowed = true

                            // The extra label for the new value never receives LabelStyle.danger,
                            // even when emphasizeNewValue is true.
                            textView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowLabelStyle)))

                            textView.setHorizontalScrollBarEnabled(false)
                            textView.setVerticalScrollBarEnabled(false)
                            textView.applyPaddingTop()
                            textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL

                            // テキスト設定
                            flowable.subscribe(textView.text()).addTo(destroyViewDisposables)

                            ViewBuilder.addView(row, textView)
                        }
                    }

                    // The after-correction row is appended last, so it always sits below the arrow
                    // row.
                    ViewBuilder.addView(column, row)
                }

                // The values column is added after the title column, which puts it second in the
                // row container.
                ViewBuilder.addView(container, column)
            }

            // The row container is the layout's first child, so any divider added next follows it.
            ViewBuilder.addView(layout, container)
        }

        // 下線
        if (withDivider) {
            // This resolves to the file-private layoutDivider at the end of the file, with the
            // fragment as the BaseOrderLayouts receiver, and adds the divider inside layout after
            // the row container. With withDivider false, the layout ends at the container.
            layoutDivider(layout)
        }

        // The layout is attached to the receiving ViewManager only after all its children exist.
        // Because of also, the method returns this same YogaLayout.
        ViewBuilder.addView(this@layoutCorrectionValues, layout)
    }

    /**
     * 発注関連：発注条件種別 の関数まとめ
     * @param content 発注条件種別情報を設定してください
     * */
    fun ViewManager.layoutOrderConditionType(content: Observable<String>) {
        // This has a block body, so it returns Unit. Siblings written with an expression body
        // instead return what layoutRow returns.
        layoutRow(getString(R.string.stock_order_label_order_type)) {
            // Here text() binds to the lambda's receiver, the TextView that layoutRow gives for
            // the row's value, and not to the title.
            content.subscribe(text()).addTo(destroyViewDisposables)
        }
    }


    /**
     * 発注関連：訂正事項：留保金種別 の関数まとめ
     * @param content 留保方法情報を設定してください
     * */
    fun ViewManager.layoutOrderCorrectReservePriceText(content: Observable<String>) =
        layoutRow(getString(R.string.stock_order_label_correct_reserve_price)) {
            // This has an expression body, so it returns layoutRow's result. Switching to
            // braces would change the return type to Unit for any caller that uses it.
            content.subscribe(text()).addTo(destroyViewDisposables)
        }

    /**
     * 発注関連：発注済：注文日 の関数まとめ
     * @param content 注文日時の表示文字列を設定してください
     * */
    fun ViewManager.layoutOrderDateText(content: Observable<String>) =
        layoutRow(getString(R.string.stock_order_label_order_date)) {
            // Each call adds one more subscription to destroyViewDisposables, so building the same
            // row twice subscribes to content twice.
            content.subscribe(text()).addTo(destroyViewDisposables)
        }

    /**
     * 発注関連：一般：預り金種別 の関数まとめ
     * @param content 預り金種別情報を設定してください
     * */
    fun ViewManager.layoutOrderDepositAccTypeText(content: Observable<String>) {
        // The title string is looked up through the fragment's getString each time the row is
        // built.
        layoutRow(getString(R.string.stock_order_label_account_type)) {
            content.subscribe(text()).addTo(destroyViewDisposables)
        }
    }

    /**
     * 発注関連：一般：執行条件 の関数まとめ
     * @param content 執行条件の内容を設定してください
     * */
    fun ViewManager.layoutOrderExecConditionTypeText(content: Observable<String>) {
        // content's emissions are written to the value label that layoutRow creates. The title
        // stays the fixed resource string.
        layoutRow(getString(R.string.stock_order_label_execution_condition)) {
            content.subscribe(text()).addTo(destroyViewDisposables)
        }
    }

    /**
     * 発注関連：一般：執行数量 の関数まとめ
     * @param content 執行数量情報を設定してください
     * */
    fun ViewManager.layoutOrderExecQuantity(content: Observable<String>) {
        // The quantity arrives as text already formatted by the caller, and this row does no
        // number formatting of its own.
        layoutRow(getString(R.string.stock_order_label_ordered_exec_quantity)) {
            content.subscribe(text()).addTo(destroyViewDisposables)
        }
    }

    /**
     * 発注関連：一般：失効
     * @param content 失効の情報を設定してください
     * */
    fun ViewManager.layoutOrderExpiredText(content: Observable<String>, withDivider: Boolean = true) {
        // The caller chooses the divider here. Every other single-value row uses layoutRow's
        // default, except layoutOrderStatusText.
        layoutRow(getString(R.string.stock_order_label_expired), addDivider = withDivider) {
            // withDivider defaults to true, so callers that leave it out get the same divider
            // setting as passing true explicitly.
            content.subscribe(text()).addTo(destroyViewDisposables)
        }
    }

    /**
     * 発注関連：一般：発注市場 の関数まとめ
     * @param content 発注市場情報を設定してください
     * */
    fun ViewManager.layoutOrderMarketText(content: Observable<String>) {
        // Same shape as the other single-value rows: a resource title, then content bound to the
        // value label, with the subscription kept in destroyViewDisposables.
        layoutRow(getString(R.string.stock_order_label_order_market_type)) {
            content.subscribe(text()).addTo(destroyViewDisposables)
        }
    }

    /**
     * 発注関連：一般：発注数量 の関数まとめ
     * @param content 発注数量情報を設定してください
     * */
    fun ViewManager.layoutOrderQuantity(content: Observable<String>) {
        // Unlike layoutOrderExecQuantity, which shows the executed quantity, this row uses the
        // ordered-quantity title resource. Both bind content the same way.
        layoutRow(getString(R.string.stock_order_label_ordered_quantity)) {
            content.subscribe(text()).addTo(destroyViewDisposables)
        }
    }

    /**
     * 発注関連：一般：注文状況種別
     * @param content 注文状況情報を設定してください
     * */
    fun ViewManager.layoutOrderStatusText(content: Observable<String>) {
        // This row always passes addDivider = false, so no divider follows the status row whatever
        // layoutRow's default is.
        layoutRow(getString(R.string.stock_order_label_ordered_status_type), addDivider = false) {
            content.subscribe(text()).addTo(destroyViewDisposables)
        }
    }

    /**
     * 発注関連：現物：取引類型 の関数まとめ
     * @param content 取引類型を設定してください
     * */
    fun ViewManager.layoutOrderTradeTypeText(content: Observable<String>) =
        layoutRow(getString(R.string.stock_order_label_trade_type)) {
            // The expression body returns layoutRow's result, as layoutOrderTriggerPriceText and
            // layoutOrderDateText do.
            content.subscribe(text()).addTo(destroyViewDisposables)
        }

    /**
     * 発注関連：トリガー価格 の関数まとめ
     * @param content トリガー価格を設定してください
     * */
    fun ViewManager.layoutOrderTriggerPriceText(content: Observable<String>) =
        layoutRow(getString(R.string.stock_order_label_trigger_price_short)) {
            // The trigger price arrives pre-formatted. The title uses the short trigger-price
            // string resource.
            content.subscribe(text()).addTo(destroyViewDisposables)
        }

    /**
     * 発注関連：一般：留保方法 の関数まとめ
     * @param content 留保方法情報を設定してください
     * */
    fun ViewManager.layoutPaymentReserveMethod(content: Observable<String>) {
        // The block body returns Unit and drops layoutRow's result, unlike the expression-bodied
        // helpers above.
        layoutRow(getString(R.string.stock_order_label_payment_reserve_type)) {
            content.subscribe(text()).addTo(destroyViewDisposables)
        }
    }

    /**
     * 訂正前・訂正後を並べる行 ([layoutCorrectionValues]).
     * @param ancillary 項目名の下の補足
     * @param oldValueLabel 訂正前の値に続く文字列
     * @param newValueLabel 訂正後の値に続く文字列
     */
    fun ViewManager.layoutCorrectRow(
        title: String,
        oldValue: Observable<String>,
        newValue: Observable<String>,
        oldValueLabel: Observable<String>? = null,
        newValueLabel: Observable<String>? = null,
        ancillary: String = "",
        emphasizeNewValue: Boolean = true
    ): YogaLayout = layoutCorrectionValues(title, ancillary, oldValue, newValue, oldValueLabel, newValueLabel,
        emphasizeNewValue = emphasizeNewValue)

    /** 項目名と、[content]で構築する値の行 ([layoutAnyRow]). */
    fun ViewManager.layoutOptionRow(title: String, showSeparator: Boolean = true, content: ViewGroup.() -> Unit): YogaLayout =
        layoutAnyRow(labelTitle = title, addDivider = showSeparator, containerInitializer = content)

    /** 項目名と、[content]で設定する値ラベルの行 ([layoutRow]). */
    fun ViewManager.layoutLabelRow(title: String, content: TextView.() -> Unit): YogaLayout =
        layoutRow(labelTitle = title, contentInitializer = content)

    /** 取扱口座 ([layoutOrderDepositAccTypeText]). */
    fun ViewManager.layoutAccountTypeText(content: Observable<String>) = layoutOrderDepositAccTypeText(content)

    /** 注文期限 ([layoutOrderExpiredText]). */
    fun ViewManager.layoutOrderExpDateText(content: Observable<String>, withDivider: Boolean = true) =
        layoutOrderExpiredText(content, withDivider)
}

/**
 * A divider line under the rows of [parent] (see [BaseOrderLayouts.layoutDivider]). Kept out of
 * the interface, where it would share the JVM signature of the extension form.
 */
private fun BaseOrderLayouts.layoutDivider(parent: ViewManager) = parent.layoutDivider()
