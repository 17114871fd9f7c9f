/*
 * Declares a generic method that turns a kotlin.jvm.b.a creator of T into an n<T>.
 */
package org.kodein.di.bindings;

public interface m {
   <T> n<T> a(kotlin.jvm.b.a<? extends T> creator);
}
