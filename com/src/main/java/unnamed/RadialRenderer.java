/*
 * Renders a point layer, its legend, place labels that avoid collisions, and an HTML list of the
 * selected points. onPrepare loads data on its first call, and on later calls lays out every point
 * and draws those whose bounds meet the viewport. onUpdate registers the bounds of visible points
 * in the shared BoundingTree so that labels avoid them. render tries up to eight spots around each
 * point through positionFor, which also sets the alignment fields that render reads next.
 * isSelectableAt and getBounds walk the legend rows with the same loop, and buildHtml groups
 * selected points under the row whose pattern name matches theirs.
 */
package unnamed;

import java.util.Enumeration;

/**
 * <p>分析結果画像のレンダラです。 </p>
 */
public class RadialRenderer extends MapLayer2 {
    /** 横配置 */
    public Justification2 horizontalAlign = Justification2.CENTER;

    /** 縦配置 */
    public Spacing verticalAlign = Spacing.LOOSE;

    /** 分析結果レイヤのエディタ */
    public RadialEditor editor;

    /**
     * <p>インスタンスを構築します。</p>
     */
    public RadialRenderer() {
        // The editor keeps a reference back to this renderer to add new points and to read its map
        // and style.
        this.editor = new RadialEditor(this);
    }

    // ====== MapLayer2 の実装 ======
    
    /**
     * <p>地図キーに対応するレイヤを描画します。</p>
     * @param canvas 描画ツール
     * @param key 地図キー
     * @param helper 割込み実行可能なワーカー
     * @param shadowPass 各地点の描画に渡すフラグ
     */
    public void onPrepare(Renderer canvas, Callback key, CallbackWorker helper, boolean shadowPass) {
        if (!isQueryable(key)) {
            return;
        }

        // ターゲットデータキーのチェック
        MarkerMapLayer layer = (MarkerMapLayer) getThemeFor(key);
        if (layer == null) {
            return;
        }
        // The first pass only loads data and sets the busy flag. Points are drawn on later passes.
        if (!isBusy()) {
            loadData(canvas, key, helper);
            setBusy(true);
        } else {
            // 画面範囲を入手
            FloatRectangle2 viewport = canvas.getViewportBounds();

            // 画面範囲に入る地点を描画
            Enumeration objects = enumerateItems();
            while (!helper.isCancelled() && objects.hasMoreElements()) {
                PointElement element = (PointElement) objects.nextElement();
                // Every point is laid out, visible or not, before its bounds are compared with the
                // viewport. Cancellation is checked before each point.
                element.layoutPoint(layer, key, canvas);
                if (element.getBounds().intersects(viewport)) {
                    element.draw(canvas, layer, shadowPass);
                }
            }
        }
    }

