/*
 * Accepts a ViewGroup and leaves it unchanged; invoking it has no effect.
 */
package jp.ne.alravel.varadero.view.components

import android.view.ViewGroup
import kotlin.jvm.functions.Function1

internal object BeforeLoginMaskWithImageContainer : Function1<ViewGroup, Unit> {
    override fun invoke(vg: ViewGroup) {}
}
