/*
 * Request DTO for ITH01 that adds only a serialization version and a kodein holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH01Request

import org.kodein.di.LateInitKodein

/**
 * ITH01 の Request クラス
 */
class ITH01Request : BaseITH01Request() {

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()
  }
}
