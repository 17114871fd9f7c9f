/*
 * Sends track and recommend requests for one account and keeps each request in a pending list
 * until its completion callback arrives. Each request carries a bookkeeping holder
 * (takeoverMember, sessionId, pushInfo, listener). While any pending request holds one of those
 * keys, new requests do not attach that value again, and a successful response clears the matching
 * account or session state. Public entry points and listener callbacks are synchronized on this
 * instance, so they run one at a time. A push token fetcher exists only for two push environment
 * types, and a changed token can trigger an extra track send.
 */
package jp.co.elviro.rtoaster.api.proxy;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elviro.rtoaster.api.EventQueue;
import jp.co.elviro.rtoaster.api.Logger;
import jp.co.elviro.rtoaster.api.Rtoaster;
import jp.co.elviro.rtoaster.api.model.AppKeysMap;
import jp.co.elviro.rtoaster.api.model.ElementIdList;
import jp.co.elviro.rtoaster.api.model.ParameterHolder;
import jp.co.elviro.rtoaster.api.model.RecommendAppKeysMap;
import jp.co.elviro.rtoaster.api.model.RecommendRequest;
import jp.co.elviro.rtoaster.api.model.RequestUrl;
import jp.co.elviro.rtoaster.api.model.RtoasterProxyAccount;
import jp.co.elviro.rtoaster.api.model.TrackRequest;
import jp.co.elviro.rtoaster.api.request.ProxyContext;

