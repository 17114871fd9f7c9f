/*
 * Response DTO for ITH04 that adds a no-argument constructor, a serialization version and a kodein
 * holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH04Response

import org.kodein.di.LateInitKodein

/**
 * ITH04 の Response クラス
 */
class ITH04Response : BaseITH04Response {

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()
  }

  /**
   * コンストラクタ
   */
  constructor() : super()
}
