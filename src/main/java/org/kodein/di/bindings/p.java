/*
 * Declares a single close() that throws no checked exception.
 */
package org.kodein.di.bindings;

public interface p {
   void close();
}
