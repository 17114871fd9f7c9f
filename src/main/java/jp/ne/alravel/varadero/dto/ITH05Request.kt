/*
 * Request DTO for ITH05 that adds only a serialization version and a kodein holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH05Request

import org.kodein.di.LateInitKodein

/**
 * ITH05 の Request クラス
 */
class ITH05Request : BaseITH05Request() {

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()
  }

}
