package jp.ne.alravel.varadero.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.ui.mixin.RxLifecycleHost

/** [customizeToolbarForModal] with the bag for the close dialog's subscriptions. */
internal fun <T> T.customizeToolbarForModelWithDisposables(toolbar: Toolbar, disposables: CompositeDisposable)
        where T : Fragment, T : UnsavedChangesHost, T : RxLifecycleHost =
    customizeToolbarForModal(toolbar, disposables)
