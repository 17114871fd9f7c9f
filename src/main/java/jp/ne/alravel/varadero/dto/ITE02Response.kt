/*
 * Response DTO for ITE02 that adds a no-argument constructor, a serialization version and a kodein
 * holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITE02Response

import org.kodein.di.LateInitKodein

/**
 * ITE02 の Response クラス
 */
class ITE02Response : BaseITE02Response {

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()
  }

  /**
   * コンストラクタ
   */
  constructor() : super()
}
