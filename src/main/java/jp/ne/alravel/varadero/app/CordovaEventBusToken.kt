/*
 * Captures CordovaEventBus as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.components.web.plugins.CordovaEventBus

import org.kodein.di.TypeReference

class CordovaEventBusToken : TypeReference<CordovaEventBus>()
