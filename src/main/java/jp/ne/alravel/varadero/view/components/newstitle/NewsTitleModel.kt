package jp.ne.alravel.varadero.view.components.newstitle

import jp.ne.alravel.varadero.models.News
import simplex.laguna.ui.views.list.EntityModel

/**
 * Wraps one News item as the list entity bound by NewsTitleCell.
 */
open class NewsTitleModel(model: News) : EntityModel<News>(model)

/** The news item the title row shows. */
val NewsTitleModel.news: jp.ne.alravel.varadero.models.News get() = model
