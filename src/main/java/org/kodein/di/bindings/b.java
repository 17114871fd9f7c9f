/*
 * Declares a function that, given a c context and a Kodein.Key, returns a kotlin.jvm.b.l from A to
 * T.
 */
package org.kodein.di.bindings;

import org.kodein.di.Kodein;

public interface b<C, A, T> {
   kotlin.jvm.b.l<A, T> a(c<? extends C> context, Kodein.Key<? super C, ? super A, ? extends T> key);
}
