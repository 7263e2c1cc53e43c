/*
 * Pools ChangeableText labels in the shared font, each holding at most one character, allocating
 * 200 up front.
 */
package it.prironex.minefield;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.pool.GenericPool;

public class TextPool extends GenericPool<ChangeableText>{
  public TextPool() {
		batchAllocatePoolItems(200);
	}

	@Override
	protected ChangeableText onAllocatePoolItem() {
		return new ChangeableText(0, 0, MineFieldActivity.font, "", HorizontalAlign.LEFT, 1);
	}

	@Override
	protected void onHandleRecycleItem(final ChangeableText pItem) {
    // Recycling restores empty text, the origin position and white colour and detaches the label
    // from the field, so a reused label begins blank, white and at the origin.
    pItem.setText("");
    pItem.setPosition(0, 0);
    pItem.setColor(1, 1, 1);
    MineFieldActivity.field.detachChild(pItem);
	}

}
