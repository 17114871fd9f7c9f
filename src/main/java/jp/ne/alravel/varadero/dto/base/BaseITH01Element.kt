/*
 * Holds the four nullable string fields of one ITH01 element and copies them onto another
 * instance; the Any overload casts and throws ClassCastException for any other type.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

/**
 * ITH01 の要素DTO
 */
abstract class BaseITH01Element : Dto<BaseITH01Element> {

    /** 連番 */
    var No: String? = null

    /** 銘柄コード */
    var dscrCD: String? = null

    /** 内部フラグ */
    var internalFlg: String? = null

    /** ソフトリミット超過フラグ */
    var softLimitOverFlg: String? = null

    fun copyTo(o: Any) {
        copyTo(o as BaseITH01Element)
    }

    /** 自身の値をモデルオブジェクトへコピーする */
    override fun copyTo(model: BaseITH01Element) {
model.No = this.No
model.dscrCD = this.dscrCD
model.internalFlg = this.internalFlg
model.softLimitOverFlg = this.softLimitOverFlg

    }

}
