/*
 * Runnable that calls the static VkSectionView.refresh on the view passed at construction.
 */
package ru.pelraro.ui.vk;

public final class VkSectionRefreshTask implements Runnable {
	public final VkSectionView view;

	public VkSectionRefreshTask(VkSectionView instance) {
		view = instance;
	}

	@Override
	public final void run() {
		VkSectionView.refresh(view);
	}
}
