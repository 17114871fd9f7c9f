package jp.ne.alravel.varadero.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseOrderCompleteLayouts

/** An order completion screen's toolbar: a done button that closes the modal. */
fun <T> T.customizeToolbar(toolbar: Toolbar) where T : Fragment, T : BaseOrderCompleteLayouts =
    customizeToolbarForDoneClosableModel(toolbar)
