/*
 * Builds a deck holding one page named Default with a single rectangle, stroked and filled with
 * colour index 51, and lets load replace its pages with shapes read from a data source. load
 * clears the pages first, wraps each DataBlock element in an ElementReader and a ShapeLoader, and
 * passes it to Deck.addShape, which loads the shape and renders it into this deck.
 */
package unnamed;

import java.io.IOException;

public class DefaultDeck extends Deck {
    public DefaultDeck() {
        String name = Messages.identity("Default");
        Page page = new Page(name, this);

        Shape2 shape = new RectShape(0.2f, 0.2f, 0.6f, 0.6f);
        shape.setStroke(new Stroke2(LineType.SOLID, 51, 1.0f, true));

        Fill fill = new Fill();
        fill.setFillType(FillType.FILL_SOLID);
        fill.setColorIndex(51);
        shape.setFill(fill);

        page.appendChild(shape, null);
        addPage(page);
    }

    public void load(DataSource root) throws FormatException {
        try {
            clearPages();
            DataSourceIterator elements = root.getElements();

            while (elements.hasNext()) {
                Object o = elements.next();
                // Elements that are not DataBlock are skipped without error.
                if (!(o instanceof DataBlock)) {
                    continue;
                }

                DataBlock block = (DataBlock)o;
                ElementReader f = new ElementReader(block);
                ShapeLoader loader = new ShapeLoader(f);
                addShape(loader);
            }
        }
        catch (RenderException e) {
            // Render, stream and IO failures all surface as the same READ_ERROR code, so callers
            // cannot tell them apart.
            throw new FormatException(ErrorCode.READ_ERROR);
        }
        catch (StreamException e) {
            throw new FormatException(ErrorCode.READ_ERROR);
        }
        catch (IOException e) {
            throw new FormatException(ErrorCode.READ_ERROR);
        }
    }
}
