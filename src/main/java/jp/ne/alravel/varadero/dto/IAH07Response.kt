/*
 * Turns the IAH07 version fields into VersionCondition entries and looks up a client resource
 * token by resource file name.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH07Response
import jp.ne.alravel.varadero.initialize.ResourceConstant
import org.kodein.di.LateInitKodein
import simplex.laguna.util.environment.versioncheck.VersionCondition

class IAH07Response : BaseIAH07Response() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }

    /**
     * Rebuilt on each read: the application entry comes first, then one entry per item of each
     * non-null list, with a null ver as an empty string; one denied app plus two OS items gives
     * four.
     */
    internal val toVersionCheckConditions: List<VersionCondition>
        get() {
            val cs = mutableListOf<VersionCondition>()
            cs.add(VersionCondition("application", verAppli ?: ""))
            verDenyApp?.let { list -> cs.addAll(list.map { t -> VersionCondition("deniedApplication", t.ver ?: "") }) }
            verOS?.let { list -> cs.addAll(list.map { t -> VersionCondition("os", t.ver ?: "") }) }
            verDenyOS?.let { list -> cs.addAll(list.map { t -> VersionCondition("deniedOs", t.ver ?: "") }) }
            verDenyModel?.let { list -> cs.addAll(list.map { t -> VersionCondition("device", t.ver ?: "") }) }
            return cs
        }

    /**
     * Gives the token of the first clientResource item whose file equals fileName, or null if the
     * list is null or nothing matches.
     */
    fun resourceToken(resourceType: ResourceConstant.ResourceType): String? {
        return clientResource?.find { element -> element.file == resourceType.fileName }?.token
    }
}
