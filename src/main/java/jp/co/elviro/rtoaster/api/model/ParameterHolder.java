package jp.co.elviro.rtoaster.api.model;

import java.util.Map;

/**
 * Base type exposing a public params map, which is null until assigned.
 */
public abstract class ParameterHolder {
    public Map<String, Object> params = null;
}
