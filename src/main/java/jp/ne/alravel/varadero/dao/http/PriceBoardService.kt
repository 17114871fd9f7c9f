/*
 * Builds signed price-board API requests, fetches board lists and board details, and imports one
 * board set into the local favorite groups. Each generateAPI0x0Request method builds the request
 * body first. It then hashes that body with SHA-256 and trades the hex hash for a bearer token
 * through the gateway DAO, so the body must be complete before the token is fetched.
 * downloadImportData trims the fetched detail to the symbols the importer accepts. saveImportData
 * backs up local data first, then rewrites every group and its symbols in one transaction and
 * clears the symbol cache.
 */
package jp.ne.alravel.varadero.dao.http

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.security.MessageDigest
import jp.ne.alravel.varadero.dao.db.FavoriteGroupDao
import jp.ne.alravel.varadero.dao.db.FavoriteSymbolDao
import jp.ne.alravel.varadero.dto.IAG06Request
import jp.ne.alravel.varadero.dto.IAG06Response
import jp.ne.alravel.varadero.dto.PriceBoardDto
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.Exchange
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.service.FavoriteSymbolCache
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.inTransaction

/**
 * 銘柄マスタAPIサービス
 */
class PriceBoardService(override val kodein: Kodein) : KodeinAware {

  val boardApiDao: PriceBoardApiDao by instance()

  val favoriteSymbolDao: FavoriteSymbolDao by instance()

  val favoriteGroupDao: FavoriteGroupDao by instance()

  val cache: FavoriteSymbolCache by instance()

  val gwDao: GwHttpDao by instance()

  /**
   *  ローカルデータをエクスポートする。
   *  応答に createDateTime が含まれない場合はエラーとする。
   */
  suspend fun exportLocalData(request: PriceBoardAPI010Request) {

    // The converter only validates the response. If the parse yields null or an object without a
    // createDateTime key, it throws SystemException and the export counts as failed.
    val responseConverter: (String) -> Unit = {
      val result: Map<String, Any?>? = Gson().fromJson(it, Map::class.java) as Map<String, Any?>?
      if (result == null || !result.containsKey("createDateTime"))
        throw PriceBoardApiException.SystemException(debugMessage = "createDateTime not contain")
    }

    boardApiDao.sendRequest(request, responseConverter)

  }

  /**
   *  サービスより配信される全ボード銘柄情報一覧を取得する。
   */
  suspend fun findBoardInfoList(request: PriceBoardAPI020Request): List<PriceBoardDto> {

    // If the response has no "boards" key, this returns an empty list instead of null.
    val responseConverter: (String) -> List<PriceBoardDto> = {
      Gson().fromJson<Map<String, List<PriceBoardDto>>>(it, object : TypeToken<Map<String, List<PriceBoardDto>>>() {}.type)["boards"] ?: listOf()
    }

    return boardApiDao.sendRequest(request, responseConverter)

  }

  /**
   *  サービスより配信される全ボード銘柄情報一覧から指定された生成日時のボード銘柄情報をJSONで取得する。
   */
  suspend fun findBoardInfoDetail(request: PriceBoardAPI030Request): PriceBoardDto? {

    // The nullable result lets downloadImportData turn an absent detail into a SystemException.
    val responseConverter: (String) -> PriceBoardDto? = {
      Gson().fromJson<PriceBoardDto>(it, object : TypeToken<PriceBoardDto>() {}.type)
    }

    return boardApiDao.sendRequest(request, responseConverter)

  }

  /**
   * API010リクエスト生成
   */
  suspend fun generateAPI010Request(id: ScreenId): PriceBoardAPI010Request{
    val request = PriceBoardAPI010Request()
    // The list is set before the body is built, so the groups are part of the hashed body that the
    // token is issued for.
    request.list = FavoriteGroup.getAll()
    val requestBody = request.toRequestBody()
    request.requestBody = requestBody
    request.bearerToken = getBearerToken(id, requestBody)
    return request
  }

  /**
   * API020リクエスト生成
   */
  suspend fun generateAPI020Request(id: ScreenId): PriceBoardAPI020Request {
    val request = PriceBoardAPI020Request()
    val requestBody = request.toRequestBody()
    request.requestBody = requestBody
    request.bearerToken = getBearerToken(id, requestBody)
    return request
  }

  /**
   * API030リクエスト生成
   */
  suspend fun generateAPI030Request(id: ScreenId, createDateTime: Long): PriceBoardAPI030Request {
    val request = PriceBoardAPI030Request()
    // Like the list in API010, createDateTime must be set before toRequestBody, or the token would
    // sign a body without it.
    request.createDateTime = createDateTime
    val requestBody = request.toRequestBody()
    request.requestBody = requestBody
    request.bearerToken = getBearerToken(id, requestBody)
    return request
  }

