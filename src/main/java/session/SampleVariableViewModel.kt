package session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import altefen.studies.jalvifen.repository.backend.models.SampleVariablePost

/**
 * ViewModel exposant la dernière SampleVariablePost reçue.
 */
class SampleVariableViewModel : ViewModel() {

    /**
     * Post values here. sampleVariable mirrors them unchanged through an identity map and is
     * exposed read-only.
     */
    val liveData = MutableLiveData<SampleVariablePost>()

    /**
     * Variable pour s'abonner aux changements de SamplePost
     */
    val sampleVariable : LiveData<SampleVariablePost> = liveData.map { it }

}
