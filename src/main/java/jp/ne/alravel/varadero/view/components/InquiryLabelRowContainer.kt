/*
 * Takes a YogaLayout and leaves it as it is, because invoke does nothing.
 */
package jp.ne.alravel.varadero.view.components

import kotlin.jvm.functions.Function1
import simplex.laguna.ui.containers.YogaLayout

internal object InquiryLabelRowContainer : Function1<YogaLayout, Unit> {
    override fun invoke(l: YogaLayout) {}
}
