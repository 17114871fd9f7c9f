package org.kodein.di.bindings;

/**
 * Joins k<C> and a0 into one interface with no extra members.
 */
public interface h_2<C> extends k<C>, a0 {}
