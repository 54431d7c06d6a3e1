/*
 * Builds one AdsStatistic from a JSON object whose "url" and "type" strings are both required; the
 * type is mapped through ActionType.from, and a missing key throws JSONException to the caller.
 */
package ru.pelraro.data.cmd.server.ad.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.JSONParser;
import ru.pelraro.data.entities.ad.AdsStatistic;

public class AdsStatisticParser extends JSONParser<AdsStatistic> {
    @Override
    public AdsStatistic parse(JSONObject jsonObject) throws JSONException {
        AdsStatistic stat = new AdsStatistic();

        String url = jsonObject.getString("url");
        String type = jsonObject.getString("type");
        stat.setActionType(AdsStatistic.ActionType.from(type));
        stat.setUrl(url);

        return stat;
    }
}
