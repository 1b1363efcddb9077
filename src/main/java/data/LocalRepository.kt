package data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow

/** The app's own store on the device: the "surveycam" preferences and the Pro state. */
class LocalRepository(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)

    /** Whether Pro is active, as the purchase state last reported it; false until then. */
    val proState = MutableStateFlow(false)
}
