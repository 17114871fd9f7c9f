package simplex.laguna.ui.views.tablayout

import android.content.Context
import android.graphics.Typeface
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.util.DimensionUtils

/**
 * Style values are lambdas taking a Context, so each one is resolved from the caller's theme and
 * resources when it is used rather than when the options object is built. Only the two typefaces
 * are fixed. loopMode and tabMode are the only mutable settings and default to INFINITE and
 * INFINITE_SCROLLABLE. Sizes come back as whole pixels from DimensionUtils.getDimen, and the text
 * size is converted to a float only where a Paint needs it.
 */
class TabPagerOptions(
    /**
     * Define how the pager page loops
     * 分页的页面如何循环
     */
    var loopMode: PagerLoopMode = PagerLoopMode.INFINITE,
    /**
     * Define how the tab buttons are displayed
     * TAB按钮如何显示
     */
    var tabMode: PagerTabMode = PagerTabMode.INFINITE_SCROLLABLE
) {

    /**
     * Background color of tab bar
     * tab bar的背景色
     */
    val tabBackgroundColor: (context: Context) -> Int = { getColorFromTheme(it, R.attr.lg_color_tab_pager_tab_bar_background) }

    /**
     * Border color of tabbar
     * tab bar的边框色
     */
    val tabBorderColor: (context: Context) -> Int = { getColorFromTheme(it, R.attr.lg_color_tab_pager_tab_bar_border) }

    /**
     * Border width of tabbar
     * tab bar的边框宽度
     */
    val tabBorderWidth: (context: Context) -> Int = { DimensionUtils.getDimen(it, R.dimen.lg_tab_pager_tab_bar_border_width) }

    /**
     * Normal tab item text color
     * 未选中的TAB文字颜色
     */
    val tabNormalTextColor: (context: Context) -> Int = { getColorFromTheme(it, R.attr.lg_color_tab_pager_normal_text) }

    /**
     * Typeface for not selected tab item
     * 未选中的TAB文字设置
     */
    val normalTypeface = Typeface.DEFAULT

    /**
     * Selected tab item text color
     * 选中的TAB文字颜色
     */
    val tabSelectedTextColor: (context: Context) -> Int = { getColorFromTheme(it, R.attr.lg_color_tab_pager_selected_text) }

    /**
     * Normal text style for selected tab
     * 选中的TAB文字设置
     */
    val selectedTypeface = Typeface.DEFAULT_BOLD

    /**
     * Height of tab bar
     * TAB bar 高度
     */
    val tabHeight: (context: Context) -> Int = { DimensionUtils.getDimen(it, R.dimen.lg_tab_pager_tab_bar_height) }

    /**
     * Tab item text font size
     * TAB 文本字体大小
     */
    val tabTextFontSize: (context: Context) -> Int = { DimensionUtils.getDimen(it, R.dimen.lg_tab_pager_tab_item_font_size) }

    /**
     * Horizontal margin for normal tab
     * 普通TAB 水平边距
     */
    val normalTabMarginHorizontal: (context: Context) -> Int = {
        DimensionUtils.getDimen(it, R.dimen.lg_tab_pager_normal_tab_item_margin_horizontal)
    }

    /**
     * Horizontal margin for scrollable tab
     * 可滚动TAB 水平边距
     */
    val scrollableTabMarginHorizontal: (context: Context) -> Int = {
        DimensionUtils.getDimen(it, R.dimen.lg_tab_pager_scrollable_tab_item_margin_horizontal)
    }

    /**
     * Tab selected indicator height
     * TAB 选中指示器高度
     */
    val tabIndicatorHeight: (context: Context) -> Int = {
        DimensionUtils.getDimen(it, R.dimen.lg_tab_pager_indicator_height)
    }

    /**
     * Tab selected indicator background color
     * TAB 选中指示器颜色
     */
    val tabIndicatorBackgroundColor: (context: Context) -> Int = {
        getColorFromTheme(it, R.attr.lg_color_tab_pager_indicator_background)
    }
}
