package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.Map;

import ru.pelraro.data.cmd.fs.WriteFileCommand;

/**
 * Writes the helpers of all logins to the helpers file as the JSON that HelperSerializer reads
 * back; helpers that cannot be serialized write nothing.
 */
public class UpdateHelpersOnDiskCommand extends WriteFileCommand<Map<String, SparseArray<Helper>>> {

    public UpdateHelpersOnDiskCommand(Map<String, SparseArray<Helper>> helpersByLogin, String helpersFilePath) {
        super(helpersFilePath, helpersByLogin);
    }

    @Nullable
    @Override
    protected String toContent(Map<String, SparseArray<Helper>> helpersByLogin) {
        try {
            return HelperSerializer.serializeHelpers(helpersByLogin);
        } catch (JSONException e) {
            return null;
        }
    }
}
