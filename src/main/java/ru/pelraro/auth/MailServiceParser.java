/*
 * Turns an xml resource into an ordered list of MailServiceResources constants, taking the name
 * attribute of each service element at any depth in one pass.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.annotation.XmlRes;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.EmailServiceResources.MailServiceResources;

/**
 * Reads a list of mail services from an xml resource: one {@code <service name="GOOGLE"/>}
 * element per service, named as in {@link MailServiceResources}, in the order they are shown.
 */
public class MailServiceParser {

    private static final String TAG_SERVICE = "service";
    private static final String ATTR_NAME = "name";

    private final Context context;

    public MailServiceParser(Context context) {
        this.context = context;
    }

    public List<MailServiceResources> parse(@XmlRes int xmlResId) {
        List<MailServiceResources> services = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            // Starts at START_DOCUMENT and stops only at END_DOCUMENT; a resource with no service
            // elements gives an empty list.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && TAG_SERVICE.equals(parser.getName())) {
                    // Duplicates are kept; a missing or unknown name makes valueOf throw, which
                    // the catch below does not wrap.
                    services.add(MailServiceResources.valueOf(parser.getAttributeValue(null, ATTR_NAME)));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("cannot read the mail services of resource " + xmlResId, e);
        } finally {
            // Runs on every exit, including a valueOf failure, so the resource parser is released.
            parser.close();
        }
        return services;
    }
}
