package ru.pelraro.logic.navigation.segue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.logic.navigation.NavigatorPendingAction;

/**
 * One way of opening a link. The navigator asks its segues in turn; the first one that gives an
 * action handles the link, and null lets the next one try.
 */
public interface Segue {

    @Nullable
    NavigatorPendingAction findPendingAction(@NonNull String url, @Nullable Map<String, String> extras);
}