  /**
   * リクエストトークン
   */
  private suspend fun getBearerToken(id: ScreenId, requestBody: String): String {
    val gwRequest = IAG06Request()
    val digest = MessageDigest.getInstance("SHA-256")
    val hash = digest.digest(requestBody.toByteArray())
    // Each byte becomes two lowercase hex digits, so 0x0A gives "0a" and the 32-byte digest gives
    // 64 characters.
    gwRequest.xhash = hash.joinToString("") { "%02x".format(it) }
    val response = gwDao.sendRequest(id, gwRequest, ::IAG06Response)
    // A response without a token yields an empty string rather than null.
    return response.token.orEmpty()
  }

  /**
   *  銘柄インポートデータを取得
   */
  suspend fun downloadImportData(request: PriceBoardAPI030Request): PriceBoardDto {

    val response = findBoardInfoDetail(request)
            ?: throw PriceBoardApiException.SystemException(debugMessage = "createDateTime=${request.createDateTime} is not exist.")

    // 国内個別株でフィルタリング
    response.boardInfo.forEach {
      // The code keeps symbols of type 1 whose marketCd maps to an exchange code and sorts them by
      // symbolNo. For each (symbolCd, marketCd) pair it keeps only the first entry. For example,
      // the same code and market with symbolNo 3 and 1 keeps only the entry with symbolNo 1.
      it.symbolInfo = it.symbolInfo.filter { x -> x.symbolTyp == 1 && Exchange.idToCode(x.marketCd) != null }
          .sortedBy { x -> x.symbolNo }
          .distinctBy { it.symbolCd to it.marketCd }
    }

    return response

  }

  /**
   * 銘柄インポートデータを保存
   */
  suspend fun saveImportData(request: PriceBoardAPI010Request, dto: PriceBoardDto) {

    // ローカルデータをバックアップ
    supervisorScope {
      // A DuplicateException from the backup is ignored so the import goes on. Any other exception
      // leaves the method before the database is touched.
      try {
        this@PriceBoardService.exportLocalData(request)
      } catch (e: PriceBoardApiException.DuplicateException) {
        /* NOP */
      }
    }

    val converted = convertToFavorites(dto)

    // Each group update and its symbol deletion run in the same transaction. All new symbols are
    // inserted only after every group has been cleared.
    favoriteGroupDao.db.inTransaction {

      for (it in converted.first) {
        favoriteGroupDao.update(it)
        favoriteSymbolDao.deleteWhere("groupId=?", arrayOf(it.groupId.toString()))
      }

      for (it in converted.second) {
        favoriteSymbolDao.insert(it)
      }

    }

    // The cache is cleared after the transaction so later reads see the imported symbols.
    cache.clear()

  }

  /**
   * 変換
   */
  private fun convertToFavorites(dto: PriceBoardDto): Pair<List<FavoriteGroup>, List<FavoriteSymbol>> {

    val groupList = mutableListOf<FavoriteGroup>()
    val symbolList = mutableListOf<FavoriteSymbol>()

    val boards = dto.boardInfo.sortedBy { it.boardNo }

    // This always yields exactly 50 groups, whose ids and positions equal the index. Boards past
    // the fiftieth are dropped. An index without a board keeps createGroup's defaults and gets no
    // symbols, so saveImportData leaves it empty.
    for (index in 0 until 50) {

      val group = FavoriteGroup.createGroup(index, index)

      // ボード
      (boards.getOrNull(index)?.let { board ->

        group.name = board.boardName.take(30)

        // 銘柄
        symbolList.addAll(board.symbolInfo.sortedBy { it.symbolNo }.take(50).mapIndexed { posNo, symbol ->

          val exchange = Exchange.idToCode(symbol.marketCd) ?: throw PriceBoardApiException.SystemException(debugMessage = "invalid marketCd=${symbol.marketCd}")

          // 5桁コードは下一桁を削除
          val symbolCd = if (symbol.symbolCd.length == 5 && symbol.symbolCd.last() == '0') { symbol.symbolCd.take(4) } else { symbol.symbolCd }

          // posNo is the 0-based position among the first 50 symbols sorted by symbolNo. A
          // five-digit code ending in 0 loses that digit: "12340" becomes "1234", while "12345"
          // stays as it is.
          FavoriteSymbol(index, symbolCd, exchange, posNo).apply {
            this.symbolType = SymbolType.STOCK
          }
        })
      })

      groupList.add(group)

    }

    // The first list is the groups and the second is the symbols; saveImportData updates and
    // inserts them in that order.
    return groupList to symbolList

  }

}
