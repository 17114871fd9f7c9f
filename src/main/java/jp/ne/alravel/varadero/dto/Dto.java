package jp.ne.alravel.varadero.dto;

import java.io.Serializable;

/**
 * Serializable transfer object of type T that can copy its own fields onto another instance.
 */
public interface Dto<T extends Dto<T>> extends Serializable {

    /**
     * Copies this instance's properties onto model, overwriting what model already holds.
     */
    void copyTo(T model);
}
