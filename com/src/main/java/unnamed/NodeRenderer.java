/*
 * Draws a polygon layer and its legend, and places labels for its elements that do not overlap one
 * another. onPrepare loads data on its first call, and on later calls draws either with one style
 * taken from row 0 or by letting each item draw itself. isSelectableAt draws the legend swatches
 * and getBounds computes the legend size with the same row-walking loop, so the two must change
 * together. render puts each label at its element's centre and keeps it only if it clears the
 * shared BoundingTree. The NodeEditor built here is returned as the serializer.
 */
package unnamed;

import java.util.Enumeration;

/**
 * <p>インタバルのレンダラです。 </p>
 */
public class NodeRenderer extends MapLayer2 {
    /**
     * <p>インタバルのエディタ</p>
     */
    public NodeEditor editor;

    /**
     * <p>インスタンスを構築します。</p>   
     */
    public NodeRenderer() {
        // The editor keeps a reference back to this renderer, which it uses to add new elements
        // and to look up the current layer.
        editor = new NodeEditor(this);
    }
    
    // ====== MapLayer2 の実装 ======

    /**
     * <p>地図キーに対応するレイヤを描画します。</p>
     */
    public void onPrepare(Renderer canvas, Callback key, CallbackWorker helper, boolean shadow) {
        // Nothing is drawn for a key that cannot be queried or that has no polygon layer.
        if (!isQueryable(key)) {
            return;
        }

        // ターゲットデータ型のチェック
        PolygonMapLayer layer = (PolygonMapLayer) getThemeFor(key);
        if (layer == null) {
            return;
        }
        // The first pass only loads data and sets the busy flag; shapes are drawn only by a later
        // onPrepare call that finds the flag set.
        if (!isBusy()) {
            loadData(canvas, key, helper);
            setBusy(true);
        } else {
            // The FIRST data type means a single style for every shape, taken from row 0; any
            // other type lets each enumerated item draw itself against the layer.
            if (layer.getInfo().getDataType() == HatchKind.FIRST) {
                drawLeaf(canvas, helper, shadow, layer);
            } else {
                paintGroup(canvas, helper, shadow, layer);
            }
        }
    }

    /**
     * <p>先頭行の線と塗りを設定して描画します。</p>
     * @param canvas 描画ツール
     * @param helper 割込み実行可能なワーカー
     * @param shadow 描画フラグ
     * @param layer データ型のレイヤ
     */
    private void drawLeaf(Renderer canvas, InterruptibleWorker helper, boolean shadow, PolygonMapLayer layer) {
        // Row 0's settings are copied into both the outline and the fill before the body is drawn,
        // so every shape shares them.
        HatchSettings h = (HatchSettings) layer.getRow(0);
        Stroke2   stroke = new Stroke2();
        h.writeTo(stroke);
        canvas.setOutline(stroke);
        Fill fill = new Fill();
        h.writeTo(fill);
        canvas.setFill(fill);
        this.drawLeafBody(canvas, helper, shadow);
    }
    
    /**
     * <p>すべての印を描画します。</p>
     * @param canvas 描画ツール
     * @param helper 割込み実行可能なワーカー
     * @param shadow 描画フラグ
     * @param layer データ型のレイヤ
     */
    private void paintGroup(Renderer canvas, InterruptibleWorker helper, boolean shadow, PolygonMapLayer layer) {
        // すべての項目を描画
        Enumeration objects = enumerateItems();
        // Cancellation is checked before each item, so an interrupted pass leaves only some items
        // drawn. Each item is drawn with the flag true, whatever shadow holds.
        while (!helper.isCancelled() && objects.hasMoreElements()) {
            MapLabel mapLabel = (MapLabel) objects.nextElement();
            mapLabel.draw(canvas, layer, true);
        }
    }

