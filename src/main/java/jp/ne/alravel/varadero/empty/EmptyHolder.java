/*
 * Final class with no members; it holds no state and exposes nothing.
 */
package jp.ne.alravel.varadero.empty;

public final class EmptyHolder {

}
