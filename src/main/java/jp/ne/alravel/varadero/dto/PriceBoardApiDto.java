package jp.ne.alravel.varadero.dto;

import java.io.Serializable;

/**
 * Marker interface with no methods; it only makes implementing types Serializable.
 */
public interface PriceBoardApiDto extends Serializable {
}
