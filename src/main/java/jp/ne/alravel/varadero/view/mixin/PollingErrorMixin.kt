/*
 * Routes a polling view model's errors to the global exception handler and stops a loop of
 * anonymous session errors. bindPollingErrors first resets the retry count and the error. It then
 * combines the error stream with retryCountSubject, drops repeats of the same exception class and
 * count, and shows each error that remains. A second subscription raises the count on each
 * anonymous login made while an AnonymousSessionException is pending, then clears the error. Once
 * the count exceeds 3, such an error is wrapped as fatal and polling is disposed. Both
 * subscriptions live in the returned Disposable.
 */
package jp.ne.alravel.varadero.view.mixin

import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiPredicate
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.view.components.PollingViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.mixin.BaseFragmentMixin

class PollingErrorMixin(fragment: Fragment, override val kodein: Kodein) : BaseFragmentMixin(fragment), KodeinAware {

    val loginSessionHolder: LoginSessionHolder by instance()

    val globalExceptionHandler: GlobalExceptionHandler by instance()

    /**
     * Kept on the mixin across bind calls, and bindPollingErrors sets it back to 0 each time.
     */
    var retryCountSubject: BehaviorSubject<Int> = intSubject(0)

    private class ExceptionRetryComparator : BiPredicate<Pair<RxOptional<out java.lang.Exception>, Int>, Pair<RxOptional<out java.lang.Exception>, Int>> {

        companion object {
            val instance = ExceptionRetryComparator()
        }

        override fun test(current: Pair<RxOptional<out java.lang.Exception>, Int>, pair: Pair<RxOptional<out java.lang.Exception>, Int>): Boolean {
            return isSameError(current, pair)
        }

        fun isSameError(current: Pair<RxOptional<out java.lang.Exception>, Int>, pair: Pair<RxOptional<out java.lang.Exception>, Int>): Boolean {
            // Compares errors by class name only, so two different exceptions of one class with
            // the same count count as a repeat, and two empty errors also match.
            return current.first.value?.javaClass?.name == pair.first.value?.javaClass?.name && current.second == pair.second
        }
    }

    companion object {

        private const val maxRetryCount = 3

        fun getMaxRetryCount(): Int = maxRetryCount

    }


    fun bindPollingErrors(vm: PollingViewModel<*, *>): Disposable {

        val disposables = CompositeDisposable()

        retryCountSubject.onNext(0)

        vm.pollingSubscriber.errorSubject.onNextOptional(null)

        // Both subjects are seeded just above, so the first combined value is (no error, 0), which
        // skip(1) drops. After that, each change of error class or count passes through.
        Observables.combineLatest(vm.pollingSubscriber.errorSubject, retryCountSubject)
                .distinctUntilChanged(ExceptionRetryComparator.instance)
                .skip(1)
                .subscribe { pair ->
                    var exception = pair.first.value ?: return@subscribe
                    // When fragmentRef no longer yields a fragment, the error is not shown.
                    val fragment = fragmentRef.get() ?: return@subscribe

                    // Anonymous session errors that keep recurring after re-login become fatal
                    if (pair.second > getMaxRetryCount() && exception is VaraderoException.AnonymousSessionException) {
                        // For example, after the fourth anonymous re-login with the error still an
                        // AnonymousSessionException, the count is 4. Since 4 > 3, the error
                        // becomes fatal and all polling is disposed.
                        exception = VaraderoException.FatalException(exception, "Anonymous session error Loop.")

                        vm.pollingSubscriber.disposeAll()
                    }

                    globalExceptionHandler.showError(fragment, exception)
                }
                .addTo(disposables)

        loginSessionHolder
                .observeAnyLogin()
                .subscribe { isAnonymous ->
                    if (isAnonymous) {
                        // Only re-logins made while an anonymous session error is pending are
                        // counted, and non-anonymous logins are ignored entirely.
                        if (vm.pollingSubscriber.errorSubject.someValue().value is VaraderoException.AnonymousSessionException) {
                            retryCountSubject.onNext(retryCountSubject.someValue() + 1)
                        }

                        // Clearing emits a pair with no error, which the subscriber ignores. A
                        // recurring error then differs from the last value and is shown again.
                        vm.pollingSubscriber.errorSubject.onNextOptional(null)
                    }
                }

                .addTo(disposables)

        // The caller owns this, and disposing it ends both subscriptions.
        return disposables
    }
}
