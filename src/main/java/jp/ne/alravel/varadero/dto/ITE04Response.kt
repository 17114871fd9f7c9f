package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITE04Response

import org.kodein.di.o

/**
 * ITE04 の Response クラス
 */
class ITE04Response : BaseITE04Response {

  companion object {
    /**
     * Fixed serialization version; changing it breaks reading serialized instances.
     */
    private const val serialVersionUID = 1L
    val kodein = o()
  }

  /**
   * コンストラクタ
   */
  constructor() : super()
}
