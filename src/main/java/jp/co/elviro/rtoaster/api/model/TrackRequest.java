/*
 * Sends one tracking request and retries it on failure. The constructor keeps the URL, query and
 * app keys so createTask can build a fresh request and HttpTask for each attempt. start sends the
 * first attempt through a TrackRecommendProxy and remembers that proxy for retries. The HttpTask
 * callback chooses between success, a delayed retry through scheduleRetry and retry, or a final
 * error, and each outcome reaches the TrackListener, when one is set. retryCount is the state
 * shared across attempts, and only start resets it.
 */
package jp.co.elviro.rtoaster.api.model;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.elviro.rtoaster.api.Logger;
import jp.co.elviro.rtoaster.api.Rtoaster;
import jp.co.elviro.rtoaster.api.proxy.HttpTask;
import jp.co.elviro.rtoaster.api.proxy.HttpTaskCallback;
import jp.co.elviro.rtoaster.api.proxy.ResultInfo;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterErrorCode;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;
import jp.co.elviro.rtoaster.api.proxy.TrackRecommendProxy;

public class TrackRequest extends ParameterHolder {
	/** RETRY_TIME */
	private static final int RETRY_TIME = 5;
	/** task */
	private jp.co.elviro.rtoaster.api.request.TrackRequest task = null;
	/** listener */
	private TrackListener listener = null;
	/** retryCount */
	private int retryCount = 0;
	/** retryTimer */
	private Timer retryTimer = null;
	/** client */
	private TrackRecommendProxy client = null;

	/**
	 * processed_query
	 */
	private String path;
	/**
	 * params
	 */
	private AppKeysMap appKeys;
	/**
	 * url
	 */
	private RequestUrl url;

	/**
	 * TrackListener
	 */
	public interface TrackListener {
		/**
		 * onResponse
		 * 
		 * @param sender
		 *            sender
		 * @param resultInfo
		 *            ResultInfo
		 * @param inValidException
		 *            RtoasterInvalidParameterException
		 */
		void onResponse(TrackRequest sender, ResultInfo resultInfo,
				RtoasterInvalidParameterException inValidException);

		/**
		 * onCancelled
		 * 
		 * @param sender
		 *            sender
		 * @param e
		 *            RtoasterInvalidParameterException
		 */
		void onCancelled(TrackRequest sender,
				RtoasterInvalidParameterException e);
	}

	/**
	 * canRetry
	 * 
	 * @return boolean
	 */
	private boolean canRetry() {
		// retryCount starts at 0 and rises by one per retry. With RETRY_TIME 5 there are at most
		// five retries, which is six sends counting the first.
		return (retryCount < RETRY_TIME);
	}

	/**
	 * TrackRequest
	 * 
	 * @param url
	 *            url
	 * @param processed_query
	 *            processed_query
	 * @param params
	 *            params
	 * @param listener
	 *            listener
	 */
	public TrackRequest(RequestUrl url, String processed_query,
			AppKeysMap params, TrackListener listener) {
		this.listener = listener;
		this.url = url;
		this.appKeys = params;
		this.path = processed_query;

		// The first task is built at once; later attempts replace it in retry.
		task = createTask(this.url, this.path, this.appKeys);
	}

