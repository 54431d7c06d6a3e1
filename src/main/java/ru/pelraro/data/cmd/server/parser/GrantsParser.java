package ru.pelraro.data.cmd.server.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.domain.models.business.FolderGrants;

/**
 * Reads the grants of the shared folders from the "folders" array of a server answer: a folder
 * that another mailbox shares with the account carries its "owner" and a "grants" array of
 * grant names (the GrantsEnum names, in any case). Folders without grants are left out.
 */
public final class GrantsParser {

    private GrantsParser() {
    }

    public static List<FolderGrants> parse(JSONArray folders, String login) throws JSONException {
        List<FolderGrants> result = new ArrayList<>();
        for (int i = 0; i < folders.length(); i++) {
            JSONObject folder = folders.getJSONObject(i);
            JSONArray names = folder.optJSONArray("grants");
            if (names == null) {
                continue;
            }
            List<GrantsEnum> grants = new ArrayList<>(names.length());
            for (int j = 0; j < names.length(); j++) {
                GrantsEnum grant = toGrant(names.getString(j));
                if (grant != null) {
                    grants.add(grant);
                }
            }
            result.add(new FolderGrants(folder.getLong("id"), folder.getString("owner"), login, grants));
        }
        return result;
    }

    /**
     * A grant name this version does not know is skipped.
     */
    private static GrantsEnum toGrant(String name) {
        try {
            return GrantsEnum.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
