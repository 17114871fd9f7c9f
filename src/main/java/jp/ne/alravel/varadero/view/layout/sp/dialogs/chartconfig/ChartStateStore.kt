/*
 * Keeps an ordered map from string keys to the dialog's BehaviorSubjects, so their current values
 * can be put into an Android Bundle and read back when instance state is restored.
 * registerSubjects must fill the map before saveState or restoreState do anything, and clear
 * empties it again.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.os.Bundle

import io.reactivex.subjects.BehaviorSubject

import java.io.Serializable

import simplex.laguna.core.rx.someValue

class ChartStateStore {
  private val subjectsByKey = linkedMapOf<String, BehaviorSubject<*>>()

  fun clear() {
    subjectsByKey.clear()
  }

  fun restoreState(savedInstanceState: Bundle?) {
    if (savedInstanceState == null) return
    // Only registered keys are restored; a key absent from the bundle leaves its subject
    // unchanged.
    subjectsByKey.forEach { (key, subject) ->
      savedInstanceState.getSerializable(key)
          ?.let {
            (subject as BehaviorSubject<Any>).onNext(it)
          }
    }
  }

  fun registerSubjects(viewModel: ChartConfigSettingViewModel) {
    // Config 1, parameter 2 yields the keys 1.2.checked and 1.2.input. Keys therefore depend on
    // list positions, and configs must be registered in the same order before restoring.
    viewModel.configs.forEachIndexed { index, config ->
      config.parametersSubject.someValue.forEachIndexed { i, param ->
        // Keys look like "<configIndex>.<parameterIndex>.checked" and "...input"
        listOf(index.toString(), i.toString())
            .let {
              subjectsByKey[(it + "checked").joinToString(".")] = param.checkboxState.errorSubject
              subjectsByKey[(it + "input").joinToString(".")] =
                  param.inputPickerViewModel.selectedIndex
            }
      }
    }
  }

  fun saveState(): Bundle? =
      if (subjectsByKey.isEmpty()) {
        null
      } else {
        subjectsByKey
            .mapNotNull { (key, value) -> key to value.someValue as? Serializable }
            .let { keyValues ->
              Bundle().apply {
                keyValues.forEach { (key, value) -> putSerializable(key, value) }
              }
            }
      }
}
