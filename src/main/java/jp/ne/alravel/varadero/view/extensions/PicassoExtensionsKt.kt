/*
 * Returns a Consumer that loads an optional URL into this ImageView with Picasso. When the URL is
 * absent it loads the fallback image itself, and the same resource id serves as placeholder and
 * error image.
 */
package jp.ne.alravel.varadero.view.extensions

import android.widget.ImageView

import com.squareup.picasso.Picasso

import io.reactivex.functions.Consumer

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getResIdFromTheme

fun ImageView.imageWithPicasso(fallbackResId: Int, picasso: Picasso): Consumer<RxOptional<String>> =
        Consumer { url ->
            val context = this.context
            // Worked out again on each emission from the view's current context.
            val resId = context.getResIdFromTheme(fallbackResId)
            (url.value?.let { picasso.load(it) } ?: picasso.load(resId))
                    .placeholder(resId)
                    .error(resId)
                    .into(this)
        }
