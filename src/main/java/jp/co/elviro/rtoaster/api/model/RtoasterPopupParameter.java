/*
 * Describes a popup: its URL, screen position, background style, link destination and a bitmap
 * that the constructor leaves null. fromMap builds one from string values keyed "url", "position",
 * "background" and "link_destination". It translates the position and background codes through
 * lookup tables and returns null when either code is unknown.
 */
package jp.co.elviro.rtoaster.api.model;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class RtoasterPopupParameter {

    /**
     * 表示位置.
     */
    public enum RtoasterPopupLayoutPosition {
        /** 表示位置:上端. */
        TopEdge,

        /** 表示位置:上部. */
        Top,

        /** 表示位置:中央. */
        Middle,

        /** 表示位置:下部. */
        Bottom,

        /** 表示位置:下端. */
        BottomEdge,
    }

    /**
     * 背景.
     */
    public enum RtoasterPopupBackground {
        Transparent,

        /** 半透過(タップで閉じるようにする). */
        TransparentTapAndClose,

        /** 半透過. */
        TransparentGray,
    }

    /**
     * Fields are public and mutable, and fromMap sets url and linkDestination to null when those
     * keys are absent.
     */
    public String url;
    public RtoasterPopupLayoutPosition layoutPosition;
    public RtoasterPopupBackground background;
    public String linkDestination;
    public Bitmap bitmap;

    public RtoasterPopupParameter(String url, RtoasterPopupLayoutPosition layoutPosition, RtoasterPopupBackground background, String linkDestination) {
        this.url = url;
        this.layoutPosition = layoutPosition;
        this.background = background;
        this.linkDestination = linkDestination;
        this.bitmap= null;
    }

    /**
     * Returns null for a null map, so callers must check the result before using it.
     */
    public static RtoasterPopupParameter fromMap(Map<String, String> popupParameter) {
        if (popupParameter == null) {
            return null;
        }
        // Both tables are rebuilt as anonymous HashMap subclasses on each call. They hold no null
        // key, so a missing or unlisted code fails containsKey.
        final Map<String, RtoasterPopupLayoutPosition> layoutPositionMap = new HashMap<String, RtoasterPopupLayoutPosition>() {
            {
                put("top_edge", RtoasterPopupLayoutPosition.TopEdge);
                put("top", RtoasterPopupLayoutPosition.Top);
                put("middle", RtoasterPopupLayoutPosition.Middle);
                put("bottom", RtoasterPopupLayoutPosition.Bottom);
                put("bottom_edge", RtoasterPopupLayoutPosition.BottomEdge);
            }
        };
        final Map<String, RtoasterPopupBackground> backgroundMap = new HashMap<String, RtoasterPopupBackground>() {
            {
                put("transparent", RtoasterPopupBackground.Transparent);
                put("transparent_tap_and_close", RtoasterPopupBackground.TransparentTapAndClose);
                put("transparent_gray", RtoasterPopupBackground.TransparentGray);
            }
        };
        String url = popupParameter.get("url");
        String position = popupParameter.get("position");
        // Example: {"position":"top","background":"transparent_gray"} yields Top and
        // TransparentGray with a null url and link. "position":"TOP" returns null because the
        // lookups are case-sensitive.
        if (!layoutPositionMap.containsKey(popupParameter.get("position"))) return null;
        String background = popupParameter.get("background");
        if (!backgroundMap.containsKey(popupParameter.get("background"))) return null;
        final RtoasterPopupLayoutPosition layoutPosition = layoutPositionMap.get(position);
        final RtoasterPopupBackground background1 = backgroundMap.get(background);
        String linkDestination = popupParameter.get("link_destination");
        return new RtoasterPopupParameter(url, layoutPosition, background1, linkDestination);
    }
}
