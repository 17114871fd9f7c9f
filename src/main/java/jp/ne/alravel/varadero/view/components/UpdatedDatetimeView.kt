/*
 * Hosts a caller-built UpdatedDatetimeUI as an Android view.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import simplex.laguna.ui.common.UiHostView

class UpdatedDatetimeView(context: Context, ui: UpdatedDatetimeUI) : UiHostView<UpdatedDatetimeUI>(context, ui)
