/*
 * Thin interactor that forwards list loading to one LoadItemsFeature built by the factory. Its two
 * public channels are the feature's adapter-state and result channels, captured once at
 * construction. startLoading hands params to the feature, refresh and loadMore delegate to it, and
 * onDestroy clears the feature's state. stopLoading keeps the interface's empty default.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.logic.folders.interactor.feature.LoadItemsFeature
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "LoadItemsInteractorImpl")
class LoadItemsInteractorImpl(featureFactory: FeatureFactory) : Interactor(), LoadItemsInteractor {
    private val channelFactory = ChannelFactoryImpl(this)
    /**
     * Declared after channelFactory because property initializers run top to bottom; the companion
     * log is already available here.
     */
    private val loadItemsFeature: LoadItemsFeature<ItemsListParams<*>> = featureFactory.createLoadItemsFeature(channelFactory, log)

    /**
     * Taken once at construction, so the getter never goes back to the feature.
     */
    private val _adapterStateChannel = loadItemsFeature.adapterStateChannel
    override val adapterStateChannel: DataChannel<AdapterState>
        get() = _adapterStateChannel
    private val _loadedChannel = loadItemsFeature.resultChannel
    override val loadedChannel: DataChannel<Unit>
        get() = _loadedChannel

    override fun startLoading(params: ItemsListParams<*>) {
        log.i("Start loading for container ${params.container}")
        loadItemsFeature.setListParams(params)
    }

    override fun refresh() {
        loadItemsFeature.reload()
    }

    override fun onDestroy() {
        log.i("Destroy")
        cleanUpState()
    }

    override fun loadMore(offset: Int) {
        loadItemsFeature.loadPage(offset)
    }

    private fun cleanUpState() {
        log.i("Clean up interactor state")
        loadItemsFeature.cleanUp()
    }

    companion object {
        private val log = Log.getLog(LoadItemsInteractorImpl::class.java)
    }
}
