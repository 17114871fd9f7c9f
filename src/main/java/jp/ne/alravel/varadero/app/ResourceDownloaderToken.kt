package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.ResourceDownloader
import org.kodein.di.u

class ResourceDownloaderToken : u<ResourceDownloader>()
