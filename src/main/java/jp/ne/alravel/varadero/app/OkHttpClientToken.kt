package jp.ne.alravel.varadero.app

import okhttp3.OkHttpClient

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. OkHttpClientAltToken passes the same type argument, OkHttpClient,
 * to TypeReference.
 */
class OkHttpClientToken : TypeReference<OkHttpClient>()
