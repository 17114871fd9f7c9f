/*
 * Holds the editable name for saving a search condition and checks that it is filled in. The name
 * subject starts with a default text from resources, the init block registers it with the
 * validator under the key "conditionName" with a required rule, and isValid runs that validator.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.core.validation.Validator
import simplex.laguna.core.validation.rules.addRequiredRule

class ConditionNameViewModel(private val context: Context, override val kodein: Kodein) : KodeinAware {

  // 入力値に初期の条件名を設定
  @field:RxField
  val conditionName: BehaviorSubject<String> = stringSubject(context.getString(R.string.save_condition_dialog_format_initial_condition_name))

  @field:RxField
  val validator = Validator()

  init {
    // 条件名の必須チェックを設定
    validator.addObservableTarget(conditionName, "conditionName")
        .addRequiredRule(ResourceMessages.formatMessage(R.string.M4002))
  }

  /**
   * Each read runs the validator again, so the result follows whatever the subject holds at that
   * moment.
   */
  val isValid: Boolean
    get() = validator.validate()
}
