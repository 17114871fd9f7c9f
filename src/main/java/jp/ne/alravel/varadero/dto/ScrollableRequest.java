package jp.ne.alravel.varadero.dto;

import java.io.Serializable;

/**
 * Serializable request that updates itself from a Response and can reset its page info.
 */
public interface ScrollableRequest<Response> extends Serializable {
    void applyNextFromResponse(Response response);

    void resetPageInfo();
}
