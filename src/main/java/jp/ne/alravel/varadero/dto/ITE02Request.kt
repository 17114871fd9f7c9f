/*
 * Request DTO for ITE02 that adds only a serialization version and a kodein holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITE02Request

import org.kodein.di.LateInitKodein

/**
 * ITE02 の Request クラス
 */
class ITE02Request : BaseITE02Request() {

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()
  }
}
