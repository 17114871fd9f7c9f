/*
 * Declares one method that turns any enum constant into a label string.
 */
package jp.ne.alravel.varadero.dao.http;

public interface EnumLabelResolver {
   String toLabel(Enum<?> value);
}
