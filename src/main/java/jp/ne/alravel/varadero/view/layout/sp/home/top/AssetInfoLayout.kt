/*
 * Builds a tappable RowLayout with a text label followed by an icon and attaches it to the parent.
 * The label and the icon both follow the view model's assetInfoVisible stream, and tapping the row
 * calls toggleAssetInfo on the view model. The children change only when assetInfoVisible emits.
 * Both subscriptions are added to fragment.viewDisposables, so they are disposed together with the
 * fragment's other view subscriptions.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.views.RowLayout

class AssetInfoLayout(private val fragment: HomeTopFragment) : (ViewGroup) -> Unit {

    override fun invoke(parent: ViewGroup) {
        val context = ViewBuilder.getContext(parent)

        val row = RowLayout(context)
        row.getYogaNode().flattenAllowed = true

        row.mergeStyle(null)

        row.mergeStyleWith {
            alignItems = YogaAlign.CENTER
        }

        // Tapping the row toggles whether the asset info is shown
        row.exclusiveOnClickShort(key = "assetInfoVisible") {
            fragment.vm.toggleAssetInfo()
        }

        val label = AppCompatTextView(ViewBuilder.getContext(row))
        label.getYogaNode().flattenAllowed = true

        label.mergeStyle(
            styleOfAll(
                LabelStyle.size5,
                LabelStyle.default,
                styleOfAll(LabelStyle.size8, null)
            )
        )

        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false

        // The 6 dp right margin keeps the label apart from the icon that is added after it.
        label.mergeStyleWith {
            marginRight = it.dp(6)
        }

        // On each emission of assetInfoVisible, boolFormat picks one of the two localized strings
        // and that string replaces the label text.
        fragment.vm.assetInfoVisible
            .boolFormat(
                label.context.getString(R.string.home_top_label_asset_info_to_invisible),
                label.context.getString(R.string.home_top_label_asset_info_to_visible)
            )
            .subscribe(label.textWithLayout())
            .addTo(fragment.viewDisposables)
        ViewBuilder.addView(row, label)

        val icon = AppCompatTextView(ViewBuilder.getContext(row))
        icon.getYogaNode().flattenAllowed = true

        icon.mergeStyle(
            styleOfAll(
                LabelStyle.size5,
                LabelStyle.default,
                styleOfAll(LabelStyle.primary, LabelStyle.size6)
            )
        )

        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false

        // The icon enum names are passed without braces, and BracedTextConsumer adds the braces
        // before it calls setIconicsText.
        fragment.vm.assetInfoVisible
            .boolFormat(
                VaraderoFontIcons.Icon.VR_INVISIBLE.name,
                VaraderoFontIcons.Icon.VR_VISIBLE.name
            )
            .subscribe(BracedTextConsumer<String>(icon))
            .addTo(fragment.viewDisposables)
        // The order of the addView calls sets the order in the row: the label comes first, then
        // the icon.
        ViewBuilder.addView(row, icon)

        // The row is attached to the parent only after both children and their bindings are in
        // place.
        ViewBuilder.addView(parent, row)
    }
}
