/*
 * Installs one global handler that joins all validation error messages and shows them in a single
 * alert through the activity's router.
 */
package jp.ne.alravel.varadero.initialize.application

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.router.RouterHolder

/**
 * バリデーション関係の初期化をするクラス。
 */
class ValidationInitializer(override val kodein: Kodein): KodeinAware {

    /**
     * Validationエラーをハンドリングするハンドラをセットする。
     */
    fun registerErrorHandler() {

        ValidationErrorHandler.globalHandler = handler@{ activity, errors ->

            if (errors.isEmpty()) {
                // An empty error list returns here, so no blank alert is ever built.
                return@handler
            }

            // Two errors with messages "A" and "B" become "A\nB" in one alert.
            val message =
                errors
                    .map { it.message }
                    .joinToString("\n")

            // Any other activity, or one whose router is null, drops the message without showing
            // it.
            if (activity is RouterHolder) {
                activity.router?.showAlert(
                    message = message
                )
            }
        }
    }
}
