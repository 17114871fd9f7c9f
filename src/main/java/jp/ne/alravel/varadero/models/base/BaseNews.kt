package jp.ne.alravel.varadero.models.base

import java.io.Serializable

/**
 * One news item of the IQH27 list (filename, date, time, group, title, pdfFlag, pdfUrl in the
 * answer's order); text stays null until the IQ020 detail has been fetched.
 */
abstract class BaseNews : Serializable {
    var filename: String? = null
    var date: String? = null
    var time: String? = null
    var group: String? = null
    var title: String? = null
    var pdfFlag: String? = null
    var pdfUrl: String? = null
    var text: String? = null

    fun copyTo(other: Any?) {
        copyTo(other as BaseNews)
    }

    fun copyTo(model: BaseNews) {
        model.filename = filename
        model.date = date
        model.time = time
        model.group = group
        model.title = title
        model.pdfFlag = pdfFlag
        model.pdfUrl = pdfUrl
        model.text = text
    }
}
