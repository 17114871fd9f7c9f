/*
 * Performs one HTTP POST as an Android AsyncTask and reports the outcome to an HttpTaskCallback.
 * doInBackground sends the first HttpRequest's body as UTF-8 JSON with Basic authentication. It
 * packs the status code, body, Date header and any exception into a ResultInfo. onPostExecute
 * hands that ResultInfo to onComplete, while onPreExecute, onProgressUpdate and onCancelled map to
 * onStart, onProgress and cancel.
 */
package jp.co.elviro.rtoaster.api.proxy;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import lombok.SneakyThrows;

public final class HttpTask extends AsyncTask<HttpRequest, Integer, ResultInfo> {
	/**
	 * HttpTaskCallback
	 */
	private HttpTaskCallback callback;
	/**
	 * Used only as the connect timeout, in milliseconds. The constructor accepts 0.
	 */
	private long timeoutMillis;
	/**
	 * コンストラクタ
	 * 
	 * @param httpTaskCallback
	 * @param timeoutMillis
	 * @throws RtoasterInvalidParameterException
	 */
	@SneakyThrows
	public HttpTask(HttpTaskCallback httpTaskCallback, long timeoutMillis) {
		super();
		// Both checks throw a checked exception that @SneakyThrows lets through without a throws
		// clause. That is why TrackRequest.retry catches Exception to see it.
		if (httpTaskCallback == null) {
			throw new RtoasterInvalidParameterException(RtoasterErrorMessage.buildMessage(RtoasterErrorMessage.MessageID.IS_NULL, "An asynchronous task's callback"),
			        RtoasterInvalidParameterErrorCode.EMPTY_HTTP_TASK_CALLBACK);
		} else if(timeoutMillis < 0){
			throw new RtoasterInvalidParameterException(RtoasterErrorMessage.buildMessage(RtoasterErrorMessage.MessageID.TIMEOUT_LESS_0),
			        RtoasterInvalidParameterErrorCode.INVALID_HTTP_TASK_TIMEOUT);
		}
		this.callback = httpTaskCallback;
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	protected ResultInfo doInBackground(HttpRequest... params) {
		int statusCode = 0;
		String body = null;
		String responseDate = null;
		// Declared outside the try so the finally block can disconnect it on every path.
		HttpURLConnection con = null;
		try {
			// 接続開始
			con = (HttpURLConnection) params[0].getConnectionUrl().openConnection();
			con.setConnectTimeout((int)timeoutMillis); // 接続に使う最大時間

			con.setRequestMethod("POST");
			// Redirects are not followed, so a 3xx reply comes back as its own status with no
			// body.
			con.setInstanceFollowRedirects(false);

			// SDK Version
			con.setRequestProperty("Rt-Sdk-Version", "Android " + "4.2.1");
			con.setRequestProperty("Content-Type", "application/json");
			// Credentials are joined as userName:password and Base64-encoded with NO_WRAP so the
			// header holds no line breaks.
			String authorization = params[0].userName + ":" + params[0].password;
			con.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(authorization.getBytes(), Base64.NO_WRAP));
			// The declared length is the UTF-8 byte count, which matches what is written below
			// because both lines encode the same body the same way. Writing a different count
			// would make the connection fail.
			con.setFixedLengthStreamingMode(params[0].getRequestBody().getBytes("UTF-8").length);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.connect();

			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			try {
				dos.write(params[0].getRequestBody().getBytes("UTF-8"));
				dos.flush();
			} finally {
				dos.close();
			}

			// getResponseCode may throw IOException, and in that case statusCode stays 0 in the
			// returned ResultInfo.
			statusCode = con.getResponseCode();
			responseDate = con.getHeaderField("Date");
			// 接続成功
			if (statusCode == HttpURLConnection.HTTP_OK) {
				// The body is read only for status 200. Every other status returns a null body
				// with no exception, which callers treat as an HTTP error.
				InputStream is = con.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					int ch;
					while (true) {
						ch = is.read();
						if (ch < 0)
							break;
						baos.write(ch);
					}
					body = baos.toString();
				} finally {
					is.close();
					baos.close();
				}
			}

			con.disconnect();
			// RtoasterError.OK is set whenever no exception occurred, whatever the status code.
			return new ResultInfo(RtoasterError.OK, statusCode, body, responseDate, null);
		} catch (MalformedURLException e) {
			// 接続先urlが不正
			return new ResultInfo(RtoasterError.CONNECTION_ERROR, statusCode, null, responseDate, e);
		} catch (IOException ioe) {
			// 接続に失敗
			return new ResultInfo(RtoasterError.CONNECTION_ERROR, statusCode, null, responseDate, ioe);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(ResultInfo result) {
		super.onPostExecute(result);
		// A null result is dropped, so onComplete is never called with null.
		if (this.callback != null && result != null) {
			this.callback.onComplete(result);
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(Integer ... values) {
		super.onProgressUpdate();
		if (this.callback != null) {
			this.callback.onProgress(values);
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.AsyncTask#onCancelled()
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// AsyncTask calls this instead of onPostExecute after cancellation, so the callback gets
		// cancel and never onComplete.
		if (this.callback != null) {
			this.callback.cancel();
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.callback != null) {
			this.callback.onStart();
		}
	}
}
