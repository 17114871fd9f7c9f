/*
 * Static entry point to the SDK. initialize() builds the account, creates the tracking dispatcher
 * and popup manager on its first call only, and records an authorization status the first time
 * none is stored. It then sets up Logger and EventQueue and marks the SDK initialized. Tracking,
 * setUserId and popups check that flag and the stored authorization status before delegating to
 * RtoasterProxyDispatcher. Popups request recommendations and hand the first result to
 * PopupManager. Failures leave the public methods through sneakyThrow, so callers can see checked
 * exceptions their signatures do not declare.
 */
package jp.co.elviro.rtoaster.api;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.elviro.rtoaster.api.model.RequestUrl;
import jp.co.elviro.rtoaster.api.model.RtoasterProxyAccount;
import jp.co.elviro.rtoaster.api.model.SettingsStore;
import jp.co.elviro.rtoaster.api.proxy.PopupManager;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInitializeStateErrorCode;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInitializeStateException;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterErrorCode;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;
import jp.co.elviro.rtoaster.api.proxy.RtoasterProxyDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rtoaster API
 */
public class Rtoaster {
    /**
     * presentPopup passes this to tracker.recommend, and its implementation there decides whether
     * a popup is shown.
     */
    public interface ContentCallback {
        /**
         * Called when the contents are loaded.
         *
         * @param contents Loaded contents. Can be null.
         */
        void onContentsLoaded(List<HashMap<String, String>> contents);

        /**
         * presentPopup forwards this to PopupListener.onFailed together with the element id.
         */
        void onError(RtoasterInvalidParameterException exception);
    }

    /**
     * Handed through trackLocation to tracker.track unchanged, and may be null.
     */
    public interface ErrorCallback {
        void onError(RtoasterInvalidParameterException exception);
    }

    public interface PopupListener {
        void onShown(String id);

        void onEvent(String id, String event);

        /**
         * Called when the popup shown failed.
         *
         * @param id    elementId
         * @param error error details.
         */
        void onFailed(final String id, final RtoasterInvalidParameterException error);
    }

    // NOTE: Authorization status
    public enum AuthorizationStatus {
        /**
         * The stored value governs, not the one passed to initialize. A stored Denied makes
         * trackLocation, setUserId and presentPopup throw DENIED_AUTHORIZATION.
         */
        Denied, Authorized;
    }

    // NOTE: Push Environment
    public enum PushEnvironmentType {
        /**
         * Only the value given to the first initialize reaches the dispatcher, because later calls
         * reuse it.
         */
        Disabled,
        Enabled,
        RtoasterFCMInstanceEnabled
    }


    /**
     * Replaced on every initialize and used to read the stored authorization status.
     */
    static private Application application;

    /**
     * Set true only at the end of initialize, and nothing here sets it back to false.
     */
    static private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Newest first, at most 20 entries, maintained by recordError.
     */
    static private final ArrayDeque<Exception> recentErrors = new ArrayDeque();
    /**
     * Only gates the Logger.info calls in this class; Logger itself also requires a debuggable
     * app.
     */
    static private final AtomicBoolean debugEnabled = new AtomicBoolean(false);

    /**
     * Created by the first initialize and kept; later calls only swap its account.
     */
    static private RtoasterProxyDispatcher tracker = null;
    static private RtoasterProxyAccount account;
    /**
     * Created once with the first tracker and never replaced.
     */
    static private PopupManager proxyHandler = null;


    public static boolean isDebugEnabled() {
        return debugEnabled.get();
    }

    /**
     * Copies each top-level key into a new map using getString. A key whose value getString
     * rejects is skipped, and copying continues with the next key. EventQueue.load uses this to
     * rebuild queued entries.
     */
    protected static HashMap<String, String> jsonToMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<String, String>();

