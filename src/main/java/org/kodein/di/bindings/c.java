/*
 * Combines org.kodein.di.c, z<C> and a0 into one interface with no members of its own.
 */
package org.kodein.di.bindings;

public interface c<C> extends org.kodein.di.c, z<C>, a0 {}
