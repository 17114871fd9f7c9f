package simplex.laguna.ui.views

// The row, radio image and its model under the names the margin balance summary config screen
// imports: a row container, an image container and the image resource it shows.

typealias FlexView = RowContainer
typealias RadioButtonView = ImageViewContainer
typealias RadioButtonViewModel = ImageResourceModel
