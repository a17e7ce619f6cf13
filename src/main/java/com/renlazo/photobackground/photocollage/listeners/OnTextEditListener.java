/*
 * Callback that hands an EditTexts value to its implementer via onTextEdit.
 */
package com.renlazo.photobackground.photocollage.listeners;

import com.renlazo.photobackground.photocollage.EditTexts;

public interface OnTextEditListener {
	public void onTextEdit(EditTexts editTexts);
}
