/*
 * Captures List<StatefulCache>, and because it is a subclass the element type is kept.
 */
package jp.ne.alravel.varadero.app

import org.kodein.di.TypeReference

import simplex.laguna.util.cache.StatefulCache

class StatefulCacheListToken : TypeReference<List<StatefulCache>>()
