/*
 * Immutable pairing of a track model with the action type to report for it; both fields are set
 * once in the constructor and only read afterwards.
 */
package ru.pelraro.logic.content.ad;

import ru.pelraro.data.entities.ad.TrackModel;
import ru.pelraro.ui.fragments.adapter.ad.ActionType;

public class TrackAction {

    private final TrackModel model;
    private final ActionType actionType;

    public TrackAction(TrackModel model, ActionType actionType) {
        this.model = model;
        this.actionType = actionType;
    }

    public TrackModel getModel() {
        return model;
    }

    public ActionType getActionType() {
        return actionType;
    }
}
