/*
 * Contract between the welcome screen and its presenter; View holds the callbacks the presenter
 * makes to the screen.
 */
package ru.pelraro.ui.auth.welcome;

public interface WelcomeLoginPresenter {
	interface View {
		void showIconType(IconType pIconType);

		void dismiss();
	}

	void onViewCreated();

	void onBackPressed();
}
