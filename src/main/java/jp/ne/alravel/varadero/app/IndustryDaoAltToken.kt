package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.IndustryDao

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. IndustryDaoToken passes the same type argument, IndustryDao, to
 * TypeReference.
 */
class IndustryDaoAltToken : TypeReference<IndustryDao>()
