package jp.ne.alravel.varadero.view.components

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.stringSubject

/**
 * Holds the keyword of a stock search bar; the bar's text field and this subject mirror each other.
 */
class KeywordSubjectHolder {
    val keyword: BehaviorSubject<String> = stringSubject()
}
