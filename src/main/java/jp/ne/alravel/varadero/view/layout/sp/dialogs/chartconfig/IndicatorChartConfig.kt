/*
 * Base for a per-interval indicator configuration. Subclasses name the indicator and list
 * parameter definitions. The base turns each definition into a ChartParameterItem loaded from the
 * settings for its intervalType and publishes the list on parametersSubject. The list is rebuilt
 * with fresh items during construction and on every later loadParameters call. showParameters
 * saves the items, hideParameters reloads their initial values, and copyParameterValues copies
 * item state from another config by position.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.someValue

/**
 * インジケータのコンフィグ設定.
 *
 * @property context Android Context
 * @property intervalType コンフィグの時間足
 */
abstract class IndicatorChartConfig(val context: Context, override val kodein: Kodein, val intervalType: IntervalType) : KodeinAware {

    val visibleSubject = booleanSubject(true)

    val enabledSubject = booleanSubject(true)

    /**
     * Starts empty, and each loadParameters call replaces it with a new list, so subscribers see
     * fresh item instances rather than mutated ones.
     */
    var parametersSubject = BehaviorSubject.createDefault(emptyList<ChartParameterItem>())
        private set

    /**
     * 現在のインジケータ種別.
     */
    abstract val indicatorType: IndicatorType

    /**
     * パラメータ定義.
     */
    abstract val parameterDefinitions: List<Triple<String, String?, String?>>

    /**
     * インジケータが指定の時間足をサポートするかを判定する.
     *
     * @param intervalType 時間足種別
     * @return 真ならサポートする.
     */
    open fun supportsInterval(intervalType: IntervalType): Boolean = intervalType == this.intervalType

    /**
     * Runs inside the base constructor, so a subclass's parameterDefinitions and
     * createParameterConfig overrides execute before that subclass's own initializers. The shown
     * subclasses only read context, which is already assigned at this point.
     */
    init {
        loadParameters()
    }

    open fun loadParameters() {

        parametersSubject.onNext(parameterDefinitions.map { createParameter(it) })
    }

    /**
     * インジケータ名をローカライズする.
     *
     * @param originName インジケータ名
     */
    fun localize(originName: String?): String = indicatorType.toEnumString(context, originName)

    fun showParameters() {
        parametersSubject.someValue.forEach {
            it.saveToSettings(intervalType)
        }
    }

    fun hideParameters() {
        parametersSubject.someValue.forEach {
            it.loadInitialValues(intervalType)
        }
    }

    fun copyParameterValues(activeConfig: IndicatorChartConfig) {

        val parameters = parametersSubject.someValue
        // Items are paired by index, so copying happens only when this list is present and both
        // lists have the same length. A length mismatch leaves this config unchanged.
        if (parameters != null && parameters.size == activeConfig.parametersSubject.someValue.size) {
            activeConfig.parametersSubject.someValue.forEachIndexed { index, other ->
                parameters[index].copyStateFrom(other)
            }
        }
    }

    private fun createParameter(it: Triple<String, String?, String?>): ChartParameterItem {

        // Each new item immediately loads its stored value for this config's interval.
        return createParameterConfig(it).also {
            it.loadFromSettings(intervalType)
        }
    }

    /**
     * Subclasses override this to supply a different item for particular keys and delegate back
     * here for the rest.
     */
    protected open fun createParameterConfig(key: Triple<String, String?, String?>): ChartParameterItem {
        return ChartParameterItem(key.first, key.second, key.third)
    }
}
