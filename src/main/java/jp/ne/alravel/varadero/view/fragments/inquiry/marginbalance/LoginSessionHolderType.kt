package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import org.kodein.di.TypeReference

// Type token used to resolve the LoginSessionHolder binding.
class LoginSessionHolderType : TypeReference<LoginSessionHolder>()
