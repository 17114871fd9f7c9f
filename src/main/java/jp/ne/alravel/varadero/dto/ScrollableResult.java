package jp.ne.alravel.varadero.dto;

/**
 * Result type that reports through hasNext whether more data follows.
 */
public interface ScrollableResult {
    boolean hasNext();
}
