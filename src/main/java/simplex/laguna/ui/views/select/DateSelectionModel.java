/*
 * Holds a start and end Date for a range selection, with a setter for each and Context-based label
 * formatting.
 */
package simplex.laguna.ui.views.select;

import android.content.Context;

import java.util.Date;

public interface DateSelectionModel {

    Date getStartDate();

    String getStartLabel(Context context);

    void setStartDate(Date date);


    Date getEndDate();

    String formatDate(Context context, Date date);

    void setEndDate(Date date);
}
