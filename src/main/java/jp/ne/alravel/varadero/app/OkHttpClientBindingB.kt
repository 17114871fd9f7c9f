package jp.ne.alravel.varadero.app

import okhttp3.a0

import org.kodein.di.u

/**
 * Declares no members of its own. OkHttpClientBinding passes the same type argument, a0, to u.
 */
class OkHttpClientBindingB : u<a0>()
