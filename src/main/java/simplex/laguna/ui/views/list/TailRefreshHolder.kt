/*
 * A view holder for the tail refresh cell whose visibility setShown switches. Only a ViewGroup
 * itemView is changed. Showing also sets the wrapper to full width and to the height given by the
 * cell's size. This requires the cell to be a BindListTailRefreshView, otherwise the cast throws.
 */
package simplex.laguna.ui.views.list

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class TailRefreshHolder( // wrapper view
                        cellWrapper: View,//customView
                        cell: BindingListCell<*>,
                        selectable: Boolean,
                        elementInSectionIndex: Int) : BindingListViewHolder(cellWrapper,cell,selectable,elementInSectionIndex) {

    private fun hideView(){
        itemView.also { view ->
            if (view is ViewGroup) {

                view.visibility = View.GONE
            }
        }
    }

    private fun showView(){
        itemView.also { view ->
            if (view is ViewGroup) {

                view.visibility = View.VISIBLE
                cellWrapper.layoutParams =  LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (this.cell as BindListTailRefreshView).size);
            }
        }
    }

    fun setShown(shown:Boolean){
        if(shown)showView()
        else hideView()
    }

}
