/*
 * Declares a chainable value type: a() yields a kotlin.p.e_2, next() yields another g_2.
 */
package kotlin.text;

public interface g_2 {
   kotlin.p.e_2 a();

   g_2 next();
}
