/*
 * Function object used as a Kodein binding body that builds a ResourceDownloader from the
 * resolving container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.ResourceDownloader
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ResourceDownloaderBinding : (NoArgSimpleBindingKodein<*>) -> ResourceDownloader {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): ResourceDownloader {
        // The downloader receives the same container for its own lookups.
        return ResourceDownloader(receiver.kodein)
    }
}
