/*
 * Rebuilds the price unit table from a sectioned resource text that has [STOCK_LEVEL] and
 * [STOCK_STEP] blocks. run reads the lines in a single pass and uses sectionType as state. A level
 * line creates a list of PriceUnit entries under its key, and a later step line with the same key
 * fills in unit and fractionDigits on those entries by position. After the pass, all lists are
 * flattened, the table is cleared and refilled, and the resource token is saved.
 */
package jp.ne.alravel.varadero.initialize.resource

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.db.PriceUnitDao
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.extensions.removePrefixZeroAll
import jp.ne.alravel.varadero.initialize.ProjectInitializeContext
import jp.ne.alravel.varadero.initialize.ResourceConstant
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.PriceUnit
import jp.ne.alravel.varadero.models.saveResourceToken
import simplex.laguna.core.extensions.getFractionDigits
import simplex.laguna.core.utils.Logger
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import java.math.BigDecimal

/**
 * 呼び値マスターを更新するイニシャライザ。
 *
 */
class PriceUnitMasterInitializer(override val kodein: Kodein) : Initializer, KodeinAware {

    // Kodenインジェクション
    private val priceUnitDao: PriceUnitDao by instance()
    /**
     * PRICE_LEVEL keys the staleness check, the resourceMap lookup and the saved token alike.
     */
    private val resourceType: ResourceConstant.ResourceType = ResourceConstant.ResourceType.PRICE_LEVEL

    /**
     * 初期化実行中に表示する文言のリソースID。
     *
     */
    override val priority: Int?
        get() = R.string.init_updating

    /**
     * 初期化実行の進捗を報告する。
     *
     */
    override fun reportProgress(progress: Int, context: Initializable) = super.reportProgress(progress, context)

    /**
     * 本初期化処理の実行プロセスの数を報告する。
     *
     */
    override val totalVolume: Int
        get() = super.totalVolume

    /**
     * リソース更新処理の無効化。
     *
     */
    override val isBypassed: Boolean
        get() = super.isBypassed

    /**
     * リソース更新処理の完了通知。
     *
     */
    override fun reportCompletion(context: Initializable) = super.reportCompletion(context)

    /**
     * リソース更新処理を実行する。
     */
    override suspend fun run(taskScope: CoroutineScope, context: Initializable) = taskScope.asyncWithInitializerPool {

        // 初期化対象リソースの更新の必要性を確認
        val projectInitializeContext = context as? ProjectInitializeContext
            ?: throw VaraderoException.ResourceUpdateException("Failed to cast ProjectInitializeContext.")
        if (projectInitializeContext.isResourceOutdated(resourceType).not()) {
            return@asyncWithInitializerPool
        }

        // 初期化対象リソースを取得
        val priceUnitResourceFiles = projectInitializeContext.resourceMap[resourceType.fileName]
            ?: throw VaraderoException.ResourceUpdateException("Failed ${resourceType.fileName} is null.")

        // 初期化対象リソースを読み込み
        var sectionType: SectionType = SectionType.NONE
        // Keyed by the whole left-hand side of a level line; the entries are created in
        // STOCK_LEVEL and mutated in place by STOCK_STEP.
        val stockInfo = hashMapOf<String, MutableList<PriceUnit>>()
        priceUnitResourceFiles.lines().forEach {
            // Header matches are exact string comparisons with no trimming.
            when {
                // セクション判定
                it == "[STOCK_LEVEL]" -> {
                    sectionType = SectionType.STOCK_LEVEL
                    return@forEach
                }
                it == "[STOCK_STEP]" -> {
                    sectionType = SectionType.STOCK_STEP
                    return@forEach
                }
                // A blank line ends the current section, so data lines after it are ignored until
                // the next header.
                it.isBlank() -> {
                    sectionType = SectionType.NONE
                    return@forEach
                }
            }

            // セクション状態に応じた読み込み
            when (sectionType) {
                // Lines before the first header are skipped.
                SectionType.NONE -> return@forEach
                SectionType.STOCK_LEVEL -> {
                    val line = it.split("=")
                    val levelId = line[0]
                    // For "0012_3=100,200", levelId is "0012_3", securityId is "0012" passed
                    // through removePrefixZeroAll, and marketIdNumeric is "3"; a key without "_"
                    // throws IndexOutOfBoundsException.
                    val securityId = levelId.split("_")[0].removePrefixZeroAll()
                    val marketIdNumeric = levelId.split("_")[1]
                    val priceItemNumeric = line[1].split(",")
                    // Each value is trimmed and parsed; "100,200" yields two entries, and the
                    // added Int.MAX_VALUE entry makes three.
                    val priceUnits = priceItemNumeric
                        .map { v -> PriceUnit(securityId, marketIdNumeric, BigDecimal(v.trim())) }
                        .toMutableList()

                    // 末尾に上限値(Int.MAX_VALUE)の呼び値を追加
                    priceUnits.add(PriceUnit(securityId, marketIdNumeric, BigDecimal(Int.MAX_VALUE.toString())))
                    // A key that repeats in STOCK_LEVEL replaces the earlier list.
                    stockInfo[levelId] = priceUnits
                }
                SectionType.STOCK_STEP -> {
                    val line = it.split("=")
                    val unitId = line[0]
                    // A step line is dropped when its key has no level list, including when the
                    // level line comes later in the text.
                    val priceUnitPair = stockInfo[unitId] ?: return@forEach
                    val priceUnitItemNumeric = line[1].split(",")
                    // Steps are assigned by index, so "1,5,10" fills all three entries of the
                    // example above. Extra steps throw IndexOutOfBoundsException, and entries left
                    // without a step keep the values they were built with.
                    priceUnitItemNumeric.forEachIndexed { index, step ->
                        val unitAndFractionDigit = BigDecimal(step).let { stepUnit ->
                            stepUnit to BigDecimal(stepUnit.getFractionDigits().toString())
                        }
                        priceUnitPair[index].unit = unitAndFractionDigit.first
                        priceUnitPair[index].fractionDigits = unitAndFractionDigit.second
                    }

                    stockInfo[unitId] = priceUnitPair
                }
            }
        }

        // 初期化対象リソースからDBへデータを挿入
        val priceUnitList = stockInfo.values.flatten()
        Logger.logVerbose("PriceUnitMasterInitializer: $priceUnitList")
        // All parsing finishes before deleteAll runs, so a parse error leaves the old rows
        // untouched.
        priceUnitDao.deleteAll()
        priceUnitDao.batchInsert(beanList = priceUnitList)

        // 初期化リソース更新トークンを保存
        ApplicationProperty.saveResourceToken(
            projectInitializeContext.getResourceToken(resourceType),
            resourceType.fileName
        )
    }.await()

    /**
     * リソース更新処理の再設定。
     *
     */
    override fun reset(context: Initializable) = super.reset(context)
}
