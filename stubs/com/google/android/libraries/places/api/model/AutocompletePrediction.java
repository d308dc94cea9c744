// Stand-in for a Places SDK autocomplete prediction (com.google.android.libraries.places:places, not served here).
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String fullText;

    private AutocompletePrediction(String placeId, String fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        // matchStyle is ignored and no span is set, while the Places SDK styles the matched parts.
        return new SpannableString(fullText);
    }
}
