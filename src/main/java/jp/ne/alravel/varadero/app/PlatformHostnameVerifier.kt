/*
 * Hands each hostname check to the default HostnameVerifier that HttpsURLConnection reports when
 * verify is called, so a later change of that default applies here; the shared companion instance
 * holds no state.
 */
package jp.ne.alravel.varadero.app

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

internal class PlatformHostnameVerifier : HostnameVerifier {
  companion object {
    val instance = PlatformHostnameVerifier()
  }

  override fun verify(hostname: String, session: SSLSession): Boolean {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
  }
}
