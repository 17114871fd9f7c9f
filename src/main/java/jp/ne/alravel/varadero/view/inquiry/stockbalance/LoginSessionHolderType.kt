/*
 * Type token letting Kodein refer to LoginSessionHolder by its full type.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder

import org.kodein.di.TypeReference

class LoginSessionHolderType: TypeReference<LoginSessionHolder>()
