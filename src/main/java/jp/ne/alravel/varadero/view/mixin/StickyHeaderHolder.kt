/*
 * Gives a screen a replaceable StickyHeaderMixin; the sticky header set-up call requires hosts
 * implementing it.
 */
package jp.ne.alravel.varadero.view.mixin

interface StickyHeaderHolder {
    var stickyHeaderMixin: StickyHeaderMixin
}
