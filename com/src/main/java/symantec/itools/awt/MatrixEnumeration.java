/*
 * Walks a Matrix's linked nodes row by row and element by element, returning each node's value.
 * current is the node last reached, and started records whether the starting node's own value has
 * been offered, since the first nextElement can return it without moving. findNextRow skips rows
 * that have neither a header value nor elements. hasMoreElements and hasMoreRows look ahead
 * without moving current.
 */
package symantec.itools.awt;

import java.util.Enumeration;

/**
*
* MatrixEnumeration class for traversing Matrix
*
**/
final public class MatrixEnumeration implements Enumeration {

    private Matrix current;
    private boolean started;

    /**
    *
    * Creates a MatrixEnumeration object to traverse the Matrix <b>m</b>
    *
    * @param m Matrix to traverse
    *
    **/
    public MatrixEnumeration(Matrix m) {
        current = m;
        started = false;
    }

    public boolean hasMoreElements() {
        if (current == null) {
            return false;
        }
        // Before the first nextElement, the starting node's own value counts as an element.
        if (!started && current.o != null) {
            return true;
        }

        if (current.nextElt != null) {
            return true;
        } else {
            return hasMoreRows();
        }
    }

    /**
    *
    * @return true if there are more rows in the Matrix
    **/
    public boolean hasMoreRows() {
        if (current.nextRow == null) {
            return false;
        }

        Matrix m = current.nextRow;

        // Stops at the first row with a header value or elements, or else at the last row.
        while(!(m.o != null || m.nextElt != null || m.nextRow == null)) {
          m = m.nextRow;
        }
        if(m.o != null || m.nextElt != null) {
          return true;
        }

        return false;
    }

    public Object nextElement() {
        if (!started) {
            started = true;
            if (current.o != null) {
                return current.o;
            }
        }

        // Once a row search has failed, current stays null, so every later call returns null here.
        if (current == null) {
            return null;
        }

        if (current.nextElt != null) {
            current = current.nextElt;
        } else {
            current = findNextRow();

            if (current == null) {
                return null;
            }
        }

        return current.o;
    }

    public int currRow() {
        return current.row;
    }

    public int currCol() {
        return current.col;
    }

    public Object nextRow() {
        current = findNextRow();
        return current.o;
    }

    /**
    *
    * Advances the enumeration to row <b>row</b>.
    *
    * @param row row to advance to
    *
    **/
    public Object advanceTo(int row) throws IllegalArgumentException {
        started = true;
        if (row < current.row || row == current.row) {
            throw new IllegalArgumentException(
                "r must be greater than current row: r=" + row +
                "current row=" + current.row);
        }

        // findNextRow also sets "started" to true.
        Matrix saved = current;

        // Steps one row at a time. If the rows run out, current is restored before throwing, so
        // the position is kept.
        while (current.row < row) {
            if ((current = findNextRow()) == null) {
                current = saved;                    // back it up
                throw new IllegalArgumentException(
                    "requested row too large: r=" + row);
            }
        }

        return current.o;
    }

    private Matrix findNextRow() {
        started = true;

        Matrix m = current.nextRow;

        if (m == null) {
            return null;
        }

        // skip empty rows
        while(!(m.o != null || m.nextElt != null || m.nextRow == null)) {
          m = m.nextRow;
        }
        if(m.o == null && m.nextElt == null){  
        return null;  
        }

        // A header with a value is returned itself, otherwise its first element: a row with an
        // empty header and elements in columns 1 and 3 yields the column 1 node.
        return (m.o != null) ? m : m.nextElt;
    }
}
