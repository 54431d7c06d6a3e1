package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.utils.JsonUtils;

/**
 * Builds an attachment that the letter's answer lists as a plain entry ("id", "name",
 * "content_type", "size", "href": {"download"}), the same shape as the cloud stock entries.
 */
public interface PlainAttachFactory<T> {

    T create(JSONObject data) throws JSONException;

    class AttachCloudFactory implements PlainAttachFactory<AttachCloud> {
        @Override
        public AttachCloud create(JSONObject data) throws JSONException {
            AttachCloud attach = new AttachCloud();
            attach.setId(JsonUtils.getString(data, "id", null));
            attach.setName(JsonUtils.getString(data, "name", null));
            attach.setContentType(JsonUtils.getString(data, "content_type", null));
            attach.setSize(JsonUtils.getLong(data, "size", 0L));
            attach.setDownloadLink(JsonUtils.getString(data.getJSONObject("href"), "download", null));
            return attach;
        }
    }

    /**
     * A link also carries the date until which the file can be downloaded.
     */
    class AttachLinkFactory implements PlainAttachFactory<AttachLink> {
        @Override
        public AttachLink create(JSONObject data) throws JSONException {
            AttachLink attach = new AttachLink();
            String id = JsonUtils.getString(data, "id", null);
            attach.setFileId(id == null ? null : Long.valueOf(id));
            attach.setName(JsonUtils.getString(data, "name", null));
            attach.setContentType(JsonUtils.getString(data, "content_type", null));
            attach.setSize(JsonUtils.getLong(data, "size", 0L));
            attach.setDueDate(JsonUtils.getString(data, "duedate", null));
            attach.setDownloadLink(JsonUtils.getString(data.getJSONObject("href"), "download", null));
            return attach;
        }
    }
}
