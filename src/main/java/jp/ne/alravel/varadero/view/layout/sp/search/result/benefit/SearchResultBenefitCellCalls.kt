package jp.ne.alravel.varadero.view.layout.sp.search.result.benefit

import android.content.Context
import jp.ne.alravel.varadero.dto.BenefitInfoStock
import jp.ne.alravel.varadero.enums.BenefitCategoryType
import jp.ne.alravel.varadero.view.components.ShortCuteMenuActionType
import jp.ne.alravel.varadero.dto.createCutoffMonthJoinedText
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam

/** The shortcut menu's actions for a result row. */
internal fun ShortcutMenuParam.Companion.defaultItems(): List<ShortCuteMenuActionType> = defaultActions

/** The rights allotment months of [stock] as one text (see [BenefitInfoStock.createCutoffMonthJoinedText]). */
internal fun createCutoffMonthJoinedText(stock: BenefitInfoStock, context: Context): String? = stock.createCutoffMonthJoinedText(context)

/** The category for a category code (see [BenefitCategoryType.fromDatabaseValue]). */
internal fun BenefitCategoryType.Companion.fromCode(code: String?): BenefitCategoryType? = fromDatabaseValue(code)
