/*
 * ViewPager2 adapter with one page per favorite group. Each page is a new FavoriteListPageFragment
 * that receives only its index and the pager fragment's sharedViewModelId as arguments, not the
 * group itself.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import jp.ne.alravel.varadero.models.FavoriteGroup
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.extensions.withArguments

class FavoriteListPagerAdapter(fragment: FavoriteListPagerFragment) : FragmentStateAdapter(fragment) {
  private val pagerFragment = fragment
  private var favoriteGroups = emptyList<FavoriteGroup>()

  /**
   * Zero until groups are set, so no pages exist before then.
   */
  override fun getItemCount(): Int {
    return favoriteGroups.size
  }

  /**
   * Swaps the list without notifying, so the pager shows it only after a later notify.
   */
  fun setFavoriteGroups(favoriteGroups: List<FavoriteGroup>) {
    this.favoriteGroups = favoriteGroups
  }

  /** Replaces the groups and redraws the pages. */
  fun updateFavoriteGroups(favoriteGroups: List<FavoriteGroup>) {
    setFavoriteGroups(favoriteGroups)
    notifyDataSetChanged()
  }

  override fun createFragment(position: Int): Fragment {
    Logger.logVerbose("found fragment: create fragment pos=$position")
    return FavoriteListPageFragment().apply {
      withArguments(
        "FavoriteListPageFragment:index" to position,
        "FavoriteListPageFragment:sharedViewModelId" to pagerFragment.sharedViewModelId
      )
    }
  }
}
