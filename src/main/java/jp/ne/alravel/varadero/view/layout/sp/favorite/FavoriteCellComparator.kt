package jp.ne.alravel.varadero.view.layout.sp.favorite

/** Orders the watch list's cells by the favourites' stored sort order. */
class FavoriteCellComparator : Comparator<FavoriteStockCellModel> {
    override fun compare(o1: FavoriteStockCellModel, o2: FavoriteStockCellModel): Int =
        o1.getFavoriteSymbol().sortOrder.compareTo(o2.getFavoriteSymbol().sortOrder)
}
