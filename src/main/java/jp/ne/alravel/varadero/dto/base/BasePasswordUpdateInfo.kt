/*
 * Holds the current password, the new password entered twice, and a PIN as nullable strings, and
 * copies all four onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

/**
 * パスワード変更画面のDTOクラス。
 *
 */
abstract class BasePasswordUpdateInfo: Dto<BasePasswordUpdateInfo> {
    // 現在パスワード
    var oldPasswd: String? = null

    // 新規パスワード 1 画面
    var newPasswd1: String? = null

    // 新規パスワード 2 画面
    var newPasswd2: String? = null

    // PIN番号
    var pinNo: String? = null

    /**
     * 任意のDto型の内容を指定のオブジェクトにコピーします。
     *
     * @param o コピー先のオブジェクト
     */
    fun copyTo(o: Any?) {
        // The cast selects the typed overload; a null or foreign argument throws here.
        copyTo(o as BasePasswordUpdateInfo)
    }

    /**
     * パスワード変更画面の内容を指定のオブジェクトにコピーします。
     *
     * @param model コピー先のパスワード変更画面
     */
    override fun copyTo(model: BasePasswordUpdateInfo) {
        model.oldPasswd = oldPasswd
        model.newPasswd1 = newPasswd1
        model.newPasswd2 = newPasswd2
        model.pinNo = pinNo
    }
}
