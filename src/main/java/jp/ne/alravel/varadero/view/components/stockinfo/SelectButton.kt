/*
 * A row-shaped button for a single-select picker that shows a one-line title followed by a select
 * icon matching the app theme. The picker uses three calls: runWhenReady hooks its open action
 * onto clicks, setPickerEnabled enables or disables the button and all its children, and
 * onItemSelected turns the chosen item into text pushed into title. The text view subscribes to
 * title and shows an empty string while title is empty. That subscription is held in disposeBag,
 * which is created for this view.
 */
package jp.ne.alravel.varadero.view.components.stockinfo

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.getAppThemeColor
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setEnabledRecursive
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimenToPixels
import simplex.laguna.ui.util.dpToPixels
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.select.SingleSelectListener
import simplex.laguna.ui.views.select.SingleSelectViewModel

class SelectButton<T> : MaskedFrameLayout, SingleSelectListener<T> {
  val disposeBag: CompositeDisposable = DisposeBagFactory.createBagFor(this)

  constructor(context: Context) : super(context) {
    val uiHost = UiHost.create(this)
    mergeStyleWith {
      flexDirection(YogaFlexDirection.ROW)
      alignItems(YogaAlign.CENTER)
      // The whole row is shifted 8dp from the left.
      left(uiHost.ctx.dpToPixels(8))
    }
    val baseRule = styleOfAll(LabelStyle.base, null)
    val textRule = styleOfAll(LabelStyle.size5, LabelStyle.default, baseRule)
    val textView: TextView = AppCompatTextView(ViewBuilder.getContext(uiHost))
    getYogaNode(textView).flattenAllowed = true
    textView.mergeStyle(textRule)
    textView.isHorizontalScrollBarEnabled = false
    textView.isVerticalScrollBarEnabled = false
    textView.mergeStyleWith {
      colorAttr(R.attr.lg_color_primary_text)
      flexGrow(1.0f)
    }
    // Auto-resize is combined with maxLines = 1, so a long title stays on one line.
    textView.setAutoResizeEnable(true)
    textView.maxLines = 1
    // title is declared below, but every property initializer runs before this constructor body,
    // so the subject already exists here. An empty title becomes "" rather than leaving stale
    // text.
    title.mapDefault("").subscribe(textView.weakText()).addTo(disposeBag)
    ViewBuilder.addChild(uiHost, textView)

    val imageModel = ImageResourceModel()
    val scaleType = ImageView.ScaleType.FIT_CENTER
    val imageContainer = ImageViewContainer(ViewBuilder.getContext(uiHost), imageModel, scaleType)
    getYogaNode(imageContainer).flattenAllowed = true
    imageContainer.mergeStyle(null)
    imageContainer.mergeStyleWith {
      // The icon is a square sized by the lg_font_size_8 dimension and sits 4dp to the right of
      // the text.
      height(it.dimenToPixels(R.dimen.lg_font_size_8))
      width(it.dimenToPixels(R.dimen.lg_font_size_8))
      left(imageContainer.context.dpToPixels(4))
    }
    // This when is used as an expression without an else branch, so it must cover every
    // AppThemeColorType constant. Adding a theme will not compile until an icon is mapped here.
    val icon = when (ApplicationProperty.appThemeColor) {
      AppThemeColorType.LIGHT -> R.drawable.ic_select_light
      AppThemeColorType.DARK -> R.drawable.ic_select_dark
    }
    imageContainer.vm.imageResource.onNextOptional(icon)
    ViewBuilder.addChild(uiHost, imageContainer)
  }

  override fun setPickerEnabled(enabled: Boolean) {
    setEnabledRecursive(enabled)
  }

  override fun runWhenReady(action: () -> Unit) {
    // The action is not run immediately. It runs on each click through exclusiveOnClick.
    exclusiveOnClick {
      action()
    }
  }

  override fun onItemSelected(vm: SingleSelectViewModel<T>, selectedIndex: Int, selected: T?) {
    // The selected item, which may be null, is converted to text by the view model using this
    // view's context, and the label updates through title.
    title.onNextOptional(vm.optionalItemToString(context, selected))
  }

  val title: BehaviorSubject<RxOptional<String>> = optionalSubject()

}
