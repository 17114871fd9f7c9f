/*
 * Builds MarginOrderCloseAllViewModel directly, without starting the app, and feeds it hand-made
 * ITH01Response answers. From these tests, needsInsiderConfirmation stays true until confirmed is
 * set. isConfirmationRequired returns true only once every flag raised by the stored response has
 * its agreement. clearOrderState turns isConfirmationRequired false again. checkPin passes only
 * when pinSubject matches the session's credential.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.closeall

import android.content.Context
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.ITH01Element
import jp.ne.alravel.varadero.dto.ITH01Response
import jp.ne.alravel.varadero.models.Session
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import jp.ne.alravel.varadero.service.MessageResourceCache
import jp.ne.alravel.varadero.utils.ResourceMessages
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import simplex.laguna.core.rx.onNextOptional

/**
 * Close-all confirmation: an insider or soft-limit answer needs the user's agreement before the
 * order is sent again, and an agreed answer passes.
 */
@RunWith(RobolectricTestRunner::class)
class MarginOrderCloseAllRulesTest {

    private val vm: MarginOrderCloseAllViewModel

    /**
     * The base Kodein is assigned before the model's constructor runs.
     */
    init {
        // The PIN rules read their messages when the model is built.
        ResourceMessages.kodein.baseKodein = Kodein {
            bind<Context>() with instance(RuntimeEnvironment.getApplication() as Context)
            bind<MessageResourceCache>() with instance(MessageResourceCache())
        }
        vm = MarginOrderCloseAllViewModel(Kodein {
            // The PIN test relies on this credential: "abc" passes checkPin and "xyz" does not.
            bind<LoginSessionHolder>() with instance(LoginSessionHolder().apply { session = Session().apply { credential = "abc" } })
        })
    }

    /**
     * Builds one element whose two flags are "1" when set and "0" otherwise.
     */
    private fun answer(insider: Boolean, softLimit: Boolean) = ITH01Response().apply {
        list = listOf(ITH01Element().apply {
            internalFlg = if (insider) "1" else "0"
            softLimitOverFlg = if (softLimit) "1" else "0"
        })
    }

    @Test
    fun anInsiderAnswerNeedsAgreementFirst() {
        val response = answer(insider = true, softLimit = false)
        assertTrue(vm.needsInsiderConfirmation(response))
        // After agreement, the insider flag no longer asks for confirmation.
        vm.confirmed.onNext(true)
        assertFalse(vm.needsInsiderConfirmation(response))
        vm.orderResponse.onNextOptional(response)
        assertTrue(vm.isConfirmationRequired())
    }

    @Test
    fun aSoftLimitAnswerNeedsItsOwnAgreement() {
        val response = answer(insider = true, softLimit = true)
        vm.orderResponse.onNextOptional(response)
        vm.insiderConfirmed.onNext(true)
        assertTrue(vm.needsSoftLimitConfirmation(response))
        // The soft-limit flag is still unanswered, so the insider agreement alone does not pass.
        assertFalse(vm.isConfirmationRequired())
        vm.softLimitConfirmed.onNext(true)
        assertTrue(vm.isConfirmationRequired())
        // Clearing the order state withdraws the stored response and the agreements.
        vm.clearOrderState()
        assertFalse(vm.isConfirmationRequired())
    }

    @Test
    fun aWrongPinIsStillCheckedOnTheNextCall() {
        vm.pinSubject.onNextOptional("xyz")
        assertFalse(vm.checkPin())
        // A second call refuses the wrong PIN again rather than letting it through.
        assertFalse(vm.checkPin())
        vm.pinSubject.onNextOptional("abc")
        assertTrue(vm.checkPin())
    }
}
