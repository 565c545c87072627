/*
 * Holds map elements keyed by unique name, gives each added element the composer passed at
 * construction, and yields them in drawing order. The sorted enumeration snapshots the table while
 * holding its lock, sorts once, then walks that array, so later additions or clearing don't change
 * an enumeration already made. Clearing disposes every element before replacing the table.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public class ElementList extends StyleBase2 {
	public Hashtable byName;
	public MapComposer owner;

	public ElementList(MapComposer owner) {
		setSource(this);
		this.owner = owner;
		byName = new Hashtable();
	}

	public void dispose() {
		clear();
		super.dispose();
	}

	public MapElement getElement(String name) {
		if (name == null) return null;
		if (!byName.containsKey(name)) return null;
		return (MapElement)byName.get(name);
	}

	public boolean addElement(MapElement elem) {
		// A taken name returns false and leaves the existing element and its owner untouched.
		if (byName.get(elem.getName()) != null) return false;
		byName.put(elem.getName(), elem);
		elem.setOwner(owner);
		return true;
	}

	public boolean clear() {
		synchronized (byName) {
			for (Enumeration e = byName.elements(); e.hasMoreElements(); ) {
				((MapElement)e.nextElement()).dispose();
			}
		}
		byName = new Hashtable();
		return true;
	}

	public Enumeration sortedElements() {
		return new Enumeration() {
			public MapElement[] sorted;
			public int index = 0;
			public MapElement next = null;

			{
				synchronized (tableOf(ElementList.this)) {
					int n = tableOf(ElementList.this).size();
					sorted = new MapElement[n];
					int i = -1;
					for (Enumeration e = tableOf(ElementList.this).elements(); e.hasMoreElements(); ) {
						sorted[++i] = (MapElement)e.nextElement();
					}

					// next stays null for an empty list, so hasMoreElements is false at once.
					if (n > 0) {
						quickSort(sorted, 0, n - 1);
						next = sorted[index];
					}
				}
			}

			public boolean hasMoreElements() {
				return next != null;
			}

			public Object nextElement() throws NoSuchElementException {
				if (next == null) throw new NoSuchElementException();
				MapElement result = next;
				if (index + 1 >= sorted.length)
					next = null;
				else
					next = sorted[++index];
				return result;
			}

			// Lower z-order sorts first; on a tie the larger bounds area goes first, e.g. a 20x10
			// element (200) precedes a 5x10 one (50).
			private boolean isBefore(MapElement e1, MapElement e2) {
				if (e1.getZOrder() == e2.getZOrder()) {
					IntRect r1 = e1.getBounds();
					IntRect r2 = e2.getBounds();
					return r1.width() * r1.height() > r2.width() * r2.height();
				}
				else
					return (e1.getZOrder() < e2.getZOrder());
			}

			private void quickSort(MapElement a[], int lo0, int hi0) {
				int lo = lo0;
				int hi = hi0;
				// Partitions around the middle element, then recurses on each side; a range of
				// zero or one element is left as is.
				if (hi0 > lo0) {
					MapElement mid = a[(lo0 + hi0) / 2];
					while (lo <= hi) {
						while ((lo < hi0) && isBefore(a[lo], mid))
							++lo;
						while ((hi > lo0) && isBefore(mid, a[hi]))
							--hi;
						if (lo <= hi) {
							swap((Object[])a, lo, hi);
							++lo;
							--hi;
						}
					}
					if (lo0 < hi) quickSort(a, lo0, hi);
					if (lo < hi0) quickSort(a, lo, hi0);
				}
			}

			private void swap(Object a[], int i, int j) {
				Object swap = a[i];
				a[i] = a[j];
				a[j] = swap;
			}
		};
	}

	public static Hashtable tableOf(ElementList list) { return list.byName; }
}
