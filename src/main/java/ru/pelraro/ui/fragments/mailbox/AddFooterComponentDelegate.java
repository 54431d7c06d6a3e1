package ru.pelraro.ui.fragments.mailbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Puts a footer section's view into the footer container at the section's sorted index. Each child
 * of the container is one section's group.
 */
public interface AddFooterComponentDelegate {

    void decorate(@NonNull MailFooterConfiguration<?> configuration, @NonNull View section, int index);

    /**
     * A footer section type names the delegate that adds its views.
     */
    interface DelegateProvider {
        @NonNull
        AddFooterComponentDelegate getDelegate();
    }

    /**
     * Wraps the section's view in a group of its own.
     */
    class Default implements AddFooterComponentDelegate {
        @Override
        public void decorate(@NonNull MailFooterConfiguration<?> configuration, @NonNull View section, int index) {
            ViewGroup container = configuration.getContainer();
            LinearLayout group = new LinearLayout(container.getContext());
            group.setOrientation(LinearLayout.VERTICAL);
            group.addView(section);
            container.addView(group, index, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            configuration.updatePadding();
        }
    }

    /**
     * The blank frame is a group already, so it stands in the container as it is.
     */
    class BlankFrame implements AddFooterComponentDelegate {
        @Override
        public void decorate(@NonNull MailFooterConfiguration<?> configuration, @NonNull View section, int index) {
            configuration.getContainer().addView(section, index);
            configuration.updatePadding();
        }
    }
}
