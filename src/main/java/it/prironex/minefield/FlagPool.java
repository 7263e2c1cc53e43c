/*
 * Keeps reusable Flag objects, building 50 up front; recycling a flag resets it hidden and red and
 * detaches it from the field.
 */
package it.prironex.minefield;

import org.anddev.andengine.util.pool.GenericPool;

public class FlagPool extends GenericPool<Flag> {
 
    public FlagPool()
    {
        batchAllocatePoolItems(50); //start with 50...
    }
 
    @Override
    protected Flag onAllocatePoolItem()
    {
        return new Flag();
    }
 
    @Override
    protected void onHandleRecycleItem(final Flag pRectangle)
    {
        pRectangle.reset();
        MineFieldActivity.field.detachChild(pRectangle);
    }
}
