/*
 * A selection-mode toolbar that shows either a main button or a plain title, plus an overflow menu
 * of bulk actions. InterfaceBuilder fills it, starting from a cleared menu. Each button or menu
 * item holds a ContentEntry whose action runs against the ActionsCallback when clicked. Visibility
 * goes through HideViewDelegate, which hides in a direction read from XML attributes. It also goes
 * through a bridge that is registered with a ToolBarAnimator while selection mode lasts.
 * applyConfiguration only has an effect after setExtraDataSupplier has created the configurator.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;

import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.ui.bottombar.HideDirection;
import ru.pelraro.ui.bottombar.HideViewDelegate;
import ru.pelraro.ui.fragments.view.toolbar.BottomBarAnimatorBridge;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ContentEntry;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.TagsInjector;

public class MassOperationsToolBar extends Toolbar implements PositionableAndHideableView {

    private final HideViewDelegate hideDelegate;
    /**
     * Links this toolbar to a ToolBarAnimator. updateVisibility registers it while the toolbar is
     * wanted, and hiding resets it and unregisters it.
     */
    private final BottomBarAnimatorBridge animatorBridge = new BottomBarAnimatorBridge(this);

    @Nullable
    private ActionsCallback actionsCallback;
    /**
     * Null until setExtraDataSupplier is called. Each call replaces it with a configurator for the
     * new supplier.
     */
    private MassOperationsToolBarConfigurator configurator;
    /**
     * Replaces the overflow button's own click handling: it opens the overflow menu and then
     * reports onAddition, if a callback is set.
     */
    private final View.OnClickListener overflowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showOverflowMenu();
            if (actionsCallback != null) {
                actionsCallback.onAddition();
            }
        }
    };

    private Context context;
    private TextView unreadText;
    private TextView mainButton;

    /**
     * Receives the toolbar's actions. Which method runs is decided by the clicked ContentEntry's
     * action, which is executed with this callback.
     */
    public interface ActionsCallback {
        void onCancelEdit();

        void onMuteFilter();

        void onUnmuteFilter();

        void onMarkAllRead();

        void onSelectAll();

        void onEdit();

        void onAddition();

        void onDeleteAll();
    }

    public MassOperationsToolBar(Context context) {
        this(context, null);
    }

    public MassOperationsToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MassOperationsToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must follow the assignment above, because resolveHideDirection reads the context field
        // and would throw NullPointerException while it is null.
        HideDirection hideDirection = resolveHideDirection(attrs, defStyleAttr);
        hideDelegate = new HideViewDelegate(this, null, null, hideDirection);
        setupViews();
    }

    private void inflateMainContainer() {
        // Inflated without a parent, so the root's XML layout params do not apply. The params set
        // below give it content width and full toolbar height.
        ViewGroup mainContainerView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(com.my.mail.R.layout.meta_thread_toolbar_main_container, null);
        ViewGroup.LayoutParams titleContainerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mainContainerView.setLayoutParams(titleContainerParams);
        // Both views are kept for InterfaceBuilder and applyColors, which switch between them and
        // color them.
        unreadText = mainContainerView.findViewById(com.my.mail.R.id.unread_text);
        mainButton = mainContainerView.findViewById(com.my.mail.R.id.main_button);
        addView(mainContainerView);
    }

    private void mutateBackground() {
        if (getBackground() != null) {
            //Mutating all the bg stuff here to prevent unexpected changes from reusing of the drawable
            setBackground(getBackground().mutate());
        }
    }

    /**
     * With a layer-list background, only the layer with id background is recolored, and the color
     * is also stored as a tag on this view. A layer list without that layer keeps its colors. The
     * cast expects that layer to be a GradientDrawable. Any other background is replaced by a
     * plain color.
     */
    private void setBackgroundTint(@ColorInt int color) {
        Drawable background = getBackground();
        if (background instanceof LayerDrawable) {
            LayerDrawable layerList = (LayerDrawable) background;
            GradientDrawable backgroundElement = (GradientDrawable) layerList
                    .findDrawableByLayerId(com.my.mail.R.id.background);
            if (backgroundElement != null) {
                new TagsInjector().setTagForId(this,
                        com.my.mail.R.id.toolbar_background_color_tag, color);
                backgroundElement.setColor(color);
            }
        } else {
            setBackgroundColor(color);
        }
    }

    /**
     * Uses the first ActionMenuView child only, and takes its first child as the overflow button.
     * If that menu view has no children, nothing is attached. Runs after each layout, so the
     * listener is set again on whatever button is first at that moment.
     */
    private void attachOverflowListener() {
        for (int i = 0; i < getChildCount(); i++) {
            View tmp = getChildAt(i);
            if (tmp instanceof ActionMenuView) {
                ActionMenuView actionMenuView = (ActionMenuView) getChildAt(i);
                if (actionMenuView.getChildCount() > 0) {
                    View overflow = actionMenuView.getChildAt(0);
                    overflow.setOnClickListener(overflowClickListener);
                }
                break;
            }
        }
    }

    private void setupViews() {
        // prevent standard navigation icon in action bar.
        setNavigationIcon(null);
        inflateMainContainer();
        mutateBackground();
    }

    @Override
    public void hide() {
        hideDelegate.hide();
    }

    /**
     * Hides at once, then resets the bridge and detaches it from the animator, so scrolling no
     * longer drives this toolbar.
     */
    @Override
    public void hideAnimated(ToolBarAnimator animator) {
        hide();
        if (animatorBridge != null) {
            animatorBridge.reset();
            if (animator != null) {
                animator.removeCallback(animatorBridge);
            }
        }
    }

    public void setExtraDataSupplier(@Nullable MassOperationsToolBarConfigurator.ExtraDataSupplier extraDataSupplier) {
        configurator = new MassOperationsToolBarConfigurator(context, extraDataSupplier);
    }

    public void applyConfiguration(ToolbarConfiguration configuration) {
        if (configurator != null) {
            configurator.configure(this, configuration);
        }
    }

    /**
     * The main button's text color follows the configuration's disabled flag. The title color
     * comes from a theme attribute resolved against the title view. The overflow icon is mutated
     * before tinting, so the tint stays on this toolbar's icon.
     */
    public void applyColors(ToolbarConfiguration configuration) {
        @ColorInt int bgColor = ContextCompat.getColor(getContext(), com.my.mail.R.color.bg_toolbar);
        setBackgroundTint(bgColor);

        if (configuration.isMainButtonDisabled()) {
            mainButton.setTextColor(ContextCompat.getColor(getContext(), com.my.mail.R.color.contrast_primary_disabled));
        } else {
            mainButton.setTextColor(ContextCompat.getColor(getContext(), com.my.mail.R.color.contrast_primary));
        }

        unreadText.setTextColor(MaterialColors.getColor(unreadText, com.my.mail.R.attr.vkuiColorTextSecondary));
        Drawable overflowIcon = getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.mutate().setTint(ContextCompat.getColor(getContext(), com.my.mail.R.color.contrast_primary));
        }
    }

    /**
     * Clears existing menu items so every build starts from an empty menu. The main button and
     * title visibility are left as they are until a builder method sets them.
     */
    public InterfaceBuilder startInterfaceBuilder() {
        getMenu().clear();
        return new InterfaceBuilder();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipped in the layout editor preview.
        if (!isInEditMode()) {
            attachOverflowListener();
        }
    }

    /**
     * Shown only in select mode and when panes are split or messages can be moved. For example,
     * selectMode true with both false takes the hide branch. While shown, the bridge is
     * registered; if the animator has hidden the bar, show() is skipped so it stays hidden.
     */
    public void updateVisibility(ToolBarAnimator animator,
                                    boolean selectMode,
                                    boolean isTwoPaneMode,
                                    boolean canMoveMessages,
                                    ToolbarConfiguration configuration) {
        if (selectMode && (isTwoPaneMode || canMoveMessages)) {
            applyConfiguration(configuration);
            if (animator != null) {
                animator.addCallback(animatorBridge);
            }
            if (!animatorBridge.isHiddenByAnimator()) {
                show();
            }
        } else {
            hide();
            if (animatorBridge != null) {
                animatorBridge.reset();
                if (animator != null) {
                    animator.removeCallback(animatorBridge);
                }
            }
        }
    }

    /**
     * Reads the first attribute of the MassOperationsToolBar styleable, defaulting to ordinal 0,
     * and recycles the array before returning. Without attrs the direction is DOWN.
     */
    public HideDirection resolveHideDirection(@Nullable AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ru.pelraro.mailapp.R.styleable.MassOperationsToolBar, defStyle, 0);
            int ordinal = ta.getInt(0, 0);
            ta.recycle();
            return HideDirection.fromOrdinal(ordinal);
        }
        return HideDirection.DOWN;
    }

    public void setActionsCallback(@Nullable ActionsCallback actionsCallback) {
        this.actionsCallback = actionsCallback;
    }

    /**
     * Fluent builder. showDisabledMainButton, showEnabledMainButton and showTitleText each hide
     * whichever of the main button and title they do not show, so the last of them called wins.
     */
    public class InterfaceBuilder {
        public InterfaceBuilder showDisabledMainButton(ContentEntry contentEntry) {
            unreadText.setVisibility(View.GONE);
            mainButton.setVisibility(View.VISIBLE);
            mainButton.setEnabled(false);
            TextSetterCompat.setText(mainButton, contentEntry.getTitle());

            // A disabled button keeps no click listener, so its entry's action cannot run.
            mainButton.setOnClickListener(null);

            return this;
        }

        public InterfaceBuilder showEnabledMainButton(ContentEntry contentEntry) {
            unreadText.setVisibility(View.GONE);
            mainButton.setVisibility(View.VISIBLE);
            mainButton.setEnabled(true);
            TextSetterCompat.setText(mainButton, contentEntry.getTitle());

            mainButton.setOnClickListener(new MainTextClickListener(contentEntry));

            return this;
        }

        public InterfaceBuilder addMenuItem(ContentEntry contentEntry, boolean disabled) {
            // Items are added with only a title, in call order, and are enabled unless disabled is
            // true.
            MenuItem item = getMenu().add(contentEntry.getTitle());
            item.setOnMenuItemClickListener(new ToolbarMenuItemClickListener(contentEntry));
            item.setEnabled(!disabled);
            return this;
        }

        public InterfaceBuilder showTitleText(@NonNull String text) {
            unreadText.setText(text);
            unreadText.setVisibility(View.VISIBLE);
            mainButton.setVisibility(View.GONE);
            return this;
        }

        private class ToolbarMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

            private final ContentEntry entry;

            ToolbarMenuItemClickListener(ContentEntry entry) {
                this.entry = entry;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (actionsCallback != null) {
                    entry.getAction().execute(actionsCallback);
                }
                // Reports the click as handled even when no callback is set, so the menu does no
                // further handling.
                return true;
            }
        }

        private class MainTextClickListener implements View.OnClickListener {

            private final ContentEntry entry;

            MainTextClickListener(ContentEntry entry) {
                this.entry = entry;
            }

            @Override
            public void onClick(View view) {
                // With no callback set, the click is ignored.
                if (actionsCallback != null) {
                    entry.getAction().execute(actionsCallback);
                }
            }
        }
    }

    @Override
    public void show() {
        hideDelegate.show();
    }
}
