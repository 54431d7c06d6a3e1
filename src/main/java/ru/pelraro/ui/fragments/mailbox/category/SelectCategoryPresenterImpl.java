/*
 * Drives the category picker for one letter. It builds the meta-thread, transaction and
 * no-category lists with the selected model highlighted, and turns a pick into a data change or a
 * confirmation request. setCurrentCategory stores the selection and pushes the lists to the view.
 * A meta-thread pick is applied at once, while a transaction or no-category pick shows the
 * confirmation when the configured behavior is enabled and is applied directly otherwise. The
 * cancelled flag, set by onCategorySelected and onCancelled, decides whether onDismissed logs
 * anything.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryPresenter.View.ViewModel;

public class SelectCategoryPresenterImpl implements SelectCategoryPresenter {

    @NonNull
    private SelectCategoryPresenter.View view;
    private final CategoryChangedListener listener;
    /**
     * Read once from the configuration; its enabled flag chooses between confirming a pick and
     * applying it at once, and it also supplies the transaction categories.
     */
    private Configuration.CategoryChangeBehavior behavior;
    private HeaderInfo headerInfo;
    private Context context;
    private final Configuration.CategoryChangeBehavior.ViewType viewType;
    /**
     * The model to highlight, compared with equals against each model as it is built.
     */
    private ViewModel selected;
    /**
     * Null until the user acts; false after any pick, true after onCancelled.
     */
    private Boolean cancelled;

    public SelectCategoryPresenterImpl(@NonNull SelectCategoryPresenter.View view,
                                       Context context, HeaderInfo headerInfo,
                                       Configuration configuration,
                                       Configuration.CategoryChangeBehavior.ViewType viewType,
                                       CategoryChangedListener listener) {
        this.view = view;
        this.context = context;
        this.headerInfo = headerInfo;
        this.behavior = configuration.getCategoryChangeBehavior();
        this.viewType = viewType;
        this.listener = listener;
    }

    /**
     * Rebuilt on each setCurrentCategory so highlighting follows the latest selection; the
     * no-category entry is always a one-item list.
     */
    private HashMap<ViewModel.Type, List<ViewModel>> buildCategoryMap() {
        HashMap<ViewModel.Type, List<ViewModel>> categoryMap = new HashMap<>();
        categoryMap.put(ViewModel.Type.METATHREAD, metaThreadViewModels());
        categoryMap.put(ViewModel.Type.TRANSACTION, transactionViewModels());
        categoryMap.put(ViewModel.Type.NO_CATEGORY, Collections.<ViewModel>singletonList(noCategoryViewModel()));
        return categoryMap;
    }

    private List<ViewModel> metaThreadViewModels() {
        // Meta-thread category ids in display order
        List<Long> availableMetaThreadIds = Arrays.asList(500013L, 500011L, 500012L, 500016L, 500020L, 500021L, 500022L);
        // Ids that MetaThreadCategory.from does not recognise, or that are missing from the
        // account's available set, are skipped, so the list keeps the fixed order but may be
        // shorter or empty.
        Set<MetaThreadCategory> availableThreadCategories = MetaThreadCategory.getAvailableCategories(context);
        ArrayList<ViewModel> metaThreadViewModels = new ArrayList<>();
        for (Long availableMetaThreadId : availableMetaThreadIds) {
            MetaThreadCategory category = MetaThreadCategory.from(availableMetaThreadId);
            if (category != null && availableThreadCategories.contains(category)) {
                CategoryViewModel viewModel = CategoryViewModel.from(category, context);
                highlightIfSelected(viewModel);
                metaThreadViewModels.add(viewModel);
            }
        }
        return metaThreadViewModels;
    }

    private ViewModel noCategoryViewModel() {
        CategoryViewModel noCategory = CategoryViewModel.noCategory(context);
        highlightIfSelected(noCategory);
        return noCategory;
    }

    private List<ViewModel> transactionViewModels() {
        List<MailItemTransactionCategory> transactionCategories = behavior.getTransactionCategories();
        ArrayList<ViewModel> transactionCategoriesModels = new ArrayList<>();
        for (MailItemTransactionCategory transactionCategory : transactionCategories) {
            MailItemTransactionCategory.TransactionInfo info = transactionCategory.getTransactionInfo();
            // Configured categories without transaction info are left out of the list.
            if (info != null) {
                CategoryViewModel transactionViewModel = CategoryViewModel.from(transactionCategory, info, context);
                highlightIfSelected(transactionViewModel);
                transactionCategoriesModels.add(transactionViewModel);
            }
        }
        return transactionCategoriesModels;
    }

    private void highlightIfSelected(CategoryViewModel viewModel) {
        // Relies on CategoryViewModel.equals; while selected is still null, nothing is
        // highlighted.
        if (viewModel.equals(selected)) {
            viewModel.setHighlighted(true);
        }
    }

    private void reportAction(String categoryName) {
        // Nothing is sent when the meta-thread evaluator aborts. The plate type comes from the
        // letter's category as stored in the header, not from the pick being reported.
        IsMetaThreadsEnabledForCurrentAccountEvaluator isEnabledMetaThreads = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String isMetaThreadEnabled = isEnabledMetaThreads.evaluate(null);
        String currentCategoryType = new ChangeCategoryPlateTypeEvaluator(getCurrentCategory()).evaluate(null);
        if (!isEnabledMetaThreads.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertActionAdd(categoryName, getViewType().toString(), isMetaThreadEnabled, currentCategoryType);
        }
    }

    private void selectMetaThread(MetaThreadCategory category) {
        // Meta-thread picks skip the confirmation whatever the behavior flag says; the flag is
        // only passed on to the message-flag update.
        view.returnSelectedCategory(category);
        CommonDataManager.getInstance(context).updateMessageFlag(category.getCategoryInfo().getFolderId(), headerInfo.getMailMessageId(), behavior.isBehaviorEnabled());
        listener.onMetaThreadCategoryChanged(category);
        reportAction(category.toString());
    }

    private void selectNoCategory() {
        // With the behavior enabled, only the confirmation is shown and nothing is reported or
        // changed here; the null argument asks to confirm having no category.
        if (behavior.isBehaviorEnabled()) {
            view.showConfirmation(null);
        } else {
            view.returnSelectedCategory(null);
            // The store is updated before the removal is reported and the listener is told.
            CommonDataManager.getInstance(context).setLoginAutoSync(headerInfo.getMailMessageId(), false);
            reportAction("no_category");
            listener.onCategoryRemoved();
        }
    }

    private void selectTransaction(MailItemTransactionCategory transactionCategory) {
        // When enabled, applying the change is left to the confirmation, but the report at the end
        // of this method is still sent in both branches.
        if (behavior.isBehaviorEnabled()) {
            view.showConfirmation(transactionCategory);
        } else {
            // The store is written before the view is given its result and the listener is told.
            CommonDataManager.getInstance(context).logTransaction(transactionCategory, headerInfo.getMailMessageId(), false);
            view.returnSelectedCategory(null);
            listener.onTransactionCategoryChanged(transactionCategory);
        }
        reportAction(transactionCategory.toString());
    }

    @Override
    public void onCategorySelected(@NonNull ViewModel categoryViewModel) {
        // Set first so that a later onDismissed sees that a pick was made; DismissActionEvaluator
        // then aborts and no dismissal event is logged.
        cancelled = false;
        // Every model passed in must be a CategoryViewModel, as all the models built here are; any
        // other class fails this cast.
        CategoryViewModel categoryModel = (CategoryViewModel) categoryViewModel;
        switch (categoryViewModel.getType()) {
            case NO_CATEGORY:
                selectNoCategory();
                break;
            case TRANSACTION:
                selectTransaction(categoryModel.getTransactionCategory());
                break;
            case METATHREAD:
                selectMetaThread(categoryModel.getMetaThread());
                break;
            default:
                // Any type beyond the three handled above is rejected.
                throw new IllegalStateException("wrong cat");
        }
    }

    @Override
    public void onDismissed() {
        // Example: cancelled null logs "void" and true logs "cancel"; false, after a pick, aborts,
        // so nothing is logged.
        DismissActionEvaluator cancelled = new DismissActionEvaluator(isCancelled());
        String cancelledResult = cancelled.evaluate(null);
        IsMetaThreadsEnabledForCurrentAccountEvaluator isEnabledMetaThreads = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String isMetaThreadEnabled = isEnabledMetaThreads.evaluate(null);
        String currentCategoryType = new ChangeCategoryPlateTypeEvaluator(getCurrentCategory()).evaluate(null);
        // Either evaluator can stop the event from being logged.
        if (!cancelled.abort() && !isEnabledMetaThreads.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertAction(cancelledResult,
                    getViewType().toString(), isMetaThreadEnabled, currentCategoryType);
        }
    }

    @Override
    public void setCurrentCategory(@NonNull ViewModel categoryViewModel) {
        // The view receives fresh lists on every call, each rebuilt against this selection.
        selected = categoryViewModel;
        view.showCategories(buildCategoryMap());
    }

    @Keep
    public Context getContext() {
        return context;
    }

    @Keep
    public CategoryViewModel getCurrentCategory() {
        // Converted from the header on each call, so it reflects the letter's stored category
        // rather than the selected model.
        return CategoryViewModelConverter.convert(headerInfo, getContext());
    }

    @Keep
    public Configuration.CategoryChangeBehavior.ViewType getViewType() {
        return viewType;
    }

    @Keep
    public Boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onCancelled() {
        // Marks the picker as cancelled for the next onDismissed, unless a later pick sets the
        // flag back to false.
        cancelled = true;
    }

    /**
     * Unlike the dialog's evaluator of the same name, true here gives "cancel", and a false flag
     * aborts logging.
     */
    static class DismissActionEvaluator implements LogEvaluator<String> {

        private Boolean dismissed;

        public DismissActionEvaluator(Boolean dismissed) {
            this.dismissed = dismissed;
        }

        @Override
        public String evaluate(String data) {
            if (dismissed == null) {
                return "void";
            }
            return dismissed ? "cancel" : "ok";
        }

        @Override
        public boolean abort() {
            return dismissed != null && !dismissed;
        }
    }
}
