package simplex.macaron.chart.drawline;

public enum DrawLineType {
    /** 트렌드 라인 */
    TREND_LINE("TREND_LINE"),
    /** 채널 라인 */
    CHANNEL_LINE("CHANNEL_LINE"),
    /** 수평선 */
    HORIZONTAL_LINE("HORIZONTAL_LINE"),
    /** 수직선 */
    VERTICAL_LINE("VERTICAL_LINE"),
    /** 삼각형 */
    TRIANGLE("TRIANGLE"),
    /** 직사각형 */
    RECTANGLE("RECTANGLE"),
    /** 타원 */
    ELLIPSE("ELLIPSE");

    /**
     * Each key equals its constant's name.
     */
    public final String key;

    DrawLineType(String key) {
        this.key = key;
    }

    /**
     * key 로 DrawLineType 을 찾음
     * @param drawLineType 차트 그리기 타입 key
     */
    public static DrawLineType fromKey(String drawLineType) {
        for (DrawLineType type : values()) {
            if (type.key.equals(drawLineType)) {
                return type;
            }
        }

        // An unknown or null key throws, with the rejected key as the message.
        throw new IllegalArgumentException(drawLineType);
    }
}
