/*
 * A Kodein type reference that keeps Picasso's full type at runtime for injection lookups.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import com.squareup.picasso.Picasso
import org.kodein.di.TypeReference

class PicassoTypeToken : TypeReference<Picasso>()
