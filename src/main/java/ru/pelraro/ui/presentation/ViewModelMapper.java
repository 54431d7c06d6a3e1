/*
 * Turns a Plate into the view model a plate view draws. Each concrete mapper decides where texts,
 * titles and images come from, either the plate's custom info or its resource-backed legacy texts.
 * Every mapper shares the helpers that resolve colors: an explicit color string when the data has
 * a non-empty one, otherwise a light/dark resource pair handed to PlateColorResolver with the
 * theme. Buttons carry small stateless action objects that call back into the PlatePresenter
 * passed to onAction. The nested view-model types are filled through inner Builders that write
 * straight into the instance newBuilder created, so build() returns that same object.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.PlateColorResolver;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.ui.fragments.adapter.PlateShowRuleProvider;

public abstract class ViewModelMapper {


    /**
     * Stateless action given to the primary button by both the custom and the legacy mappers; a
     * press reaches the presenter passed to onAction as a confirmation.
     */
    private static class AgreeAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void onAction(PlatePresenter presenter) {
            presenter.onConfirmed();
        }
    }
    /**
     * Stateless action wired to the secondary button in every mapper here; a press reaches the
     * presenter as onActionClicked.
     */
    private static class CancelAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void onAction(PlatePresenter presenter) {
            presenter.onActionClicked();
        }
    }
    /**
     * Stateless action passed only to createCloseButton; a press is reported through onPlateShown.
     */
    private static class CloseAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void onAction(PlatePresenter presenter) {
            presenter.onPlateShown();
        }
    }


    /**
     * Builds the whole view model for one plate; each subclass decides the sources of texts,
     * buttons and image, and Stub returns null instead.
     */
    public abstract PlatePresenter.PlateViewModel createPlateViewModel(Plate plate, Context context);

    // Chooses white or black text depending on the button fill color.
    private int resolveTextColor(Context context, int buttonFillColor) {
        return RelativeLuminanceHelper.pickContrastColor(buttonFillColor,
                ContextCompat.getColor(context, R.color.leeloo_plate_btn_text_white),
                ContextCompat.getColor(context, R.color.leeloo_plate_btn_text_black));
    }

    /**
     * A non-empty backgroundColor is parsed by Color.parseColor, so "#FF0000" gives 0xFFFF0000 and
     * a malformed string throws IllegalArgumentException. A null or empty string falls back to the
     * background resource pair resolved with the theme.
     */
    public Integer resolveBackgroundColor(Context context, String backgroundColor, CustomPlateInfo.PlateTheme theme) {
        return TextUtils.isEmpty(backgroundColor) ?
                new PlateColorResolver(theme, R.color.leeloo_plate_background_light,
                        R.color.leeloo_plate_background_dark).resolveColor(context) :
                Color.parseColor(backgroundColor);
    }

    /**
     * Never returns null: a null textInfo still yields a TextInfo, with null text, null formatted
     * text and color 0, so callers can always dereference it. The color is never read from
     * textInfo; it always comes from the theme's text resource pair.
     */
    public PlateViewModel.TextInfo createTextInfo(Context context, @Nullable CustomPlateInfo.TextInfo textInfo, CustomPlateInfo.PlateTheme theme) {
        PlateViewModel.TextInfo.Builder builder = PlateViewModel.TextInfo.newBuilder();
        if(textInfo != null) {
            PlateColorResolver colorResolver = new PlateColorResolver(theme, R.color.leeloo_plate_text_light,
                    R.color.leeloo_plate_text_dark);
            builder.setText(textInfo.getText()).setFormattedText(textInfo.getFormattedText()).setColor(colorResolver.resolveColor(context));
        }
        return builder.build();
    }

    /**
     * The primary and secondary buttons differ only in the resource pair their resolver uses when
     * the button has no fill color of its own.
     */
    public PlateViewModel.TextButton createSecondaryButton(Context context, @Nullable CustomPlateInfo.StyledButton textButton, PlatePresenter.PlateViewModel.Button.ButtonAction action, CustomPlateInfo.PlateTheme theme) {
        return createTextButton(context, textButton, action,
                new PlateColorResolver(theme,
                        R.color.leeloo_plate_btn_secondary_light,
                        R.color.leeloo_plate_btn_secondary_dark)
        );
    }

    public PlateViewModel.TextButton createPrimaryButton(Context context, @Nullable CustomPlateInfo.StyledButton textButton, PlatePresenter.PlateViewModel.Button.ButtonAction action, CustomPlateInfo.PlateTheme theme) {
        return createTextButton(context, textButton, action, new PlateColorResolver(theme,
                R.color.leeloo_plate_btn_primary_light,
                R.color.leeloo_plate_btn_primary_dark));
    }

    /**
     * Returns null when textButton is null, so the plate simply has no such button. Otherwise it
     * picks the fill color first and derives the text color from that fill, so the title contrasts
     * with the color that is actually drawn.
     */
    public PlateViewModel.TextButton createTextButton(Context context, @Nullable CustomPlateInfo.StyledButton textButton, PlatePresenter.PlateViewModel.Button.ButtonAction action, PlateColorResolver colorResolver) {
        if(textButton != null) {
            PlateViewModel.TextButton.Builder builder = PlateViewModel.TextButton.newBuilder();
            // A fill of "#000000" parses to 0xFF000000 and skips the resolver; a null or empty
            // string uses the resolver's theme color.
            int fillColor = !TextUtils.isEmpty(textButton.getFillColor()) ?
                    Color.parseColor(textButton.getFillColor()) : colorResolver.resolveColor(context);
            builder.setFillColor(fillColor);
            builder.setTextColor(resolveTextColor(context, fillColor));
            builder.setTitle(textButton.getTitle());
            builder.setAction(action);
            return builder.build();
        }
        return null;
    }

    /**
     * Always returns a button, whatever the caller later does with it; only the cross color
     * depends on the theme, and the action is stored as given.
     */
    public PlateViewModel.CloseButton createCloseButton(Context context, PlatePresenter.PlateViewModel.Button.ButtonAction action, CustomPlateInfo.PlateTheme theme) {
        PlateViewModel.CloseButton.Builder builder = PlateViewModel.CloseButton.newBuilder();
        builder.setAction(action);
        PlateColorResolver colorResolver = new PlateColorResolver(theme,
                R.color.leeloo_plate_btn_close_cross_light,
                R.color.leeloo_plate_btn_close_cross_dark);
        // This passes a resolved ARGB value, like the cross color
        // below.
        builder.setFillColor(Color.TRANSPARENT);
        builder.setCrossColor(colorResolver.resolveColor(context));
        return builder.build();
    }

    /**
     * Maps every plate to null, so whoever uses it must cope with a null view model.
     */
    public static class Stub extends ViewModelMapper {

        @Override
        public PlatePresenter.PlateViewModel createPlateViewModel(Plate plate, Context context) {
            return null;
        }
    }

    /**
     * Reads everything from plate.getCustomInfo(), which must be non-null because its getters are
     * called without a check.
     */
    public static class CustomPlateViewModelMapper extends ViewModelMapper {

        @Override
        public PlatePresenter.PlateViewModel createPlateViewModel(Plate plate, Context context) {
            PlateViewModel.Builder builder = PlateViewModel.newBuilder();
            CustomPlateInfo customPlateInfo = plate.getCustomInfo();
            // Every color lookup uses the custom theme. Header, text and accent are always
            // non-null TextInfo objects, while either button is null when the custom info lacks
            // it. No Drawable is set, so getImageInfo can report only AVATAR, URL or NONE for
            // these plates.
            builder.setType(plate.getType().name()).
                        setTheme(customPlateInfo.getTheme()).
                        setImageUrl(customPlateInfo.getImageUrl()).
                        setAvatarUrl(customPlateInfo.getAvatar()).
                        setBackgroundImageUrl(customPlateInfo.getBackgroundImage())
                        .setBackgroundColor(resolveBackgroundColor(context, customPlateInfo.getBackgroundColor(), customPlateInfo.getTheme()))
                        .setPrimaryButton(createPrimaryButton(context, customPlateInfo.getPrimaryButton(), new AgreeAction(), customPlateInfo.getTheme()))
                        .setSecondaryButton(createSecondaryButton(context, customPlateInfo.getSecondaryButton(), new CancelAction(), customPlateInfo.getTheme()))
                        .setHeader(createTextInfo(context, customPlateInfo.getHeader(), customPlateInfo.getTheme()))
                        .setText(createTextInfo(context, customPlateInfo.getText(), customPlateInfo.getTheme()))
                        .setTextAccent(createTextInfo(context, customPlateInfo.getTextAccent(), customPlateInfo.getTheme()));

            // The close button is attached only when requested; otherwise getCloseButton() stays
            // null.
            if(customPlateInfo.isVisibleCloseButton()) {
                builder.setCloseButton(createCloseButton(context, new CloseAction(), customPlateInfo.getTheme()));
            }

            return builder.build();
        }
    }

    /**
     * Builds plates from the Plate's own resource-backed texts instead of custom info; subclasses
     * change the button titles by overriding createPlateViewModel and the body by overriding
     * createText.
     */
    public static class LegacyPlateMapper extends ViewModelMapper {

        @Override
        public PlatePresenter.PlateViewModel createPlateViewModel(Plate plate, Context context) {
            // Only titles are set on these buttons, so createTextButton takes their fill from the
            // theme resolver whenever getFillColor() is empty.
            CustomPlateInfo.StyledButton primaryButton = new CustomPlateInfo.StyledButton();
            primaryButton.setTitle(plate.getActionText(context));
            CustomPlateInfo.StyledButton secondaryButton = new CustomPlateInfo.StyledButton();
            secondaryButton.setTitle(plate.getDescriptionText(context));
            return createViewModel(plate, context, primaryButton, secondaryButton);
        }

        /**
         * Shared by every legacy mapper. The theme is fixed to Auto, and passing null as the color
         * string makes the background always come from the resource pair. A close button is always
         * attached. Header and accent are never set, so getHeader(), getTitleInfo() and getTitle()
         * all return null.
         */
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context,CustomPlateInfo.StyledButton primaryButton,CustomPlateInfo.StyledButton secondaryButton) {
            PlateViewModel.Builder builder = PlateViewModel.newBuilder();
            CustomPlateInfo.PlateTheme theme = CustomPlateInfo.PlateTheme.Auto;
            CustomPlateInfo.TextInfo textInfo = new CustomPlateInfo.TextInfo();
            // The body comes from the overridable createText hook, so subclasses change it without
            // repeating this method.
            textInfo.setText(createText(plate, context));
            builder.setType(plate.getType().name()).
                        setText(createTextInfo(context, textInfo, theme)).
                        setImage(context.getResources().getDrawable(plate.getIconRes())).
                        setImageUrl(plate.getImageUrl()).
                        setBackgroundColor(resolveBackgroundColor(context, null, theme)).
                        setAvatarUrl(plate.getSubtitle())
                        .setPrimaryButton(createPrimaryButton(context, primaryButton, new AgreeAction(), theme))
                        .setSecondaryButton(createSecondaryButton(context, secondaryButton, new CancelAction(), theme))
                        .setCloseButton(createCloseButton(context, new CloseAction(), theme));
            return builder.build();
        }

        /**
         * Default body text; RateAppPlateMapper and AddGoogleMailboxMapper override it.
         */
        protected String createText(Plate plate, Context context) {
            return plate.getMessage(context);
        }
    }

    /**
     * Same legacy layout, but the primary title comes from the plate's title resource, and the
     * body formats the action text resource with the app name.
     */
    public static class RateAppPlateMapper extends LegacyPlateMapper {
        @Override
        public PlatePresenter.PlateViewModel createPlateViewModel(Plate plate, Context context) {
            CustomPlateInfo.StyledButton primaryButton = new CustomPlateInfo.StyledButton();
            primaryButton.setTitle(context.getString(plate.getTitleRes()));
            CustomPlateInfo.StyledButton secondaryButton = new CustomPlateInfo.StyledButton();
            secondaryButton.setTitle(plate.getDescriptionText(context));
            return createViewModel(plate, context, primaryButton, secondaryButton);
        }

        @Override
        protected String createText(Plate plate, Context context) {
            String appName = context.getString(R.string.app_label_mail);
            // The action text resource is used as a format pattern, with the app label as its only
            // argument.
            return context.getString(plate.getActionTextRes(), appName);
        }
    }

    /**
     * Legacy layout whose body text depends on how many accounts PlateShowRuleProvider reports as
     * free.
     */
    public static class AddGoogleMailboxMapper extends LegacyPlateMapper {
        @Override
        protected String createText(Plate plate, Context context) {
            Set<String> freeGoogleAccounts = PlateShowRuleProvider.getFreeGoogleAccounts(context);
            // Exactly one account gives the single-account text with that account as its argument.
            // Zero accounts, or two or more, give the generic multiple-account text, so
            // iterator().next() is reached only when an element exists.
            String text = freeGoogleAccounts.size() == 1 ?
                    context.getString(R.string.add_google_plate_text_single, freeGoogleAccounts.iterator().next()) :
                    context.getString(R.string.add_google_plate_text_multiple);
            return text;
        }
    }

    /**
     * Mutable holder handed to the view, filled through its Builder; the nullability annotations
     * mark which parts a plate may lack.
     */
    static class PlateViewModel implements PlatePresenter.PlateViewModel {
        @Nullable
        private Drawable image;
        @Nullable
        private String imageUrl;
        @Nullable
        private TextInfo header;
        @Nullable
        private TextInfo text;
        @Nullable
        private TextInfo textAccent;
        @Nullable
        private TextButton primaryButton;
        @Nullable
        private TextButton secondaryButton;
        @Nullable
        private CloseButton closeButton;
        @NonNull
        private CustomPlateInfo.PlateTheme theme;
        @NonNull
        private String type;
        @Nullable
        private String backgroundImageUrl;
        private Integer backgroundColor;
        @Nullable
        private String avatarUrl;

        /**
         * Creates the instance and an inner Builder bound to it. Each setter writes into that
         * instance, so build() returns the same object and any later setter call still changes it.
         */
        public static Builder newBuilder() {
            return new PlateViewModel().new Builder();
        }


        @Nullable
        public String getAvatarUrl() {
            return avatarUrl;
        }

        /**
         * The plain title: the accent text, shown only when there is no styled title.
         */
        @Nullable
        @Override
        public String getTitle() {
            return textAccent == null ? null : textAccent.getTextValue();
        }

        @Override
        public int getTextColor() {
            return backgroundColor;
        }

        /**
         * True only when getImageInfo() reports NONE, which means the avatar URL and image URL are
         * both empty and there is no drawable.
         */
        @Override
        public boolean isCloseable() {
            return PlatePresenter.ImageInfo.NONE == getImageInfo();
        }

        @Nullable
        @Override
        public Drawable getImage() {
            return image;
        }
        /**
         * Takes the first image source present, in the order avatar URL, image URL, drawable, and
         * a URL counts only when non-empty. For example, an avatarUrl of "" with a non-empty
         * imageUrl gives URL, even when a drawable is also set.
         */
        @NotNull
        @Override
        public PlatePresenter.ImageInfo getImageInfo() {
            return !TextUtils.isEmpty(avatarUrl) ? PlatePresenter.ImageInfo.AVATAR : !TextUtils.isEmpty(imageUrl) ? PlatePresenter.ImageInfo.URL : image != null ? PlatePresenter.ImageInfo.DRAWABLE : PlatePresenter.ImageInfo.NONE;
        }
        @Nullable
        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Always the opposite of isCloseable(), since both test the same NONE result.
         */
        @Override
        public boolean hasImage() {
            return getImageInfo() != PlatePresenter.ImageInfo.NONE;
        }



        @Override
        public String getType() {
            return type;
        }

        @Nullable
        @Override
        public CloseButton getCloseButton() {
            return closeButton;
        }
        @Nullable
        @Override
        public TextInfo getHeader() {
            return header;
        }





        @Nullable
        @Override
        public TextButton getSecondaryButton() {
            return secondaryButton;
        }
        @Nullable
        @Override
        public TextButton getPrimaryButton() {
            return primaryButton;
        }
        @Nullable
        @Override
        public TextInfo getText() {
            return text;
        }
        @Nullable
        @Override
        public TextInfo getTitleInfo() {
            return textAccent;
        }

        /**
         * Fields are written only through the inner Builder; the mappers here always set fill
         * color, text color, title and action together.
         */
        static class TextButton implements PlatePresenter.PlateViewModel.TextButton {
            private String title;
            /**
             * Set by createTextButton from the fill color, never from the plate data.
             */
            private int textColor;
            private PlatePresenter.PlateViewModel.Button.ButtonAction action;
            private int fillColor;

            public static Builder newBuilder() {
                return new TextButton().new Builder();
            }

            @Override
            public int getTextButtonColor() {
                return textColor;
            }

            @Override
            public PlatePresenter.PlateViewModel.Button.ButtonAction getAction() {
                return action;
            }

            @Override
            public int getFillColor() {
                return fillColor;
            }

            @Override
            public String getTitle() {
                return title;
            }

            class Builder {
                public TextButton build() {
                    return TextButton.this;
                }

                public Builder setAction(PlatePresenter.PlateViewModel.Button.ButtonAction action) {
                    TextButton.this.action = action;
                    return this;
                }

                /**
                 * Takes an Integer but stores an int, so passing null throws NullPointerException
                 * on unboxing; setTextColor behaves the same.
                 */
                public Builder setFillColor(Integer fillColor) {
                    TextButton.this.fillColor = fillColor;
                    return this;
                }

                public Builder setTextColor(Integer textColor) {
                    TextButton.this.textColor = textColor;
                    return this;
                }

                public Builder setTitle(String title) {
                    TextButton.this.title = title;
                    return this;
                }
            }
        }

        static class CloseButton implements PlatePresenter.PlateViewModel.CloseButton {
            private int fillColor;
            private int crossColor;
            private PlatePresenter.PlateViewModel.Button.ButtonAction action;

            public static Builder newBuilder() {
                return new CloseButton().new Builder();
            }

            public int getCrossColor() {
                return crossColor;
            }

            /**
             * Every close button uses this one drawable; only its colors and action vary.
             */
            @Override
            public int getIconRes() {
                return R.drawable.ic_close_small;
            }

            @Override
            public PlatePresenter.PlateViewModel.Button.ButtonAction getAction() {
                return action;
            }

            @Override
            public int getFillColor() {
                return fillColor;
            }

            class Builder {
                public CloseButton build() {
                    return CloseButton.this;
                }

                public Builder setAction(PlatePresenter.PlateViewModel.Button.ButtonAction action) {
                    CloseButton.this.action = action;
                    return this;
                }

                public Builder setCrossColor(int crossColor) {
                    CloseButton.this.crossColor = crossColor;
                    return this;
                }

                public Builder setFillColor(int fillColor) {
                    CloseButton.this.fillColor = fillColor;
                    return this;
                }
            }
        }

        /**
         * Text plus the color chosen for it; an instance with null text is what createTextInfo
         * returns when the plate has no content for that slot.
         */
        static class TextInfo implements PlatePresenter.PlateViewModel.TextInfo {
            private int color;
            private String text;
            private String formattedText;

            @Override
            public int getColor() {
                return color;
            }

            @Override
            public String getTextValue() {
                return text;
            }

            @Nullable
            public String getFormattedText() {
                return formattedText;
            }

            /**
             * The plate's texts carry no font of their own; the view's font is kept.
             */
            @Nullable
            @Override
            public String getFontName() {
                return null;
            }

            /**
             * Same scheme as the other builders: the Builder writes into the TextInfo created
             * here, and build() returns that same TextInfo.
             */
            public static ViewModelMapper.PlateViewModel.TextInfo.Builder newBuilder() {
                return new ViewModelMapper.PlateViewModel.TextInfo().new Builder();
            }

            class Builder {
                /**
                 * Package-private, so only code in this package can finish a TextInfo.
                 */
                ViewModelMapper.PlateViewModel.TextInfo build() {
                    return ViewModelMapper.PlateViewModel.TextInfo.this;
                }

                public Builder setFormattedText(String formattedText) {
                    ViewModelMapper.PlateViewModel.TextInfo.this.formattedText = formattedText;
                    return this;
                }

                public Builder setText(String text) {
                    ViewModelMapper.PlateViewModel.TextInfo.this.text = text;
                    return this;
                }

                public Builder setColor(int color) {
                    ViewModelMapper.PlateViewModel.TextInfo.this.color = color;
                    return this;
                }
            }
        }

        /**
         * build() returns the enclosing instance, not a copy, so one builder yields exactly one
         * view model.
         */
        class Builder {
            PlateViewModel build() {
                return PlateViewModel.this;
            }

            public Builder setAvatarUrl(String avatarUrl) {
                PlateViewModel.this.avatarUrl = avatarUrl;
                return this;
            }

            public Builder setBackgroundColor(Integer backgroundColor) {
                PlateViewModel.this.backgroundColor = backgroundColor;
                return this;
            }

            public Builder setBackgroundImageUrl(String backgroundImageUrl) {
                PlateViewModel.this.backgroundImageUrl = backgroundImageUrl;
                return this;
            }

            public Builder setCloseButton(CloseButton closeButton) {
                PlateViewModel.this.closeButton = closeButton;
                return this;
            }

            public Builder setImage(Drawable image) {
                PlateViewModel.this.image = image;
                return this;
            }

            public Builder setImageUrl(String imageUrl) {
                PlateViewModel.this.imageUrl = imageUrl;
                return this;
            }

            public Builder setHeader(TextInfo textInfo) {
                PlateViewModel.this.header = textInfo;
                return this;
            }

            public Builder setText(TextInfo textInfo) {
                PlateViewModel.this.text = textInfo;
                return this;
            }

            public Builder setTextAccent(TextInfo textAccent) {
                PlateViewModel.this.textAccent = textAccent;
                return this;
            }

            /**
             * In every mapper here this is the plate type enum's name(), so a constant FOO is
             * stored as "FOO".
             */
            public Builder setType(String type) {
                PlateViewModel.this.type = type;
                return this;
            }

            public Builder setPrimaryButton(TextButton primaryButton) {
                PlateViewModel.this.primaryButton = primaryButton;
                return this;
            }

            public Builder setSecondaryButton(TextButton secondaryButton) {
                PlateViewModel.this.secondaryButton = secondaryButton;
                return this;
            }

            public Builder setTheme(CustomPlateInfo.PlateTheme theme) {
                PlateViewModel.this.theme = theme;
                return this;
            }
        }
    }
}
