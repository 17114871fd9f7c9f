/*
 * Element DTO for ITH05 that adds a no-argument constructor, a serialization version and a kodein
 * holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH05Element

import org.kodein.di.LateInitKodein

/**
 * ITH05 の Element クラス
 */
class ITH05Element : BaseITH05Element {

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()
  }

  /**
   * コンストラクタ
   */
  constructor() : super()

}
