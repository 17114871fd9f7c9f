/*
 * Sealed set of events carried on TabPagerState.events: pager callbacks emit SelectByPager and
 * ScrollByPager with real tab indexes, and assigning tabs emits RefreshEvent.
 */
package simplex.laguna.ui.views.tablayout

sealed class TabEvent {
    object RefreshEvent : TabEvent()
    data class Initial(val index: Int) : TabEvent()
    data class ResetInitial(val index: Int) : TabEvent()
    data class SelectByTab(val index: Int) : TabEvent()
    data class SelectByPager(val index: Int, val animated: Boolean) : TabEvent()

    /**
     * Scroll Pager event
     */
    data class ScrollByPager(val scrollRatio: Float, val tabIndex: Int) : TabEvent()
}
