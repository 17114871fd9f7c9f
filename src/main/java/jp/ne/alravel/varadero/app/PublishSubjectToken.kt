/*
 * Captures PublishSubject<EmptyHolder>, and because it is a subclass the element type is kept.
 */
package jp.ne.alravel.varadero.app

import io.reactivex.subjects.PublishSubject

import jp.ne.alravel.varadero.empty.EmptyHolder

import org.kodein.di.TypeReference

class PublishSubjectToken : TypeReference<PublishSubject<EmptyHolder>>()
