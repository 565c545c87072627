package symantec.itools.awt;

import java.io.Serializable;

/**
*
* A sparse matrix kept as linked lists. Each row starts with a column 0
* header node; rows are linked by nextRow and the elements of a row
* by nextElt.
*
**/
final public class Matrix implements Serializable {

    Matrix rowHead;
    Matrix nextRow;
    Matrix nextElt;
    int row, col;
    Object o;


    /** Creates new Matrix */
    public Matrix() {
        rowHead = this;
    }

    private Matrix(int row, int col, Object value) {
        this(row, col, value, null);
    }

    /**
    * Creates an element. If no rowHead is given and col is not 0,
    * a column 0 header is created for the row.
    **/
    private Matrix(int row, int col, Object value, Matrix rowHead,
        Matrix nextRow, Matrix nextElt) {

        if (rowHead == null) {
            if (col != 0) {
                // create a new header
                this.rowHead = new Matrix(row, 0, null, null, nextRow, this);
            } else {
                // me become my own rowHead
                this.rowHead = this;
            }
        } else {
            this.rowHead = rowHead;
        }
        this.row = row;
        this.col = col;
        this.o = value;
        this.nextRow = nextRow;
        this.nextElt = nextElt;
    }

    private Matrix(int row, int col, Object value, Matrix nextRow,
                Matrix nextElt) {
        this(row, col, value, null, nextRow, nextElt);
    }

    private Matrix(int row, int col, Object value, Matrix nextRow) {
        this(row, col, value, null, nextRow, null);
    }

    public synchronized
    void
    addElement(int row, int col, Object value)
        throws IllegalArgumentException {

        // nearest returns the last node at or before (row, col), so the new element is linked
        // right after it.
        Matrix m = nearest(row, col);

        // No node exists for this row yet, so a new row, with a column 0 header when col is not 0,
        // is spliced in after m's row.
        if (m.row != row) {
            m.setNextRow(new Matrix(row, col, value, m.nextRow).rowHead);
        }
        else if (col == m.col && col == 0) {
            // Column 0 is the header node itself; it counts as present only when it holds a value.
            if(m.o != null) {
                throw new IllegalArgumentException("Element already in Matrix");
            }else {
                m.o = value;
            }
        }
        else {
            if (col == m.col) {
                throw new IllegalArgumentException("Element already in Matrix");
            }
            // The new element shares m's row head and next row, so every element of the row keeps
            // pointing at the same next row.
            m.nextElt = new Matrix(row, col, value, m.rowHead, m.nextRow, m.nextElt);
        }
    }

    /**
    *
    * Updates an existing mattrix element with the value <b>value</b>.
    * If the element is not in the Matrix, it is added with value <b>value</b>.
    *
    **/

    public synchronized
    void
    updateElement(int row, int col, Object value) {

        // find nearest Matrix element
        Matrix m = nearest(row, col);

        // An IllegalArgumentException from a duplicate insert is printed and the update is
        // dropped.
        try{
           // add new To Matrix
           if(m == null) {
               addElement(row, col, value);
               return;
           }

           // add new element
           if (m.row != row || m.col != col)
               m.addElement(row, col, value);
           else
               m.o = value;
        } catch ( IllegalArgumentException iae) {
          iae.printStackTrace();
        }
    }

    /**
    *
    * Empties the Matrix.
    **/
    public synchronized
    void
    removeAllElements() {
        // Only the head node is cleared; row and col keep their values.
        this.nextRow    = null;
        this.nextElt    = null;
        this.o          = null;
    }

    /**
    *
    * @param   row row of Matrix
    * @param   col column of Matrix
    *
    **/
    public synchronized
    Object
    elementAt(int row, int col) throws ArrayIndexOutOfBoundsException {
        Matrix m = nearest(row, col);

        // A node holding null counts as absent, which is how emptied column 0 headers are read.
        if (m == null || m.row != row || m.col != col || m.o == null) {
            throw new ArrayIndexOutOfBoundsException(
                "Element row=" + row + " col=" + col + " is not in matrix");
        }
        return m.o;
    }

    /**
    *
    * Appropriately removes the element to the Matrix
    *
    * @param   row of Matrix
    * @param   col of Matrix
    *
    **/
    public synchronized
    void
    removeElementAt(int row, int col) throws ArrayIndexOutOfBoundsException {
        Matrix m = nearest(row, col);

        if (m == null || m.row != row || m.col != col) {
            throw new ArrayIndexOutOfBoundsException(
                "Element row=" + row + " col=" + col + " is not in matrix");
        }

        // The column 0 header cannot be unlinked because other rows and elements reach the row
        // through it, so only its value is cleared.
        if (col == 0) {
            // a simple case
            m.o = null;
        } else {
            // walk along the row till I find who points to 'me'
            Matrix previous = m.rowHead;
            Matrix cur = m.rowHead;

            // The node was just found in this row, so this walk always reaches it before running
            // off the end.
            while (cur.col != col) {
                previous = cur;
                cur = cur.nextElt;
            }

            // a simple removal
            previous.nextElt = cur.nextElt;
        }
    }

