/*
 * Captures the ResourceDownloader type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.ResourceDownloader
import org.kodein.di.TypeReference

class ResourceDownloaderToken : TypeReference<ResourceDownloader>()
