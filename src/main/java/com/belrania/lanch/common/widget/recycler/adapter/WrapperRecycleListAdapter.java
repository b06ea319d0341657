/*
 * Lets an object expose the BaseRecyclerAdapter it wraps.
 */
package com.belrania.lanch.common.widget.recycler.adapter;

public interface WrapperRecycleListAdapter {
   BaseRecyclerAdapter getWrapperAdapter();
}
