package app.login

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.text.PrimaryTextMappers
import app.text.SecondaryTextMappers

class TextViewModel : ViewModel() {

    val primaryText = MutableLiveData<String>()

    val secondaryText = MutableLiveData<String>()

    /**
     * Each result is derived from the text source of the same name. The cast throws if the
     * returned type is not a MediatorLiveData.
     */
    val primaryResult = Transformations.a(primaryText, PrimaryTextMappers.primaryTextMapper) as MediatorLiveData<*>

    val secondaryResult = Transformations.a(secondaryText, SecondaryTextMappers.secondaryTextMapper) as MediatorLiveData<*>
}
