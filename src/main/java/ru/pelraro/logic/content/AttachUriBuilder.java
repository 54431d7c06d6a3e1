package ru.pelraro.logic.content;

import android.net.Uri;

import java.io.UnsupportedEncodingException;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;

/**
 * An attachment that hands itself to a visitor that builds the address of its file for its kind.
 */
public interface AttachUriBuilder {

    Uri buildUri(AttachUriVisitor visitor) throws UnsupportedEncodingException;

    interface AttachUriVisitor {

        Uri visitAttach(Attach attach) throws UnsupportedEncodingException;

        Uri visitAttachCloud(AttachCloud attach) throws UnsupportedEncodingException;

        Uri visitAttachCloudStock(AttachCloudStock attach) throws UnsupportedEncodingException;

        Uri visitAttachLink(AttachLink attach) throws UnsupportedEncodingException;

        Uri visitMailAttacheEntry(MailAttacheEntry attach) throws UnsupportedEncodingException;
    }
}
