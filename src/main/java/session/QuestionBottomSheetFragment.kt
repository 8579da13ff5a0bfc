/*
 * A bottom-sheet dialog fragment whose companion holds a default value of zero.
 */
package session

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class QuestionBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
