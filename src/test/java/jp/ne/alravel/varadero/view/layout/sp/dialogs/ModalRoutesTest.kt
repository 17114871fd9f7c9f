package jp.ne.alravel.varadero.view.layout.sp.dialogs

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import simplex.laguna.ui.util.DimensionUtils
import androidx.appcompat.widget.SwitchCompat
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.extensions.showHelpDialog
import jp.ne.alravel.varadero.view.layout.sp.dialogs.help.HelpDialogFragment
import jp.ne.alravel.varadero.app.AppUnderTest.viewsUnder
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.stockorder.correct.StockOrderCorrectEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.boardentry.BoardEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.open
import java.math.BigDecimal
import simplex.laguna.core.rx.onNextOptional
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.extensions.deleteAll
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite.FavoriteImportFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite.FavoriteUploadDownloadFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteadd.FavoriteGroupSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit.FavoriteEditFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit.FavoriteGroupNameEditDialogFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.login.LoginFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.login.LoginInfoSaveFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.tradepininputsave.TradePinInputSaveFragment
import org.junit.After
import simplex.laguna.ui.views.TableRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.extensions.getColorFromTheme

/**
 * Modal routes that no order or screen test opens, each opened in the app's own activity (started
 * from the launcher against the stand-in servers) and its main action carried out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class ModalRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun loginInfoSaveKeepsTheChoiceAndRefusesAnEmptyId() {
        val main = AppUnderTest.start()
        val save = open(main, "modal/login_info_save", emptyMap<String, Any>(), LoginInfoSaveFragment::class.java)
        val view = save.requireView()
        val (id, password) = viewsUnder(view).filterIsInstance<EditText>()
        val (saveId, savePassword) = viewsUnder(view).filterIsInstance<SwitchCompat>()
        saveId.performClick()
        AppUnderTest.runLoop(1)
        // Saving the id on with no id entered is refused with the code's message.
        save.clearChanges()
        AppUnderTest.runLoop(1)
        assertEquals(ResourceMessages.formatMessage(R.string.M1001), alertMessage(main))
        dismissAlert(main)

        id.setText("12345678")
        password.setText("demo1234")
        savePassword.performClick()
        AppUnderTest.runLoop(1)
        dismissAlert(main) // the notice shown when saving the password is turned on
        save.clearChanges()
        AppUnderTest.runLoop(2)
        // The choices are kept (the id and password themselves go through the Android key store,
        // which the Robolectric host lacks, so they read back empty here).
        assertTrue(ApplicationProperty.settingLoginIdEnabled && ApplicationProperty.settingPasswordEnabled)
        assertNull(main.find(LoginInfoSaveFragment::class.java))
    }

    @Test
    fun loginRefusesEmptyFieldsWithItsMessages() {
        val main = AppUnderTest.start()
        val login = open(main, "modal/login", emptyMap<String, Any>(), LoginFragment::class.java)
        AppUnderTest.click(login.requireView(), main.getString(R.string.login_login))
        AppUnderTest.runLoop(1)
        assertEquals(listOf(R.string.M1001, R.string.M1002).joinToString("\n") { ResourceMessages.formatMessage(it) }, alertMessage(main))
        assertNotNull(main.find(LoginFragment::class.java))
    }

    @Test
    fun favoriteGroupSelectAddsTheStockToThePickedGroup() {
        val main = AppUnderTest.start()
        val group = FavoriteGroup.getAll().first()
        val select = open(main, "modal/favorite_group_select",
            mapOf("FavoriteGroupSelectFragment:symbolList" to listOf(stock)), FavoriteGroupSelectFragment::class.java)
        // Group names are drawn in the theme's text colour.
        val name = viewsUnder(select.requireView()).filterIsInstance<TextView>().first { it.text == group.name }
        assertEquals(main.getColorFromTheme(R.attr.lg_color_text), name.currentTextColor)
        AppUnderTest.click(select.requireView(), group.name!!)
        AppUnderTest.runLoop(1)
        AppUnderTest.click(select.requireView(), main.getString(R.string.lg_ui_common_ok))
        AppUnderTest.runLoop(2)
        assertEquals(listOf(stock), FavoriteSymbol.getByGroupId(group.groupId).map { it.symbol })
        assertNull(main.find(FavoriteGroupSelectFragment::class.java))
    }

    @Test
    fun favoriteEditDeletesTheCheckedStocks() {
        val main = AppUnderTest.start()
        val group = FavoriteGroup.getAll().first()
        if (FavoriteSymbol.getByGroupId(group.groupId).isEmpty()) FavoriteSymbol.addStocks(group.groupId, listOf(stock), 1)
        val edit = open(main, "modal/favorite_edit", mapOf("index" to group.groupId), FavoriteEditFragment::class.java)
        assertEquals(FavoriteSymbol.getByGroupId(group.groupId).size, edit.vm.list.items.size)
        // The list takes the height between the header and the footer (its rows are seen).
        assertTrue(viewsUnder(edit.requireView()).filterIsInstance<simplex.laguna.ui.views.list.BindingRecyclerView<*>>().single().height > 0)
        // The footer's copy, move and delete labels are seen whole, each on one line.
        val labels = listOf(R.string.favorite_edit_button_copy_selected, R.string.favorite_edit_button_move_selected, R.string.favorite_edit_button_delete_selected)
            .map { text -> viewsUnder(edit.requireView()).filterIsInstance<TextView>().single { it.text == main.getString(text) } }
        assertTrue(labels.all { label -> label.lineCount == 1 && android.graphics.Rect().also { label.getGlobalVisibleRect(it) }.width() == label.width })
        edit.vm.selectAll()
        AppUnderTest.click(edit.requireView(), main.getString(R.string.favorite_edit_button_delete_selected))
        AppUnderTest.runLoop(1)
        pressOk(main)
        AppUnderTest.runLoop(2)
        assertEquals(emptyList<FavoriteSymbol>(), FavoriteSymbol.getByGroupId(group.groupId))
    }

    @Test
    fun groupNameEditRenamesTheGroup() {
        val main = AppUnderTest.start()
        val group = FavoriteGroup.getAll().first()
        val edit = open(main, "modal/favorite_edit", mapOf("index" to group.groupId), FavoriteEditFragment::class.java)
        // The toolbar's rename button opens the name dialog with the group's name.
        AppUnderTest.click(edit.requireView().rootView, main.getString(R.string.favorite_edit_button_group_name_edit))
        AppUnderTest.runLoop(2)
        val dialog = main.find(FavoriteGroupNameEditDialogFragment::class.java)!!
        val name = viewsUnder(dialog.requireView()).filterIsInstance<EditText>().single()
        // An empty name is refused with the code's message and the dialog stays.
        name.setText("")
        AppUnderTest.click(dialog.requireView(), main.getString(R.string.favorite_edit_dialog_button_ok))
        AppUnderTest.runLoop(1)
        assertEquals(ResourceMessages.formatMessage(R.string.M3016), alertMessage(main))
        dismissAlert(main)
        name.setText("Renamed")
        AppUnderTest.click(dialog.requireView(), main.getString(R.string.favorite_edit_dialog_button_ok))
        AppUnderTest.runLoop(2)
        assertEquals("Renamed", FavoriteGroup.getAll().single { it.groupId == group.groupId }.name)
    }

    @Test
    fun tradePinSaveRefusesAnEmptyOrFullWidthPin() {
        val main = AppUnderTest.start()
        val save = open(main, "modal/trade_pin_input_save", emptyMap<String, Any>(), TradePinInputSaveFragment::class.java)
        // Saving turned on with no PIN, then a PIN in full-width digits: each refused with its message.
        viewsUnder(save.requireView()).filterIsInstance<SwitchCompat>().single().performClick()
        listOf("" to R.string.M9097, "\uFF11\uFF12\uFF13\uFF14" to R.string.M0928).forEach { (pin, message) ->
            if (pin.isNotEmpty()) save.vm.pinViewModel.tradePinSubject.onNext(pin)
            save.clearChanges()
            AppUnderTest.runLoop(1)
            assertEquals(ResourceMessages.formatMessage(message), alertMessage(main))
            dismissAlert(main)
        }
        assertNull(ApplicationProperty.tradePin)
        assertNotNull(main.find(TradePinInputSaveFragment::class.java))
    }

    @Test
    fun helpShowsItsTextAndCloses() {
        val main = AppUnderTest.start()
        // As a screen's help icon does.
        main.router.showHelpDialog("Help", "How this screen works.")
        AppUnderTest.runLoop(1)
        val help = main.find(HelpDialogFragment::class.java)!!.dialog!!.window!!.decorView
        assertTrue(help.texts().containsAll(listOf("Help", "How this screen works.")))
        // Its lines keep at least their own height (a multiplier near 0 stacks them into one line).
        assertTrue(viewsUnder(help).filterIsInstance<TextView>().single { it.text == "How this screen works." }.lineSpacingMultiplier >= 1f)
        AppUnderTest.click(help, main.getString(R.string.dialog_close))
        AppUnderTest.runLoop(1)
        assertNull(main.find(HelpDialogFragment::class.java))
    }

    @Test
    fun boardEntryHandsThePickedPriceToTheOrder() {
        val main = AppUnderTest.start()
        val entry = correctionEntry(main, stock)
        // The price row's board button opens the board for the order's stock.
        entry.openBoardEntryModal()
        AppUnderTest.runLoop(3)
        val board = main.find(BoardEntryFragment::class.java)
        assertNotNull("the board opens", board?.view)
        // The board takes the sheet's height beside the stock info and the value row: its quote rows are seen.
        assertTrue(board!!.boardView.ui.scrollView.height > board.boardView.ui.quoteRows.first().height)
        assertEquals(stock, board!!.vm.stockSubject.value?.value)
        // The over and under rows leave the entry arrows' room as the quote rows do, so their columns line up.
        val rows = AppUnderTest.viewsUnder(board.requireView()).filterIsInstance<TableRow>().map { IntArray(2).also(it.getChildAt(2)::getLocationInWindow)[0] }
        assertEquals(listOf(rows[1], rows[1]), listOf(rows.first(), rows.last()))
        // A tap on a board price writes it, as the board's price panel does; OK hands it back.
        board.vm.priceSubject.onNextOptional(BigDecimal("2650"))
        board.onOkClicked()
        AppUnderTest.runLoop(2)
        assertEquals(0, BigDecimal("2650").compareTo(entry.vm.priceInput.decimalValue.value?.value))
        assertNull(main.find(BoardEntryFragment::class.java))
    }

    private fun alertMessage(main: MainActivity): String? = main.find(AlertDialogFragment::class.java)?.getMessage()

    private fun dismissAlert(main: MainActivity) {
        main.find(AlertDialogFragment::class.java)?.dismiss()
        AppUnderTest.runLoop(1)
    }

    private fun pressOk(main: MainActivity) {
        val alert = main.find(AlertDialogFragment::class.java)
        assertNotNull("a confirmation is asked", alert)
        alert!!.dialog!!.findViewById<Button>(android.R.id.button1).performClick()
    }
}

/**
 * The favourites backup routes, logged in as the stand-in's demo user (the price-board API needs
 * the session's token): the upload/download modal saves the local favourites to the server, and
 * the import modal brings that saved board back over changed local favourites.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class FavoriteBackupRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun anUploadedBoardIsImportedBack() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        val group = FavoriteGroup.getAll().first()
        if (FavoriteSymbol.getByGroupId(group.groupId).isEmpty()) FavoriteSymbol.addStocks(group.groupId, listOf(Stock("7203", "1")), 1)
        val saved = FavoriteSymbol.getByGroupId(group.groupId).map { it.symbol }

        val io = open(main, "modal/favorite_io", emptyMap<String, Any>(), FavoriteUploadDownloadFragment::class.java)
        // Each tile's title is laid out inside its grey tile (the frame holding icon and title).
        listOf(R.string.M3021, R.string.M3022).map(ResourceMessages::formatMessage).forEach { text ->
            val title = AppUnderTest.viewsUnder(io.requireView()).filterIsInstance<TextView>().single { it.text == text }
            val (label, tile) = listOf(title, title.parent as android.view.View).map { view ->
                IntArray(2).also(view::getLocationOnScreen).let { android.graphics.Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
            }
            assertTrue("$text at $label inside its tile $tile", !label.isEmpty && tile.contains(label))
        }
        AppUnderTest.click(io.requireView(), ResourceMessages.formatMessage(R.string.M3021))
        AppUnderTest.runLoop(3)
        assertNull("no error (${main.find(AlertDialogFragment::class.java)?.getMessage()})", main.find(AlertDialogFragment::class.java))

        FavoriteSymbol.deleteAll(FavoriteSymbol.getByGroupId(group.groupId))
        val importer = open(main, "modal/favorite_import", emptyMap<String, Any>(), FavoriteImportFragment::class.java)
        AppUnderTest.runLoop(2)
        val at = IntArray(2).also { importer.requireView().getLocationInWindow(it) }
        assertTrue("footer on screen", at[1] + importer.requireView().height <= main.window.decorView.height)
        assertEquals(1, importer.vm.priceBoardsSubject.value!!.size)
        // The screen's own styles apply: the list's section header stands 50 dp, a board's row 88 dp.
        val views = AppUnderTest.viewsUnder(importer.requireView())
        val header = views.filterIsInstance<TextView>().single { it.text == main.getString(R.string.favorite_import_header) }
        assertEquals(listOf(50, 88).map { DimensionUtils.dpToPx(main, it) },
            listOf((header.parent as android.view.View).height, views.filterIsInstance<simplex.laguna.ui.views.TouchableView>().single().height))
        importer.vm.selectedIndexSubject.onNext(0)
        importer.importData()
        AppUnderTest.runLoop(3)
        assertEquals(saved, FavoriteSymbol.getByGroupId(group.groupId).map { it.symbol })
    }
}

/** The correction entry of a 100-share limit buy at 2,700 yen, as the order inquiry opens it. */
private fun correctionEntry(main: MainActivity, stock: Stock): StockOrderCorrectEntryFragment {
    val placed = IQH78Response().apply {
        list = listOf(IQH78Element().apply {
            conditionKbn = OrderConditionType.NORMAL; orderPrice = BigDecimal("2700"); orderNominal = BigDecimal("100")
        })
    }
    return open(main, "modal/stock_order_buy_correct/entry", StockOrderViewParam(stock = stock,
        orderViewType = OrderViewType.STOCK_BUY, orderDetailExecutionInfo = placed,
        depositAccType = DepositAccType.SPECIFIC_ACCOUNT), StockOrderCorrectEntryFragment::class.java)
}
