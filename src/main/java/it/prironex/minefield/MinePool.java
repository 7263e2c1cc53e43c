/*
 * Pools Mine objects, allocating 50 up front; recycling resets a mine and detaches it from the
 * shared MineFieldActivity.field.
 */
package it.prironex.minefield;

import org.anddev.andengine.util.pool.GenericPool;

public class MinePool extends GenericPool<Mine>{
  public MinePool() {
		batchAllocatePoolItems(50);
	}

	@Override
	protected Mine onAllocatePoolItem() {
		return new Mine();
	}

	@Override
	protected void onHandleRecycleItem(final Mine pItem) {
		pItem.reset();
    MineFieldActivity.field.detachChild(pItem);
	}

}
