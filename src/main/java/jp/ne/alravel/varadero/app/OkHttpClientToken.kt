package jp.ne.alravel.varadero.app

import okhttp3.OkHttpClient

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. OkHttpClientAltToken passes the same type argument, a0, to u.
 */
class OkHttpClientToken : TypeReference<OkHttpClient>()
