package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of mail services of the service chooser. It is never taller than the height the screen
 * leaves for it (the rest scrolls), and tells the long clicks on its first and second service.
 */
public class EmailServicesView extends RecyclerView {

    /**
     * The long clicks on the first and on the second service of the list.
     */
    public interface OnLongClickEvents {
        void onFirstLongClick();

        void onSecondLongClick();
    }

    private int availableHeight = 0;
    @Nullable
    private OnLongClickEvents onLongClickEvents;

    public EmailServicesView(@NonNull Context context) {
        this(context, null);
    }

    public EmailServicesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnLongClickListener(EmailServicesView.this::onServiceLongClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnLongClickListener(null);
            }
        });
    }

    /** The height in pixels the list may take; 0 or less leaves it unbounded. */
    public void setAvailableHeight(int availableHeight) {
        this.availableHeight = availableHeight;
        requestLayout();
    }

    public void setOnLongClickEvents(@Nullable OnLongClickEvents onLongClickEvents) {
        this.onLongClickEvents = onLongClickEvents;
    }

    private boolean onServiceLongClick(View child) {
        if (onLongClickEvents == null) {
            return false;
        }
        int position = getChildAdapterPosition(child);
        if (position == 0) {
            onLongClickEvents.onFirstLongClick();
            return true;
        }
        if (position == 1) {
            onLongClickEvents.onSecondLongClick();
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (availableHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
