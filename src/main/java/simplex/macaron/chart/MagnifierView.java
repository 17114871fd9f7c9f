/*
 * Displays an enlarged part of a bitmap. The region around magnifyingPoint, sized to the view
 * divided by magnifyingRatio, is scaled up to fill the padded content area. The image, point and
 * ratio are set separately, and each setter triggers a redraw; onDraw stays blank until all three
 * are usable. Hiding the view drops the image reference, so a new bitmap must be supplied each
 * time it is shown again.
 */
package simplex.macaron.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

public class MagnifierView extends View
{
    public MagnifierView(Context context)
    {
        super(context);
    }

    private Rect getContentRect()
    {
        // This is the destination rectangle: the view bounds inside the padding, which drawBitmap
        // scales the source region to fill.
        return new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    private Rect getSourceRect()
    {
        // Half the source size: a 200 x 100 view at ratio 2 samples a 100 x 50 region, reaching 50
        // by 25 on each side of the point.
        float w = getWidth() / magnifyingRatio / 2;
        float h = getHeight() / magnifyingRatio / 2;
        Rect rect = new Rect((int) (magnifyingPoint.x - w), (int) (magnifyingPoint.y - h), (int) (magnifyingPoint.x + w), (int) (magnifyingPoint.y + h));
        // Shifts the region back inside the image without resizing it. Example: point (30, 40)
        // gives (-20, 15, 80, 65), and this check moves it to (0, 15, 100, 65). The right and
        // bottom checks run last, so they decide the position when the region is larger than the
        // image.
        if (rect.left < 0) {
            rect.offset(0 - rect.left, 0);
        }
        if (rect.top < 0) {
            rect.offset(0, 0 - rect.top);
        }
        if (rect.right > magnifyingImage.getWidth()) {
            rect.offset(magnifyingImage.getWidth() - rect.right, 0);
        }
        if (rect.bottom > magnifyingImage.getHeight()) {
            rect.offset(0, magnifyingImage.getHeight() - rect.bottom);
        }
        return rect;
    }

    private void clearImage()
    {
        magnifyingImage = null;
    }

    Bitmap getMagnifyingImage() {
        return magnifyingImage;
    }

    public PointF getMagnifyingPoint() {
        return magnifyingPoint;
    }

    public double getMagnifyingRatio() {
        return magnifyingRatio;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Nothing is drawn until image, point and ratio are set.
        if (magnifyingImage != null && magnifyingPoint != null && magnifyingRatio > 0) {
            canvas.drawBitmap(magnifyingImage, getSourceRect(), getContentRect(), null);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Only the image is cleared; the point and ratio survive hiding.
        if (visibility != View.VISIBLE) {
            clearImage();
        }
    }

    void setMagnifyingImage(Bitmap value) {
        magnifyingImage = value;
        invalidate();
    }

    public void setMagnifyingPoint(PointF magnifyingPoint) {
        this.magnifyingPoint = magnifyingPoint;
        invalidate();
    }

    public void setMagnifyingRatio(float magnifyingRatio)
    {
        // Rejects NaN, zero and negative values, since getSourceRect divides the view size by this
        // ratio.
        if (Float.isNaN(magnifyingRatio) || magnifyingRatio <= 0) {
            throw new IllegalArgumentException();
        }

        // An unchanged ratio skips the redraw.
        if (this.magnifyingRatio == magnifyingRatio) {
            return;
        }

        this.magnifyingRatio = magnifyingRatio;

        invalidate();
    }

    /**
     * Set through package-level code and cleared whenever the view stops being visible.
     */
    private Bitmap magnifyingImage;
    private PointF magnifyingPoint;
    /**
     * Starts at 0, so nothing is drawn until setMagnifyingRatio is called.
     */
    private float magnifyingRatio;
}
