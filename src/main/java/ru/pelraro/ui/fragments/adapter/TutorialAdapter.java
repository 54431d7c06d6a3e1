/*
 * Supplies a pager with one TutorialPageFragment per constant of the Tutorial enum, passing that
 * constant's string and drawable resource ids as fragment arguments.
 */
package ru.pelraro.ui.fragments.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.my.mail.R;

import ru.pelraro.ui.fragments.tutorial.TutorialPageFragment;

public class TutorialAdapter extends FragmentPagerAdapter {

		/**
		 * Constant order is page order, and each added constant adds a page, because getCount
		 * returns the number of constants.
		 */
		private enum Tutorial {
				SECURITY(R.string.tutorial_security, R.drawable.tutorial_security),
				BIG_SIZE(R.string.tutorial_big_size, R.drawable.tutorial_big_size),
				MOBILE_ONLY(R.string.tutorial_mobile_only, R.drawable.tutorial_mobile_only);

				private final int mStringResId;
				private final int mDrawableResId;

				Tutorial(int stringResId, int drawableResId) {
						this.mStringResId = stringResId;
						this.mDrawableResId = drawableResId;
				}
		}

		public TutorialAdapter(FragmentManager fm) {
				super(fm);
		}

		@Override
		public Fragment getItem(int position) {
				Fragment fragment = new TutorialPageFragment();
				// A position outside 0 to getCount() minus 1 throws
				// ArrayIndexOutOfBoundsException.
				Tutorial tutorial = Tutorial.values()[position];

				// The ids travel as arguments rather than constructor values, so they survive when
				// the FragmentManager recreates the fragment.
				Bundle args = new Bundle();
				args.putInt("param_string", tutorial.mStringResId);
				args.putInt("param_drawable", tutorial.mDrawableResId);
				fragment.setArguments(args);

				return fragment;
		}

		@Override
		public int getCount() {
				return Tutorial.values().length;
		}
}
