package jp.ne.alravel.varadero.view.layout.sp.menu

import jp.ne.alravel.varadero.view.components.TransitionParamHolder
import org.kodein.di.TypeReference

/**
 * Kodeinのインスタンス取得用独自クラス
 */
class TransitionParamHolderType : TypeReference<TransitionParamHolder>()
