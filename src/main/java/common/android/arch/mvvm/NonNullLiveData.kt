package common.android.arch.mvvm

import androidx.lifecycle.LiveData

/**
 * LiveData that always holds a non-null value, given at construction.
 */
open class NonNullReadOnlyLiveData<T>(value: T) : LiveData<T>(value) {
    /**
     * The constructor always sets a value, so the getter never sees LiveData's unset null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(): T = super.getValue() as T
}

/**
 * The writable [NonNullReadOnlyLiveData]; it is not a MutableLiveData.
 */
class NonNullLiveData<T>(value: T) : NonNullReadOnlyLiveData<T>(value) {
    /**
     * Made public here because LiveData keeps setValue and postValue protected.
     */
    public override fun setValue(value: T) = super.setValue(value)

    public override fun postValue(value: T) = super.postValue(value)
}
