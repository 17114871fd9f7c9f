/*
 * Static regex helpers where each public method forwards unchanged to a private one. e searches
 * with Matcher.find(from) and f requires the whole input to match with matches(). Both return null
 * when nothing matches, and otherwise wrap the matcher and input in an h_2. g turns a
 * MatchResult's start and end into a kotlin.p.e_2 via kotlin.p.i.j, and h ORs flag values into one
 * mask.
 */
package kotlin.text;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public final class i {
   public static final g_2 a(Matcher matcher, int from, CharSequence input) {
      return e(matcher, from, input);
   }

   public static final g_2 b(Matcher matcher, CharSequence input) {
      return f(matcher, input);
   }

   public static final kotlin.p.e_2 c(MatchResult result) {
      return g(result);
   }

   public static final int d(Iterable iterable) {
      return h(iterable);
   }

   private static final g_2 e(Matcher matcher, int from, CharSequence input) {
      // find(from) resets the matcher before searching, so earlier match state is lost. A from
      // below 0 or past the input length throws IndexOutOfBoundsException.
      return !matcher.find(from) ? null : new h_2(matcher, input);
   }

   private static final g_2 f(Matcher matcher, CharSequence input) {
      return !matcher.matches() ? null : new h_2(matcher, input);
   }

   private static final kotlin.p.e_2 g(MatchResult result) {
      return kotlin.p.i.j(result.start(), result.end());
   }

   // Combines the values of all flags into one bit mask.
   private static final int h(Iterable<? extends f_2> iterable) {
      // Starting at zero makes an empty iterable give 0. Repeated flags change nothing: values 2,
      // 2 and 4 give 6.
      int flags = 0;
      for (f_2 flag : iterable) {
         flags |= flag.getValue();
      }
      return flags;
   }
}