    /**
     * <p>指定したインタバルの種類を表すラベルを返します。</p>
     * @param h インタバル
     * @param layer レイヤ
     * @return 印刷可能な文字列を返します。
     */
    public String labelFor(HatchSettings h, PolygonMapLayer layer) {
        // The text is built from the row's two labels and the layer's two type codes, with the
        // final argument always false here.
        return Labels.buildLabel(h.getFirstLabel(), h.getSecondLabel(), layer.getInfo().getDataType(), layer.getInfo().getSecondaryType(), false);
    }

    /**
     * <p>凡例の項目を描画します。</p>
     */    
    public boolean isSelectableAt(TextPainter info, boolean wide, boolean fit, Callback key) {
        // 描画キーを入手
        PolygonMapLayer layer = (PolygonMapLayer) getThemeFor(key);
        if (layer == null) {
            return false;
        }

        // 矩形を計算
        float size = info.getGraphics2D();
        // The swatch starts 2 units down, is 1.25 times the row size wide and 4 units shorter than
        // the row. For size 16 it is a 20 by 12 box at (0, 2).
        FloatRectangle2 box = new FloatRectangle2(0.0f, 2.0f, size * 1.25f, size - 4.0f);

        // 矩形を描画
        if (layer.getInfo().getDataType() == HatchKind.FIRST) {
            // With a single style, one swatch from row 0 is drawn on legend row 0, with no text.
            info.drawRow(0);
            HatchSettings obj = (HatchSettings) layer.getRow(0);
            Fill fill = obj.writeTo(new Fill());
            info.setOutline(obj.writeTo(new Stroke2()));
            info.setFill(fill);
            info.strokeRectPath(box, false);
        } else {
            // いくつのオブジェクトを表示すべきか？
            int count = layer.getRowCount(), itemsPerPage = info.getOffset(), index = (count > 1 ? 1 : 0);
            // When all rows fit on the page, every row gets a slot. Otherwise itemsPerPage - 1
            // slots are used, because one legend row is left for the ellipsis.
            int firstItemCutoff = (count <= itemsPerPage ? count : itemsPerPage - 1);

            // 表示ループ：各エントリの矩形と名称を描画
            if (wide) {
                // テキストの原点を計算
                FloatPoint2 center = new FloatPoint2(box.x + box.width + 4.0f, 1.0f);
                // The text may use the page width to the right of the swatch; fit truncates labels
                // to this width.
                int maxTextWidth = info.textShadowOffset() - (int) center.x;
                boolean isDatabaseFilled = hasTextLabel(key);
                for (int i = 0, writeIndex = 0; i < firstItemCutoff; ++i) {
                    HatchSettings obj = (HatchSettings) layer.getRow(index);
                    boolean hasNullLabelHead = (obj == layer.getRow(0));
                    // Row 0 is drawn only when the key has a text label or it is the only row. The
                    // write row still advances when it is skipped, so a blank legend row is left.
                    if ((!hasNullLabelHead) || isDatabaseFilled || count == 1) {
                        info.drawRow(writeIndex);
                        Fill fill = obj.writeTo(new Fill());
                        info.setOutline(obj.writeTo(new Stroke2()));
                        info.setFill(fill);
                        info.strokeRectPath(box, false);
                        String text = obj.getLabel();
                        // An empty label of the row's own falls back to labelFor. If that is empty
                        // too, the swatch is drawn with no text.
                        if (text.length() == 0) {
                            text = labelFor(obj, layer);
                        }
                        if (text.length() != 0) {
                            if (fit) {
                                text = truncateToWidth(text, info, maxTextWidth);
                            }
                            info.drawText(text, center);
                        }
                    }
                    // ...次のエントリを計算
                    if ((count <= itemsPerPage) || (i != itemsPerPage - 4)) {
                        index = (index == count - 1 ? 0 : index + 1);
                        ++writeIndex;
                    } else {
                        index = count - 1;
                        writeIndex += 2;
                    }
                }

                // 見出しが印刷された場合は、...を追加
                if (count > itemsPerPage) {
                    // The ellipsis fills write row itemsPerPage - 3, which is the row skipped by
                    // the jump above (row 3 in the example of 10 rows on a page of 6).
                    center.y = 0.25f * size;
                    info.drawRow(itemsPerPage - 3);
                    info.drawText(Messages.identity("..."), center);
                }
            } else {
                // 矩形を描画
                info.drawRow(0);
                HatchSettings obj = (HatchSettings) layer.getRow(index);
                Fill fill = obj.writeTo(new Fill());
                info.setOutline(obj.writeTo(new Stroke2()));
                info.setFill(fill);
                info.strokeRectPath(box, false);

                // 引き出し線を描画
                info.drawTicks(new FloatPoint2(1.25f * size + 2.0f, size / 2.0f), new FloatPoint2(2.25f * size + 2.0f, size / 2.0f));

                // 矩形を描画
                obj = (HatchSettings) layer.getRow(count - 1);
                fill = obj.writeTo(new Fill());
                info.setOutline(obj.writeTo(new Stroke2()));
                info.setFill(fill);
                // The second box begins 2 units past the end of the ticks and has the same 1.25 ×
                // size width.
                info.strokeRectPath(new FloatRectangle2(2.25f * size + 4.0f, 2.0f, 1.25f * size, size - 4.0f), false);
            }
        }

        // The method returns false only when no layer exists for the key.
        return true;
    }