	/**
	 * createTask
	 * 
	 * @param url
	 *            url
	 * @param processed_query
	 *            processed_query
	 * @param params
	 *            params
	 * @return TrackRequestTask
	 */
	private jp.co.elviro.rtoaster.api.request.TrackRequest createTask(
			RequestUrl url, String processed_query, AppKeysMap params) {
		// A new request and HttpTask are made for each attempt because an Android AsyncTask can
		// run only once. The HttpTask uses a 60000 ms connect timeout.
		return new jp.co.elviro.rtoaster.api.request.TrackRequest(
				params.getValues(), url.getUrl(), processed_query,
				new HttpTask(new HttpTaskCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(ResultInfo resultInfo) {
						String responseString = resultInfo.getBody();
						// ステータスコードをログに吐き出す
						if (Rtoaster.isDebugEnabled()) {
							Logger.info("StatusCode: "
									+ resultInfo.getStatusCode());
						}
						if (responseString != null && Rtoaster.isDebugEnabled()) {
							Logger.info("Response: " + responseString);
						}

						// A result carrying an exception is retried, whatever its type, while
						// retries remain. Once they run out, the listener gets TRACK_IO_ERROR for
						// an IOException and TRACK_MALFORMED_URL_ERROR otherwise. The return stops
						// the status-code checks below from also handling this result.
						if (resultInfo.getException() != null) {
							RtoasterInvalidParameterException ripe;
							// エラー場合リトライする。
							if (canRetry()) {
								scheduleRetry();
							} else {
								
								RtoasterInvalidParameterErrorCode errorCode;
								if(resultInfo.getException() instanceof IOException){
									errorCode = RtoasterInvalidParameterErrorCode.TRACK_IO_ERROR;
								}else{
									errorCode = RtoasterInvalidParameterErrorCode.TRACK_MALFORMED_URL_ERROR;
								}
								ripe = new RtoasterInvalidParameterException(
										resultInfo.getException().getMessage(), errorCode);
								Rtoaster.recordError(ripe);
								if (listener != null) {
									listener.onResponse(TrackRequest.this,
											resultInfo, ripe);
								}
							}
							return;
						}
						int statusCode = resultInfo.getStatusCode();

						// Only status 200 counts as success, and the listener then receives a null
						// exception.
						if (statusCode == HttpURLConnection.HTTP_OK) {

							if (listener != null) {
								listener.onResponse(TrackRequest.this, resultInfo,
										null);
							}
						} else {

							// Only 5xx statuses are retried. A 4xx or other non-200 status, or a
							// 5xx after the last retry, goes straight to TRACK_HTTP_REQUEST_ERROR.
							// For example, a server answering 503 every time is tried six times,
							// with a 30 s wait before each retry, before the listener hears of it.
							RtoasterInvalidParameterException ripe;
							// エラー場合リトライする。 リトライ可能 ステータスコードエラー
							if (canRetry() && statusCode >= 500) {
								scheduleRetry();
							} else {
								// リトライ不可能 以外エラー
								String detailMsg = resultInfo.getError()
										.toString();
								ripe = new RtoasterInvalidParameterException(
										detailMsg,
										RtoasterInvalidParameterErrorCode.TRACK_HTTP_REQUEST_ERROR);

								Rtoaster.recordError(new Exception("Track retries have been reached to maximum."));

								if (listener != null) {
									listener.onResponse(TrackRequest.this,
											resultInfo, ripe);
								}
							}
						}
					}

					@Override
					public void onProgress(Integer[] percent) {
					}

					@Override
					public void cancel() {
						// Cancellation is reported through onCancelled, not onResponse, and is
						// never retried.
						RtoasterInvalidParameterException ripe = new RtoasterInvalidParameterException(
								"Rtoaster track cancelled",
								RtoasterInvalidParameterErrorCode.TRACK_CANCELED);
						Rtoaster.recordError(ripe);
						if (listener != null) {
							listener.onCancelled(TrackRequest.this, ripe);
						}
					}
				}, 60000L));
	}

	/**
	 * リトライする
	 */
	private void retry() {
		// Runs on the Timer thread started by scheduleRetry, so the listener call in the catch
		// happens on that thread. It relies on start having set client.
		try {
			// Incremented before sending, so canRetry in the next callback counts this attempt.
			retryCount++;
			task = createTask(this.url, this.path, this.appKeys);
			this.client.sendTrack(task);
		} catch (Exception e) {
			// HttpTaskの生成時にRtoasterInvalidParameterExceptionが投げられる場合がある
			if (!(e instanceof RtoasterInvalidParameterException)) {
				// Anything other than RtoasterInvalidParameterException propagates out of the
				// timer task. That exception type is recorded and reported to the listener with a
				// null ResultInfo.
				throw e;
			}
			e.printStackTrace();
			RtoasterInvalidParameterException ripe = (RtoasterInvalidParameterException) e;
			Rtoaster.recordError(ripe);
			if (listener != null) {
				listener.onResponse(this, null, ripe);
			}
		}
	}

	/**
	 * リトライスケジュールを指定する
	 */
	private void scheduleRetry() {
		// Each retry gets its own Timer, which cancels itself inside run so that its background
		// thread ends after the single call made 30000 ms later.
		final Timer timer = new Timer();
		retryTimer = timer;
		retryTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();
				retry();
			}
		}, 30000L);
	}

	/**
	 * start
	 * 
	 * @param clinet
	 *            TrackRecommendProxy
	 */
	public void start(TrackRecommendProxy clinet) {
		// Resetting here gives each start a full set of retries. The client is stored because
		// retry sends through it later.
		retryCount = 0;
		this.client = clinet;
		this.client.sendTrack(task);
	}
}
