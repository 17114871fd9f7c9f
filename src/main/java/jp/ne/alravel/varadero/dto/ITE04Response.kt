/*
 * Response DTO for ITE04 that adds a no-argument constructor, a serialization version and a kodein
 * holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITE04Response

import org.kodein.di.LateInitKodein

/**
 * ITE04 の Response クラス
 */
class ITE04Response : BaseITE04Response {

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()
  }

  /**
   * コンストラクタ
   */
  constructor() : super()
}
