/*
 * Request DTO for ITE04 that adds only a serialization version and a kodein holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITE04Request

import org.kodein.di.LateInitKodein

/**
 * ITE04 の Request クラス
 */
class ITE04Request : BaseITE04Request() {

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()
  }
}
