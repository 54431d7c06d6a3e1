/*
 * Produces an analytics action label from the category model's type and never asks for logging to
 * be aborted; the input string is ignored.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import ru.pelraro.analytics.LogEvaluator;

public class ChangeCategoryPlateTypeEvaluator implements LogEvaluator<String> {
    private CategoryViewModel viewModel;

    public ChangeCategoryPlateTypeEvaluator(CategoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    // Maps the category type ordinal to the analytics action name
    @Override
    public String evaluate(String input) {
        // Ordinals 0 and 1 map to "change", 2 maps to "add", and any other ordinal gives an empty
        // string, so reordering the Type constants changes the labels.
        switch (this.viewModel.getType().ordinal()) {
            case 0:
            case 1:
                return "change";
            case 2:
                return "add";
            default:
                return "";
        }
    }

    @Override
    public boolean abort() {
        return false;
    }
}
