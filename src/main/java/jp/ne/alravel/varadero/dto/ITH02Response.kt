/*
 * Response DTO for ITH02 that adds a no-argument constructor, a serialization version and a kodein
 * holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH02Response

import org.kodein.di.LateInitKodein

/**
 * ITH02 の Response クラス
 */
class ITH02Response : BaseITH02Response {

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()
  }

  /**
   * コンストラクタ
   */
  constructor() : super()

}
