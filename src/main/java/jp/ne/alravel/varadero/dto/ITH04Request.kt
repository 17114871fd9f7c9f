/*
 * Request DTO for ITH04 that adds only a serialization version and a kodein holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH04Request

import org.kodein.di.LateInitKodein

/**
 * ITH04 の Request クラス
 */
class ITH04Request : BaseITH04Request() {

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()
  }
}
