/*
 * Builds its delegate as a state channel from the given factory, passing along its comparator.
 */
package ru.pelraro.march.channel

class StateChannel<T>(private val comparator: StateComparator<T> = SimpleStateComparator()) : LazyDataChannel<T>() {

    override fun createDelegate(factory: DataChannelFactory) {
        setDelegate(factory.createStateChannel(comparator))
    }
}
