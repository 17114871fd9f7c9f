package jp.co.elviro.rtoaster.api.proxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What HttpTask hands its callback: the outcome, the HTTP status (0 if none was received), the body
 * of a 200 reply, the reply's Date header and the exception of a failed exchange.
 */
public final class ResultInfo {
	private final RtoasterError error;
	private final int statusCode;
	private final String body;
	private final String date;
	private final Exception exception;

	public ResultInfo(RtoasterError error, int statusCode, String body, String date, Exception exception) {
		this.error = error;
		this.statusCode = statusCode;
		this.body = body;
		this.date = date;
		this.exception = exception;
	}

	public RtoasterError getError() {
		return error;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * The server's Date header (RFC 1123) in epoch milliseconds; 0 when absent or unreadable.
	 */
	public long getDateMillis() {
		if (date == null) {
			return 0;
		}
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return format.parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
