package ru.pelraro.portal

object Features {

    /**
     * The registry itself, under the name its callers use (a static field for Java).
     */
    @JvmField
    val instance: Features = this

    private val factories: MutableSet<IFactory> = mutableSetOf()

    interface IFactory {
        fun <T: IFeature> findFeature(clazz: Class<T>): T?
    }

    interface IFeature

    fun <T: IFeature> findFeature(clazz: Class<T>): T? {
        factories.forEach { factory ->
            val feature = factory.findFeature(clazz)
            if (feature != null) {
                return feature
            }
        }
        return null
    }
}
