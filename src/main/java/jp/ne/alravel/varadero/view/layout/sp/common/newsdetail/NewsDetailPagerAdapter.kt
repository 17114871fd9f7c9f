/*
 * Supplies the pager with one NewsDetailPageFragment per news item, passing each page its
 * position, its News and the shared view-model id as arguments.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.newsdetail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import jp.ne.alravel.varadero.models.News
import simplex.laguna.ui.extensions.withArguments

class NewsDetailPagerAdapter(fragment: NewsDetailFragment, private val sharedViewModelId: String) :
    FragmentStateAdapter(fragment) {

    /**
     * Starts empty, so the pager shows no pages until setNewsList is called.
     */
    private var newsList: List<News> = emptyList()

    override fun createFragment(position: Int): Fragment {
        return NewsDetailPageFragment().apply {
            // getOrNull yields a null news, not an exception, when the position falls outside the
            // current list.
            withArguments(
                "index" to position,
                "news" to newsList.getOrNull(position),
                "NewsDetailPageFragment:sharedViewModelId" to sharedViewModelId,
            )
        }
    }

    override fun getItemCount(): Int = newsList.size

    fun setNewsList(newsList: List<News>) {
        this.newsList = newsList
        // Rebinds every page, because the whole list is swapped at once with no per-item diff.
        notifyDataSetChanged()
    }
}
