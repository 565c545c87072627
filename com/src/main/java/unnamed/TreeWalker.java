package unnamed;

/**
 * TreeWalker steps back and forth between DOM nodes below a root.
 */
public class TreeWalker implements Navigator {
  public XmlNode root;
  public XmlNode current;
  public boolean skipHidden;
  public boolean reachedEnd;

  public XmlNode locate(XmlNode node) {
    // Returns node on the first pass unless node is the root, which gives null.
    for (XmlNode origNode = node; origNode != this.root; origNode = origNode.getPreviousSibling()) {
      if (node == origNode) {
        return origNode;
      }
    }
    return null;
  }

  /**
   * Returns the root for null, else the first child (when checkDescend is
   * set), the next sibling, or the next sibling of the nearest ancestor
   * below the root.
   */
  public XmlNode previousNode(XmlNode node, boolean checkDescend) {
    // With no node, the walk starts at the root.
    if (node == null) {
      return this.root;
    }

    if (checkDescend && node.hasChildNodes()) {
      return node.getFirstChild();
    }

    // At the root there are no siblings to move to, so this ends the walk.
    if (node == this.root) {

      return null;
    }

    XmlNode retNode = node.getNextSibling();
    if (retNode != null) {
      return retNode;
    }

    // Walks ancestors up to the root, looking for one that has a next sibling.
    node = node.getParentNode();
    while (node != null && node != this.root) {
      retNode = node.getNextSibling();
      if (retNode != null) {
        return retNode;
      }

      node = node.getParentNode();
    }

    return null;
  }

  /**
   * Steps one node in the opposite direction of previousNode; returns
   * null at the root.
   */
  public XmlNode nextNode(XmlNode node) {
    if (node == this.root) {
      return null;
    }

    XmlNode t = node.getParentNode();
    // A node without a parent falls back to its previous sibling.
    if (t == null) {
      return node.getPreviousSibling();
    }
    XmlNode prev = node.getPreviousSibling();
    if (prev == null) {
      return t;
    }
    t = prev;
    // node type 5 is not descended into unless skipHidden is set
    if (!t.hasChildNodes() || !this.skipHidden && t != null && t.getNodeType() == 5) {
      return t;
    }

    // Descends to the deepest last child.
    while (t.hasChildNodes()) {
      t = t.getLastChild();
    }

    return t;
  }

  /**
   * Moves the current position away from the given node.
   */
  public void setCurrent(XmlNode node) {
    if (node == null) {
      return;
    }

    XmlNode inTree = this.locate(node);
    if (inTree == null) {
      return;
    }

    // After the end is reached, only nextNode is used.
    if (this.reachedEnd) {
      this.current = this.nextNode(inTree);
    } else {
      XmlNode previous = this.previousNode(inTree, false);
      if (previous != null) {
        this.current = previous;
      } else {
        this.current = this.nextNode(inTree);
        // The walk turns around once previousNode runs out.
        this.reachedEnd = true;
      }

    }
  }
}
