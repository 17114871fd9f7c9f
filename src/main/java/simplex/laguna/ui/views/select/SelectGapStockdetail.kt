package simplex.laguna.ui.views.select

/** A segmented control: the segment presenter under the name the stock detail pages use. */
typealias SegmentedControlView<T> = SegmentPresenter<T>
