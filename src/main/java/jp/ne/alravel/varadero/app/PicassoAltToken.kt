package jp.ne.alravel.varadero.app

import com.squareup.picasso.Picasso

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. All behaviour comes from TypeReference with Picasso.
 */
class PicassoAltToken : TypeReference<Picasso>()
