package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.core.model.InternalObjectImpl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/*
class PageLayout
Defines the page layout. It keeps the print components and returns them
sorted by priority.
*/
public class PageLayout extends InternalObjectImpl {
    /**
     * Keyed by component ID, so each ID maps to at most one component.
     */
    private Hashtable m_components;
    private PrintManager m_printManager;

    // constructing a pagelayout
    // PageLayout assumes holding a reference for PrintManager
    public PageLayout(PrintManager printmgr) {
        setSource(this);
        m_printManager = printmgr;
        m_components = new Hashtable();
    }

    public void destroy() {
        removeAllComponents();
        super.destroy();
    }

    // get a specific component
    public PrintComponent getComponent(String objectID) {
        if (objectID == null) return null;

        if (!m_components.containsKey(objectID)) {
            return null;
        }
        return (PrintComponent) m_components.get(objectID);
    }

    // add a component to the layout
    public boolean addComponent(PrintComponent comp) {
        // A duplicate ID is rejected without replacing the existing component, and the print
        // manager is assigned only to components that are added.
        if (m_components.get(comp.getID()) != null) {
            return false;
        }
        m_components.put(comp.getID(), comp);

        comp.setPrintManager(m_printManager);

        return true;
    }

    public boolean removeComponent(PrintComponent comp) {
        if (m_components.get(comp.getID()) == null) {
            return false;
        }
        // The component is destroyed once it is removed, so the caller must not use it afterward.
        m_components.remove(comp.getID());
        comp.destroy();
        return true;
    }

    public boolean removeAllComponents() {
        // Each component is destroyed and then the map is replaced rather than cleared, so
        // enumerators made earlier keep their own arrays.
        synchronized (m_components) {
            for (Enumeration en = m_components.elements();
                 en.hasMoreElements();) {
                PrintComponent comp = (PrintComponent) en.nextElement();
                comp.destroy();
            }
        }
        // discard the old keys
        m_components = new Hashtable();
        return true;
    }

    // returns an enumeration of all page elements
    public Enumeration getSortedComponents() {
        // A snapshot is taken at creation, so components added later are not included.
        return new SortedKeyEnumerator();
    }

    // utility class to return a sorted list of printcomponents
    class SortedKeyEnumerator implements Enumeration {
        PrintComponent m_array[]; // an array of all elements to allow iteration
        int m_nextIndex = 0;
        PrintComponent m_nextElement = null;

        public SortedKeyEnumerator() {
            int index = -1;

            // The lock blocks other synchronized users of the table while it is copied and sorted.
            synchronized (m_components) {
                int size = m_components.size();
                m_array = new PrintComponent[size];

                // unbundle elements
                for (Enumeration en = m_components.elements();
                     en.hasMoreElements();) {
                    PrintComponent comp =
                        (PrintComponent) en.nextElement();
                    m_array[++index] = comp;
                }

                // sort by element order
                if (size > 0) {
                    quickSort(m_array, 0, size - 1);
                    // With no components m_nextElement stays null, so hasMoreElements is false
                    // immediately.
                    m_nextElement = m_array[m_nextIndex];
                }
            }
        }

        public boolean hasMoreElements() {
            return (m_nextElement != null);
        }

        public Object nextElement() throws
            NoSuchElementException {
            if (m_nextElement != null) {
                PrintComponent element = m_nextElement;
                // initialize next element
                if ((m_nextIndex + 1) >= m_array.length) {
                    m_nextElement = null;
                } else {
                    m_nextElement = m_array[++m_nextIndex];
                }
                return element;
            }
            throw new NoSuchElementException();
        }

        // compare method which uses the priorities
        // at the same priority level use the size of elemnt
        // the bigger size element has the priority to show up in the front
        private boolean compare(PrintComponent p1, PrintComponent p2) {
            // Lower priority values come first; among equal priorities the larger area comes
            // first. Ties compare false both ways, so equal elements stay in no fixed order.
            if (p1.getPriority() ==
                p2.getPriority()) {
                CRect bound1 = p1.getBound();
                CRect bound2 = p2.getBound();
                int s1 = bound1.width() * bound1.height();
                int s2 = bound2.width() * bound2.height();
                return (s1 > s2);
            }
            else {
                return (p1.getPriority() < p2.getPriority());
            }

        }

        // sorter utilities
        private void quickSort(PrintComponent arr[], int left, int right) {
            int i = left, j = right;
            if (right > left) {
                PrintComponent pivot = arr[(left + right) / 2];

                while (i <= j) {
                    // The index bounds keep the scans inside the range, so the loops never leave
                    // the array even when compare is true for the pivot itself.
                    while ((i < right) && compare(arr[i], pivot)) {
                        i++;
                    }
                    while ((j > left) && compare(pivot, arr[j])) {
                        j--;
                    }
                    if (i <= j) {
                        swap(arr, i, j);
                        i++;
                        j--;
                    }
                }

                if (left < j) {
                    quickSort(arr, left, j);
                }
                if (i < right) {
                    quickSort(arr, i, right);
                }
            }
        }

        private void swap(Object v[], int k1, int k2) {
            Object s = v[k1];
            v[k1] = v[k2];
            v[k2] = s;
        }
    }
}
