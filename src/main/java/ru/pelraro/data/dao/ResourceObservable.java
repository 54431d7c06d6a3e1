/*
 * Dispatches resource notifications to registered ResourceObservers by MIME type. Incoming URIs
 * are mapped through a UriMapper to a set of type strings. changedUri, cleanedUpUri or
 * invalidatedUri then call onChanged, onCleanedUp or onInvalidated on each observer whose declared
 * types share at least one entry with that set. setUriMapper must be called before any notify
 * method, because type lookup goes through it.
 */
package ru.pelraro.data.dao;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ResourceObservable", logLevel = Level.V)
public abstract class ResourceObservable extends CopyOnWriteObservable<ResourceObserver> {

    private static final Log LOG = Log.getLog(ResourceObservable.class);

    /**
     * Null until setUriMapper is called; getType dereferences it.
     */
    private UriMapper mUriMapper;

    @NonNull
    private Set<String> getTypes(Uri[] uris) {
        // The set drops duplicates and keeps the input order. For example, with MailUriMapper a
        // MAILS URI and a MAILS_ALL URI both give the mail_message directory type, which is stored
        // once.
        Set<String> types = new LinkedHashSet<>();
        for (Uri uri : uris) {
            // All URIs are mapped before any observer is called, so a URI the mapper rejects
            // aborts the whole notification.
            types.add(getType(uri));
        }
        return types;
    }

    public void changedUri(Set<String> types) {
        for (ResourceObserver resourceObserver : getObservers()) {
            // An observer is called once per notification, however many of its types match. For
            // example, an observer declaring {a, b} is notified for the set {b, c}.
            if (CollectionUtils.containsAny(resourceObserver.getObserverTypes(), types)) {
                resourceObserver.onChanged();
            }
        }
    }

    public void cleanedUpUri(Set<String> types) {
        LOG.d("CleanedUp URI " + types);
        for (ResourceObserver resourceObserver : getObservers()) {
            if (CollectionUtils.containsAny(resourceObserver.getObserverTypes(), types)) {
                resourceObserver.onCleanedUp();
            }
        }
    }

    /**
     * Protected so subclasses can supply types without a mapper; with MailUriMapper an
     * unregistered URI throws IllegalArgumentException.
     */
    protected String getType(Uri uri) {
        return mUriMapper.getContentType(uri);
    }

    public void invalidatedUri(Set<String> types) {
        LOG.d("Invalidated URI " + types);
        for (ResourceObserver resourceObserver : getObservers()) {
            if (CollectionUtils.containsAny(resourceObserver.getObserverTypes(), types)) {
                resourceObserver.onInvalidated();
            }
        }
    }

    public void notifyCleanedUp(Uri... uris) {
        Set<String> types = getTypes(uris);
        cleanedUpUri(types);
    }

    public void notifyResourceChanged(Uri... uris) {
        Set<String> types = getTypes(uris);
        changedUri(types);
    }

    public void notifyResourceInvalidated(Uri... uris) {
        Set<String> types = getTypes(uris);
        invalidatedUri(types);
    }

    public void setUriMapper(UriMapper uriMapper) {
        this.mUriMapper = uriMapper;
    }
}
