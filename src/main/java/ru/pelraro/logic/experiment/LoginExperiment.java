package ru.pelraro.logic.experiment;

import android.content.Context;
import android.net.Uri;

/**
 * The login experiment: each user falls on one side of it once (kept by the experiment's
 * segmentation) and every platform request tells the server which side through one parameter.
 */
public class LoginExperiment {

    private static final String NAME = "login";
    private static final String PARAM = "login_experiment";

    public void appendParams(Context context, final Uri.Builder params) {
        Experiment.builder(context)
                .setName(NAME)
                .setExperimentAction(new Runnable() {
                    @Override
                    public void run() {
                        params.appendQueryParameter(PARAM, "1");
                    }
                })
                .setFallbackAction(new Runnable() {
                    @Override
                    public void run() {
                        params.appendQueryParameter(PARAM, "0");
                    }
                })
                .run();
    }
}
