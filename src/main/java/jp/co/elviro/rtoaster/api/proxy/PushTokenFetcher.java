package jp.co.elviro.rtoaster.api.proxy;

import android.app.Application;

import jp.co.elviro.rtoaster.api.Rtoaster;
import jp.co.elviro.rtoaster.api.model.SettingsStore;

/**
 * Keeps the device's push token for the SDK: a new token waits as "unregistered" until a request
 * carrying it succeeds, then becomes the registered one. requestToken asks no push provider for a
 * token: it reports the one already stored (the waiting one first, else the registered one).
 */
public final class PushTokenFetcher {

	public interface TokenListener {
		void onTokenReceived(PushTokenFetcher fetcher, String token, boolean tokenChanged);

		void onTokenError(PushTokenFetcher fetcher, Exception e);
	}

	private final Application application;
	private final Rtoaster.PushEnvironmentType pushType;
	private final TokenListener listener;
	/** Server time minus device time, from the last reply's Date header. */
	private long serverTimeOffset = 0;

	public PushTokenFetcher(Application application, Rtoaster.PushEnvironmentType pushType, TokenListener listener) {
		this.application = application;
		this.pushType = pushType;
		this.listener = listener;
	}

	public void requestToken() {
		try {
			String pending = SettingsStore.getUnregisteredDeviceToken(application);
			String token = pending != null ? pending : SettingsStore.getRegisteredDeviceToken(application);
			listener.onTokenReceived(this, token, pending != null);
		} catch (Exception e) {
			listener.onTokenError(this, e);
		}
	}

	/** A token not yet sent to the server. */
	public String getCachedToken() {
		return SettingsStore.getUnregisteredDeviceToken(application);
	}

	public void updateToken(String token) {
		SettingsStore.setUnregisteredDeviceToken(application, token);
	}

	/** The server accepted the token: it becomes the registered one, at the server's time. */
	public void confirmToken(String token, long serverMillis) {
		if (token == null || !token.equals(SettingsStore.getUnregisteredDeviceToken(application))) {
			return;
		}
		SettingsStore.setRegisteredDeviceToken(application, token);
		SettingsStore.setUnregisteredDeviceToken(application, null);
		SettingsStore.setDeviceRegisteredTime(application, serverMillis > 0 ? serverMillis : System.currentTimeMillis() + serverTimeOffset);
	}

	public void syncServerTime(long serverMillis) {
		serverTimeOffset = serverMillis - System.currentTimeMillis();
	}

	/** Whether a token (registered or waiting) is at hand. */
	public boolean ensureToken() {
		return SettingsStore.getRegisteredDeviceToken(application) != null
				|| SettingsStore.getUnregisteredDeviceToken(application) != null;
	}
}
