/*
 * Validates an app-keys string map through RtoasterMap's constructor and reports each failure as
 * an RtoasterInvalidParameterException with an app-key error code. The base constructor calls
 * onValidationError, so getDisplayName must not rely on fields set in this subclass.
 */
package jp.co.elviro.rtoaster.api.model;

import java.util.Map;

import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterErrorCode;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;
import lombok.SneakyThrows;

public class AppKeysMap extends RtoasterMap {
    public AppKeysMap(Map<String, String> map) {
        super(map);
    }

    String getDisplayName() {
        return "App keys";
    }

    @Override
    @SneakyThrows
    protected void onValidationError(ValidationError error) {
        // Both error kinds throw, so a map that fails validation never yields an instance.
        switch (error) {
            case LENGTH_ERROR:
                throw new RtoasterInvalidParameterException(getDisplayName() + " must be less than or equal to 8192 bytes", RtoasterInvalidParameterErrorCode.APP_KEYS_LENGTH_EXCEEDED_MAXIMUM);
            case JSON_ERROR:
                throw new RtoasterInvalidParameterException(getDisplayName() + " are invalid", RtoasterInvalidParameterErrorCode.INVALID_APP_KEYS);
            default:
                break;
        }
    }
}
