/*
 * Base for request objects. It holds the ProxyContext given at construction, offers a factory for
 * TrackRecommendProxy, and records exceptions into one static unbounded queue shared by every
 * subclass instance.
 */
package jp.co.elviro.rtoaster.api.proxy;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import jp.co.elviro.rtoaster.api.request.ProxyContext;

/**
 * RequestBase
 */
public abstract class RequestBase {
	protected ProxyContext callback;
	private static BlockingDeque<Exception> errorQueue = new LinkedBlockingDeque<Exception>();

	protected RequestBase(ProxyContext callback) {
		this.callback = callback;
	}

	public static TrackRecommendProxy create(ProxyContext context) {
		return new TrackRecommendProxy(context);
	}

	protected void recordError(Exception e) {
		errorQueue.add(e);
	}

}
