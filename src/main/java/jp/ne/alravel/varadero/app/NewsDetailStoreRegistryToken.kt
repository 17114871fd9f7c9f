/*
 * Captures NewsDetailStoreRegistry; NewsDetailStoreRegistryAltToken carries this same type
 * argument.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.layout.sp.common.newsdetail.NewsDetailStoreRegistry

import org.kodein.di.TypeReference

internal class NewsDetailStoreRegistryToken : TypeReference<NewsDetailStoreRegistry>()
