package jp.ne.alravel.varadero.app

import okhttp3.a0

import org.kodein.di.u

/**
 * Declares no members of its own. OkHttpClientBindingB passes the same type argument, a0, to u.
 */
class OkHttpClientBinding : u<a0>()
