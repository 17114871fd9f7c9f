package simplex.macaron.chart.data;

/**
 * 系列の点に注釈(ツールチップ)を付けます。
 */
public interface Annotator {
    /** The state handed to the annotator for each annotated point. */
    final class AnnotationState {
    }

    void annotate(AnnotationState state);
}
