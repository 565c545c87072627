/*
 * Holds SweepEvent2 items in doubly linked lists, one per bucket number. Each item keeps its
 * TreeNode3 as its attribute, so remove unlinks it directly without searching; insert pushes at a
 * bucket's head and pollBucket pops that head, giving last-in, first-out order within a bucket.
 */
package unnamed;

public class BucketQueue {
    public int size;
    public TreeNode3[] buckets;

    public BucketQueue(int numBuckets) {
        this.size = numBuckets;
        this.buckets = new TreeNode3[numBuckets];
    }

    /**
     * bucket must be below size, the array length; the node records it in level so remove can find
     * the bucket head later.
     */
    public void insert(SweepEvent2 item, int bucket) {
        TreeNode3 node = new TreeNode3();
        node.item = item;
        item.setAttribute(node);
        node.level = bucket;
        node.left = null;
        node.right = this.buckets[bucket];
        this.buckets[bucket] = node;
        if (node.right != null) {
            node.right.left = node;
        }
    }

    public SweepEvent2 pollBucket(int bucket) {
        SweepEvent2 item = null;
        TreeNode3 node = this.buckets[bucket];
        if (node != null) {
            item = node.item;
            item.setAttribute(null);
            this.buckets[bucket] = node.right;
            if (node.right != null) {
                node.right.left = null;
            }
            node = null;
        }
        return item;
    }

    public void remove(SweepEvent2 item) {
        TreeNode3 node = item.getAttribute();
        if (node != null) {
            item.setAttribute(null);
            // Only a head node moves the bucket pointer; an inner node is bridged by its two
            // neighbours.
            if (node == this.buckets[node.level]) {
                this.buckets[node.level] = node.right;
            }
            if (node.left != null) {
                node.left.right = node.right;
            }
            if (node.right != null) {
                node.right.left = node.left;
            }
            node = null;
        }
    }
}
