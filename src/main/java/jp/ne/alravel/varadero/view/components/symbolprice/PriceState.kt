/*
 * Holds a symbol's latest and preceding price, and decides whether a change should blink and in
 * which direction. Each new price goes through withNewPrice, which makes a fresh state. Blink code
 * calls isChanged and then markNotified on that same instance.
 */
package jp.ne.alravel.varadero.view.components.symbolprice

import jp.ne.alravel.varadero.enums.PriceStatus
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.SymbolPrice

class PriceState(
  val currentPrice: SymbolPrice? = null,
  val previousPrice: SymbolPrice? = null,            // ✅ 差分比較補助として previousPrice を保持
  private val notifiedKeys: MutableSet<String> = mutableSetOf(), // ✅ 通知済 event 管理
  val updateCount: Int = 0                      // ✅ 何回更新されているかの回数
) {

  private val timestamp = System.currentTimeMillis() // ✅ event timestamp
  /**
   * This compares against the construction time, so a state seen more than 200 ms after it was
   * built no longer blinks.
   */
  private val isStale get() = System.currentTimeMillis() - timestamp > 200

  /** 指定キーを通知済みとして記録する。 */
  fun markNotified(key: String = "default") {
    notifiedKeys.add(key)
  }

  /** 値が更新対象かどうか判断する。 */
  fun isChanged(key: String = "default", isUpdated: (SymbolPrice, SymbolPrice) -> Boolean): Boolean {
    // Count 1 is the first price, which has nothing to compare with.
    if (updateCount <= 1) return false         // ✅ 初回値は blink 除外
    if (key in notifiedKeys) return false      // ✅ 通知済は除外
    if (isStale) return false                  // ✅ 200msより古い event は除外
    if (!ApplicationProperty.isUpdatedDataFlashing) return false  // ✅ 点滅設定が無効
    return currentPrice != null && previousPrice != null && isUpdated(previousPrice, currentPrice)
  }

  /**
   * 値の変動ステータスを算出するメソッド。
   */
  fun getPriceStatus(): PriceStatus {
    if (currentPrice?.last == null) return PriceStatus.SAME
    if (previousPrice?.last == null) return PriceStatus.SAME
    // Only exactly -1 or 1 map to UP or DOWN; for example, previous 100 against current 101 gives
    // -1, which is UP.
    return when (previousPrice.last!!.compareTo(currentPrice.last!!)) {
      -1 -> PriceStatus.UP
      1 -> PriceStatus.DOWN
      else -> PriceStatus.SAME
    }
  }

  /**
   * 新しい値を反映した状態を返す。
   */
  fun withNewPrice(newPrice: SymbolPrice): PriceState {
    // The new state starts with empty notified keys and a new timestamp, so every key may blink
    // again.
    return PriceState(previousPrice = this.currentPrice, currentPrice = newPrice, updateCount = updateCount + 1)
  }

}
