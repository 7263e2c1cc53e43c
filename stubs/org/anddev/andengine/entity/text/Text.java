/* Stand-in for AndEngine's (GLES1) Text: a rectangle measured from its font. See README. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Rectangle {
	private final Font mFont;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		updateText(pText);
	}

	public String getText() { return mText; }

	protected void updateText(final String pText) {
		mText = pText;
		mWidth = mFont.getStringWidth(pText);
		mHeight = mFont.getLineHeight();
	}
}