    /**
     * <p>凡例の描画に必要な大きさを計算します。</p>
     */
    public float[] getBounds(TextPainter info, boolean wide, Callback key) {
        // isSelectableAt とパラレルな計算
        float[] result = new float[2];
        // The same layer lookup and size as isSelectableAt. result[0] holds the swatch area width
        // and result[1] the extra width for text, and both are 0 without a layer.
        PolygonMapLayer layer = (PolygonMapLayer) getThemeFor(key);
        if (layer == null) {
            result[0] = 0.0f;
            result[1] = 0.0f;
            return result;
        }
        float size = info.getGraphics2D();
        if (layer.getInfo().getDataType() == HatchKind.FIRST) {
            // A single style needs only one swatch width and no text.
            result[0] = 1.25f * size; // 矩形の横幅
            result[1] = 0.0f;
        } else if (wide) {
            float textWidth = 0.0f;
            // The row visiting and cutoff rules follow the wide loop in isSelectableAt, so the
            // measured labels are the ones drawn there.
            int count = layer.getRowCount(), itemsPerPage = info.getOffset(), writeIndex = 0, index = (count > 1 ? 1 : 0);
            int firstItemCutoff = (count <= itemsPerPage ? count : itemsPerPage - 1);
            boolean isDatabaseFilled = hasTextLabel(key);
            for (int i = 0; i < firstItemCutoff; ++i) {
                HatchSettings obj = (HatchSettings) layer.getRow(index);
                boolean hasNullLabellHead = (obj == layer.getRow(0));
                if ((!hasNullLabellHead) || isDatabaseFilled || (count == 1)) {
                    String text = obj.getLabel();
                    // labelFor is tried only for rows other than row 0, so a row 0 without a label
                    // of its own is measured as empty text.
                    if ((text.length() == 0) && (!hasNullLabellHead)) {
                        text = labelFor(obj, layer);
                    }
                    textWidth = Math.max(textWidth, info.textWidth(text));
                    if ((count <= itemsPerPage) || (i != itemsPerPage - 4)) {
                        index = (index == count - 1 ? 0 : index + 1);
                        ++writeIndex;
                    } else {
                        index = count - 1;
                        writeIndex += 2;
                    }
                }
            }

            // The wide layout reserves the same fixed width as the narrow one, and adds the widest
            // label plus one swatch width for the text part.
            result[0] = 3.5f * size + 4.0f;
            result[1] = textWidth + 1.25f * size;
        } else {
            // 固定領域を追加
            result[0] = 3.5f * size + 4.0f; // 矩形の横幅
            result[1] = 0.0f; // 詳細情報なし
        }

        return result;
    }

