/*
 * Models the add-symbol row; all instances share one constant diff identifier and compare by
 * reference.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

class FavoriteAddSymbolModel() : CellItem {
  override val diffIdentifier: Any get() {
    return "FavoriteAddSymbolCellModel"
  }

  override fun isEqualsToObject(other: Any): Boolean {
    return this == other
  }
}
