/*
 * Keyword-match header row whose constant diff identifier makes all instances one list item.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch;

public final class KeywordMatchedHeaderCell extends SimpleStockSearchItem {
    @Override
    public Object getDiffIdentifier() {
        return "SimpleStockSearchKeywordMatchedHeaderCell.identifier";
    }
}
