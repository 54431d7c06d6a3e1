/*
 * Fills a MassOperationsToolBar from a ToolbarConfiguration. It opens an interface builder and
 * adds each overflow operation as a menu item. It then turns the main operation into a title text
 * or a main button, and applies colors. Each operation maps to a static holder of ContentEntry
 * values, and shouldActivateNext picks the second entry instead of the first.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.ui.MassOperationsToolBar;
import ru.pelraro.ui.fragments.mailbox.UiRole;

/**
 * Configures @{ru.pelraro.ui.MassOperationsToolBar} according to config values
 */
public class MassOperationsToolBarConfigurator {

    /**
     * May be null. In that case the mute toggle adds nothing and no callback runs.
     */
    private final ExtraDataSupplier extraDataSupplier;
    private final Context context;

    public MassOperationsToolBarConfigurator(@NonNull Context context, @Nullable ExtraDataSupplier extraDataSupplier) {
        this.context = context;
        this.extraDataSupplier = extraDataSupplier;
    }

    /**
     * Shared by all instances and filled once in the static block. Only copies are ever advanced,
     * so each stored holder's cursor stays at its first entry.
     */
    private static final Map<Configuration.MassOperation, ContentEntryHolder<ContentEntry>> holders;

    static {
        // EDIT is the only two-entry holder. current gives ENTER_EDIT_MODE with the edit label,
        // and next gives EXIT_EDIT_MODE with the cancel label.
        holders = new HashMap<>();
        holders.put(Configuration.MassOperation.EDIT,
                ContentEntryHolder.of(
                        new ContentEntry(UiRole.ENTER_EDIT_MODE, R.string.massive_operation_edit),
                        new ContentEntry(UiRole.EXIT_EDIT_MODE, com.vk.qr.R.string.cancel)));


        holders.put(Configuration.MassOperation.DELETE_ALL,
                ContentEntryHolder.of(new ContentEntry(UiRole.DELETE_ALL, R.string.massive_operation_delete_all)));

        holders.put(Configuration.MassOperation.SELECT_ALL,
                ContentEntryHolder.of(new ContentEntry(UiRole.SELECT_ALL, R.string.select_all)));

        holders.put(Configuration.MassOperation.MARK_ALL_READ,
                ContentEntryHolder.of(new ContentEntry(UiRole.MARK_ALL_READ, R.string.massive_operation_mark_all_read)));

        holders.put(Configuration.MassOperation.MUTE_NOTIFICATIONS,
                ContentEntryHolder.of(new ContentEntry(UiRole.MUTE_NOTIFICATIONS, R.string.massive_operation_mute)));

        holders.put(Configuration.MassOperation.UNMUTE_NOTIFICATIONS,
                ContentEntryHolder.of(new ContentEntry(UiRole.UNMUTE_NOTIFICATIONS, R.string.massive_operation_unmute)));
    }


    /**
     * mainOperation must be one of the six keys put in holders. For any other value, get returns
     * null and the copy call throws NullPointerException.
     */
    private void addEntry(Configuration.MassOperation mainOperation, boolean activateNext, boolean overflow,
                          MassOperationsToolBar.InterfaceBuilder builder) {
        ContentEntryHolder<ContentEntry> copier = holders.get(mainOperation).copy();
        // The copy starts at 0, so for EDIT an activateNext of true yields the cancel entry and
        // false yields the edit entry.
        ContentEntry contentEntry = activateNext ? copier.next() : copier.current();

        builder.addMenuItem(contentEntry, overflow);
    }

    private boolean isMuteToggle(Configuration.MassOperation operation) {
        return Configuration.MassOperation.MUTE_UNMUTE_NOTIFICATIONS == operation;
    }

    /**
     * Acts only on MUTE_UNMUTE_NOTIFICATIONS. With no supplier it adds nothing; with a null filter
     * it calls onMuteFilterMissing instead of adding an item.
     */
    private void addMuteToggle(Configuration.MassOperation operation, boolean next, boolean overflow, MassOperationsToolBar.InterfaceBuilder builder) {
        if (Configuration.MassOperation.MUTE_UNMUTE_NOTIFICATIONS == operation) {
            if (extraDataSupplier != null) {
                PushFilter filter = extraDataSupplier.getMuteFilter();
                if (filter != null) {
                    boolean isFilterOn = filter.getState();
                    // A true filter state maps to MUTE_NOTIFICATIONS and false maps to
                    // UNMUTE_NOTIFICATIONS, and each has a single-entry holder.
                    Configuration.MassOperation newOperations = isFilterOn ? Configuration.MassOperation.MUTE_NOTIFICATIONS
                            : Configuration.MassOperation.UNMUTE_NOTIFICATIONS;

                    addEntry(newOperations, next, overflow, builder);
                } else {
                    extraDataSupplier.onMuteFilterMissing();
                }
            }
        }
    }

    /**
     * Items are added in list order, and every item gets the same next and overflow flags. An
     * empty list adds nothing.
     */
    private void addOperations(MassOperationsToolBar.InterfaceBuilder builder, List<Configuration.MassOperation> operations, boolean next, boolean overflow) {

        for (Configuration.MassOperation operation : operations) {
            if (isMuteToggle(operation)) {
                addMuteToggle(operation , next, overflow, builder);
            } else {
                addEntry(operation, next, overflow, builder);
            }
        }
    }

    private String getString(@StringRes int resId) {
        return context.getApplicationContext().getResources().getString(resId);
    }

    private void addOperationEntry(MassOperationsToolBar.InterfaceBuilder builder, Configuration.MassOperation operation, ToolbarConfiguration configuration) {
        // JUST_TEXT has no holder, so it is caught before the map lookup and shows the no-unread
        // string as a title instead of a button.
        if (operation == Configuration.MassOperation.JUST_TEXT) {
            builder.showTitleText(getString(R.string.massive_operation_no_unread));
        } else {
            ContentEntryHolder<ContentEntry> contentEntryHolder = holders.get(operation).copy();
            final ContentEntry contentEntry;
            if (configuration.shouldActivateNext()) {
                contentEntry = contentEntryHolder.next();
            } else {
                contentEntry = contentEntryHolder.current();
            }
            if (configuration.isMainButtonDisabled()) {
                builder.showDisabledMainButton(contentEntry);
            } else {
                builder.showEnabledMainButton(contentEntry);
            }
        }
    }

    public void configure(@NonNull MassOperationsToolBar toolBar, @NonNull ToolbarConfiguration configuration) {
        Configuration.MassOperationToolBarConfiguration configInfo = configuration.getMassOperationConfiguration();
        MassOperationsToolBar.InterfaceBuilder builder = toolBar.startInterfaceBuilder();

        // Overflow items are added before the main operation, and applyColors runs only after the
        // builder has received every item.
        addOperations(builder, configInfo.getOverflowOperations(), configuration.shouldActivateNext(), configuration.isMainButtonDisabled());

        addOperationEntry(builder, configInfo.getMainOperation(), configuration);

        toolBar.applyColors(configuration);
    }

    /**
     * Lets the host supply the current mute filter when asked and be told when there is none.
     * getMuteFilter is queried once per mute-toggle item.
     */
    public interface ExtraDataSupplier {
        @Nullable
        PushFilter getMuteFilter();

        void onMuteFilterMissing();
    }
}
