package jp.ne.alravel.varadero.app

import okhttp3.OkHttpClient

import org.kodein.di.TypeReference

/**
 * Same OkHttpClient type argument as HttpClientToken, held by a separate class.
 */
class HttpClientAltToken : TypeReference<OkHttpClient>()
