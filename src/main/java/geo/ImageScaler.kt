package geo

import android.content.Context
import core.AppState
import java.util.Locale

/** The region the settings list its matching coordinate systems for first. */
object ImageScaler {
    /** The English name of the device's country (network, SIM or locale), e.g. "Ireland". */
    @JvmStatic
    fun preferredName(context: Context): String =
        Locale("", AppState.scope.getCountryCode(context)).getDisplayCountry(Locale.ENGLISH)
}
