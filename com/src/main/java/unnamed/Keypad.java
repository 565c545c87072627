/*
 * Fill-style picker list driven by keyMap. buildItems adds one row per entry in order, so row
 * index and keyMap index always match. selectKey goes from a FillType and value to a row, and
 * getSelection goes from the selected row back to a FillType and value. The keypad also owns the
 * off-screen surface, the buffer factory and the lazily made ScanlineFiller that IconItem and
 * ShapeItem paint with.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;

public class Keypad extends BasePanel{

        public TextStyle3 textStyle;
        public Container container;

        /**
         * One surface is shared by all icon and shape rows, and each rebinds it to its own buffer
         * before drawing.
         */
        public Projection2 surface = new Projection2();
        public Dimension lastSize = new Dimension(-1, -1);
        public ScanlineFiller renderer;

        // pairs of {item kind, value}: 0 and 1 text items, 2 hatch icons, 3 pattern shapes
        public int keyMap[][] = new int[][] {
                {
                        0, 0
                }, {
                        1, 0
                }, {
                        3, 77
                }, {
                        3, 78
                }, {
                        3, 79
                }, {
                        3, 80
                }, {
                        2, 1
                }, {
                        3, 9
                }, {
                        3, 123
                }, {
                        3, 6
                }, {
                        3, 15
                }, {
                        3, 22
                }, {
                        3, 23
                }, {
                        3, 5
                }, {
                        3, 29
                }, {
                        3, 19
                }, {
                        3, 2
                }, {
                        3, 82
                }, {
                        3, 84
                }, {
                        3, 85
                }, {
                        2, 2
                }, {
                        3, 83
                }, {
                        2, 3
                }, {
                        2, 4
                }, {
                        3, 88
                }, {
                        3, 93
                }, {
                        3, 31
                }, {
                        3, 24
                }, {
                        3, 27
                }, {
                        3, 87
                }, {
                        3, 92
                }, {
                        3, 95
                }, {
                        3, 90
                }, {
                        3, 94
                }, {
                        3, 89
                }, {
                        2, 5
                }, {
                        3, 98
                }, {
                        3, 97
                }, {
                        3, 99
                }, {
                        3, 100
                }, {
                        2, 6
                }, {
                        3, 72
                }, {
                        3, 102
                }, {
                        3, 104
                }, {
                        3, 21
                }, {
                        3, 71
                }, {
                        3, 70
                }, {
                        3, 69
                }, {
                        3, 103
                }, {
                        3, 10
                }, {
                        3, 46
                }, {
                        3, 37
                }, {
                        3, 28
                }, {
                        3, 14
                }, {
                        3, 110
                }, {
                        3, 75
                }, {
                        3, 106
                }, {
                        3, 107
                }, {
                        3, 73
                }, {
                        3, 74
                }, {
                        3, 108
                }, {
                        3, 109
                }, {
                        3, 7
                }, {
                        3, 105
                }, {
                        3, 127
                }, {
                        3, 117
                }, {
                        3, 20
                }, {
                        3, 13
                }, {
                        3, 8
                }, {
                        3, 128
                }, {
                        3, 116
                }, {
                        3, 36
                }, {
                        3, 32
                }, {
                        3, 33
                }, {
                        3, 34
                }, {
                        3, 3
                }, {
                        3, 4
                }, {
                        3, 38
                }, {
                        3, 11
                }, {
                        3, 35
                }, {
                        3, 39
                }, {
                        3, 1
                }, {
                        3, 42
                }, {
                        3, 43
                }, {
                        3, 44
                }, {
                        3, 45
                }, {
                        3, 40
                }, {
                        3, 41
                }, {
                        3, 0
                }, {
                        3, 25
                }, {
                        3, 30
                }, {
                        3, 16
                }, {
                        3, 26
                }, {
                        3, 17
                }, {
                        3, 118
                }, {
                        3, 122
                }, {
                        3, 114
                }, {
                        3, 120
                }, {
                        3, 119
                }, {
                        3, 113
                }, {
                        3, 121
                }, {
                        3, 111
                }, {
                        3, 112
                }, {
                        3, 124
                }, {
                        3, 126
                }, {
                        3, 125
                }, {
                        3, 18
                }, {
                        3, 115
                }, {
                        3, 12
                }, {
                        3, 47
                }, {
                        3, 48
                }, {
                        3, 49
                }, {
                        3, 50
                }, {
                        3, 51
                }, {
                        3, 52
                }, {
                        3, 53
                }, {
                        3, 54
                }, {
                        3, 55
                }, {
                        3, 56
                }, {
                        3, 57
                }, {
                        3, 58
                }, {
                        3, 59
                }, {
                        3, 60
                }, {
                        3, 61
                }, {
                        3, 62
                }, {
                        3, 63
                }, {
                        3, 64
                }, {
                        3, 65
                }, {
                        3, 66
                }, {
                        3, 67
                }, {
                        3, 68
                }
        };

        /**
         * Rows are built here in the constructor, after the text style they use is ready.
         */
        public Keypad(Container parent) {

            super(parent);

            container = parent;

            // Both text rows share this style. It is measured lazily on the first paint, not here.
            textStyle = new TextStyle3(new Font(Strings.fontName, Font.PLAIN, 12), "");

            textStyle.setBackground(SystemColor.window);
            textStyle.setForeground(Color.black);

           buildItems();
        }

        /**
         * A kind outside 0 to 3 would add no row and shift every later index away from keyMap. The
         * result is always true.
         */
        private boolean buildItems() {

            String title = null;

            // Walks keyMap in order, so rows appear on screen in table order.
            for (int i = 0; i < keyMap.length; i++)
            {
                switch (keyMap[i][0])
                {
                // Kinds 0 and 1 ignore the value column and become text rows labelled with the
                // none and solid fill strings, which getSelection later matches by label.
                case 0:
                    title = Strings.noneFillLabel;

                    addItem(new TextItem(textStyle, title));
                    break;

                case 1:
                    title = Strings.solidFillLabel;

                    addItem(new TextItem(textStyle, title));
                    break;

                // The value column becomes the IconItem's hatch setting and later its reported
                // value.
                case 2:
                    addItem(new IconItem(keyMap[i][1]));
                    break;

                // For example, row 2, {3, 77}, becomes a ShapeItem whose getValue returns 77.
                case 3:
                    addItem(new ShapeItem(keyMap[i][1]));
                    break;
                }
            }

            return true;
        }

        /**
         * A row matches when its kind equals fillstyle.value(). For kinds 0 and 1 the first such
         * row wins and i is ignored; otherwise i must also equal the row's value. For example,
         * value 3 with i equal to 9 selects row 7, and value 0 selects row 0. When nothing
         * matches, selectIndex is not called.
         */
        public void selectKey(FillType fillstyle, int i)
        {
            int flag = fillstyle.value();
            for (int j = 0; j < keyMap.length; j++)
            {
                // This check comes first, so a text kind ends the search at its first row even
                // when i is nonzero.
                if ((flag == 0 || flag == 1) && flag == keyMap[j][0])
                {
                    // Only the first matching row is ever selected, so a duplicate keyMap entry
                    // after it cannot be reached through this method.
                    selectIndex(j);
                    break;
                }
                if (flag == keyMap[j][0] && i == keyMap[j][1])
                {
                    selectIndex(j);
                    break;
                }
            }
        }

        /**
         * result needs at least two slots: slot 0 gets the FillType and slot 1 the value as an
         * Integer. With no selection it returns false but still writes FILL_NONE and 0.
         */
        public boolean getSelection(Object result[])
        {
            BaseItem basemenuitem = getSelectedItem();

            int i = 0;
            // These defaults remain when nothing is selected or when a text row carries an
            // unrecognised label.
            FillType fillstyle = FillType.FILL_NONE;
            boolean found = true;
            if (basemenuitem == null) {
                found = false;
            }
            else if (basemenuitem instanceof TextItem) {
                TextItem textitem = (TextItem)basemenuitem;

                // Labels are compared case-insensitively with the same strings buildItems used,
                // and any other text row keeps FILL_NONE.
                if (textitem.getLabel().equalsIgnoreCase(Strings.noneFillLabel))
                        fillstyle = FillType.FILL_NONE;
                else if (textitem.getLabel().equalsIgnoreCase(Strings.solidFillLabel))
                        fillstyle = FillType.FILL_SOLID;
            }
            else if (basemenuitem instanceof IconItem) {
                // Icon rows report hatch fills and shape rows report bitonal fills, each with the
                // value taken from keyMap.
                IconItem iconitem = (IconItem)basemenuitem;

                fillstyle = FillType.FILL_HATCH;
                i = iconitem.getValue();
            }
            else if (basemenuitem instanceof ShapeItem) {
                ShapeItem shapeitem = (ShapeItem)basemenuitem;
                fillstyle = FillType.FILL_BITONAL;
                i = shapeitem.getValue();
            }

            // Both slots are written on every path, including the one that returns false.
            result[0] = fillstyle;
            result[1] = new Integer(i);

            return found;
        }

        /**
         * Images come from the container passed to the constructor. AWT's createImage returns null
         * while that container is not displayable.
         */
        public Image createBuffer(Dimension dimension) {
            return container.createImage(dimension.width, dimension.height);
        }

        /**
         * Created on first use and then shared by every shape row.
         */
        public ScanlineFiller getRenderer() {
            if(renderer == null){
                renderer = new ScanlineFiller();
            }
            return renderer;
        }

        public Projection2 getSurface() {
            return surface;
        }

    }
