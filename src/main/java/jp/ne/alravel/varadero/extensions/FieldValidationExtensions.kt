package jp.ne.alravel.varadero.extensions

import simplex.laguna.core.validation.FieldValidation
import simplex.laguna.core.validation.rules.CustomRule

/**
 *
 * 半角文字列を判定する。
 *
 * @param   name      名前
 * @param   message   メッセージ
 * @param   condition チェック条件
 */
fun FieldValidation.addHalfTextValidation(name: String, message: String, condition: ((Any?) -> Boolean)?) {
    // Null, non-String and empty values pass. Only characters from ASCII space through tilde are
    // allowed, so full-width characters fail.
    ruleValidation(name, message, condition) { value, _ ->
        val str = value as? String
        if (str != null && str.isNotEmpty()) {
            str.matches("^[ -~]+$".toRegex())
        } else {
            true
        }
    }
}

/**
 * カスタムルールを使ってバリデーションする
 *
 * @param   name      名前
 * @param   message   メッセージ
 * @param   condition チェック条件
 * @param   validation カスタムルールのバリデーションラムダ
 */
fun FieldValidation.ruleValidation(name: String, message: String, condition: ((Any?) -> Boolean)?, validation: (value: Any?, compare: Any?) -> Boolean) {
    // The message lambda ignores its arguments and always returns the fixed text. A null condition
    // is stored as is, and the rule is appended to the end of rules.
    val rule = CustomRule(name, { _, _ -> message }, validation)
    rule.setCondition(condition)
    rules.add(rule)
}
