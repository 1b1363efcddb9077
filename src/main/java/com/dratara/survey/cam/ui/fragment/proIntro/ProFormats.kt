package com.dratara.survey.cam.ui.fragment.proIntro

import androidx.core.text.HtmlCompat
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Date

// How the manage-subscription screen writes dates, prices and its HTML texts.

/** This time (ms) as a date in the device's style, e.g. "12 Mar 2025". */
fun Long.displayDate(): String = DateFormat.getDateInstance().format(Date(this))

/** This share of a price given in micros ([decimal]), as money in [currency]. */
fun Double.formatPrice(decimal: Long, currency: String): String = (this * decimal / 1_000_000.0).formatPrice(currency)

/** This amount as money in [currency] (an ISO 4217 code; without one, as a plain number). */
fun Double.formatPrice(currency: String): String {
    val code = runCatching { Currency.getInstance(currency) }.getOrNull()
        ?: return NumberFormat.getNumberInstance().format(this)
    return NumberFormat.getCurrencyInstance().apply { this.currency = code }.format(this)
}

/** This HTML text as styled text. */
fun String.toHtmlCompat(): CharSequence = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
