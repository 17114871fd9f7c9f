package jp.ne.alravel.varadero.dao.http;

import java.nio.charset.Charset;

/**
 * Singleton exposing one Charset, fixed once at class load.
 */
public final class ApiCharset {
   public static final ApiCharset instance;
   private static final Charset charset;

   private ApiCharset() {
   }

   public final Charset getCharset() {
      return charset;
   }

   static {
      instance = new ApiCharset();
      charset = kotlin.text.Charsets.UTF_8;
   }
}
