/*
 * Element DTO for ITH01 that adds a no-argument constructor, a serialization version and a kodein
 * holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH01Element

import org.kodein.di.LateInitKodein

/**
 * ITH01 の Element クラス
 */
class ITH01Element : BaseITH01Element {

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()
  }

  /**
   * コンストラクタ
   */
  constructor() : super()
}
