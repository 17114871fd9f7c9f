package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.models.LoginInfo
import org.kodein.di.u

class LoginInfoToken : u<LoginInfo>()
