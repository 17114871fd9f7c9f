/*
 * Predicate that is true only for a logged-in session whose account has a margin account opened; a
 * null session or a null account gives false.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.ne.alravel.varadero.models.Session

object MarginAccountOpened : (Session?) -> Boolean {
    override fun invoke(it: Session?) = it?.let { s -> s.isLogin && (s.loginAccount?.isMarginAccountOpened ?: false) } ?: false
}
