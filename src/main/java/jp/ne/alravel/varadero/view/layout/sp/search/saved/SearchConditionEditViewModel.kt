package jp.ne.alravel.varadero.view.layout.sp.search.saved

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.StockSearchConditionData
import jp.ne.alravel.varadero.utils.ResourceMessages
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.core.validation.Validator
import simplex.laguna.core.validation.rules.addRequiredRule

class SearchConditionEditViewModel(context: Context, override val kodein: Kodein) : KodeinAware {

    @RxField
    val nameSubject : BehaviorSubject<String> = stringSubject()

    @RxField
    val dataSubject = optionalSubject<StockSearchConditionData>()

    /** The condition being edited, under the name the screen reads. */
    val searchCondition get() = dataSubject

    @RxField
    val validator = Validator().apply {
        addObservableTarget(nameSubject, "searchConditionName").apply {
            addRequiredRule(ResourceMessages.getString(R.string.M4002))
        }
    }

    /**
     * True only when a condition has been set and it is still stored (StockSearchConditionData.exists).
     * False while none is set.
     */
    fun isDataValid(): Boolean {
        val searchCondition = dataSubject.optionalValue()
        return searchCondition != null && StockSearchConditionData.exists(searchCondition)
    }

    fun setSearchCondition(searchConditionData: StockSearchConditionData) {
        dataSubject.onNextOptional(searchConditionData)
        // A condition without a name shows an empty field, which the required rule then rejects.
        nameSubject.onNext(searchConditionData.searchConditionName ?: "")
    }

    /**
     * Writes the edited name into the held condition before saving it. Returns false when no
     * condition was ever set.
     */
    fun save(): Boolean {
        dataSubject.optionalValue()?.let {
            it.searchConditionName = nameSubject.someValue()
            return StockSearchConditionData.update(it)
        }
        return false
    }

    fun isValid(): Boolean = validator.validate()

    /** Deletes the held condition from the store; false when none was set or no row went. */
    fun delete(): Boolean = dataSubject.optionalValue()?.let { StockSearchConditionData.dao.delete(it) } ?: false

}
