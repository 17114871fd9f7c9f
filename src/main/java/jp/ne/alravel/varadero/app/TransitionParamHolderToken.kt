/*
 * Captures the TransitionParamHolder type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.components.TransitionParamHolder
import org.kodein.di.TypeReference

class TransitionParamHolderToken : TypeReference<TransitionParamHolder>()
