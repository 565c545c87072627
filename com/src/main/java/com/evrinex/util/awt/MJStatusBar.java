package com.evrinex.util.awt;

import java.awt.Component;
import java.util.Vector;

//
// A status bar is a set of components laid out side by side, separated by
// splitter bars. Adding a component via the addComponent() method allows you
// to specify the width of the component.
//
public class MJStatusBar extends MJBarPanel
{
	// The components we add to the status bar.
	protected Vector m_components = new Vector();

	// The splitter placed before each component (null for the first one).
	protected Vector m_splitters = new Vector();

	// Default constructor.
	public MJStatusBar()
	{
		setLayout(new ExtendedSplitterLayout(ExtendedSplitterLayout.HORIZONTAL));
	}

	// Adds a component to the end of the status bar. The width is passed
	// to the layout as the component's constraint.
	public synchronized void addComponent(Component c, int width)
	{
		// Add an ExtendedSplitterBar before the component, unless this is the
		// first component being added.
		ExtendedSplitterBar splitter = null;
		// Splitters only go between components. Index i of m_splitters holds the splitter placed
		// before m_components[i], so the two vectors always stay the same length.
		if (!m_components.isEmpty())
			add(splitter = new ExtendedSplitterBar());

		// Add the component.
		add(c, new Integer(width));

		m_components.addElement(c);

		// Note that the first component gets an empty (null) splitter entry.
		m_splitters.addElement(splitter);
	}

	// Removes a component from the status bar.
	public synchronized void removeComponent(Component c)
	{
		int index = m_components.indexOf(c);

		//if it exists
		if (index != -1)
		{
			Component splitter = (Component)m_splitters.elementAt(index);

			if (splitter != null)
				remove(splitter);
			remove(c);

			m_components.removeElementAt(index);
			m_splitters.removeElementAt(index);

			// the new first component must not be preceded by a splitter
			if (index == 0 && !m_splitters.isEmpty())
			{
				Component comp = (Component)m_splitters.firstElement();

				if (comp != null)
				{
					m_splitters.setElementAt(null, 0);
					remove(comp);
				}
			}
		}
	}

	public void removeAll()
	{
		super.removeAll();
		// Rebuilds the layout and both vectors. The next addComponent then sees an empty list
		// again and adds no leading splitter.
		setLayout(new ExtendedSplitterLayout(ExtendedSplitterLayout.HORIZONTAL));
		m_components = new Vector();
		m_splitters = new Vector();
	}
}
