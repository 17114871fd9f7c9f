package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.MessageResourceDao

import org.kodein.di.TypeReference

/**
 * Captures MessageResourceDao; MessageResourceDaoAltToken carries this same type argument.
 */
class MessageResourceDaoToken : TypeReference<MessageResourceDao>()
