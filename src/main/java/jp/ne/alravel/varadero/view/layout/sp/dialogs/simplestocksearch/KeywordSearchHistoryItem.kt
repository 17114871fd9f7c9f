/*
 * Wraps a saved keyword-search history entry as a list item whose diff identity is the keyword
 * text.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import jp.ne.alravel.varadero.models.KeywordSearchHistory

class KeywordSearchHistoryItem(val history: KeywordSearchHistory) : SimpleStockSearchItem() {
  override val diffIdentifier: Any? get() {
    return history.keyword
  }
}
