package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.UrlResourceDao

import org.kodein.di.TypeReference

/**
 * Captures UrlResourceDao; UrlResourceDaoAltToken carries this same type argument.
 */
class UrlResourceDaoToken : TypeReference<UrlResourceDao>()
