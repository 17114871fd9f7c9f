/*
 * Captures the Picasso type as a Kodein key that survives erasure.
 */
package jp.ne.alravel.varadero.app

import com.squareup.picasso.Picasso

import org.kodein.di.TypeReference

class PicassoToken : TypeReference<Picasso>()
