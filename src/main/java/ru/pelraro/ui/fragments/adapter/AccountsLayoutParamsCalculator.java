/*
 * Makes avatar layouts square, sized by how the wrapped adapter's item count compares with the
 * overscroll limit from resources. It uses the same three cases as the accounts decorator. Only
 * the application context is stored, and every resource lookup goes through it.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import com.my.mail.R;

public class AccountsLayoutParamsCalculator {

    private final AdapterWrapper<?> adapter;
    private final Context appContext;

    public AccountsLayoutParamsCalculator(AdapterWrapper<?> adapter, Context context) {
        this.adapter = adapter;
        this.appContext = context.getApplicationContext();
    }

    private int getOverscrollLimit(Context context) {
        return context.getResources().getInteger(R.integer.account_avatar_overscroll_limit);
    }

    /**
     * Gives each params object equal width and height: the limit size when the count equals the
     * limit, the default size below it and the overscroll size above it. The count and the limit
     * are read again for every layout passed.
     */
    void applySizes(ViewGroup.LayoutParams... layouts) {
        Resources resources = appContext.getResources();

        for (ViewGroup.LayoutParams layout : layouts) {
            if (getItemCount() == getOverscrollLimit(appContext)) {
                layout.width = resources.getDimensionPixelSize(R.dimen.account_avatar_size_limit);
                layout.height = resources.getDimensionPixelSize(R.dimen.account_avatar_size_limit);
            } else if (getItemCount() < getOverscrollLimit(appContext)) {
                layout.width = resources.getDimensionPixelSize(R.dimen.account_avatar_size_default);
                layout.height = resources.getDimensionPixelSize(R.dimen.account_avatar_size_default);
            } else if (getItemCount() > getOverscrollLimit(appContext)) {
                layout.width = resources.getDimensionPixelSize(R.dimen.account_avatar_size_overscroll);
                layout.height = resources.getDimensionPixelSize(R.dimen.account_avatar_size_overscroll);
            }
        }
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }
}
