/*
 * Captures DaoExecutorFactory, the factory that DaoExecuteTaskCreator delegates to, as a type key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.components.web.plugins.DaoExecutorFactory

import org.kodein.di.TypeReference

class DaoExecutorFactoryToken : TypeReference<DaoExecutorFactory>()
