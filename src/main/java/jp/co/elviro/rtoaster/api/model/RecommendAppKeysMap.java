/*
 * Applies the same validation as AppKeysMap, but with the RecommendAppKeys display name and the
 * RECOMMEND_APP_KEYS error codes. The exception is raised from inside RtoasterMap's constructor,
 * so getDisplayName must return a constant rather than a subclass field.
 */
package jp.co.elviro.rtoaster.api.model;

import java.util.Map;

import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterErrorCode;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;
import lombok.SneakyThrows;

public class RecommendAppKeysMap extends RtoasterMap {
    public RecommendAppKeysMap(Map<String, String> map) {
        super(map);

    }

    String getDisplayName() {
        return "RecommendAppKeys";
    }

    @Override
    @SneakyThrows
    protected void onValidationError(ValidationError error) {
        // Example: a map serializing to 9000 characters throws
        // RECOMMEND_APP_KEYS_LENGTH_EXCEEDED_MAXIMUM.
        switch (error) {
            case LENGTH_ERROR:
                throw new RtoasterInvalidParameterException(getDisplayName() + " must be less than or equal to 8192 bytes", RtoasterInvalidParameterErrorCode.RECOMMEND_APP_KEYS_LENGTH_EXCEEDED_MAXIMUM);
            case JSON_ERROR:
                throw new RtoasterInvalidParameterException(getDisplayName() + " are invalid", RtoasterInvalidParameterErrorCode.INVALID_RECOMMEND_APP_KEYS);
            default:
                break;
        }
    }
}
