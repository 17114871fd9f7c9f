/*
 * Downloads import data for favorite price boards, checks it, and saves it together with a backup
 * request through the price board service. downloadAndBackup puts the downloaded data and the
 * backup request into two optional subjects, validates the data, then calls importFavorites, which
 * reads both subjects, saves, and clears them. importFavorites therefore needs an earlier
 * downloadAndBackup whose values have not been cleared yet. Separately, a board list and a
 * selected index are combined into the selected board and a selected flag for the screen. The
 * local counts come from querying all stored favorite groups and symbols.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.PriceBoardAPI010Request
import jp.ne.alravel.varadero.dao.http.PriceBoardAPI030Request
import jp.ne.alravel.varadero.dao.http.PriceBoardApiException
import jp.ne.alravel.varadero.dao.http.PriceBoardService
import jp.ne.alravel.varadero.dto.PriceBoardDto
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.extensions.findAll
import jp.ne.alravel.varadero.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.listSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.someValue

class FavoriteImportViewModel(override val kodein: Kodein) : KodeinAware {

    val priceBoardService: PriceBoardService by instance()

    private val context: Context by instance()

    private val trackingUtil: TrackingUtil by instance()

    /**
     * Chooses which tracking string trackImport sends, and is read and written through
     * shouldShowImportDialogObservable.
     */
    var initialLaunch = false

    @RxField
    private val importDataSubject = optionalSubject<PriceBoardDto>(null)

    @RxField
    private val backupRequestSubject = optionalSubject<PriceBoardAPI010Request>(null)

    @RxField
    val priceBoardsSubject = listSubject<PriceBoardDto>()

    @RxField
    val selectedIndexSubject = intSubject(-1)

    // Board at the selected index, or empty when the index is out of range
    private val selectedPriceBoardLazy = lazy {
        // combineLatest recomputes whenever the list or the index changes, so with the starting
        // index -1 the result stays empty until an index is set; with 3 boards, index 1 gives the
        // second board.
        Observables.combineLatest(priceBoardsSubject, selectedIndexSubject)
                .map {
                    val selectedBoard = it.first.getOrNull(it.second)
                    RxOptional(selectedBoard)
                }
    }

    private val isSelectedLazy = lazy {
        selectedPriceBoard.mapOptional {
            it != null
        }
    }

    val selectedPriceBoard: Observable< RxOptional<PriceBoardDto> > get() = selectedPriceBoardLazy.value

    val isSelected: Observable< RxOptional<Boolean> > get() = isSelectedLazy.value

    suspend fun downloadAndBackup(
            importDataRequest: PriceBoardAPI030Request,
            backupRequest: PriceBoardAPI010Request) {

        val importData = priceBoardService.downloadImportData(importDataRequest)

        // Both values are stored before validation, so if validateImportData throws, they stay set
        // and nothing has been saved.
        importDataSubject.onNextOptional(importData)
        backupRequestSubject.onNextOptional(backupRequest)

        validateImportData(importData)

        // Runs only after validation has passed.
        importFavorites()
    }

    // The members below are the names the import screen uses.
    var shouldShowImportDialogObservable: Boolean
        get() = initialLaunch
        set(value) {
            initialLaunch = value
        }
    val localDataSymbolsCount: Int get() = countFavoriteSymbols()
    val localDataBoardsCount: Int get() = countGroupsWithCachedSymbols()
    val importDataObservable get() = priceBoardsSubject
    val favorOptionPosition get() = selectedIndexSubject

    /**
     * Counts only groups that hold cached symbols; for example, groups with counts 0, 3 and 5 give
     * 2.
     */
    fun countGroupsWithCachedSymbols(): Int {
        val groups = FavoriteGroup.findAll()
        return groups.count { it.cachedFavoriteSymbolsCount > 0 }
    }

    fun countFavoriteSymbols(): Int {
        val symbols = FavoriteSymbol.findAll()
        return symbols.size
    }

    suspend fun importFavorites() {

        trackImport()

        // Throws if downloadAndBackup has not run, or if a previous successful import already
        // cleared the subject.
        val importData = importDataSubject.someValue().value ?: throw PriceBoardApiException.SystemException(debugMessage = "import data is null")
        val backupData = backupRequestSubject.someValue().value ?: throw PriceBoardApiException.SystemException(debugMessage = "backup data is null")

        priceBoardService.saveImportData(backupData, importData)

        // Clearing happens only after the save returns, so if saveImportData throws, both values
        // stay available for another call.
        importDataSubject.onNextOptional(null)
        backupRequestSubject.onNextOptional(null)
    }

    // Import data may hold at most 50 boards with at most 50 symbols each
    internal fun validateImportData(importData: PriceBoardDto) {
        // Checks the reported board count, not the size of boardInfo; 50 passes and 51 throws.
        if (importData.numOfBoards > 50)
            throw ValidateException()

        // A single board with 51 symbols rejects the whole import.
        val hasInvalidBoard = importData.boardInfo.firstOrNull { it.symbolInfo.size > 50 } != null
        if (hasInvalidBoard)
            throw ValidateException()
    }

    private fun trackImport() {
        // Only this third tracking argument depends on the launch flag; the category and the other
        // string are fixed.
        val action = if (initialLaunch) {
            context.getString(R.string.tracking_label_initial_launch)
        } else {
            context.getString(R.string.tracking_label_normal)
        }
        val category = context.getString(R.string.tracking_category_favorite_backup)
        val label = context.getString(R.string.tracking_action_favorite_import)

        trackingUtil.logSelectContent(category, label, action)
    }

    class ValidateException : Exception()
}
