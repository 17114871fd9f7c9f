/*
 * Callback contract through which a DrawLineManager reports events for a drawn component: touch
 * phases, status changes, selection, creation and removal. It also reports bulk model loading and
 * clearing, and every callback takes the manager as its first argument.
 */
package simplex.macaron.chart.drawline;

import android.view.MotionEvent;

import java.util.List;

import simplex.macaron.chart.drawline.component.DrawComponent;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;

public interface DrawLineGestureListener {
     void onTouchDown(DrawLineManager manager, DrawComponent component,MotionEvent event);
     void onTouchMove(DrawLineManager manager, DrawComponent component,MotionEvent event);
     void onTouchUp(DrawLineManager manager, DrawComponent component,MotionEvent event);
     /**
      * Carries no MotionEvent, unlike the three touch callbacks above.
      */
     void onStatusChanged(DrawLineManager manager, DrawComponent component);

     void onSelected(DrawLineManager manager, DrawComponent component);

     void onCreated(DrawLineManager manager, DrawComponent component);

     void onRemoved(DrawLineManager manager, DrawComponent component);

     void onModelsLoaded(DrawLineManager manager, List<DrawLineComponentModel>models);
     void onCleared(DrawLineManager manager);
}
