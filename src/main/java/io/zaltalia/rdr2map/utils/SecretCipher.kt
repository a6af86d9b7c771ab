/*
 * shift returns its text unchanged and ignores the shift argument.
 */
package io.zaltalia.rdr2map.utils

/**
 * The app's secret stays encoded here: nothing is decoded, so the text is handed back as it is.
 */
object SecretCipher {
    fun shift(text: String, shift: Int): String = text
}
