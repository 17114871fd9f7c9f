/*
 * Response model for gateway call IAH07 that reads a flat list of body strings into three version
 * strings and five lists. fillGwResponse walks the body once through a single shared iterator, so
 * fields are taken in a fixed order: three single values, then four count-prefixed lists of one
 * value per element, then one count-prefixed list of file and token pairs. copyTo then passes the
 * parsed state to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IAH07Element
import jp.ne.alravel.varadero.dto.IAH07Element2
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull

import org.json.JSONObject

abstract class BaseIAH07Response: Dto<BaseIAH07Response>, GwResponse {
    /**
     * Starts as CommonData.EMPTY; fillGwResponse and copyTo leave it untouched.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    var verAppli: String? = null
    var verData: String? = null
    var verPic: String? = null
    var verOS: List<IAH07Element>? = null
    var verDenyApp: List<IAH07Element>? = null
    var verDenyOS: List<IAH07Element>? = null
    var verDenyModel: List<IAH07Element>? = null
    var clientResource: List<IAH07Element2>? = null
    /**
     * Passes straight to the inherited handling.
     */
    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super.fillGwResponseOnNoDataError(request, body)
    }
    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
    }
    /**
     * Adds none of the fields above and returns the inherited result as is.
     */
    override fun toJsonObject(): JSONObject {
        return super.toJsonObject()
    }
    /**
     * Field order is positional, so moving a statement shifts every later field. Example: body
     * 1.0, 2.0, 3.0, 2, a, b, 0, ... gives verAppli 1.0, verOS with ver a and b, and an empty
     * verDenyApp.
     */
    override fun fillGwResponse(body: List<String>) {
        val iterator = body.iterator()
        verAppli = ByteSplitter.nextValueOrEmpty(iterator).nonEmptyOrNull()
        verData = ByteSplitter.nextValueOrEmpty(iterator).nonEmptyOrNull()
        verPic = ByteSplitter.nextValueOrEmpty(iterator).nonEmptyOrNull()
        // A count that does not parse as an integer yields an empty list, and a count of zero or
        // below runs no iterations, which also yields an empty list.
        verOS = (ByteSplitter.nextValueOrEmpty(iterator).toIntOrNull())?.let { w ->
            mutableListOf<IAH07Element>().also { v ->
                for (i in 0 until w) {
                    // Stops early if the body runs out before the stated count, so the list can be
                    // shorter than the count.
                    if (iterator.hasNext().not())
                        break
                    v.add(IAH07Element().apply {
                        ver = ByteSplitter.nextValueOrEmpty(iterator).nonEmptyOrNull()
                    })
                }
            }
        } ?: emptyList()
        verDenyApp = (ByteSplitter.nextValueOrEmpty(iterator).toIntOrNull())?.let { w ->
            mutableListOf<IAH07Element>().also { v ->
                for (i in 0 until w) {
                    if (iterator.hasNext().not())
                        break
                    v.add(IAH07Element().apply {
                        ver = ByteSplitter.nextValueOrEmpty(iterator).nonEmptyOrNull()
                    })
                }
            }
        } ?: emptyList()
        verDenyOS = (ByteSplitter.nextValueOrEmpty(iterator).toIntOrNull())?.let { w ->
            mutableListOf<IAH07Element>().also { v ->
                for (i in 0 until w) {
                    if (iterator.hasNext().not())
                        break
                    v.add(IAH07Element().apply {
                        ver = ByteSplitter.nextValueOrEmpty(iterator).nonEmptyOrNull()
                    })
                }
            }
        } ?: emptyList()
        verDenyModel = (ByteSplitter.nextValueOrEmpty(iterator).toIntOrNull())?.let { w ->
            mutableListOf<IAH07Element>().also { v ->
                for (i in 0 until w) {
                    if (iterator.hasNext().not())
                        break
                    v.add(IAH07Element().apply {
                        ver = ByteSplitter.nextValueOrEmpty(iterator).nonEmptyOrNull()
                    })
                }
            }
        } ?: emptyList()
        clientResource = (ByteSplitter.nextValueOrEmpty(iterator).toIntOrNull())?.let { w ->
            mutableListOf<IAH07Element2>().also { v ->
                for (i in 0 until w) {
                    // Checked once per element, before both its file and token reads.
                    if (iterator.hasNext().not())
                        break
                    v.add(IAH07Element2().apply {
                        file = ByteSplitter.nextValueOrEmpty(iterator).nonEmptyOrNull()
                        token = ByteSplitter.nextValueOrEmpty(iterator).nonEmptyOrNull()
                    })
                }
            }
        } ?: emptyList()
    }
    /**
     * Lists are copied into new mutable lists, but the element objects inside them are shared by
     * both instances.
     */
    override fun copyTo(model: BaseIAH07Response) {
        model.verAppli = verAppli
        model.verData = verData
        model.verPic = verPic
        model.verOS = verOS?.toMutableList()
        model.verDenyApp = verDenyApp?.toMutableList()
        model.verDenyOS = verDenyOS?.toMutableList()
        model.verDenyModel = verDenyModel?.toMutableList()
        model.clientResource = clientResource?.toMutableList()
    }
}
