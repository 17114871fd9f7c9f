/*
 * Validates a list of element IDs once, in the constructor, and keeps it for reading. Null, more
 * than 15 entries, or any null, empty or over-50-character entry throws
 * RtoasterInvalidParameterException, so a constructed instance holds a list that passed these
 * checks when it was built.
 */
package jp.co.elviro.rtoaster.api.model;

import android.text.TextUtils;

import java.util.List;

import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterErrorCode;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;
import lombok.SneakyThrows;

public class ElementIdList {
    private List<String> elementIds = null;

    @SneakyThrows
    public ElementIdList(List<String> elementIds) {
        if (elementIds == null) {
            throw new RtoasterInvalidParameterException("An element id must not be empty", RtoasterInvalidParameterErrorCode.EMPTY_ELEMENT_IDS);
        }

        // The count check runs before the entry loop, so a 16-entry list fails with the count code
        // even when its entries are also bad. An empty list passes both checks.
        if (elementIds.size() > 15) {
            throw new RtoasterInvalidParameterException("The size of element ids must be less than or equal to 15", RtoasterInvalidParameterErrorCode.ELEMENT_IDS_COUNT_EXCEEDED_MAXIMUM);
        }
        for (int index = 0; index < elementIds.size(); index++) {
            String elementId = elementIds.get(index);
            // TextUtils.isEmpty covers both null and "", and length() counts UTF-16 chars.
            if (TextUtils.isEmpty(elementId))
                throw new RtoasterInvalidParameterException("An element id must not be empty", RtoasterInvalidParameterErrorCode.EMPTY_ELEMENT_ID);
            if (elementId.length() > 50)
                throw new RtoasterInvalidParameterException("An element id must be less than or equal to 50 bytes", RtoasterInvalidParameterErrorCode.ELEMENT_ID_LENGTH_EXCEEDED_MAXIMUM);
        }

        // The caller's list itself is kept, not a copy, so later changes made by the caller show
        // through getElementIds.
        this.elementIds = elementIds;
    }

    public List<String> getElementIds() {
        return elementIds;
    }
}