    /**
    *
    * Removes a row of the element from the Matrix
    *
    * @param  r row of matrix to remove
    *
    **/
    public synchronized
    void
    removeRow(int r) {
        // The head node is the Matrix object callers hold, so it cannot be unlinked; the next
        // row's contents move into it instead.
        if (r == 0) {
            // this node is the head of the whole matrix, so the next
            // row's data is copied into it
            this.o = null;
            this.nextElt = null;

            if (this.nextRow != null && this.nextRow.row > 1) {
                // row 1 is absent, so this header stays as an empty row 0
                for (Matrix linelement = this.nextRow; linelement != null;
                     linelement = linelement.nextRow) {
                    linelement.updateRowNum(linelement.row - 1);
                }
            } else if (this.nextRow != null) {
                Matrix cur = this.nextRow;

                this.nextRow = cur.nextRow;
                this.nextElt = cur.nextElt;

                this.row = cur.row;
                this.col = cur.col;
                this.o = cur.o;

                // the copied row's elements now belong to this header
                for (Matrix colptr = this.nextElt; colptr != null; 
                     colptr = colptr.nextElt) {
                    colptr.rowHead = this;
                }

                // renumber all rows
                for (Matrix linelement = this;  linelement != null; 
                     linelement = linelement.nextRow) {
                    // Every remaining row moves up by one, so removing row 0 when row 1 follows
                    // gives rows 0, 1, 2 from 1, 2, 3.
                    linelement.updateRowNum(linelement.row - 1);
                }
            }

            return;
        }
        else {
            Matrix cur = this.nextRow;
            Matrix prev = this;

            // Rows may be missing, so the walk stops at the first row at or past r.
            while (cur != null && cur.row < r) {
                prev = cur;
                cur = cur.nextRow;
            }

            if (cur != null) {
                // If row r does not exist, the later rows are still renumbered, closing the gap.
                if (cur.row == r) {
                    prev.setNextRow(cur.nextRow);
                    cur.o = null;
                    cur.nextElt = null;
                    cur = cur.nextRow;
                }

                // renumber the rows that follow
                while (cur != null) {
                    cur.updateRowNum(cur.row - 1);
                    cur = cur.nextRow;
                }
            }
        }
    }


    /**
    *
    * Insertion algorithm for inserting an empty row to the Matrix
    *
    * @param row row to insert before
    *
    **/
    public synchronized
    void
    insertRow(int row) {
        Matrix cur;

        // For row 0 the head's contents move into a new node after this, so this stays the object
        // callers hold.
        if (row == 0) {
            // the head's data moves into a new row after it
            cur = new Matrix(0, 0, o, nextRow, nextElt);
            cur.setRowHead();
            o = null;
            nextElt = null;
            nextRow = cur;
            cur = this;
        }
        else {
            Matrix prev = nearest(row - 1, 0);

            cur = new Matrix(row, 0, null, prev.nextRow);
            prev.setNextRow(cur);
        }

        // shift the numbers of the following consecutive rows up by one
        if (cur.nextRow != null && cur.nextRow.row == row) {
            cur = cur.nextRow;

            while (cur != null) {
                cur.updateRowNum(++row);
                cur = cur.nextRow;
                if (cur != null && cur.row != row) {
                    break;
                }
            }
        }
    }

    /**
    *
    * Sorts the rows by the values in column <b>col</b>, using <b>f</b>
    * to compare them.
    *
    **/
    public synchronized
    void
    sort(CompareFunc f, int col) {
        boolean firstTime = true;
        Matrix m = this;
        Matrix least = null;

        while (m != null) {
            least = findLeast(f, m, col, firstTime);

            if (least != null) {
                // The head row cannot be moved by relinking, so its contents are exchanged with
                // the least row and the scan starts again.
                if (m.row == 0 && firstTime == true) {
                    firstTime = false;
                    if (f instanceof CompareFuncCB) {
                        ((CompareFuncCB) f).callBackSwap(m, least.nextRow);
                    }
                    swapRows(least);

                    // start again from the head
                    m = this;
                    continue;
                } else {
                    // swap nodes
                    if (f instanceof CompareFuncCB) {
                        ((CompareFuncCB)f).callBackSwap(m.nextRow, least.nextRow);
                    }

                    swapRows(m, least);
                }
            }
            // After the head row is checked once, m stays put so that the next pass compares rows
            // after m.
            if (firstTime == true) {
                firstTime = false;
                continue;
            }
            m = m.nextRow;
        }
    }

    /**
    *
    * Prints out the contents of the 'row' to the console
    *
    * @param r row number to print
    *
    **/

    public synchronized
    void
    printRow(int r) {
        Matrix m = nearest(r, 0);

        // nearest can stop on the row before r when r is not reachable, so the next row is also
        // tried.
        if (m.row != r) {
            // maybe it was right past me
            m = m.nextRow;

            if (m == null || m.row != r) {
                System.out.println("Row " + r + " is not in the matrix");
                return;
            }
        }

        System.out.println("-------- Printing row " + r + " ----------");

        while (m != null) {
            System.out.println("Row=" + m.row + "  Col=" + m.col + "  value=" + m.o);
            m = m.nextElt;
        }
    }

