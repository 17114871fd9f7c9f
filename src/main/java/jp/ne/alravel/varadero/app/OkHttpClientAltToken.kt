package jp.ne.alravel.varadero.app

import okhttp3.OkHttpClient

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. OkHttpClientToken passes the same type argument, OkHttpClient, to
 * TypeReference.
 */
class OkHttpClientAltToken : TypeReference<OkHttpClient>()
