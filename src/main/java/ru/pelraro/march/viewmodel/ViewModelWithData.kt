package ru.pelraro.march.viewmodel

abstract class ViewModelWithData<V, T> : ViewModel<V>() {

    private var boundData: T? = null

    /**
     * Throws if read before setDataOnce has stored a non-null value.
     */
    val data: T
        get() = boundData!!

    fun setDataOnce(data: T) {
        // Only the first non-null value sticks. A null value leaves the data unset for a later
        // call.
        if(this.boundData == null)
        {
            this.boundData = data
            onDataSet(data)
        }

    }

    open fun onDataSet(data: T) {}

}
