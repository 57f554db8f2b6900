/*
 * Keeps a list of model listeners and calls onNotify on each one. A listener equal to one already
 * held is not added again. notifyObservers passes the controller itself while walking the live
 * list; notifyChanged passes a given source while walking a copy, so listeners may add or remove
 * observers during it. A clone starts with a fresh empty list of observers.
 */
package app.observe;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseController
{
	protected List observers = new LinkedList();

	public final void addObserver(ModelListener listener)
	{
		if (!observers.contains(listener))
		{
			observers.add(listener);
		}
	}

	public final void removeObserver(ModelListener listener)
	{
		observers.remove(listener);
	}

	public final List getObservers()
	{
		return this.observers;
	}

	public final void reset()
	{
		this.observers = new LinkedList();
	}

	/**
	 * Iterates the live list, so listeners must not add or remove observers from onNotify, or
	 * the iterator throws ConcurrentModificationException.
	 */
	public final void notifyObservers()
	{
		Iterator iterator = this.observers.listIterator();

		while (iterator.hasNext())
		{
			ModelListener listener = (ModelListener) iterator.next();
			listener.onNotify(this);
		}
	}

	public final void notifyChanged(Object source)
	{
		// iterate over a copy of the observer list
		LinkedList sink = new LinkedList();
		sink.addAll(this.observers);

		Iterator iterator = sink.listIterator();

		while (iterator.hasNext())
		{
			ModelListener listener = (ModelListener) iterator.next();
			listener.onNotify(source);
		}
	}

	@Override
	public Object clone()
	{
		try
		{
			BaseController copy = (BaseController) super.clone();
			// super.clone is shallow, so without this the copy would share the original's observer
			// list.
			copy.reset();

			return copy;
		}
		catch (CloneNotSupportedException cloningException)
		{
			cloningException.printStackTrace();
		}

		// Reached only when cloning is refused; the stack trace is printed and the caller gets
		// null.
		return null;
	}
}
