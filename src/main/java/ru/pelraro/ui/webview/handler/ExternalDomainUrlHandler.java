package ru.pelraro.ui.webview.handler;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate;

/**
 * Takes the urls whose host matches none of the web view's inner domains (regular expressions on
 * the host) and opens them in a custom tab instead of the web view.
 */
public class ExternalDomainUrlHandler extends BaseUrlHandler<CustomTabDelegate> {

    private final List<Pattern> innerDomains = new ArrayList<>();

    public ExternalDomainUrlHandler(List<String> innerDomains, CustomTabDelegate customTabDelegate) {
        super(customTabDelegate);
        for (String domain : innerDomains) {
            this.innerDomains.add(Pattern.compile(domain));
        }
    }

    @Override
    public boolean matches(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (Pattern domain : innerDomains) {
            if (domain.matcher(host).matches()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleUrl(String url) {
        getReceiver().openUrl(url);
    }

    @Override
    protected List<String> getSupportedUrls() {
        return Collections.emptyList();
    }
}
