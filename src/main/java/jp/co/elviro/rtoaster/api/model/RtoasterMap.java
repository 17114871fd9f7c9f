/*
 * Base for string maps that must serialize to at most 8192 JSON characters. The constructor builds
 * a JSONObject without the FORBIDDEN_KEYS and reports an overflow or any build failure to the
 * subclass's onValidationError. Otherwise it keeps a HashMap copy of the map, and a null map gives
 * an empty immutable map.
 */
package jp.co.elviro.rtoaster.api.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;
import lombok.SneakyThrows;

import org.json.JSONObject;

public abstract class RtoasterMap {
    /**
     * These keys are left out of the size check only; the stored copy still holds them.
     */
    public final static List<String> FORBIDDEN_KEYS = Arrays.asList("_rtp.odt", "_rt.uid");
    
    private Map<String, String> values = null;

    protected enum ValidationError {
        LENGTH_ERROR,
        JSON_ERROR;
    }

    protected abstract void onValidationError(ValidationError error) throws RtoasterInvalidParameterException;

    @SneakyThrows
    public RtoasterMap(Map<String, String> map) {
        if (map == null) {
            values = Collections.emptyMap();
            return;
        }

        // validate
        try  {
            JSONObject json = new JSONObject();
            for (Map.Entry<String,String> e : map.entrySet()) {
                if(!FORBIDDEN_KEYS.contains(e.getKey()))
                    json.put(e.getKey(), e.getValue());
            }
            // If the subclass handler returns instead of throwing, values stays null.
            if (json.toString().length() > 8*1024) {
                onValidationError(ValidationError.LENGTH_ERROR);
                return;
            }
        } catch (RtoasterInvalidParameterException e) {
            throw e;
        } catch (Exception e) {
            onValidationError(ValidationError.JSON_ERROR);
            return;
        }

        // OK
        values = new HashMap<String,String>(map);
    }

    public Map<String,String> getValues() {
        return values;
    }
}
