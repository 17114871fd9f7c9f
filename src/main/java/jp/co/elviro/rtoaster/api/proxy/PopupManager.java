/*
 * Builds a TextView from a content map, shows it as a popup centred over the container, and
 * reports to the listener when it is shown, tapped or fails. Each open popup is kept in a list
 * until it is dismissed, so closeAllPopups can close them all.
 */
package jp.co.elviro.rtoaster.api.proxy;

import android.app.Application;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.elviro.rtoaster.api.Rtoaster;

/**
 * Shows a recommended content as a popup over the given container: its "title" and "body" (any
 * other keys are not shown). A tap reports the "link" (or "tap") event and closes the popup.
 */
public final class PopupManager {
	private final Application application;
	private final RtoasterProxyDispatcher tracker;
	private final List<PopupWindow> popups = new ArrayList<PopupWindow>();

	public PopupManager(Application application, RtoasterProxyDispatcher tracker) {
		this.application = application;
		this.tracker = tracker;
	}

	public void showRecommendPopup(final String elementId, View container,
			final Rtoaster.PopupListener listener, final Map<String, String> content) {
		// A null window token means the container is not attached to a window, so the popup could
		// not be shown. The listener must be non-null for this failure report.
		if (content == null || container == null || container.getWindowToken() == null) {
			listener.onFailed(elementId, new RtoasterInvalidParameterException(
					"No popup content for " + elementId, RtoasterInvalidParameterErrorCode.INVALID_RECOMMEND_RESULT_DATA));
			return;
		}
		TextView view = new TextView(container.getContext());
		String title = content.get("title");
		String body = content.get("body");
		// A title "A" with no body gives "A\n"; a body alone gives just the body; neither gives
		// empty text.
		view.setText((title != null ? title + "\n" : "") + (body != null ? body : ""));
		view.setBackgroundColor(Color.WHITE);
		view.setTextColor(Color.BLACK);
		view.setPadding(32, 32, 32, 32);
		// The last argument makes the popup focusable.
		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String link = content.get("link");
				listener.onEvent(elementId, link != null ? link : "tap");
				popup.dismiss();
			}
		});
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Keeps the list limited to popups still open, whether they were closed by a tap
				// or by closeAllPopups.
				popups.remove(popup);
			}
		});
		popups.add(popup);
		popup.showAtLocation(container, Gravity.CENTER, 0, 0);
		// The session is restored only after the popup is actually shown, and before onShown is
		// called.
		tracker.restoreSessionId();
		listener.onShown(elementId);
	}

	public void closeAllPopups() {
		// Iterates over a copy because each dismiss fires onDismiss, which removes from popups;
		// looping over the list itself would throw ConcurrentModificationException.
		for (PopupWindow popup : new ArrayList<PopupWindow>(popups)) {
			popup.dismiss();
		}
		popups.clear();
	}
}
