/*
 * Declares one getter, getContext(), returning a value of type C.
 */
package org.kodein.di.bindings;

public interface z<C> {
   C getContext();
}
