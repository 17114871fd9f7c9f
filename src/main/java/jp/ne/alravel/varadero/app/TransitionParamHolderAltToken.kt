/*
 * Captures TransitionParamHolder as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.components.TransitionParamHolder

import org.kodein.di.TypeReference

class TransitionParamHolderAltToken : TypeReference<TransitionParamHolder>()
