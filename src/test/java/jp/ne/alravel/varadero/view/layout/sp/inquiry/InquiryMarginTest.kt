package jp.ne.alravel.varadero.view.layout.sp.inquiry

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.layout.sp.inquiry.margin.InquiryMarginFragment
import jp.ne.alravel.varadero.view.layout.sp.menu.MenuTopFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The margin inquiry as the stand-in's demo user (margin account opened) sees it from the menu. In a
 * class of its own: its margin rows follow the logged-in account, which the screens of a process's
 * later tests do not see (the models keep the first test's session holder).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class InquiryMarginTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun marginCollateralRowsNameTheirRatios() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        AppUnderTest.logIn()
        main.router.show("main/menu")
        AppUnderTest.runLoop(2)
        main.router.navigate(main.find(MenuTopFragment::class.java)!!, "nav/inquiry_margin")
        AppUnderTest.runLoop(4)
        val margin = main.find(InquiryMarginFragment::class.java)!!
        // The maintenance ratio, a percentage, sits under its own label (not the withdrawal power's).
        val texts = margin.requireView().texts()
        assertTrue("$texts", texts[texts.indexOf(margin.getString(R.string.inquiry_margin_label_maintain_ratio)) + 1].endsWith("%"))
    }
}
