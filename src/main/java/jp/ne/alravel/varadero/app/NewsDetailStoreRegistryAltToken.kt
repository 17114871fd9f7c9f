package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.layout.sp.common.newsdetail.NewsDetailStoreRegistry

import org.kodein.di.TypeReference

/**
 * Captures NewsDetailStoreRegistry, the same type as NewsDetailStoreRegistryToken.
 */
internal class NewsDetailStoreRegistryAltToken : TypeReference<NewsDetailStoreRegistry>()
