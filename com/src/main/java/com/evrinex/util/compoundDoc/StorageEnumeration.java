package com.evrinex.util.compoundDoc;

// Enumerates all the entries of a storage item,
// in the order of the names, as per the definition
// of the name comparison by the compound document.
// 
// Unlike java.util.Enumeration, its methods can throw
// CompoundDocumentException.

public class StorageEnumeration {

    public boolean hasMoreElements() throws CompoundDocumentException {
        return m_node != null;
    }

    /**
     * Call only while hasMoreElements returns true; on an exhausted enumeration m_node is null.
     * Entries come out in order: shortest name first, then by compareTo.
     */
    public Object nextElement() throws CompoundDocumentException {
        
        DirectoryEntry returnValue = m_node;

        // Get to the next node: Try the right subtree

        DirectoryEntry nextNode = m_node.getRight();

        if( nextNode != null ) {
            m_node = nextNode;
            // find least in right subtree
            nextNode = m_node.getLeft();
            while( nextNode != null ) { 
                m_node = nextNode;
                nextNode = m_node.getLeft();
            }
        } else {

            // Try going back up

            nextNode = m_node.getParent();
            // Climbing up from a right child means the parent was already returned, so the walk
            // keeps going.
            while( nextNode != null ) {
                // If m_node was in the right subtree, keep
                // going along nextNode's parent, looking
                // for an instance where we come in
                // along nextNode's left subtree.
                DirectoryEntry nextNodeRightSubTree = nextNode.getRight();
                // This is an identity comparison, so getRight must return the same instance that
                // getParent was reached from.
                if( m_node != nextNodeRightSubTree ) {
                    // came in along nextNode's left subtree, so nextNode
                    // is where we want to go next (nodes less than it are
                    // in its left subtree). Since all nodes less than it are
                    // already done, nextNode is where we go next.
                    m_node = nextNode;
                    return returnValue;
                }
                m_node = nextNode;
                nextNode = m_node.getParent();
            }

            // no more elements
            m_node = null;
        }

        return returnValue;
    }

    // Constructor

    // node is this node's child, which may be null if there are no elements.
    protected StorageEnumeration( DirectoryEntry node ) throws CompoundDocumentException {

        // The first element is the leftmost node of the child tree.
        m_node = node;
        if( m_node != null ) {
            // get least in this node's left subtree
            DirectoryEntry nextNode = m_node.getLeft();

            while( nextNode != null ) { 
                m_node = nextNode;
                nextNode = m_node.getLeft();
            }
        }
    }
    
    // Members

    private DirectoryEntry m_node;
}
