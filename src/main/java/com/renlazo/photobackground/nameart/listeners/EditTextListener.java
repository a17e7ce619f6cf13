/*
 * Declares a single callback that hands an EditTexts value over when a text edit is reported.
 */
package com.renlazo.photobackground.nameart.listeners;

import com.renlazo.photobackground.nameart.EditTexts;

public interface EditTextListener {
    void onTextEdit(EditTexts editTexts);
}
