/*
 * Both constructors hand the base updater a new SwipeDismissBehavior on View, so each updater gets
 * its own behavior instance. The second constructor also passes an anchor view id on to the base
 * constructor.
 */
package ru.pelraro.ui.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

import com.google.android.material.behavior.SwipeDismissBehavior;

import ru.pelraro.snackbar.SnackbarUpdaterImpl;

/**
 * The app's snackbar updater: its snackbars are dismissed by a swipe, as material snackbars are.
 */
public class MailSnackbarUpdaterImpl extends SnackbarUpdaterImpl {

    public MailSnackbarUpdaterImpl(ViewGroup parent, LayoutInflater inflater, Context context) {
        super(parent, inflater, context, new SwipeDismissBehavior<View>());
    }

    public MailSnackbarUpdaterImpl(ViewGroup parent, LayoutInflater inflater, Context context, @IdRes int anchorId) {
        super(parent, inflater, context, anchorId, new SwipeDismissBehavior<View>());
    }
}
