package ru.pelraro.util;

import android.content.res.Resources;

/**
 * Resources that answer from another Resources object (the one the app was given), so a subclass
 * can take over some lookups and leave the rest to it.
 */
public class BaseResourcesWrapper extends Resources {

    private final Resources origin;

    @SuppressWarnings("deprecation")
    public BaseResourcesWrapper(Resources origin) {
        super(origin.getAssets(), origin.getDisplayMetrics(), origin.getConfiguration());
        this.origin = origin;
    }

    @Override
    public String getString(int id) throws NotFoundException {
        return origin.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        return origin.getString(id, formatArgs);
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        return origin.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        return origin.getText(id, def);
    }
}
