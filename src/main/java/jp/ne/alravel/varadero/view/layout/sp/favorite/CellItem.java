/*
 * Declares no members of its own, so anything implementing it is simply a DiffableItem.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite;

import simplex.laguna.ui.views.list.DiffableItem;

public interface CellItem extends DiffableItem {
}
