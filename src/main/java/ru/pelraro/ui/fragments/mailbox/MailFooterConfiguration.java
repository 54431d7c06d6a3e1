/*
 * Manages a vertical stack of footer sections in an inflated LinearLayout, keeping a SortedList of
 * section enum values whose entry i is read as the container's child i. addSection inserts a type
 * in sorted order and lets that type's delegate decorate the new view at its index, while
 * removeSection clears and drops the matching child and entry together so the two stay aligned.
 * Height queries and fillVisibleBounds read geometry from those children, and bottom padding is
 * kept on the last child only.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.utils.datastructures.SortedList;

public class MailFooterConfiguration<T extends Enum<T> & AddFooterComponentDelegate.DelegateProvider> {

    @NonNull
    private final LinearLayout container;
    @NonNull
    private final MailFooterContainer footerContainer;
    @NonNull
    private SortedList<T> sections = new SortedList<>();
    private int padding;

    public MailFooterConfiguration(@NonNull Context context, @NonNull MailFooterContainer footerContainer) {
        this.container = createContainer(context);
        this.footerContainer = footerContainer;
    }

    public interface MailFooterContainer {
        boolean isFooterAllowed();
    }

    private View getLastChild() {
        return container.getChildAt(container.getChildCount() - 1);
    }

    /**
     * Depth-first search through current and all its descendants for the exact view instance.
     */
    private boolean containsView(View seek, View current) {
        if (seek == current) {
            return true;
        } else if (current instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) current;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsView(seek, group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isAttached() {
        return container.getParent() != null;
    }

    /**
     * Sums getY from the view up through its parents until the container; for a view outside the
     * container the sum runs up to the root.
     */
    private float getYInContainer(View view) {
        float y = 0;
        View current = view;
        while (current != null && current != container) {
            y += current.getY();
            current = (View) current.getParent();
        }
        return y;
    }

    private boolean isOutsideContainer(View view) {
        return view != null && !containsView(view, container);
    }

    private boolean isVisibleInContainer(View view) {
        return view != null && containsView(view, container) && view.getVisibility() == View.VISIBLE;
    }

    private LinearLayout createContainer(Context context) {
        return (LinearLayout) LayoutInflater.from(context).inflate(R.layout.footer_container, null);
    }

    private void resetPaddings() {
        for (int i = 0; i < container.getChildCount() - 1; i++) {
            View view = container.getChildAt(i);
            setBottomPadding(view, 0);
        }
    }

    private void setBottomPadding(View view, int padding) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
        }
    }

    private void applyPadding(View lastChild) {
        setBottomPadding(lastChild, padding);
    }

    /**
     * Empties outRectF unless the anchor is visible inside the container, the container is
     * attached and footers are allowed; otherwise spans the container's width and the anchor's
     * vertical range clamped to the parent's height, e.g. container y 800, anchor y 100 and height
     * 300 in a 1000-high parent give top 900, bottom 1000.
     */
    public void fillVisibleBounds(@NonNull View anchor, @NonNull RectF outRectF) {
        if (!isVisibleInContainer(anchor) || !isAttached() || !footerContainer.isFooterAllowed()) {
            outRectF.setEmpty();
            return;
        }
        View parent = ((View) container.getParent());

        float left = container.getLeft();
        float right = container.getRight();
        float anchorY = getYInContainer(anchor);
        float top = Math.max(0, Math.min(container.getY() + anchorY, parent.getHeight()));
        float bot = Math.max(0, Math.min(container.getY() + anchorY + anchor.getHeight(), parent.getHeight()));
        outRectF.set(left, top, right, bot);
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getHeightOf(T section) {
        int height = 0;
        if (hasSection(section)) {
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i) == section) {
                    height = container.getChildAt(i).getHeight();
                }
            }
        }
        return height;
    }

    /**
     * Returns the height of the single child just before the section, not a sum: heights 10, 20,
     * 30 give 20 for the third; the first or an absent section gives 0.
     */
    public int getHeightBefore(T section) {
        int height = 0;
        if (hasSection(section)) {
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i) == section) {
                    break;
                }
                height = container.getChildAt(i).getHeight();
            }
        }
        return height;
    }

    public boolean hasSection(T section) {
        return sections.contains(section);
    }

    public void addSection(@NonNull View newSection, T sectionType) {
        // Views already inside the container are ignored; an existing section of the same type is
        // removed first so each type appears once.
        if (isOutsideContainer(newSection)) {
            removeSection(sectionType);
            int index = sections.insert(sectionType);

            // When the new type sorts first and others exist, the first view inside the current
            // child 0 is removed before the delegate runs.
            if (index == 0 && sections.size() > 1 && ((ViewGroup) container.getChildAt(0)).getChildCount() > 0) {
                ((ViewGroup) container.getChildAt(0)).removeViewAt(0);
            }

            sectionType.getDelegate().decorate(this, newSection, index);
        }
    }

    public void removeSection(T sectionType) {
        // binarySearch relies on the list's sorted order; a miss gives a negative index and
        // nothing changes.
        int index = sections.binarySearch(sectionType);
        if (index >= 0 && index < sections.size()) {
            ((ViewGroup) container.getChildAt(index)).removeAllViews();
            container.removeViewAt(index);
            sections.remove(index);
        }
    }

    public void setPadding(int padding) {
        this.padding = padding;
        updatePadding();
    }

    /**
     * Puts the bottom padding on the last child and zeroes it on every other; with no children
     * getChildAt returns null and setBottomPadding skips it.
     */
    void updatePadding() {
        applyPadding(getLastChild());
        resetPaddings();
    }
}
