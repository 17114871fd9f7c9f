/*
 * Declares a single method c() that returns an untyped Object.
 */
package org.kodein.di.bindings;

public interface a0 {
   Object c();
}
