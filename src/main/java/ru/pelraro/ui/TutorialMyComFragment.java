/*
 * Shows tutorial pages in a ViewPager with a page indicator. The next button moves one page
 * forward; on the last page it pops the fragment off the back stack and sends the host a message
 * to start the login screen.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

import ru.pelraro.auth.AuthMessageCallback;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.Message;
import ru.pelraro.ui.fragments.adapter.TutorialAdapter;
import ru.pelraro.ui.fragments.view.TutorialIndicatorView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "TutorialMyComFragment", logLevel = Level.V)
public class TutorialMyComFragment extends Fragment {

	/**
	 * Set in onAttach; the host context must implement AuthMessageCallback, or the cast throws a
	 * ClassCastException.
	 */
	private AuthMessageCallback mMessageCallback;
	private ViewPager mViewPager;
	private TutorialAdapter mAdapter;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mMessageCallback = (AuthMessageCallback) context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.tutorial_activity, container, false);

		mViewPager = (ViewPager) root.findViewById(R.id.view_pager);
		mAdapter = new TutorialAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// The indicator uses a horizontal LinearLayoutManager and listens for page changes, so it
		// follows both swipes and button taps.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		TutorialIndicatorView indicatorView = (TutorialIndicatorView) root.findViewById(R.id.view_pager_indicator);
		indicatorView.setLayoutManager(linearLayoutManager);
		indicatorView.setViewPager(mViewPager);
		mViewPager.setOnPageChangeListener(indicatorView);

		View nextButton = root.findViewById(R.id.next);
		nextButton.setOnClickListener(mNextButtonListener);

		return root;
	}

	private View.OnClickListener mNextButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With 3 pages, index 2 is the last: there the tutorial ends, and at 0 or 1 the pager
			// moves on by one.
			if (mViewPager.getCurrentItem() == mAdapter.getCount() - 1) {
				getFragmentManager().popBackStack();
				// The message carries the login-screen id, no second argument, and the service
				// resources constant.
				mMessageCallback.onMessageHandle(new Message(Message.Id.START_LOGIN_SCREEN, null,
						EmailServiceResources.MailServiceResources.MYCOM));
			} else {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			}
		}
	};
}
