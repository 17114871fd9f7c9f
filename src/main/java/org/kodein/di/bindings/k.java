/*
 * Joins org.kodein.di.c and z<C> with no members of its own.
 */
package org.kodein.di.bindings;

public interface k<C> extends org.kodein.di.c, z<C> {}
