package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.ResourceDownloader
import org.kodein.di.bindings.k

internal object ResourceDownloaderBinding : (k) -> ResourceDownloader {
    override fun invoke(receiver: k): ResourceDownloader {
        return ResourceDownloader(receiver.kodein)
    }
}
