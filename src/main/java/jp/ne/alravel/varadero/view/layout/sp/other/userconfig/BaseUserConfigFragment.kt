/*
 * Builds the common screen for user-settings pages: a bordered container that holds a scrollable
 * Yoga layout, into which each subclass places its content through layoutBody. It also gives
 * subclasses a tappable button-bar builder and OK/cancel confirmation dialogs. A subclass
 * typically calls showConfirmDialog with an id, then passes the resulting action to
 * handleDialogAction. That method runs okAction and shows a toast only on OK. The subclass
 * supplies vm. onCreate releases and registers it, and onStart binds it to pauseDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import simplex.laguna.ui.style.styles.buttonLabel
import simplex.laguna.ui.style.styles.styleCommonFont
import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.fragment.app.Fragment
import simplex.laguna.ui.util.UiHost
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaOverflow
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.toast.ProjectToastShower
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginTop
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.addFocusableEmptyView
import simplex.laguna.ui.containers.fitSizeLayout
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.observableScrollView
import simplex.laguna.ui.views.textView
import simplex.laguna.ui.containers.yogaLayout

/**
 * ユーザ設定関連画面のベース
 */
abstract class BaseUserConfigFragment<VM : AuthentificationHandler> : BaseFragment() {

    /**
     * 確認ダイアログの表示.
     */
    protected fun showConfirmDialog(dialogId: String, messageId: Int) {
        // When the fragment has no context or getRouter returns null, no dialog is shown and
        // nothing reports it.
        context?.let { context ->
            getRouter().let { router ->
                router?.let {
                    // The dialog id is how the caller later matches the reported action to this
                    // dialog. The message comes from ResourceMessages, and the buttons use the
                    // shared OK and cancel strings.
                    it.showAlert(dialogId,
                            message = ResourceMessages.formatMessage(messageId),
                            defaultButtonTitle = context.getString(R.string.lg_ui_common_ok),
                            cancelButtonTitle = context.getString(R.string.lg_ui_common_cancel)
                    )
                }
            }
        }
    }

    /**
     * viewModelの取得.
     */
    abstract val vm: VM

    /**
     * ダイアログのアクション実行.
     */
    protected fun handleDialogAction(dialogActionType: DialogActionType, messageId: Int, okAction: () -> Unit) {
        // Any action other than OK, such as cancel, leaves everything untouched.
        if (dialogActionType == DialogActionType.OK) {
            // okAction runs before the toast and still runs when activity is null. In that case
            // only the toast is skipped.
            okAction()
            activity?.let {
                ProjectToastShower.showProjectToast(it, ResourceMessages.formatMessage(messageId))
            }
        }
    }

    /**
     * ボタンバーの作成
     */
    protected fun ViewManager.userConfigButtonBar(title: String, isTopBorder: Boolean = false, textMode: Int = R.attr.lg_color_primary, init: MaskedFrameLayout.() -> Unit = {}) =
            lgTouchableView {

                // Each bar is a 44dp-high row with its children centred vertically, padded on both
                // sides by VNViewStyle.margin.
                mergeStyle {
                    setHeight(context.dpToPx(44))
                    flexDirection = YogaFlexDirection.ROW
                    alignItems = YogaAlign.CENTER
                    setPaddingHorizontal(context.dpToPx(VNViewStyle.margin))
                    backgroundColorAttr = R.attr.lg_color_background

                    val borderStyle = BorderStyle.builder(it)
                    borderStyle.thinWidth()
                    // With isTopBorder the thin border is drawn on the vertical edges. Otherwise
                    // it is drawn on the bottom edge only.
                    if (isTopBorder) {
                        borderStyle.verticalEdges()
                    } else {
                        borderStyle.bottomEdge()
                    }
                    border = borderStyle.build()
                }

                val textStyle = styleOfAll(LabelStyle.buttonLabel, null)
                // The label has flexGrow 1 in a row, so it takes the spare width and pushes any
                // views added by init to the right end.
                textView(styleOfAll(LabelStyle.size7, LabelStyle.styleCommonFont, textStyle)) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = title

                    mergeStyle {
                        colorAttr = textMode
                        flexGrow = 1F
                    }
                }

                // init runs last, so its views follow the label and any style it sets overrides
                // the defaults above.
                init()
            }

    /**
     * コンテンツ部分の初期化.
     */
    abstract fun ViewManager.layoutBody()

    /**
     * 画面の構築.
     */
    override fun createView(ui: UiHost<out Fragment>): View =
            ui.fitSizeLayout(ViewStyle.fragmentContainer) {

                // The outer container gets a thin top border in the border colour over the
                // secondary background.
                mergeStyle {
                    backgroundColorAttr = R.attr.lg_color_background_secondary
                    val borderStyle = BorderStyle.builder(it)
                    borderStyle.topEdge()
                    borderStyle.withColor(R.attr.lg_color_border)
                    borderStyle.thinWidth()
                    border = borderStyle.build()
                }

                addFocusableEmptyView()
                observableScrollView {

                    getYogaNode().flattenAllowed = true
                    // A flex basis with a zero height makes the scroll view fill the space left in
                    // the container rather than sizing to its content. SCROLL overflow lets the
                    // content grow past that space.
                    setFlexBasis()
                    getYogaNode().setHeight(0F)
                    getYogaNode().overflow = YogaOverflow.SCROLL
                    // The id comes from getLgViewId with the key "scrollView".
                    id = this@BaseUserConfigFragment.getLgViewId("scrollView")
                    // The top margin equals the thin border width, which keeps the scrolling
                    // content below the container's top border.
                    applyMarginTop(context.dimen(R.dimen.lg_border_width_thin))


                    yogaLayout {

                        mergeStyle {
                            backgroundColorAttr = R.attr.lg_color_background_secondary
                            // The 30dp bottom padding leaves room below the last item when
                            // scrolled to the end.
                            paddingBottom = it.dpToPx(30)
                        }
                        // Subclass content is built here, inside the scrolling area.
                        layoutBody()
                    }
                }
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // release() runs before registerRxStateViewModel, and both go through vm, so
        // it must return the same instance each time or the released model is not the one
        // registered.
        vm.release()
        registerRxStateViewModel(vm)
    }

    override fun onStart() {
        super.onStart()
        // This binding is made on every start and is tied to pauseDisposables rather than to the
        // registration done in onCreate.
        vm.bindDisposables(pauseDisposables)
    }
}
