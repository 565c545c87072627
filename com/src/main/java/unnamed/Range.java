/*
 * Tracks a range between two positions in an XmlNode tree and reads out its text. A position is a
 * container node plus an offset: a character offset in a text or CDATA node, otherwise a child
 * index. removeNode keeps both positions valid when a node is taken out, and toString walks
 * document order from start to end, appending only text and CDATA content.
 */
package unnamed;

public class Range implements TextRange {

    public DocumentImpl2 root;
    public XmlNode start;
    public XmlNode end;
  public int startOffset;
    public int endOffset;
    public boolean invalid;
    public XmlNode removed;

    public int childIndex(XmlNode child, XmlNode parent) {
    // Returns -1 unless the parent of child is parent.
    if (child.getParentNode() != parent) {
      return -1;
    }

    int count = 0;
    for (XmlNode temp = parent.getFirstChild(); temp != child; count++) {
      temp = temp.getNextSibling();
    }

    return count;
  }

  /**
   * refNode itself is tested first, so a node counts as containing itself.
   */
  public boolean containsNode(XmlNode parent, XmlNode refNode) {
    // Follows ancestors from refNode, looking for parent.
    for (XmlNode t = refNode; t != null; t = t.getParentNode()) {
      if (t == parent) {
        return true;
      }
    }

    return false;
  }

  /**
   * Document-order successor: first child when checkDescend is set, else next sibling, else the
   * next sibling of the nearest ancestor below root; null once the climb reaches root or the top.
   */
  public XmlNode nextNode(XmlNode node, boolean checkDescend) {
    if (node == null) {

      return null;
    } else if (checkDescend) {
      XmlNode retval = node.getFirstChild();
      if (retval != null) {

        return retval;
      }
    }

    XmlNode newNode = node.getNextSibling();
    if (newNode != null) {

      return newNode;
    }

    node = node.getParentNode();
    while (node != null && node != this.root) {
      newNode = node.getNextSibling();
      if (newNode != null) {

        return newNode;
      }

      node = node.getParentNode();
    }

    return (XmlNode) null;
  }

  // node type 3 is a text node, 4 a CDATA section
  public void resetOffset(XmlNode t) {
    if (t == null) {

      return;
    }

    // Only text node offsets go back to 0; element and CDATA positions keep theirs.
    if (t == this.start) {
      if (this.start.getNodeType() == 3) {
        this.startOffset = 0;
      }
    }

    if (t == this.end) {
      if (this.end.getNodeType() == 3) {
        this.endOffset = 0;
      }
    }

  }

  public void removeNode(XmlNode node) {
    if (node == null) {

      return;
    } else if (this.removed == node) {

      return;
    }

    XmlNode parent = node.getParentNode();
    XmlNode refNode = this.start;
    // A removed child before the offset in its parent shifts that offset down by one: with
    // startOffset 3, removing child 1 leaves 2.
    if (parent == refNode && this.childIndex(node, this.start) < this.startOffset) {
      --this.startOffset;
    }

    refNode = this.end;
    if (parent == refNode && this.childIndex(node, this.end) < this.endOffset) {
      --this.endOffset;
    }

    // When both positions sit directly in parent, node cannot contain either, so the offset
    // updates are all that is needed.
    if (parent == this.start && parent == this.end) {
      return;
    }

    // A position inside node, or on node itself, moves to parent at node's child index, where node
    // stood.
    XmlNode child = this.start;
    if (this.containsNode(node, child)) {
      this.start = parent;
      this.startOffset = this.childIndex(node, parent);
    }

    child = this.end;
    if (this.containsNode(node, child)) {
      this.end = parent;
      this.endOffset = this.childIndex(node, parent);
    }

  }

  /**
   * A character start contributes its text from startOffset; an element start begins the walk at
   * child startOffset, or the next node after it. The end stop node is found the same way, and end
   * text is cut at endOffset.
   */
  public String toString() {
    if (this.invalid) {
      throw new ErrorCodeException((short) 11, "DOM011 Invalid state");
    }

    XmlNode firstNode = this.start;
    XmlNode stopNode = this.end;
    StringBuffer sb = new StringBuffer();
    XmlNode node;
    if (this.start.getNodeType() == 3 || this.start.getNodeType() == 4) {
      if (this.start == this.end) {
        // Same character node: one substring, so offsets 2 and 5 of abcdefg give cde.
        sb.append(this.start.getTextContent().substring(this.startOffset, this.endOffset));

        return sb.toString();
      }

      sb.append(this.start.getTextContent().substring(this.startOffset));
      node = this.nextNode(firstNode, true);
    } else {
      node = firstNode.getFirstChild();

      int i;
      for (i = 0; i < this.startOffset && node != null; ++i) {
        node = node.getNextSibling();
      }
      if (node == null) {
        node = this.nextNode(this.start, false);
      }
    }

    if (this.end.getNodeType() != 3 && this.end.getNodeType() != 4) {
      int i = this.endOffset;
      stopNode = this.end.getFirstChild();
      while (i > 0 && stopNode != null) {
        --i;
        stopNode = stopNode.getNextSibling();
      }

      if (stopNode == null) {
        stopNode = this.nextNode(this.end, false);
      }
    }
    while (node != stopNode && node != null) {
      if (node.getNodeType() == 3 || node.getNodeType() == 4) {
        sb.append(node.getTextContent());
      }

      node = this.nextNode(node, true);
    }

    if (this.end.getNodeType() == 3 || this.end.getNodeType() == 4) {
      sb.append(this.end.getTextContent().substring(0,this.endOffset));
    }

    return sb.toString();
  }
}
