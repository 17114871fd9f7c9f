package jp.ne.alravel.varadero.view.mixin;

/**
 * The paired getter and setter let implementers replace their StickyHeaderMixin.
 */
public interface StickyHeaderHolder {
    StickyHeaderMixin getStickyHeader();

    void setStickyHeader(StickyHeaderMixin stickyHeaderMixin);
}
