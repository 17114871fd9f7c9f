/*
 * Enum of date-format suffix kinds, each carrying a string value. DEFAULT carries null, so callers
 * of getValue must handle it.
 */
package simplex.laguna.core.utils;

public enum DateFormatSuffixType {
   DEFAULT((String)null),
   SHORT("short"),
   SYSTEM("system"),
   IN_JAPANESE("inJapanese");

   private final String value;

   public final String getValue() {
      return this.value;
   }

   private DateFormatSuffixType(String value) {
      this.value = value;
   }
}
