package jp.co.elviro.rtoaster.api.proxy;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One POST for HttpTask: where it goes, the basic-auth credentials and the JSON body.
 */
public final class HttpRequest {
	private final String url;
	private final String requestBody;
	public final String userName;
	public final String password;

	public HttpRequest(String url, String requestBody, String userName, String password) {
		this.url = url;
		this.requestBody = requestBody;
		this.userName = userName;
		this.password = password;
	}

	public URL getConnectionUrl() throws MalformedURLException {
		return new URL(url);
	}

	public String getRequestBody() {
		return requestBody;
	}
}
