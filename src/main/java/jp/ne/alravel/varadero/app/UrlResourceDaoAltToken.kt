package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.UrlResourceDao

import org.kodein.di.TypeReference

/**
 * Captures UrlResourceDao, the same type argument as UrlResourceDaoToken.
 */
class UrlResourceDaoAltToken : TypeReference<UrlResourceDao>()
