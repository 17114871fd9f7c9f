package jp.ne.alravel.varadero.app

import okhttp3.OkHttpClient

import org.kodein.di.TypeReference

/**
 * Type key for OkHttpClient; subclassing keeps the argument after erasure.
 */
class HttpClientToken : TypeReference<OkHttpClient>()