    /**
     * <p>凡例の項目を描画します。</p>
     */
    public boolean isSelectableAt(TextPainter info, boolean wide, boolean fit, Callback key) {
        // 描画キーを入手
        MarkerMapLayer layer = (MarkerMapLayer) getThemeFor(key);
        if (layer == null) {
            return false;
        }

        // 矩形を計算
        float size = info.getGraphics2D();
        // Legend symbols are drawn 2 units smaller than the row and centred at half the row size.
        // For size 16 that is a 14-unit symbol at (8, 8).
        float draftSize = size - 2.0f;
        Page factory;
        float centerX = size * 0.5f;
        float centerY = size * 0.5f;
        FloatPoint2 center = new FloatPoint2(centerX, centerY);
        Deck deck = getOptions();

        // 矩形を描画
        if (layer.getInfo().getDataType() == HatchKind.FIRST) {
            info.drawRow(0);
            HatchDefinition item = (HatchDefinition) layer.getRow(0);
            // A row whose pattern name has no page in the options deck is skipped and leaves that
            // legend slot empty.
            factory = deck.findPage(item.getPatternName());
            if (factory != null) {
                Annotation properties = item.createProperties();
                FloatPoint2 s = factory.getScale();
                // The page's scale is saved, set to the default for the legend symbol, and
                // restored after rendering, so map drawing keeps its own scale.
                factory.setScale(Page.DEFAULT_SCALE);
                TextElement2 textLayer = new TextElement2(factory, center, draftSize, Messages.identity(""));
                textLayer.fitToSize(item, draftSize, draftSize);
                textLayer.setAnnotation(properties);
                textLayer.render(info, true);
                factory.setScale(s);
            }
        } else {
            // テキストの原点を計算
            FloatPoint2 point = new FloatPoint2(size + 4.0f, 1.0f);
            // The text starts 4 units past the symbol. Its width is limited to the distance from
            // there to textShadowOffset.
            int maxTextWidth = info.textShadowOffset() - (int) size - 4;

            // The rules for visiting rows and for the cutoff match NodeRenderer: with several rows
            // the visit starts at row 1 and reaches row 0 last, and an overflowing page keeps one
            // row for the ellipsis.
            int count = layer.getRowCount(), itemsPerPage = info.getOffset(), index = (count > 1 ? 1 : 0);
            int firstItemCutoff = (count <= itemsPerPage ? count : itemsPerPage - 1);
            if (wide) {
                // スケーリングを準備
                float[] oldMin = new float[1];
                float[] oldMax = new float[1];
                float[] newMin = new float[1];
                float[] width = new float[1];
                // computeScale fills the four one-element arrays as output values and reports
                // whether symbol sizes can be scaled.
                boolean scalable = layer.computeScale(draftSize, oldMin, oldMax, newMin, width);

                // 表示ループ：各エントリの矩形と名称を描画
                boolean dataExists = hasTextLabel(key);
                for (int i = 0, writeIndex = 0; i < firstItemCutoff; ++i) {
                    HatchDefinition item = (HatchDefinition) layer.getRow(index);
                    boolean hasNullHead = (item == layer.getRow(0));
                    // Row 0 is drawn only when the key has a text label or it is the only row.
                    if ((!hasNullHead) || dataExists || count == 1) {
                        // 図形を描画
                        info.drawRow(writeIndex);
                        factory = deck.findPage(item.getPatternName());
                        if (factory != null) {
                            Annotation properties = item.createProperties();
                            if (scalable) {
                                float fontSize = Math.max(item.getScaleY(), item.getScaleX());
                                // The size is mapped linearly from the data range to the legend
                                // range as newMin + width × (max(scaleX, scaleY) − oldMin). For
                                // example, newMin 4, width 0.5, oldMin 2 and scale 10 give 8. The
                                // value remains in draftSize for later rows.
                                draftSize = newMin[0] + width[0] * (fontSize - oldMin[0]);
                            }
                            FloatPoint2 s = factory.getScale();
                            factory.setScale(Page.DEFAULT_SCALE);
                            TextElement2 textLayer = new TextElement2(factory, center, draftSize, Messages.identity(""));
                            textLayer.fitToSize(item, draftSize, draftSize);
                            textLayer.setAnnotation(properties);
                            textLayer.render(info, true);
                            factory.setScale(s);

                            // テキストを計算
                            String text = item.getLabel();
                            if (text.length() == 0) {
                                // An empty label of the row's own falls back to labelFor.
                                text = labelFor(item, layer);
                            }
                            // For rows other than row 0, Labels.buildLabel is asked directly once
                            // more if the text is still empty.
                            if ((text.length() == 0) && (!hasNullHead)) {
                                AttributeSetInfo attributeInfo = layer.getInfo();
                                text = Labels.buildLabel(item.getFirstLabel(), item.getSecondLabel(), attributeInfo.getDataType(), attributeInfo.getSecondaryType(), (item == layer.getRow(0)));
                            }
                            if (fit) {
                                text = truncateToWidth(text, info, maxTextWidth);
                            }
                            info.drawText(text, point);
                        }
                    }
                    // 次のエントリを計算
                    if ((count <= itemsPerPage) || (i != itemsPerPage - 4)) {
                        index = (index == count - 1 ? 0 : index + 1);
                        ++writeIndex;
                    } else {
                        index = count - 1;
                        writeIndex += 2;
                    }
                }

                // 見出しが描画された場合、...を表示
                if (count > itemsPerPage) {
                    point.y = 0.25f * size;
                    // The ellipsis fills write row itemsPerPage - 3, which is the row skipped by
                    // the jump (row 2 in the example above).
                    info.drawRow(itemsPerPage - 3);
                    info.drawText(Messages.identity("..."), point);
                }
            } else {
                // 矩形を描画
                info.drawRow(0);
                // The narrow legend shows the first visited row on the left and the last row on
                // the right, both on legend row 0.
                HatchDefinition item = (HatchDefinition) layer.getRow(index);
                factory = deck.findPage(item.getPatternName());
                if (factory != null) {
                    Annotation properties = item.createProperties();
                    FloatPoint2 s = factory.getScale();
                    factory.setScale(Page.DEFAULT_SCALE);
                    TextElement2 textLayer = new TextElement2(factory, center, draftSize, Messages.identity(""));
                    textLayer.fitToSize(item, draftSize, draftSize);
                    textLayer.setAnnotation(properties);
                    textLayer.render(info, true);
                    factory.setScale(s);
                }

                // 最後のエントリを描画
                item = (HatchDefinition) layer.getRow(count - 1);
                factory = deck.findPage(item.getPatternName());
                if (factory != null) {
                    // 引き出し線を描画
                    info.drawTicks(new FloatPoint2(1.0f * size + 2.0f, size / 2.0f), new FloatPoint2(2.0f * size + 4.0f, size / 2.0f));

                    // 右端の図形を描画
                    point = new FloatPoint2(2.5f * size + 4.0f, size / 2.0f);
                    Annotation properties = item.createProperties();
                    FloatPoint2 s = factory.getScale();
                    factory.setScale(Page.DEFAULT_SCALE);
                    TextElement2 textLayer = new TextElement2(factory, point, draftSize, Messages.identity(""));
                    textLayer.fitToSize(item, draftSize, draftSize);
                    textLayer.setAnnotation(properties);
                    textLayer.render(info, true);
                    factory.setScale(s);
                }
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
        // The same layer lookup as isSelectableAt. result[0] holds the symbol area width and
        // result[1] the text width, and both are 0 without a layer.
        MarkerMapLayer layer = (MarkerMapLayer) getThemeFor(key);
        if (layer == null) {
            result[0] = 0.0f;
            result[1] = 0.0f;
            return result;
        }
        float w = info.getGraphics2D();
        if (layer.getInfo().getDataType() == HatchKind.FIRST) {
            // A single style needs one symbol width and no text.
            result[0] = 1.0f * w; // 矩形の横幅
            result[1] = 0.0f;
        } else if (wide) {
            float textWidth = 0.0f;
            int count = layer.getRowCount(), itemsPerPage = info.getOffset(), writeIndex = 0, index = (count > 1 ? 1 : 0);
            int firstItemCutoff = (count <= itemsPerPage ? count : itemsPerPage - 1);
            boolean dataExists = hasTextLabel(key);
            // In this loop the index only advances for rows that pass the check, so a skipped row
            // 0 is not followed past.
            for (int i = 0; i < firstItemCutoff; ++i) {
                HatchDefinition item = (HatchDefinition) layer.getRow(index);
                boolean hasNullHead = (item == layer.getRow(0));
                if ((!hasNullHead) || dataExists || (count == 1)) {
                    String text = item.getLabel();
                    // As in NodeRenderer, labelFor is tried only for rows other than row 0.
                    if ((text.length() == 0) && (!hasNullHead)) {
                        text = labelFor(item, layer);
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

            // The wide layout reserves the same fixed 3 × size + 4 as the narrow one, plus the
            // widest label and one symbol width. For size 16 and a 60-unit label this gives 52 and
            // 76.
            result[0] = 3.0f * w + 4.0f;
            result[1] = textWidth + 1.0f * w;
        } else {
            // 固定エントリを追加
            result[0] = 3.0f * w + 4.0f; // 矩形の横幅
            result[1] = 0.0f; // 詳細情報なし
        }

        return result;
    }

    /**
     * <p>指定したインタバルの種類を表すラベルを返します。</p>
     * @param h インタバル
     * @param layer レイヤ
     * @return 印刷可能な文字列を返します。
     */
    public String labelFor(HatchDefinition h, MarkerMapLayer layer) {
        return Labels.buildLabel(h.getFirstLabel(), h.getSecondLabel(), layer.getInfo().getDataType(), layer.getInfo().getSecondaryType(), false);
    }

    /**
     * <p>表示範囲内の地点の範囲を衝突判定用に登録します。</p>
     */
    public void onUpdate(BoundingTree regions, Callback key, Renderer canvas) {
        MarkerMapLayer layer = (MarkerMapLayer) getThemeFor(key);
        // Nothing is registered without a layer or when the layer's cursor is already exhausted.
        if (layer == null || layer.createCursor().isExhausted()) {
            return;
        }

        // 表示範囲内の地点を登録
        for (FilteredEnumeration objects = new FilteredEnumeration(this, canvas.getViewportBounds()); objects.hasMoreElements();) {
            PointElement element = (PointElement) objects.nextElement();
            Quadrilateral chord = new Quadrilateral(element.getBounds());
            regions.insert(chord);
        }
    }

    /**
     * <p>地名ラベルを描画します。</p>
     */
    public void render(Renderer canvas, Callback key, CallbackWorker helper, LayerGroup items, BoundingTree regions) {
        // テキスト描画スタイル
        PointLabelConfig settings = (PointLabelConfig) getExtentFor(key);
        // Labels are placed only when the key has point label settings.
        if (settings == null) {
            return;
        }
        TextStyle style = new TextStyle();
        settings.writeTo(style);
        int fontOffset = FontMapper.indexOf(style.getFontName());
        
        // 地名リソースを初期化
        float fontSize = fitFontSize(settings.getSize(), settings.getFitMode(), canvas, key);
        {
            // The full-size font is applied once so that the style's ascent can be read. That
            // ascent is the side gap used for left and right placements.
            style.setOffsetX(fontSize);
            canvas.applyFont(style);
        }
        float verticalPadding = style.getAscent();
        TextBlock m = new TextBlock();
        m.setStyle(settings.getBackgroundMode());
        float temporaryFontSize = 0.75f * fontSize;
        // The format version selects the row of octantOrder, so it must lie between 0 and 7.
        int settingsVersion = settings.getFormatVersion();

        // 描画ループ
        for (FilteredEnumeration objects = new FilteredEnumeration(this, canvas.getViewportBounds()); objects.hasMoreElements() && !helper.isCancelled();) {
            // 地名を描画
            PointElement element = (PointElement) objects.nextElement();

            FloatRectangle2 rect = element.boundsView();

            // 矩形の大きさを取得
            float frameWidth = rect.width, frameHeight = rect.height;

            {
                // ラベルの中心点を計算
                FloatPoint2 origin = new FloatPoint2();
                // Each label is placed around the centre of the element's view bounds, and the
                // bounds' width and height set how far out it goes.
                origin.x = rect.getX() + frameWidth / 2.0f;
                origin.y = rect.getY() + frameHeight / 2.0f;

                // スタイルを準備
                m.setFontKey(FontMapper.bind(element.getLabelField(), fontOffset));

                // 配置候補を順に試す
                for (int j = 0; (j < 8) && !helper.isCancelled(); ++j) {
                    // テキストの原点を構築
                    FloatPoint2 current = positionFor(RadialRenderer.octantOrder[settingsVersion][j], origin, frameWidth, frameHeight, verticalPadding);

                    // 最初の矩形を計算
                    style.setOffsetX(temporaryFontSize);
                    style.setAlignment(this.horizontalAlign);
                    style.setPlacement(this.verticalAlign);
                    canvas.applyFont(style);
                    m.setTextStyle(style);
                    m.setOrigin(current);
                    FloatPoint2[] corners = m.computeCorners(null);

                    // 干渉をチェック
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
                        // The full-size box must also be clear before it is inserted into regions,
                        // kept in items and drawn.
                        if (!chord.intersectsAny(regions)) {
                            regions.insert(chord);
                            TextBlock placed = new TextBlock(m);
                            items.addItem(placed);
                            placed.render(canvas, true);
                            // The remaining candidates are skipped once a label is placed.
                            break; // 次の地名へ
                        }
                    }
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

    /**
     * <p>設定ごとのラベル配置候補の試行順序です。</p>
     */
    public static final int[][] octantOrder = new int[][] { { 0, 2, 7, 3, 6, 4, 1, 5 }, { 1, 5, 0, 2, 7, 3, 6, 4 }, { 2, 0, 3, 7, 4, 6, 1, 5 }, { 3, 7, 2, 0, 4, 6, 1, 5 }, { 4, 6, 3, 7, 2, 0, 5, 1 }, { 5, 1, 4, 6, 3, 7, 2, 0 }, { 6, 4, 7, 3, 0, 2, 5, 1 }, { 7, 3, 0, 2, 6, 4, 1, 5 } };

    /**
     * <p>テキストの配置位置を計算し、配置方向に応じた整列を設定します。</p>
     * @param index テキストの配置方向番号
     * @param origin 地点の中心点
     * @param frameWidth 地点の矩形の幅
     * @param frameHeight 地点の矩形の高さ
     * @param slopLength 左右に配置する場合の余白
     */
    public FloatPoint2 positionFor(int index, FloatPoint2 origin, float frameWidth, float frameHeight, float slopLength) {
        // テキストの原点を構築
        FloatPoint2 result = new FloatPoint2(0.0f, 0.0f);

        // ラベルの中心点の相対位置を計算
        float halfFrameWidth = frameWidth * 0.5f, halfFrameHeight = frameHeight * 0.5f;
        // Corner and top or bottom spots sit on the frame's corners and edge midpoints. Left and
        // right spots are pushed out a further slopLength. For origin (100, 50), a 20 by 10 frame
        // and slop 8, case 3 gives (118, 50) and case 0 gives (90, 45). Any index outside 0 to 6,
        // including 7, takes the left spot.
        switch (index) {
        case 0:
            // 左上
            result.x = origin.x - halfFrameWidth;
            result.y = origin.y - halfFrameHeight;
            // Each case also stores a horizontal and vertical alignment in the fields, which
            // render applies to the style after this call.
            this.horizontalAlign = Justification2.RIGHT;
            this.verticalAlign = Spacing.WIDE;
            break;
        case 1:
            // 上
            result.x = origin.x;
            result.y = origin.y - halfFrameHeight;
            this.horizontalAlign = Justification2.CENTER;
            this.verticalAlign = Spacing.EXTRA_WIDE;
            break;
        case 2:
            // 右上
            result.x = origin.x + halfFrameWidth;
            result.y = origin.y - halfFrameHeight;
            this.horizontalAlign = Justification2.LEFT;
            this.verticalAlign = Spacing.WIDE;
            break;
        case 3:
            // 右
            result.x = origin.x + halfFrameWidth + slopLength;
            result.y = origin.y;
            this.horizontalAlign = Justification2.LEFT;
            this.verticalAlign = Spacing.LOOSE;
            break;
        case 4:
            // 右下
            result.x = origin.x + halfFrameWidth;
            result.y = origin.y + halfFrameHeight;
            this.horizontalAlign = Justification2.LEFT;
            this.verticalAlign = Spacing.NORMAL;
            break;
        case 5:
            // 下
            result.x = origin.x;
            result.y = origin.y + halfFrameHeight;
            this.horizontalAlign = Justification2.CENTER;
            this.verticalAlign = Spacing.TIGHT;
            break;
        case 6:
            // 左下
            result.x = origin.x - halfFrameWidth;
            result.y = origin.y + halfFrameHeight;
            this.horizontalAlign = Justification2.RIGHT;
            this.verticalAlign = Spacing.NORMAL;
            break;
        default:
            // 左
            result.x = origin.x - halfFrameWidth - slopLength;
            result.y = origin.y;
            this.horizontalAlign = Justification2.RIGHT;
            this.verticalAlign = Spacing.LOOSE;
            break;
        }

        return result;
    }

    /**
     * <p>レイヤのHTMLフラグメントを構築します。</p>
     * @param selection アクティブな選択
     * @param key 地図キー
     * @param target ターゲットウィンドウ名
     * @return 構築したフラグメントを返します。
     */
    public String buildHtml(SelectionSet selection, Callback key, String target) {
        // 表示単位を入手
        AttributeSet layer = getThemeFor(key);
        if (layer == null) {
            return null;
        }
        // There is no fragment without a layer or when the layer has no rows.
        int count = layer.getRowCount();
        if (count <= 0) {
            return null;
        }

        // 表示単位毎に地点を集計
        StringBuffer[] items = new StringBuffer[count];
        boolean empty = true;
        // Only the selection's items for this renderer are visited, and points that cannot be
        // drawn are skipped.
        for (Enumeration objects = selection.itemsOf(this); objects.hasMoreElements();) {
            PointElement element = (PointElement) objects.nextElement();
            if (!element.isDrawable()) {
                continue;
            }

            // データ種類別分類インデックスを計算
            String keyword = element.getLabelText(layer);
            // A point is listed under the first row whose pattern name equals its label text.
            // Points that match no row are left out.
            for (int index = 0; index < count; ++index) {
                // 地点リストに追加
                if (keyword.equals(((HatchDefinition) layer.getRow(index)).getPatternName())) {
                    if (items[index] == null) {
                        items[index] = new StringBuffer();
                    }
                    StringBuffer b = items[index];
                    // Each point becomes one link line, with its URL and the given target window,
                    // wrapped in NOBR.
                    b.append(Messages.identity("  <A HREF=\""));
                    b.append(element.getUrl());
                    b.append(Messages.identity("\" TARGET=\""));
                    b.append(target);
                    b.append(Messages.identity("\">"));
                    b.append(Messages.identity("<NOBR>"));
                    b.append(element.getDisplayText());
                    b.append(Messages.identity("</NOBR></A>\n"));
                    break;
                }
            }
        }

        // 情報を文字列に構築：空の項目を除去
        for (int index = 0; index < count; ++index) {
            if (items[index] != null) {
                // empty is cleared as soon as any row has entries.
                empty = false;

                // ヘッダ行を計算
                String headerLine = Messages.identity("<STRONG><NOBR>");
                String labelText = ((HatchDefinition) layer.getRow(index)).getPatternName();
                // Only the text after the first tab becomes the bold header. A row whose name has
                // no tab keeps its links but gets no header or PRE wrapper.
                int dividerIndex = labelText.indexOf(Messages.identity('\t'));

                try {
                    if (dividerIndex != -1) {
                        String observationLabel = labelText.substring(dividerIndex + 1);
                        headerLine += observationLabel;
                        headerLine += Messages.identity("</NOBR></STRONG>\n<PRE>");
                        // ヘッダ行を追加、フッタ行を追加
                        items[index].insert(0, headerLine);
                        items[index].append(Messages.identity("</PRE>\n"));
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    items[index] = null;
                }
            }
        }
        if (empty) {
            // When no selected point matched any row, null is returned instead of an empty
            // heading.
            return null;
        }

        // 全エントリを構築
        StringBuffer b = new StringBuffer();
        // The layer's name is the heading above the groups.
        b.append(Messages.identity("<H2><CENTER><FONT COLOR=CC0000>"));
        b.append(getName());
        b.append(Messages.identity("</FONT></CENTER></H2>\n<PRE>\n"));
        // Groups are written in the order of the layer's rows, and empty rows are left out.
        for (int i = 0; i < count; ++i) {
            if (items[i] != null) {
                b.append(items[i].toString());
            }
        }
        b.append(Messages.identity("</PRE>"));

        // 戻り値をセット
        return b.toString();
    }
}
