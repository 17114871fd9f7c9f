package simplex.laguna.ui.views.select;

import android.content.Context;

import java.util.Date;

public interface DateSelectionModel {

    Date getStartDate();

    String getStartLabel(Context index);

    void setStartDate(Date item);


    Date getEndDate();

    String formatDate(Context index, Date dateA);

    void setEndDate(Date item);
}
