package ru.pelraro.filemanager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import ru.velvatra.R;
import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * The frame of the file and gallery browsers: the browser's own bar (its layout, set up by
 * initActionBar), the pages below it, and at the bottom an action button that the current page
 * handles. It keeps the selection: in the order items were picked, at most the number the caller
 * asked for ("EXT_SELECTION_COUNT"; one replaces the previous pick, none means any number). A
 * menu item other than "up" ends the browser with the selection (deliverSelection).
 */
public abstract class BaseBrowser<T, T1> extends AppCompatActivity
        implements BrowserSelectionInterface<T>, BrowserCallbackInterface<T1> {

    public static final String EXTRA_SELECTION_COUNT = "EXT_SELECTION_COUNT";

    protected ActionBar actionBar;
    protected View clickArea;
    protected View actionButton;

    private final LinkedHashSet<T> selected = new LinkedHashSet<>();
    private View.OnClickListener actionClickListener;
    private int selectionLimit;
    private boolean actionAreaShown = true;

    private final ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate =
            new ToolBarAnimator.InnerScrollListenerDelegateImpl() {
                @Override
                public void onToolbarVisibilityChanged(boolean shown) {
                    showActionArea(shown);
                }
            };

    /** The browser's bar: its layout is put above the pages. */
    @LayoutRes
    protected abstract int layoutResId();

    /** Sets the support action bar from the bar's layout and keeps it in actionBar. */
    protected abstract void initActionBar();

    /** Ends the browser with the selected items as its result. */
    protected abstract void deliverSelection(List<T> items);

    @LayoutRes
    protected int bottomLayoutResId() {
        return 0;
    }

    @LayoutRes
    protected int secondaryLayoutResId() {
        return 0;
    }

    @MenuRes
    protected int menuResId() {
        return 0;
    }

    @DrawableRes
    protected int navIconResId() {
        return 0;
    }

    @DrawableRes
    protected int homeIconResId() {
        return 0;
    }

    @IdRes
    protected int getContentId() {
        return R.id.browser_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectionLimit = getIntent().getIntExtra(EXTRA_SELECTION_COUNT, 0);
        setContentView(createFrame());
        initActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (homeIconResId() != 0) {
                actionBar.setHomeAsUpIndicator(homeIconResId());
            }
        }
        setupViews();
    }

    private View createFrame() {
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(layoutResId(), frame, true);

        FrameLayout content = new FrameLayout(this);
        content.setId(getContentId());
        frame.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        FrameLayout area = new FrameLayout(this);
        area.setId(R.id.browser_action_area);
        Button button = new Button(this);
        button.setId(R.id.browser_action_button);
        button.setText(R.string.select_all);
        area.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(area, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        clickArea = area;
        actionButton = button;
        return frame;
    }

    /** Wires the action button to the current page's handler. */
    protected void setupViews() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionClickListener != null) {
                    actionClickListener.onClick(view);
                }
            }
        });
    }

    public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        return scrollListenerDelegate;
    }

    private void showActionArea(boolean shown) {
        if (shown == actionAreaShown || clickArea == null) {
            return;
        }
        actionAreaShown = shown;
        clickArea.animate().translationY(shown ? 0 : clickArea.getHeight()).start();
    }

    @Override
    public List<T> getSelectedFiles() {
        return new ArrayList<>(selected);
    }

    @Override
    public boolean isSelected(T item) {
        return selected.contains(item);
    }

    @Override
    public void setSelected(T item, boolean isSelected) {
        if (!isSelected) {
            selected.remove(item);
        } else if (selectionLimit == 1) {
            selected.clear();
            selected.add(item);
        } else if (selectionLimit == 0 || selected.size() < selectionLimit) {
            selected.add(item);
        }
    }

    @Override
    public void clearSelection() {
        selected.clear();
    }

    @Override
    public void onSelectionChanged() {
        updateActionState();
        invalidateOptionsMenu();
    }

    @Override
    public void setOnActionClickListener(View.OnClickListener listener) {
        actionClickListener = listener;
    }

    /** The action button is there while a page handles it. */
    @Override
    public void updateActionState() {
        clickArea.setVisibility(actionClickListener != null ? View.VISIBLE : View.GONE);
    }

    /** The largest number of items that may be picked; 0 for any number. */
    protected int getSelectionLimit() {
        return selectionLimit;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuResId() != 0) {
            getMenuInflater().inflate(menuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** The result items can be chosen only with something selected. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setEnabled(!selected.isEmpty());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (!selected.isEmpty()) {
            deliverSelection(getSelectedFiles());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets the bars hide on scrolling only while the grid is longer than the screen, so its last
     * row never stays behind them.
     */
    public static class BottomBarShowRule implements ToolBarAnimator.ShowRule {
        private final GridLayoutManager layoutManager;
        private final RecyclerView.Adapter<?> adapter;

        public BottomBarShowRule(GridLayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
            this.layoutManager = layoutManager;
            this.adapter = adapter;
        }

        @Override
        public boolean canHide() {
            return layoutManager.findFirstCompletelyVisibleItemPosition() > 0
                    || layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1;
        }
    }
}
