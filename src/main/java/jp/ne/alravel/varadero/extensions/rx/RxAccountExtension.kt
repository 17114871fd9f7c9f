/*
 * Extension properties that turn a stream of optional accounts into a stream of opening flags,
 * mapping an absent account to false.
 */
package jp.ne.alravel.varadero.extensions.rx

import io.reactivex.Observable
import jp.ne.alravel.varadero.models.Account
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrap

/**
 * 各口座開設状態判定
 */
val Observable<RxOptional<Account>>.isDayMarginAccountOpened: Observable<Boolean>
    get() = mapOptional { it?.isDayMarginAccountOpened ?: false }.unwrap()

/**
 * Same null-to-false rule, reading the margin flag instead of the day-margin flag.
 */
val Observable<RxOptional<Account>>.isMarginAccountOpened: Observable<Boolean>
    get() = mapOptional { it?.isMarginAccountOpened ?: false }.unwrap()
