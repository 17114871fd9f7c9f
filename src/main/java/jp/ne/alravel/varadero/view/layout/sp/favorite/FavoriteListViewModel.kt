/*
 * Sectioned list view model of CellItem rows that also exposes its Kodein container.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.views.list.SectionedListViewModel

class FavoriteListViewModel(override val kodein: Kodein) : SectionedListViewModel<CellItem>(), KodeinAware
