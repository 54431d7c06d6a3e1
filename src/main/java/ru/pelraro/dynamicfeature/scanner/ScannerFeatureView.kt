/*
 * A concrete view for the scanner feature. It supplies the getting-ready title and message and
 * obtains its presenter from the factory, passing itself. openScanner forwards the view's Activity
 * to that presenter.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import com.my.mail.R
import ru.pelraro.dynamicfeature.installer.DynamicFeatureView
import ru.pelraro.presenter.DynamicFeaturePresenterFactory

class ScannerFeatureView(activity: Activity, presenterFactory: DynamicFeaturePresenterFactory) :
        DynamicFeatureView<ScannerFeatureAccessor>(activity) {

    override val titleId: Int
        get() = R.string.scanner_feature_getting_ready_title

    override val messageId: Int
        get() = R.string.scanner_feature_getting_ready_message

    /**
     * Created while this object is still being initialised, so the factory receives a partly built
     * view. The base class's dialogHolder is already set by then.
     */
    override val presenter: ScannerFeaturePresenter = createPresenter(presenterFactory)

    fun openScanner(requestCode: Int, helpUrl: String?) {
        presenter.openScanner(activity, requestCode, helpUrl)
    }

    private fun createPresenter(presenterFactory: DynamicFeaturePresenterFactory) : ScannerFeaturePresenter {
        return presenterFactory.createScannerFeaturePresenter(this)
    }
}