        Iterator iterator = json.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                String value = json.getString(key);
                map.put(key, value);
            } catch (JSONException e) {
                // NOT Reached
            }
        }

        return map;
    }

    /**
     * エラーをすべてキューに保管して、20件を超えたらもっとも古いものから削除します。
     */
    public static synchronized void recordError(Exception exception) {
        // For example, with 20 stored, a new error goes to the front, the size becomes 21, and the
        // loop drops the oldest from the back. ArrayDeque rejects a null exception with
        // NullPointerException.
        recentErrors.offerFirst(exception);
        while (recentErrors.size() > 20)
            recentErrors.pollLast();
    }

    /**
     * Closes the popups; before a successful initialize() there is no popup manager and nothing to close.
     */
    public static void flush() {

        // close popup window.
        if (null != proxyHandler) proxyHandler.closeAllPopups();

    }


    /**
     * Set the Debug flag.
     *
     * @param enabled If true, logs notable operations for debugging purposes.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled.set(enabled);
    }


    /**
     * Initializes the SDK. Needs call only ones in your application instance.
     *
     * @param application Current application.
     * @param groupId     Application GroupId.
     * @param authToken   Application AuthToken.
     * @param userId      User Member ID.
     */
    public synchronized static void initialize(Application application, String groupId, String authToken, String userId,
                                               PushEnvironmentType pushEnvType,
                                               AuthorizationStatus auth)
            throws RtoasterInvalidParameterException {

        // initialize may run again. Each call replaces the application and account but keeps the
        // tracker and popup manager from the first call.
        Rtoaster.application = application;

        {
            // rtoaster group and authtoken
            account = new RtoasterProxyAccount(application, groupId, authToken, userId);

            // tracker
            if (null == tracker) {
                // pushEnvType reaches only this constructor, so a later initialize cannot change
                // it.
                tracker = new RtoasterProxyDispatcher(application, account, pushEnvType);
            } else {
                tracker.setAccount(account);
            }

            // handler
            if (null == proxyHandler) {
                proxyHandler = new PopupManager(application, tracker);
            }
        }

        // Check the authrization status
        {
            AuthorizationStatus stored = SettingsStore.getAuthorizationStatus(application);
            if (null == stored) {
                // The auth argument matters only when nothing is stored yet. Anything other than
                // Authorized, null included, is stored as Denied, and later calls never overwrite
                // a stored value here.
                stored = (auth == AuthorizationStatus.Authorized)
                        ? AuthorizationStatus.Authorized : AuthorizationStatus.Denied;
                SettingsStore.setAuthorizationStatus(application, stored);
            }
        }

        Logger.setContext(application);
        // Each call builds a new EventQueue, which reloads its entries from storage.
        EventQueue.init(application);

        // Set last, so if any step above throws, the SDK stays uninitialized.
        initialized.set(true);
    }

    public static void validateParameter(String baseUrl) throws RtoasterInvalidParameterException {
        // Makes the same call as setSiteHostname, so a valid value also changes the request
        // server.
        RequestUrl.setBaseUrl(baseUrl);
    }

    /**
     * Sets the server that tracking and recommend requests go to: a host name (sent over https) or
     * a full address such as "http://localhost:8080". Throws for an empty or too long value.
     */
    public static void setSiteHostname(String hostname) throws RtoasterInvalidParameterException {
        RequestUrl.setBaseUrl(hostname);
    }

    private static void throwIfDenied() {
        // Always throws. The checked exception escapes undeclared through sneakyThrow, so the
        // caller's code after this call does not run.
        throw sneakyThrow(new RtoasterInvalidParameterException("Authorization status is denied.", RtoasterInvalidParameterErrorCode.DENIED_AUTHORIZATION));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and does nothing at run time, so the original throwable is
        // thrown as it is. The RuntimeException return type only lets callers write throw
        // sneakyThrow(x); the method never returns.
        throw (T) throwable;
    }


    public static void trackWithReferrer(final String name,
                                         final String referrer,
                                         final HashMap<String, String> attributes) {
        // No error callback is passed.
        trackLocation(name, referrer, attributes, null);
    }

    public static void trackLocation(final String name, final String referrer,
                                     final HashMap<String, String> attributes,
                                     ErrorCallback callback) {
        // Every throwable is caught and rethrown as the same object, so checked and unchecked
        // errors reach the caller unwrapped.
        try {
            // Before initialize this throws UNINITIALIZED, rather than returning quietly as
            // presentPopup does.
            if (!initialized.get()) {
                throw new RtoasterInitializeStateException("Rtoaster instance is not initialized",
                        RtoasterInitializeStateErrorCode.UNINITIALIZED);
            }

            if (isDebugEnabled()) {
                Logger.info(String.format("request track location: %s referrer: %s, appKeys: %s", name, referrer, (attributes != null) ? attributes.toString() : ""));
            }

            // Read from storage on each call, so a stored status change takes effect on the next
            // request.
            if (SettingsStore.getAuthorizationStatus(application) == AuthorizationStatus.Denied) {
                throwIfDenied();
            }

            tracker.track(name, referrer, attributes, callback);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void track(final String name, final HashMap<String, String> options) {
        // A shortcut with no referrer and no error callback.
        Rtoaster.trackWithReferrer(name, null, options);
    }

    public static void showPopup(String elementId, View container, PopupListener listener) {
        // Passes no location or template, empty key maps, and skipEventPutting set to true.
        Rtoaster.presentPopup(elementId, container, listener, null, null, Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap(), true);
    }

    public static void setUserId(String userId) {
        try {
            if (!initialized.get()) {
                throw new RtoasterInitializeStateException("Rtoaster instance is not initialized",
                        RtoasterInitializeStateErrorCode.UNINITIALIZED);
            }

            if (SettingsStore.getAuthorizationStatus(application) == AuthorizationStatus.Denied) {
                throwIfDenied();
            }

            String memberId = account.getMemberId();
            boolean necessaryRefreshPopup = false;

            // A UUID-format id replaces the non-member id; any other non-empty id replaces the
            // member id. Setting the current value again returns early without a retry.
            if (RtoasterProxyAccount.isUUIDFormat(userId)) {
                String nonMemberId = account.getNonMemberId();
                if (userId.equals(nonMemberId)) {
                    return;
                }

                account.setNonMemberId(userId);
                necessaryRefreshPopup = true;
            } else {
                // An empty or null id is ignored, so this path cannot clear the member id.
                if (TextUtils.isEmpty(userId) || (memberId != null && userId.equals(memberId))) {
                    return;
                }

                account.setMemberId(userId);
                necessaryRefreshPopup = true;
            }

            if (necessaryRefreshPopup) {
                // Runs only after one of the ids has changed.
                tracker.retryProbanceTrack();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    private static void presentPopup(final String elementId, View container,
                                     final PopupListener listener,
                                     final String location, final String template,
                                     Map<String, String> appKeys,
                                     Map<String, String> RTparams, boolean skipEventPutting) {

        // Before a successful initialize() there is no tracker to ask for content: no popup.
        if (!initialized.get()) {
            return;
        }

        // A stored Denied throws here, even though an uninitialized SDK returns quietly above.
        if (SettingsStore.getAuthorizationStatus(application) == AuthorizationStatus.Denied) {
            throwIfDenied();
        }

        if (isDebugEnabled()) {
            Logger.info(String.format("present popup elementId: %s", elementId));
        }


        final View _container = container;

        final ContentCallback callback = new ContentCallback() {
            @Override
            public void onContentsLoaded(List<HashMap<String, String>> contents) {
                HashMap<String, String> eventContent = null;

                try {
                    // With null or empty contents, nothing is shown and the listener is not
                    // called.
                    if (null != contents && contents.size() > 0) {
                        Map firstContent = contents.get(0);
                        if (null != firstContent) {
                            String rawContents = (String) firstContent.get("contents");
                            if (null != rawContents) {
                                // Unescapes quotes before parsing, so {\"a\":\"b\"} becomes
                                // {"a":"b"}.
                                rawContents = rawContents.replace("\\\"", "\"");

                                // setup content map.
                                JSONObject json = new JSONObject(rawContents);
                                // Each top-level key is copied as a string, as jsonToMap does.
                                HashMap<String, String> parsedContent = new HashMap<String, String>();
                                Iterator iterator = json.keys();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    String value = json.getString(key);
                                    parsedContent.put(key, value);
                                }
                                // Assigned only after every key has parsed, so a parse error
                                // leaves it null.
                                eventContent = parsedContent;
                            }

                            // save session.
                            {
                                // The session id is kept even when there is no contents entry.
                                String hitSessionObject = (String) firstContent.get("sessionId");
                                if (null != hitSessionObject && hitSessionObject.length() > 0) {
                                    tracker.setPendingSessionId(hitSessionObject);
                                }
                            }

                        }
                    } else {
                        if (isDebugEnabled()) {
                            Logger.info(String.format("present popup failed: %s", elementId));
                        }
                        return;
                    }
                } catch (Exception e) {
                    // nothing
                }

                // A parse failure is swallowed above, so the popup is still requested, with null
                // content when parsing did not finish or firstContent was null.
                if (isDebugEnabled()) {
                    Logger.info(String.format("present popup content: %s", eventContent != null ? eventContent.toString() : ""));
                }

                // eventContent may be null here.
                proxyHandler.showRecommendPopup(elementId, _container, listener, eventContent);
            }

            @Override
            public void onError(RtoasterInvalidParameterException exception) {
                // Errors from the recommend request reach the listener as onFailed with this
                // element id.
                listener.onFailed(elementId, exception);
            }
        };

        // The request targets only this single element id.
        List<String> targets = Arrays.asList(elementId);

        // Passes the callback built above, so its result handling applies, and passes
        // skipEventPutting through unchanged.
        tracker.recommend(location, template, targets, appKeys, RTparams,
                callback, skipEventPutting);
    }


}
