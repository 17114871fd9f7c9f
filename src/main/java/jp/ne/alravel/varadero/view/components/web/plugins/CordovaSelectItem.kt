/*
 * Pairs a value used for matching with a display name.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

data class CordovaSelectItem(val value : String , val name : String)
