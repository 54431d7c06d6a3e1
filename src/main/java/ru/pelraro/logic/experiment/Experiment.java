/*
 * Runs one of two actions depending on whether the user falls into an experiment. The builder
 * collects a name, the experimental action, an optional fallback and flavours. build then wires a
 * fifty-fifty segmentation backed by shared-preferences storage to a filter chain. In that chain a
 * test-hook filter can override the intersection of a base filter and the flavour filter. run
 * picks the experimental action only when both the segmentation and the filter agree.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.text.TextUtils;

public class Experiment {
    private final Runnable fallbackAction;
    private final Runnable experimentAction;
    private final Segmentation segmentation;
    private final Filter filter;
    private final String name;

    private Experiment(String name, Runnable fallbackAction, Runnable experimentAction, Segmentation segmentation, Filter filter) {
        this.fallbackAction = fallbackAction;
        this.experimentAction = experimentAction;
        this.segmentation = segmentation;
        this.filter = filter;
        this.name = name;
    }

    public void run() {
        // Because && short-circuits, the filter is consulted only for users already in the
        // experiment segment.
        if (segmentation.isInExperiment() && filter.accept()) {
            experimentAction.run();
        } else {
            fallbackAction.run();
        }
    }

    public static Builder builder(Context context) {
        return new ExperimentBuilderImpl(context);
    }

    private static class ExperimentBuilderImpl extends Builder {
        /**
         * Starts as an accept-all filter, and the first addFlavour replaces it rather than
         * combining with it.
         */
        private Filter flavourFilter = new AlwaysAcceptFilter();
        private String experimentName;
        private Filter baseFilter = new AlwaysAcceptFilter();
        private Runnable fallbackAction;
        private Runnable experimentAction;
        private Context context;


        public ExperimentBuilderImpl(Context context) {
            this.context = context;
        }

        @Override
        public Experiment build() {
            // A non-empty name and an experimental action are required. A missing fallback becomes
            // a no-op, so run has an action to execute on either branch.
            if (TextUtils.isEmpty(experimentName)) {
                throw new IllegalStateException("Please set experiment name");
            }
            if (experimentAction == null) {
                throw new IllegalStateException("Please set experimental action");
            }
            if (fallbackAction == null) {
                fallbackAction = new Runnable() {
                    @Override
                    public void run() {
                        //do nothing
                    }
                };
            }
            // The segmentation and filters are created anew on every build, so the test-hook
            // preference is read at build time.
            return new Experiment(experimentName, fallbackAction, experimentAction,
                    new FiftyFiftySegmentation(new SharedPrefsStorage(context)),
                    new TestHookFilter(context, new IntersectionFilter(baseFilter, flavourFilter)));
        }


        @Override
        public Builder setFallbackAction(Runnable action) {
            this.fallbackAction = action;
            return this;
        }

        @Override
        public Builder setExperimentAction(Runnable action) {
            this.experimentAction = action;
            return this;
        }

        @Override
        public Builder addFlavour(String flavour) {
            Filter newFilter = new FlavourFilter(flavour);
            // The first flavour becomes the filter itself, and each later one is paired with the
            // accumulated filter in a UnionFilter. For example, three flavours give
            // Union(Union(F1, F2), F3).
            this.flavourFilter = flavourFilter instanceof AlwaysAcceptFilter
                    ? newFilter : new UnionFilter(flavourFilter, newFilter);
            return this;
        }

        @Override
        public Builder setName(String experimentName) {
            this.experimentName = experimentName;
            return this;
        }
    }

    public abstract static class Builder {

        public abstract Experiment build();

        /**
         * Builds a fresh Experiment on every call and runs it at once.
         */
        public final void run() {
            build().run();
        }

        public abstract Builder setFallbackAction(Runnable action);

        public abstract Builder setExperimentAction(Runnable action);

        public abstract Builder addFlavour(String flavour);

        public abstract Builder setName(String name);
    }

}
