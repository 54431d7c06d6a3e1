package ru.pelraro.ui.webview.handler;

import java.util.Collections;
import java.util.List;

/**
 * Takes the form's request to pick a phone from the contacts, internal-api://contacts.
 */
public class ContactsUrlHandler extends BaseUrlHandler<ContactsUrlHandler.ResultReceiver> {

    public ContactsUrlHandler(ResultReceiver resultReceiver) {
        super(resultReceiver);
    }

    @Override
    public void handleUrl(String url) {
        getReceiver().onContactsRequested();
    }

    @Override
    protected List<String> getSupportedUrls() {
        return Collections.singletonList("internal-api://contacts");
    }

    public interface ResultReceiver {

        void onContactsRequested();
    }
}
