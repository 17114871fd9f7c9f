/*
 * Looks up an Android resource id by name and type, asking an optional ChartCallback when the
 * platform lookup finds nothing.
 */
package simplex.macaron.chart;

import android.content.Context;
import android.content.res.Resources;

public class ResourceIdHelper {

  public int getDrawableId(Context context, String name) {
    // Searches the drawable type in the app's own package.
    return getResourceId(context, name, "drawable", context.getPackageName());
  }

  public int getResourceId(Context context, String name, String fileType, String packageName) {
    Resources res = context.getResources();
    int resourceId = res.getIdentifier(name, fileType, packageName);
    // getIdentifier returns 0 for an unknown name. Only then is the resolver consulted, and its
    // answer is returned as is.
    if (resourceId == 0 && resolver != null) {
      resourceId = resolver.resolveResourceId(name);
    }
    return resourceId;
  }

  public void setResolver(ChartCallback resolver) {
    this.resolver = resolver;
  }

  private ChartCallback resolver;
}
