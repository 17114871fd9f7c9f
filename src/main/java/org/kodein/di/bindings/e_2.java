/*
 * Untyped form of b: it takes a c<?> context and any Kodein.Key and returns an Object-to-Object
 * kotlin.jvm.b.l.
 */
package org.kodein.di.bindings;

import org.kodein.di.Kodein;

public interface e_2 {
   kotlin.jvm.b.l<Object, Object> a(c<?> context, Kodein.Key<?, ?, ?> key);
}