public final class RtoasterProxyDispatcher implements
		TrackRequest.TrackListener, RecommendRequest.RecommendListener,
		PushTokenFetcher.TokenListener {

	/**
	 * Requests are added after being started and are removed by their completion, cancel or error
	 * callbacks. hasPendingKey scans this list and recommendRequests.
	 */
	private ArrayList<TrackRequest> trackRequests = new ArrayList<TrackRequest>();
	private ArrayList<RecommendRequest> recommendRequests = new ArrayList<RecommendRequest>();
	/**
	 * Shared target for every request whose targetUrl is null.
	 */
	private RequestUrl defaultChannel = new RequestUrl();
	private RtoasterProxyAccount account = null;
	private String accessToken = null;
	private PushTokenFetcher pushManager = null;
	/**
	 * Staged by setPendingSessionId. It only takes effect when restoreSessionId copies it into
	 * sessionId, which the next non-post-only request then sends as _rt.sid.
	 */
	private String pendingSessionId = null;
	private String sessionId = null;

	/**
	 * The fetcher is created only for Enabled or RtoasterFCMInstanceEnabled. Any other type leaves
	 * pushManager null, and the push handling and retryProbanceTrack then return early.
	 * requestToken starts fetching at once with this as listener, so onTokenReceived may arrive
	 * any time afterwards.
	 */
	public RtoasterProxyDispatcher(Application app,
			RtoasterProxyAccount account, Rtoaster.PushEnvironmentType pushType) {
		this.account = account;

		pushManager = null;
		if (pushType == Rtoaster.PushEnvironmentType.Enabled
				|| pushType == Rtoaster.PushEnvironmentType.RtoasterFCMInstanceEnabled) {
			this.pushManager = new PushTokenFetcher(app, pushType, this);
			this.pushManager.requestToken();
		}
	}

	/**
	 * Linear scan of both pending lists. It returns true if any in-flight request's holder already
	 * has the key, which keeps each of these values on at most one request at a time.
	 */
	private boolean hasPendingKey(String paramName) {
		for (TrackRequest r : trackRequests)
			if (r.params != null && r.params.containsKey(paramName))
				return true;
		for (RecommendRequest r : recommendRequests)
			if (r.params != null && r.params.containsKey(paramName))
				return true;
		return false;
	}

	/**
	 * Confirms the token only when this request carried pushInfo and the response came back OK,
	 * passing the server's date with it.
	 */
	private void handlePushInfo(ParameterHolder holder, ResultInfo result) {
		if (pushManager == null)
			return;

		if (holder.params != null
				&& holder.params.containsKey("pushInfo")
				&& result != null) {
			if (result.getError() == RtoasterError.OK) {
				String token = (String) holder.params.get("pushInfo");
				pushManager.confirmToken(token, result.getDateMillis());
			}
		}
	}

	/**
	 * The three state updates run first, in this order. The server time is synced only when the
	 * response has a positive date and a fetcher exists.
	 */
	private void handleResponse(ParameterHolder holder, ResultInfo resultInfo) {
		clearTakeoverOnSuccess(holder, resultInfo);
		handlePushInfo(holder, resultInfo);
		clearSessionOnSuccess(holder, resultInfo);

		if (resultInfo != null) {
			long timeMillis = resultInfo.getDateMillis();
			if (timeMillis > 0 && this.pushManager != null)
				this.pushManager.syncServerTime(timeMillis);
		}
	}

	/**
	 * Clears the session only if the response belongs to the sid currently held and succeeded. A
	 * different sid set while the request was in flight is kept, because the comparison fails.
	 */
	private void clearSessionOnSuccess(ParameterHolder holder,
			ResultInfo resultInfo) {
		if (holder.params != null
				&& holder.params.containsKey("sessionId")) {
			String requestSid = (String) holder.params.get("sessionId");
			if (requestSid != null && this.sessionId.compareTo(requestSid) == 0) {
				if (resultInfo != null) {
					if (resultInfo.getError() == RtoasterError.OK) {
						this.sessionId = null;
					}
				}
			}
		}
	}

	/**
	 * For example, if member "A" was sent and the account still has member "A" after an OK
	 * response, the non-member id is cleared. If the member changed meanwhile, it is kept.
	 */
	private void clearTakeoverOnSuccess(ParameterHolder holder,
			ResultInfo resultInfo) {
		if (holder.params != null
				&& holder.params.containsKey("takeoverMember")) {
			String takeoverMember = (String) holder.params
					.get("takeoverMember");
			String currentMember = account.getMemberId();
			if (currentMember != null) {
				if (currentMember.compareTo(takeoverMember) == 0) {
					if (resultInfo != null) {
						if (resultInfo.getError() == RtoasterError.OK) {
							account.clearNonMemberId();
						}
					}
				}
			}
		}
	}

	/**
	 * A null or empty domain falls back to RequestUrl.getBaseUrl(). Basic credentials are set only
	 * when both username and password are present. Resolving the user id may generate and store a
	 * non-member id as a side effect.
	 */
	private TrackRecommendProxy createApiClient(String baseUrl) {
		if (baseUrl == null || baseUrl.length() == 0) {
			baseUrl = RequestUrl.getBaseUrl();
		}

		RequestUrl requestUrl = new RequestUrl(baseUrl);
		ProxyContext context = new ProxyContext(
				account.getRtoasterAccountId(), resolveUserId(),
				requestUrl.getUrl());

		TrackRecommendProxy client = RequestBase.create(context);
		String requestUsername = account.getBasicUsername();
		String requestPassword = account.getBasicPassword();
		if (requestUsername != null && requestPassword != null)
			client.setCredentials(requestUsername, requestPassword);

		if (accessToken != null)
			client.setBaseUrl(accessToken);

		return client;
	}

	/**
	 * Prefers the member id, then an existing non-member id, and only generates a new one when
	 * both are null.
	 */
	private String resolveUserId() {
		String userId = account.getMemberId();
		if (userId == null) {
			userId = account.getNonMemberId();
			if (userId == null)
				userId = account.generateNonMemberId();
		}
		return userId;
	}

	/**
	 * Returns null when a pending request already holds pushInfo, so the cached token rides on at
	 * most one in-flight request.
	 */
	private String getPushInfo() {
		String token = null;
		if (!hasPushInfo() && this.pushManager != null) {
			token = this.pushManager.getCachedToken();
		}
		return token;
	}

	/**
	 * Modifies params in place (_rt.uid, _rt.sid, queued events) and returns the bookkeeping
	 * holder. With isPostOnly true, params is untouched and the holder comes back empty. Queued
	 * events are merged last, so they override caller keys with the same name.
	 */
	private HashMap<String, Object> buildRequestParams(
			Map<String, String> params, boolean isPostOnly) {
		HashMap<String, Object> holder = new HashMap<String, Object>();

		if (!isPostOnly) {
			// UserId の投入
			if (!hasTakeoverMember()) {
				String currentUser = account.getNonMemberId();
				String member = account.getMemberId();
				// Takeover is attempted only when both ids exist. The non-member id goes out as
				// _rt.uid, and the member id is kept in the holder for comparison in
				// clearTakeoverOnSuccess.
				if (currentUser != null && member != null) {
					params.put("_rt.uid", currentUser);
					holder.put("takeoverMember", member);
				}
			}

			// SessionId の投入
			if (!hasSessionId()) {
				String sid = this.sessionId;
				if (sid != null) {
					params.put("_rt.sid", sid);
					holder.put("sessionId", sid);
				}
			}

			// pushInfoの設定
			String pushInfo = getPushInfo();
			if (pushInfo != null)
				holder.put("pushInfo", pushInfo);

			// キューの内容を送信する
			EventQueue queue = EventQueue.getInstance();
			if (queue != null) {
				HashMap<String, String> preparedEvents = queue.pollPending();
				if (preparedEvents != null)
					params.putAll(preparedEvents);
			}
		}

		return holder;
	}

	private boolean hasPushInfo() {
		return hasPendingKey("pushInfo");
	}

	private void addTrackRequest(TrackRequest request) {
		trackRequests.add(request);
	}

	private void addRecommendRequest(RecommendRequest request) {
		recommendRequests.add(request);
	}

	private boolean hasSessionId() {
		return hasPendingKey("sessionId");
	}

	private boolean hasTakeoverMember() {
		return hasPendingKey("takeoverMember");
	}

	/**
	 * Removing the request first frees its holder keys before the response state is applied and
	 * the caller's callback runs.
	 */
	@Override
	public synchronized void onRecommendResult(RecommendRequest obj,
			ArrayList<HashMap<String, String>> result, ResultInfo resultInfo) {

		recommendRequests.remove(obj);
		handleResponse(obj, resultInfo);
		if (obj.params.containsKey("recommendListener")) {
			Rtoaster.ContentCallback callback = (Rtoaster.ContentCallback) obj.params
					.get("recommendListener");
			callback.onContentsLoaded(result);
		}
	}

	/**
	 * Cancellation skips handleResponse, so the account, session and push state stay as they are.
	 * Because the request is removed, the next request can carry those values again.
	 */
	@Override
	public synchronized void onCancelled(TrackRequest obj,
			RtoasterInvalidParameterException errObj) {
		// 送信が無効
		trackRequests.remove(obj);
		if (obj.params.containsKey("trackListener")) {
			Rtoaster.ErrorCallback callback = (Rtoaster.ErrorCallback) obj.params
					.get("trackListener");
			callback.onError(errObj);
		}
	}

	@Override
	public synchronized void onTokenError(PushTokenFetcher mgr, Exception e) {
		Rtoaster.recordError(e);
	}

	/**
	 * A null token is ignored. The token is updated only when it changed and no pending request
	 * carries pushInfo. Calling track from here works because Java monitors are reentrant, and its
	 * exceptions are logged rather than propagated.
	 */
	@Override
	public synchronized void onTokenReceived(PushTokenFetcher mgr, String token, boolean tokenChanged) {
		if (Rtoaster.isDebugEnabled())
			Logger.info("current token changed[" + tokenChanged + "] : " + token);

		if (pushManager == null)
			return;

		if (token == null) { // not received.
			return;
		}

		if (tokenChanged && !hasPushInfo()) {
			pushManager.updateToken(token);
			// probance 会員なら token を得た機会に再送信
			if (account != null && account.isProbanceAccount() && account.getMemberId() != null)
				try {
					this.track(null, null, null, null);
				} catch (Exception e) {
					Logger.logException(e);
				}
		}
	}

	/**
	 * Like onCancelled, this skips handleResponse, so no account, session or push state changes on
	 * error.
	 */
	@Override
	public synchronized void onRecommendError(RecommendRequest obj,
			RtoasterInvalidParameterException errObj) {
		recommendRequests.remove(obj);
		if (obj.params.containsKey("recommendListener")) {
			Rtoaster.ContentCallback callback = (Rtoaster.ContentCallback) obj.params
					.get("recommendListener");
			callback.onError(errObj);
		}
	}

	@Override
	public synchronized void onResponse(TrackRequest obj, ResultInfo result,
			RtoasterInvalidParameterException errObj) {
		trackRequests.remove(obj);
		handleResponse(obj, result);
		if (obj.params.containsKey("trackListener")) {
			Rtoaster.ErrorCallback callback = (Rtoaster.ErrorCallback) obj.params
					.get("trackListener");
			callback.onError(errObj);
		}
	}

	/**
	 * Sends an empty track only for a probance account whose fetcher reports a token is available.
	 * Exceptions are logged, not thrown.
	 */
	public synchronized void retryProbanceTrack() {
		if (pushManager == null)
			return;

		boolean available = this.pushManager.ensureToken();

		if (account != null && account.isProbanceAccount() && available == true)
			try {
				this.track(null, null, null, null);
			} catch (Exception e) {
				Logger.logException(e);
			}
	}

	public void setAccount(RtoasterProxyAccount account) {
		this.account = account;
	}

	public void setPendingSessionId(String sessionId) {
		this.pendingSessionId = sessionId;
	}

	void restoreSessionId() {
		this.sessionId = this.pendingSessionId;
	}

	/**
	 * bodyParams is copied so that buildRequestParams never mutates the caller's map.
	 */
	public synchronized void track(String customDomain, String targetUrl,
			Map<String, String> bodyParams, Rtoaster.ErrorCallback callback) {
		RequestUrl requestUrl = (targetUrl != null ? new RequestUrl(targetUrl)
				: defaultChannel);
		HashMap<String, String> params = bodyParams == null ? new HashMap<String, String>()
				: new HashMap<String, String>(bodyParams);
		HashMap<String, Object> holder = buildRequestParams(params, false);
		if (callback != null)
			holder.put("trackListener", callback);

		AppKeysMap appKeys = new AppKeysMap(params);
		String pushInfo = holder.get("pushInfo") != null ? (String) holder
				.get("pushInfo") : null;

		TrackRequest request = new TrackRequest(requestUrl, pushInfo, appKeys,
				this);
		request.params = holder;
		request.start(createApiClient(customDomain));
		addTrackRequest(request);
	}

	/**
	 * isPostOnly goes both to buildRequestParams, where it skips the user, session, push and queue
	 * data, and to execute.
	 */
	public synchronized void recommend(String customDomain, String targetUrl,
			List<String> elementIds, Map<String, String> appKeys,
			Map<String, String> recommendKeys, Rtoaster.ContentCallback callback,
			boolean isPostOnly) {
		RequestUrl requestUrl = (targetUrl != null ? new RequestUrl(targetUrl)
				: defaultChannel);
		HashMap<String, String> params = appKeys == null ? new HashMap<String, String>()
				: new HashMap<String, String>(appKeys);
		HashMap<String, Object> holder = buildRequestParams(params, isPostOnly);
		if (callback != null)
			holder.put("recommendListener", callback);

		AppKeysMap appKeysMap = new AppKeysMap(params);
		String pushInfo = holder.get("pushInfo") != null ? (String) holder
				.get("pushInfo") : null;

		RecommendAppKeysMap recommendKeysMap = new RecommendAppKeysMap(
				recommendKeys);
		ElementIdList elementIdList = new ElementIdList(elementIds);

		RecommendRequest request = new RecommendRequest(requestUrl, pushInfo,
				appKeysMap, elementIdList, recommendKeysMap, this);
		request.params = holder;
		request.execute(createApiClient(customDomain), isPostOnly);
		addRecommendRequest(request);
	}

}
