/*
 * Declares two lookups on a context EC: a returns an r of A given the full context as well, and b
 * maps EC to BC.
 */
package org.kodein.di.bindings;

public interface o<EC, BC, A> {
   r<? super A> a(Object fullContext, EC context);

   BC b(EC context);
}
