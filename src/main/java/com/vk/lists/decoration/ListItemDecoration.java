package com.vk.lists.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Вставляет разделитель между элементами списка.
 * Для понимания как это сделано, советую сначала прочитать про {@link RecyclerView.ItemDecoration}
 * Можно использовать свой {@link Drawable} для дивайдера, а также
 * {@link ListItemDecoration#shouldDrawDivider(int, View, RecyclerView)} для настройки какие элементы мы хотим выделить дивайдером.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

	protected final int mDividerSize;
	protected final Drawable mDivider;

	/**
	 * Создаст дивайдер с размером 0.5dp и полупрозрачным черным цветом
	 */
	public ListItemDecoration() {
		this(dp(0.5f), 0x1E000000);
	}

	/**
	 * Создаст дивайдер с указанным размером и цветом
	 * @param dividerSize Размер отступа
	 * @param color Цвет дивайдера
	 */
	public ListItemDecoration(final int dividerSize, final int color) {
		this(dividerSize, new ColorDrawable(color));
	}

	/**
	 * Создаст дивайдер с указанным размером и фоном
	 * @param dividerSize Размер отступа
	 * @param divider Фон для дивайдера
	 */
	public ListItemDecoration(final int dividerSize, final Drawable divider) {
		mDividerSize = dividerSize;
		mDivider = divider;
	}

	/**
	 * Converts dp to pixels, always rounding up, so any positive value gives at
	 * least 1px. Example: 0.5dp at density 2.0 is ceil(1.0) = 1px.
	 */
	public static int dp(float value) {
		return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
	}

	/**
	 * Переопределяет стандартный способ установки отступов и ставит отступ внизу только позициям указанным в {@link ListItemDecoration#shouldDrawDivider(int, View, RecyclerView)}, кроме последнего элемента
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
		final int position = recyclerView.getChildAdapterPosition(view);
		// An adapter must be set, otherwise this dereferences null.
		int parentAdapterSize = recyclerView.getAdapter().getItemCount();
		if (shouldDrawDivider(position, view, recyclerView)) {
			// Turns the item count into the index of the last item, used only for the comparison
			// below.
			--parentAdapterSize;

			if (position == parentAdapterSize) {//Последний элемент
				outRect.set(0, 0, 0, 0);
			} else {
				// Reserves space below the item; onDraw paints the divider into exactly this gap.
				outRect.set(0, 0, 0, mDividerSize);
			}
		} else {
			outRect.set(0, 0, 0, 0);
		}
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
		final int childCount = recyclerView.getChildCount();
		final int adapterSize = recyclerView.getAdapter().getItemCount();
		//Если нет дивайдера или на экране меньше двух элементов, то декорация не рисуется
		if (mDivider == null || childCount <= 1) {
			return;
		}

		//Рисуем дивайдер
		final int left = recyclerView.getPaddingLeft(); //Учитываем пэддинг ресайклера
		final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();

		int absoluteAdapterPosition;

		for (int i = 0; i < childCount; i++) {
			final View child = recyclerView.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			absoluteAdapterPosition = params.getViewAdapterPosition();
			// This must use the same predicate and last-item rule as getItemOffsets, or dividers
			// get drawn where no space was reserved, or reserved gaps stay empty.
			if (shouldDrawDivider(absoluteAdapterPosition, child, recyclerView)) {
				//Не рисуем дивайдер у последнего элемента, чтобы не показывать отступ снизу от списка
				if (absoluteAdapterPosition >= adapterSize - 1) {
					continue;
				}
				// Starts after the bottom margin, matching where the reserved offset begins.
				final int top = child.getBottom() + params.bottomMargin;
				final int bottom = top + mDividerSize;
				mDivider.setBounds(left, top, right, bottom);
				mDivider.draw(canvas);
			}
		}
	}

	/**
	 * Нужно ли рисовать разделитель под данным элементом
	 * @param position Позиция элемента в списке
	 * @param view Вью для которого решается будет ли под ней нарисована декорация или нет
	 * @param recyclerView {@link RecyclerView} к которому прявязан {@link ListItemDecoration}
	 * @return <b>true</b> для отрисовки разделителя, <b>false</b> чтобы не рисовать
	 */
	public boolean shouldDrawDivider(int position, View view, RecyclerView recyclerView) {
		// Hook for subclasses; it is called both when reserving space and when drawing.
		return true;
	}
}
