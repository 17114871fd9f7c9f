/*
 * Replaces the stored foreign exchange master rows with rows parsed from a comma-separated
 * resource text, but only when the initialize context reports that resource as outdated. run casts
 * the context, checks staleness, takes the file text from resourceMap by file name, and turns each
 * non-blank line into a ForeignExchange. It then deletes all rows, batch-inserts the new list, and
 * saves the context's resource token under the file name. The other overrides only delegate to the
 * Initializer defaults.
 */
package jp.ne.alravel.varadero.initialize.resource

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.db.ForeignExchangeDao
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.initialize.ProjectInitializeContext
import jp.ne.alravel.varadero.initialize.ResourceConstant
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ForeignExchange
import jp.ne.alravel.varadero.models.saveResourceToken
import simplex.laguna.core.extensions.halfToFullVoiced
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * 為替情報マスターデータの更新を行うイニシャライザ。
 *
 */
class ForeignExchangeMasterInitializer(override val kodein: Kodein) : Initializer, KodeinAware {

    // Kodeinインジェクション
    private val foreignExchangeDao: ForeignExchangeDao by instance()
    /**
     * Selects the staleness check, the resourceMap key and the token key used in run.
     */
    private val resourceType = ResourceConstant.ResourceType.FOREIGN_EXCHANGE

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
     * リソース更新処理の初期化。
     *
     * 為替情報マスターデータの更新を行う。
     *
     */
    override suspend fun run(taskScope: CoroutineScope, context: Initializable) = taskScope.asyncWithInitializerPool {

        // 初期化対象リソースの更新の必要性を確認
        val projectInitializeContext = context as? ProjectInitializeContext
            ?: throw VaraderoException.ResourceUpdateException(
                "Failed to cast ProjectInitializeContext."
            )
        // Returning here skips the delete, the insert and the token save, so the existing rows
        // stay as they are.
        if (projectInitializeContext.isResourceOutdated(resourceType).not()) {
            return@asyncWithInitializerPool
        }

        // 初期化対象リソースを取得
        val foreignExchangeResourceFile = projectInitializeContext.resourceMap[resourceType.fileName]
            ?: throw VaraderoException.ResourceUpdateException(
                "Failed ${resourceType.fileName} is null."
            )

        // 初期化対象リソースを読み込み
        val foreignExchanges = foreignExchangeResourceFile
            .lines()
            .filterNot { it.isBlank() }
            .map {
                // Fields are trimmed, and only columns 0, 1 and 5 are read; a line with fewer than
                // six fields throws IndexOutOfBoundsException.
                val items = it.split(",").map { item -> item.trim() }
                val code = items[0]
                // A non-integer second column throws NumberFormatException; for example, "A, 2, x,
                // x, x, B" gives code "A", quoteDigit 2 and a name built from "B".
                val quoteDigit = items[1].toInt()
                val name = items[5].halfToFullVoiced()

                ForeignExchange(code, "").apply {
                    this.name = name
                    this.quoteDigit = quoteDigit
                }
            }

        // 初期化対象リソースからDBへデータを挿入
        foreignExchangeDao.deleteAll()
        // Every line is parsed before deleteAll runs, so a malformed line throws before any rows
        // are removed.
        foreignExchangeDao.batchInsert(beanList = foreignExchanges)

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
