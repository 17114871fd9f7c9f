/*
 * Enum of fourteen constants with no fields or behavior beyond what every enum has.
 */
package simplex.laguna.core.utils;

public enum DateFormatType {
   MMDD,
   MMDDE,
   MMDDHHMM,
   YYMM,
   YYMMDD,
   YYYY,
   YYYYMM,
   YYYYMMDD,
   YYYYMMDDHHMM,
   YYYYMMDDEHHMM,
   YYYYMMDDHHMMSS,
   YYYYMMDDE,
   HHMM,
   HHMMSS;

   private DateFormatType() {
   }
}
