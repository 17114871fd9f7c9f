package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.MessageResourceDao

import org.kodein.di.TypeReference

/**
 * Captures MessageResourceDao, the same type argument as MessageResourceDaoToken.
 */
class MessageResourceDaoAltToken : TypeReference<MessageResourceDao>()
