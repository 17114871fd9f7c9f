/*
 * Shapes that a drawn figure can take: rectangle or ellipse.
 */
package simplex.macaron.chart.drawline;

/**
 * 図形の形です。
 */
public enum ShapeType {
    RECTANGLE,
    ELLIPSE
}
