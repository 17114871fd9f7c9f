/*
 * Builds the header row of the market index area as a view-builder function. It creates a
 * horizontal RowContainer, adds a text label and then a font-icon label to it, and appends the
 * finished row to the given parent. Tapping anywhere on the row asks the fragment's router to show
 * the "modal/my_page_config" modal.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.RowContainer

internal class MarketIndexAreaBuilder(private val fragment: HomeTopFragment) : (ViewGroup) -> Unit {

    override fun invoke(parent: ViewGroup) {
        val ctx = ViewBuilder.contextOf(parent)

        // 行
        val row = RowContainer(ctx).also {
            it.getYogaNode().flattenAllowed = true
            it.mergeStyle(null)
            it.mergeStyleWith {
                alignItems = YogaAlign.CENTER
            }
            // If the fragment has no router, getRouter() yields null and the tap does nothing.
            it.exclusiveOnClick {
                fragment.getRouter()?.showModal("modal/my_page_config")
            }
        }

        // 市況 label
        val marketLabelStyle = styleOfAll(LabelStyle.instance.size8, null).let { sub ->
            styleOfAll(LabelStyle.instance.size5, LabelStyle.instance.default, sub)
        }
        AppCompatTextView(ViewBuilder.contextOf(row)).also {
            it.getYogaNode().flattenAllowed = true
            it.mergeStyle(marketLabelStyle)
            it.isHorizontalScrollBarEnabled = false
            it.isVerticalScrollBarEnabled = false
            it.setText(R.string.home_top_label_market_index_config)
            it.mergeStyleWith {
                marginRight = it.dp(6)
            }
            // The label is added before the icon, so it comes first in the row, and its 6 dp right
            // margin is the gap separating it from the icon.
            ViewBuilder.addChild(row, it)
        }

        // 設定アイコン
        val settingIconStyle = LabelStyle.instance.run {
            val primaryOffset = primary.merge(size5)
            styleOfAll(size5, LabelStyle.instance.default, primaryOffset)
        }
        val iconView = AppCompatTextView(ViewBuilder.contextOf(row)).also {
            it.getYogaNode().flattenAllowed = true
            it.mergeStyle(settingIconStyle)
            it.isHorizontalScrollBarEnabled = false
            it.isVerticalScrollBarEnabled = false
            ViewBuilder.addChild(row, it)
        }
        // Wrapping the icon's enum name in braces forms an Iconics token, which setIconicsText
        // renders as the matching glyph from the font icon set instead of literal text.
        iconView.setIconicsText("{${VaraderoFontIcons.Icon.VR_CONFIG.name}}")

        // 追加
        ViewBuilder.addChild(parent, row)
    }
}
