/*
 * Declares getPrimaryKey(), which returns the implementer's key as an untyped Object.
 */
package simplex.laguna.core.utils;

public interface PrimaryKeyed {
   Object getPrimaryKey();
}
