/*
 * Base for requests that each supply a path and a body string. The class also carries a bearer
 * token and a stored body, both null until their setters are called.
 */
package jp.ne.alravel.varadero.dao.http;

import java.io.Serializable;

public abstract class PriceBoardApiRequest implements Serializable {
   private String bearerToken;
   private String requestBody;

   public abstract String getRequestPath();

   public abstract String toRequestBody();

   public final String getBearerToken() {
      return this.bearerToken;
   }

   public final void setBearerToken(String bearerToken) {
      this.bearerToken = bearerToken;
   }

   public final String getRequestBody() {
      return this.requestBody;
   }

   public final void setRequestBody(String requestBody) {
      this.requestBody = requestBody;
   }
}