    /**
     * <p>ラベルを描画します。</p>
     */
    public void render(Renderer canvas, Callback key, CallbackWorker helper, LayerGroup items, BoundingTree regions) {
        // Labels are placed only when the key has label settings.
        LegacyConfigReader settings = (NodeLabelConfig) getExtentFor(key);
        if (settings == null) {
            return;
        }

        // 作業領域を確保できるか確認
        try {
            // A trial allocation of 16384 points and 2048 ints checks that working memory is
            // available. On OutOfMemoryError the method logs it and returns without placing any
            // labels.
            final int capacity = 1024 * 16;
            FloatPoint2[] temp = new FloatPoint2[capacity];
            int[] lineOffset = new int[capacity / 8];
        } catch (OutOfMemoryError e) {
            System.err.println(Messages.identity("Memory exception"));
            e.printStackTrace();
            return;
        }

        // テキスト描画スタイル・背景スタイルを初期化
        TextStyle style = new TextStyle();
        settings.writeTo(style);
        int fontOffset = FontMapper.indexOf(style.getFontName());
        // Every label is centred on its element with LOOSE placement. Only the size changes later.
        style.setAlignment(Justification2.CENTER);
        style.setPlacement(Spacing.LOOSE);
        // The label size comes from the configured size and fit mode for this canvas and key.
        float fontSize = fitFontSize(settings.getSize(), settings.getFitMode(), canvas, key);
        style.setOffsetX(fontSize);
        TextBlock m = new TextBlock();
        m.setTextStyle(style);
        m.setStyle(settings.getBackgroundMode());
        canvas.applyFont(style);

        // 描画ループ
        float reverseFontSize = 0.75f * fontSize;        
        // Only elements within the canvas's outer bounds are visited, and the loop stops as soon
        // as the worker is cancelled.
        for (FilteredEnumeration objects = new FilteredEnumeration(this, canvas.getOuterBounds()); objects.hasMoreElements() && !helper.isCancelled();) {
            // ラベルを配置
            PolygonElement element = (PolygonElement) objects.nextElement();

            FloatPoint2 center = new FloatPoint2(0.0f, 0.0f);
            element.centerAt(center);

            // The font key combines the element's label field with the font index found once
            // above.
            m.setFontKey(FontMapper.bind(element.getLabelField(), fontOffset));
            m.setOrigin(center);
            // The shared style is shrunk to the trial size and applied again to both canvas and
            // block on each pass, because the previous label left it at full size.
            style.setOffsetX(reverseFontSize);
            canvas.applyFont(style);
            m.setTextStyle(style);
            // The trial corners are computed without the canvas. Only if that box clears every
            // region are the full-size corners computed with the canvas.
            FloatPoint2[] corners = m.computeCorners(null);
            Quadrilateral chord = new Quadrilateral(corners);
            boolean colision = chord.intersectsAny(regions);
            if (!colision) {
                // 最終状態のテキストをレイアウト
                style.setOffsetX(fontSize);
                canvas.applyFont(style);
                m.setTextStyle(style);
                FloatPoint2[] modifiedCorners = m.computeCorners(canvas);

                // 範囲を確定させて、描画
                chord = new Quadrilateral(modifiedCorners);
                // The full-size box is tested again and inserted into regions only if it is still
                // clear, so later labels avoid it. A copy of the block is kept in items and drawn
                // at once.
                if (!chord.intersectsAny(regions)) {
                    regions.insert(chord);
                    TextBlock placed = new TextBlock(m);
                    items.addItem(placed);
                    placed.render(canvas, true);
                }
            }
        }
    }

    /**
     * <p>マップオブジェクトエディタを返します。</p>
     * @return 編集ツールを返します。
     */
    public Tool createSerializer() {
        // The same editor instance is returned on every call.
        return editor;
    }
}
