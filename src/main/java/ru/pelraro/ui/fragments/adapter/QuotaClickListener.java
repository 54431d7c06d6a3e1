/*
 * Click listener that captures a QuotaOptionSection, two long values named cloud and current, and
 * a UserMailCloudInfo, then hands all of them with the clicked view to
 * QuotaOptionSection.onQuotaAddClicked.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import ru.pelraro.logic.content.UserMailCloudInfo;

public final class QuotaClickListener implements View.OnClickListener {
	public final long cloud;
	public final UserMailCloudInfo cloudInfo;
	public final long current;
	public final QuotaOptionSection section;

	public QuotaClickListener(QuotaOptionSection section, long cloud, long current, UserMailCloudInfo userMailCloudInfo) {
		this.section = section;
		this.cloud = cloud;
		this.current = current;
		this.cloudInfo = userMailCloudInfo;
	}

	@Override
	public final void onClick(View view) {
		// All values are fixed when the listener is built, so changed quota numbers need a new
		// listener.
		QuotaOptionSection.onQuotaAddClicked(this.section, this.cloud, this.current, this.cloudInfo, view);
	}
}
