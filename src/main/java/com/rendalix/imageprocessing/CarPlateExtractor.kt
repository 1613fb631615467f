package com.rendalix.imageprocessing

import com.google.mlkit.vision.text.Text
import java.util.regex.Pattern

object CarPlateExtractor {

    private val carPlateRegexWithSpaces =
        Pattern.compile("([A-ZÄÖÜ][ ]?){1,3}([A-Z][ ]?){0,2}([0-9][ ]?){1,4}[H]{0,1}")

    // Returns the first recognized line that looks like a car plate, reduced to
    // supported characters, or an empty string if none matches.
    fun fromText(text: Text): String {
        for (block in text.textBlocks) {
            // Spaces are stripped before find() matches anywhere in the line; e.g. "b-ab 123"
            // becomes "B-AB123", returned as "BAB123".
            block.lines
                .map { it.text.toUpperCase().replace(" ", "") }
                .firstOrNull { carPlateRegexWithSpaces.matcher(it).find() }
                ?.let {
                    // Returns from fromText, so later lines and blocks are skipped.
                    return notSupportedChars.replace(it, "")
                }
        }
        return ""
    }

    private val notSupportedChars = "[^A-ZÄÖÜ0-9]".toRegex()
}
