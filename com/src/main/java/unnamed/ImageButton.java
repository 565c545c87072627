package unnamed;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Maintains hover state for a clickable logo
 */
public class ImageButton extends Canvas {
    /** Image used in normal state */
    public Image normalImage = ButtonImages.normalImage;
    /** Image used in "hover" state */
    public Image hoverImage = ButtonImages.hoverImage;
    /** The current image, always either normalImage or hoverImage */
    public transient Image currentImage = null;
    /** The viewer whose map canvas shows the status and opens the page */
    public MapViewer owner = null;

    /**
     * Creates a new ImageButton for the given owner.
     */
    public ImageButton(MapViewer anOwner) {
        super();

        // add a focus listener
        this.addFocusListener(
            new FocusListener(){
                /*
                * PUBLIC SECTION
                */

                /** Requests focus for the component that gained it */
                public void focusGained(FocusEvent anEvent) {
                    // Requests focus again for the component that just received it.
                    if (anEvent.getComponent() != null) anEvent.getComponent().requestFocus();
                }

                public void focusLost(FocusEvent anEvent) {}
            }
        );

        // add a mouse button listener
        this.addMouseListener(
            new MouseListener() {
                /** Set to true when a mouse button is pressed */
                public transient boolean pressed = false;

                /*
                * PUBLIC SECTION
                */

                public void mouseClicked(MouseEvent anEvent) {}
                // pressed is recorded only; the release handler opens the page without checking
                // it.
                public void mousePressed(MouseEvent anEvent) {pressed = true;}
                public void mouseReleased(MouseEvent anEvent) {
                    // check if the button was released within this component
                    Dimension bounds  = ImageButton.this.getSize();
                    Point position = anEvent.getPoint();
                    // Releasing outside the bounds cancels the click; a position equal to the
                    // width or height still counts as inside.
                    if (position.x < 0 || position.x > bounds.width || position.y < 0 || position.y > bounds.height) return;

                    // get the owner object and handle it
                    MapViewer viewer = ImageButton.this.owner;
                    // Without an owner or a map canvas the click does nothing, and the hover image
                    // stays shown.
                    if (viewer == null) return;
                    MapCanvas view = viewer.getMapCanvas();
                    if (view == null) return;

                    // open the product web page
                    view.openUrl(Messages.identity("http://www.vendor.example/viewer"));

                    // return to cursor to normal
                    ImageButton.this.applyHandCursor(false);

                    // set image to normal
                    ImageButton.this.currentImage = ImageButton.this.normalImage;

                    // paint, or else it won't disappear
                    ImageButton.this.repaint();
                }
                // Hover state switches the cursor, the status text and the image together, and
                // mouseExited restores all three.
                public void mouseEntered(MouseEvent anEvent) {
                    ImageButton.this.applyHandCursor(true);
                    ImageButton.this.currentImage = ImageButton.this.hoverImage;
                    ImageButton.this.repaint();
                }
                public void mouseExited(MouseEvent anEvent) {
                    ImageButton.this.applyHandCursor(false);
                    ImageButton.this.currentImage = ImageButton.this.normalImage;
                    ImageButton.this.repaint();
                }
            }
        );

        // set the initial values
        this.currentImage = this.normalImage;
        this.owner = anOwner;
    }

    /** Indicates to use a highlighted or regular image */
    public void setHighlighted(boolean isHighlighted) {
        if (isHighlighted) {
            this.normalImage = ButtonImages.highlightedNormalImage;
            this.hoverImage = ButtonImages.highlightedHoverImage;
        }
        else {
            this.normalImage = ButtonImages.normalImage;
            this.hoverImage = ButtonImages.hoverImage;
        }
        // The button falls back to the normal image even if the mouse is over it; the hover image
        // returns on the next mouse entry.
        this.currentImage = this.normalImage;
    }

    public void paint(Graphics graphics) {
        // erase the background
        super.paint(graphics);

        // draw the current image centered
        if (this.currentImage != null) {
            int width = this.currentImage.getWidth(null);
            int height = this.currentImage.getHeight(null);
            Dimension bounds = this.getSize();
            // The image is centered, so an image larger than the canvas gets negative offsets and
            // is cropped evenly on both sides.
            int xOffset = (bounds.width - width) / 2;
            int yOffset = (bounds.height - height) / 2;
            graphics.drawImage(this.currentImage, xOffset, yOffset, null);
        }
    }

    public Dimension getPreferredSize() {
        // wide enough for either image
        int width = Math.max(this.normalImage.getWidth(null), this.hoverImage.getWidth(null));
        // The height is fixed at 10 pixels. getWidth returns -1 while an image is still loading,
        // which can shrink the width.
        return new Dimension(width, 10);
    }

    /*
    * PRIVATE SECTION
    */

    /** Turns the mouse cursor into a hand or restores it.
     * The viewer's map canvas displays a related status. */
    private void applyHandCursor(boolean inside) {
        // get the canvas for status display
        MapCanvas canvas = (this.owner == null) ? null : this.owner.getMapCanvas();
        if (canvas == null) return;

        // set the status text
        if (inside) {
            canvas.showStatus(Messages.waitingStatus);
            super.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else {
            // set the status mode back to normal
            canvas.clearStatus();
            super.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
