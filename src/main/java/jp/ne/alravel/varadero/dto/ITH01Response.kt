package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH01Response

import org.kodein.di.LateInitKodein

/**
 * ITH01 の Response クラス
 */
class ITH01Response : BaseITH01Response {

  companion object {
    private const val serialVersionUID = 1L

    val kodein = LateInitKodein()
  }

  /**
   * コンストラクタ
   */
  constructor() : super()

  /**
   * 内部者フラグが "1" の要素が一つでも含まれていれば true とする。
   * リスト=nullの場合は false を返却する。
   */
  fun isInsider(): Boolean {
    // A local copy lets the null check smart-cast and reads the property only once.
    val list = list
    return if (list.isNullOrEmpty()) {
      false
    } else {
      list.any {
        // Only the exact string "1" counts; null or any other value is false.
        it.internalFlg == "1"
      }
    }
  }

  /**
   * ソフトリミット到達フラグが "1" の要素が一つでも含まれていれば true とする。
   * リスト=nullの場合は false を返却する。
   */
  fun isSoftLimitOver(): Boolean {
    val list = list
    return if (list.isNullOrEmpty()) {
      false
    } else {
      list.any {
        // Only the exact string "1" counts; null or any other value is false.
        it.softLimitOverFlg == "1"
      }
    }
  }
}
