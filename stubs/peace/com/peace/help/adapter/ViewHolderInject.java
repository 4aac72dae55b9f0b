/* Stand-in for the com.peace helpers (not served): row holder of BaseAdapterInject, injected once per row view. */
package com.peace.help.adapter;

public abstract class ViewHolderInject<T> {

	/** Called on every getView with the row's item. */
	public abstract void loadData(T data, int position);
}
