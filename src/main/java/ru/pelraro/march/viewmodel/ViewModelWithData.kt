package ru.pelraro.march.viewmodel

abstract class ViewModelWithData<V, T> : ViewModel<V>() {

    private var data: T? = null

    /**
     * Throws if called before setDataOnce has stored a non-null value.
     */
    fun getData(): T = data!!

    fun setDataOnce(data: T) {
        // Only the first non-null value sticks. A null value leaves the data unset for a later
        // call.
        if(this.data == null)
        {
            this.data = data
            onDataSet(data)
        }

    }

    open fun onDataSet(data: T) {}

}