    /**
    *
    * Computes the number of rows in the Matrix
    *
    **/
    public synchronized
    int
    rows() {
        Matrix m = this;

        while (m.nextRow != null) {
            m = m.nextRow;
        }

        // An empty last row is not counted; rows 0 and 3 with row 3 empty gives 3.
        if (m.nextElt == null && m.o == null) {
            return m.row;
        } else {
            return m.row + 1;
        }
    }

    private synchronized
    void
    updateRowNum(int r) {
        Matrix m = this;

        while (m != null) {
            m.row = r;
            m = m.nextElt;
        }
    }

    /**
    *
    * Creates a Matrix enumeration object to traverse the Matrix
    * @see MatrixEnumeration
    *
    **/
    public synchronized
    MatrixEnumeration
    elements() {
        return new MatrixEnumeration(this);
    }

    public synchronized
    String
    toString() {
        return "Matrix: row=" + this.row + " col=" + this.col + " o=" + o;
    }

    /**
    *
    * Finds the closest Matrix to this matrix.
    *
    * @param r row to consider
    * @param c column to consider
    *
    **/
    private synchronized
    Matrix
    nearest(int r, int c) {
        Matrix m = this;

        // walk down the rows, then along the row
        while (r > m.row) {
            // Stops before passing r, so a missing row yields the row just before it.
            if (m.nextRow == null || m.nextRow.row > r) {
                return m;
            } else {
                m = m.nextRow;
            }
        }

        // Stops at the last element whose column is at most c.
        while (m.nextElt != null && c >= m.nextElt.col) {
            m = m.nextElt;
        }

        return m;
    }

    private synchronized
    void
    setRowHead() {
        Matrix m = this.nextElt;

        while (m != null) {
            m.rowHead = this;
            m = m.nextElt;
        }
    }

    // every element of a row keeps its own nextRow pointer
    private synchronized
    void
    setNextRow(Matrix aRow) {
        Matrix m = this;

        while (m != null) {
            m.nextRow = aRow;
            m = m.nextElt;
        }
    }

    // swaps the rows following a and b
    private synchronized
    void
    swapRows(Matrix a, Matrix b) {
        Matrix acur = a.nextRow;
        Matrix anext = acur.nextRow;
        Matrix bcur = b.nextRow;
        Matrix bnext = bcur.nextRow;

        a.setNextRow(bcur);
        b.setNextRow(acur);

        // When b is acur the rows are adjacent, and bcur must point back to acur rather than to
        // its old successor.
        if (b == acur) {
            // the two rows are adjacent
            bcur.setNextRow(acur);
        } else {
            bcur.setNextRow(anext);
        }
        acur.setNextRow(bnext);

        // Row numbers travel with positions, not with contents, so the swapped rows exchange
        // numbers.
        int atemp = acur.row;
        acur.updateRowNum(bcur.row);
        bcur.updateRowNum(atemp);
    }

    // swaps the head row (this) with the row following m
    private synchronized
    void
    swapRows(Matrix m) {
        Matrix acur = m.nextRow;
        // The head's value and elements are copied into a new node; its row number is fixed just
        // below.
        Matrix tmp = new Matrix(-1, acur.col, o, null, nextElt);

        // the old head row's data goes into a new row in acur's place
        m.rowHead.setNextRow(tmp);
        tmp.setNextRow(acur.nextRow);
        tmp.updateRowNum(acur.row);
        tmp.setRowHead();

        // the head takes over acur's data
        nextElt = acur.nextElt;
        o = acur.o;
        // Reapplies the head's next row to its newly taken elements.
        setNextRow(nextRow);
        updateRowNum(0);
        setRowHead();
    }

    /**
    *
    * Finds the row holding the least value in column <b>col</b> among the
    * rows after <b>m</b> (after m's next row unless <b>firstTime</b>).
    *
    * @param f comparison function to compare Matrix elements
    * @param col column to consider
    * @return the row head before that row, or null if none was found
    *
    **/

    private synchronized
    Matrix
    findLeast(CompareFunc f, Matrix m, int col, boolean firstTime) {
        // Leaves out m's next row, which is the current sort position and is compared to itself
        // below.
        if (firstTime == false) m = m.nextRow;
        if (m != null && m.nextRow != null) {
            Matrix cur = m.nextRow.rowHead;
            Matrix prev = m.rowHead;
            Matrix least = null;
            Matrix leastElt = m.nearest(m.row, col);

            while (cur != null) {
                cur = cur.nearest(cur.row, col);

                // Rows with no element in this column are skipped and never chosen.
                if (cur.col != col) {
                    prev = cur.rowHead;
                    cur = cur.nextRow;
                } else if (leastElt.col != col) {
                    // first candidate found
                    leastElt = cur;
                    least = prev;
                } else {
                    // Only a strictly smaller value replaces the current least, so ties keep the
                    // earlier row.
                    if (f.lessThan(cur.o, leastElt.o)) {
                        least = prev;
                        leastElt = cur;
                    }

                    prev = cur.rowHead;
                    cur = cur.nextRow;
                }
            }

            return least;
        } else {
            return null;
        }
    }
}
