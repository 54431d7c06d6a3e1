package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Asks the server how many bills and fines of the account are unpaid and keeps the counts in
 * UnpaidBillsStorage, where the payments section reads them.
 */
@LogConfig(logLevel = Level.D, logTag = "RequestUnpaidBillsCommand")
@UrlPath(pathSegments = ["api", "v1", "payments", "unpaid"])
class RequestUnpaidBillsCommand(context: Context, params: ServerCommandEmailParams) :
    GetServerRequest<ServerCommandEmailParams, RequestUnpaidBillsCommand.Counts>(context, params) {

    /**
     * Reads the body's "bills" and "fines" counts; fines may be absent (unknown), bills may not.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Counts {
        try {
            val body = JSONObject(response.text).getJSONObject("body")
            val counts = Counts(if (body.isNull("fines")) null else body.getInt("fines"), body.getInt("bills"))
            UnpaidBillsStorage(context).saveCounts(requireNotNull(params.login), counts.fines, counts.bills)
            return counts
        } catch (e: JSONException) {
            throw PostExecuteException(e.message, e)
        }
    }

    class Counts(val fines: Int?, val bills: Int)
}
