// Stand-in for the maker's fork of the getbase floating action button library (not the real
// library): a main button at the bottom right with item buttons and extra views stacked above it,
// each titled button with a label on its left. Expanding shows the items (fading in), collapsing
// hides them, and the update listener hears when each starts and ends.
package com.getbase.floatingactionbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionsMenu extends ViewGroup {
    private static final long ANIMATION_DURATION = 150L;

    private final List<View> menuViews = new ArrayList<>();
    private final List<FloatingActionButton> itemButtons = new ArrayList<>();
    private FloatingActionButton mainButton;
    private OnFloatingActionsMenuUpdateListener listener;
    private ValueAnimator animator;
    private boolean expanded;
    private final int spacing;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Math.round(16 * getResources().getDisplayMetrics().density);
    }

    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpandStarted();

        void onMenuExpandEnded();

        void onMenuCollapseStarted();

        void onMenuCollapseEnded();
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    /** Sets the main button, the one that stays shown. */
    public void setMainButton(FloatingActionButton button) {
        mainButton = button;
        addView(button);
        addLabel(button, true);
    }

    /** Adds an item shown above the main button while the menu is expanded. */
    public void addMenuItem(FloatActionMenuItem item) {
        FloatingActionButton button = item.getButton();
        itemButtons.add(button);
        addView(button);
        addLabel(button, expanded);
        button.setVisibility(expanded ? VISIBLE : GONE);
    }

    /** Adds a view shown above the items while the menu is expanded. */
    public void addMenuView(View view) {
        menuViews.add(view);
        addView(view);
        view.setVisibility(expanded ? VISIBLE : GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** True while an expand or collapse animation runs. */
    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            animateTo(true);
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            animateTo(false);
        }
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /** The click listener that opens and closes the menu from the main button. */
    public OnClickListener getMainButtonClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        };
    }

    /** The click listener that closes the menu from a tap outside it. */
    public OnClickListener getRootClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        };
    }

    private void addLabel(FloatingActionButton button, boolean shown) {
        TextView label = new TextView(getContext());
        label.setText(button.getTitle());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setVisibility(shown && button != mainButton ? VISIBLE : GONE);
        button.label = label;
        int labelKey = getResources().getIdentifier("fab_label", "id", getContext().getPackageName());
        if (labelKey != 0) {
            button.setTag(labelKey, label);
        }
        addView(label);
    }

    private List<View> expandingViews() {
        List<View> views = new ArrayList<>(menuViews);
        for (FloatingActionButton button : itemButtons) {
            views.add(button);
            views.add(button.label);
        }
        if (mainButton != null && mainButton.label != null) {
            views.add(mainButton.label);
        }
        return views;
    }

    private void animateTo(final boolean expand) {
        if (animator != null) {
            animator.cancel();
        }
        final List<View> views = expandingViews();
        if (expand) {
            for (View view : views) {
                view.setAlpha(0f);
                view.setVisibility(VISIBLE);
            }
            if (listener != null) {
                listener.onMenuExpandStarted();
            }
        } else if (listener != null) {
            listener.onMenuCollapseStarted();
        }
        animator = ValueAnimator.ofFloat(expand ? 0f : 1f, expand ? 1f : 0f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                for (View view : views) {
                    view.setAlpha(alpha);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expand) {
                    for (View view : views) {
                        view.setVisibility(GONE);
                    }
                }
                if (listener != null) {
                    if (expand) {
                        listener.onMenuExpandEnded();
                    } else {
                        listener.onMenuCollapseEnded();
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int buttonsWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        for (View row : rows()) {
            if (row.getVisibility() == GONE) {
                continue;
            }
            int rowWidth = row.getMeasuredWidth();
            if (row instanceof FloatingActionButton) {
                buttonsWidth = Math.max(buttonsWidth, rowWidth);
                TextView label = ((FloatingActionButton) row).label;
                if (label != null && label.getVisibility() != GONE) {
                    rowWidth += spacing + label.getMeasuredWidth();
                }
            }
            width = Math.max(width, rowWidth);
            height += row.getMeasuredHeight() + (height > 0 ? spacing : 0);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l;
        int bottom = b - t;
        int buttonsCenterX = mainButton == null ? right : right - mainButton.getMeasuredWidth() / 2;
        for (View row : rows()) {
            if (row.getVisibility() == GONE) {
                continue;
            }
            int rowHeight = row.getMeasuredHeight();
            int top = bottom - rowHeight;
            if (row instanceof FloatingActionButton) {
                int left = buttonsCenterX - row.getMeasuredWidth() / 2;
                row.layout(left, top, left + row.getMeasuredWidth(), bottom);
                TextView label = ((FloatingActionButton) row).label;
                if (label != null && label.getVisibility() != GONE) {
                    int labelRight = left - spacing;
                    int labelTop = top + (rowHeight - label.getMeasuredHeight()) / 2;
                    label.layout(labelRight - label.getMeasuredWidth(), labelTop, labelRight,
                            labelTop + label.getMeasuredHeight());
                }
            } else {
                row.layout(right - row.getMeasuredWidth(), top, right, bottom);
            }
            bottom = top - spacing;
        }
    }

    /** The stacked views from the bottom: the main button, the items, then the extra views. */
    private List<View> rows() {
        List<View> rows = new ArrayList<>();
        if (mainButton != null) {
            rows.add(mainButton);
        }
        rows.addAll(itemButtons);
        rows.addAll(menuViews);
        return rows;
    }
}
