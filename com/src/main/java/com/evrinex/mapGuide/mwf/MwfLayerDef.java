/*
 * Holds one map layer's definition: layer info, object definition, optional image info, a symbol
 * file and a list of display attributes. The storage constructor reads the info and object streams
 * and infers a missing layer type from the object type. It then loads the optional Symbols and
 * MapLayerImage storages and the attrs list, and adjusts old data. The layer-type constructor
 * instead fills in defaults for a new layer. Static layer streams are not kept here; they are
 * reopened on demand through the owning MwfLayerDefList, so setLayerDefList must be called before
 * those accessors return anything.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.DataInputIStream;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.util.Enumeration;

public class MwfLayerDef {
    /**
     * Carries the layer type, visibility type, stream version and flags such as pickable, static
     * and editable that the constructors read and set.
     */
    MwfLayerInfo m_layerInfo;
    MwfObjectDef m_objectDef;
    /**
     * Stays null unless a MapLayerImage storage was found when reading.
     */
    MwfImageInfo m_imageInfo;

    // this component manages an entire
    // directory of symbol definitions
    MwfSymbolFile m_symbolFile;
    /**
     * Null when the object type has no matching attrs list subclass in createLayerAttrsList.
     */
    MwfLayerAttrsList m_layerAttrsList;
    /**
     * Owning list, set by that list on insert or read; getLayerStorage resolves the storage
     * through it.
     */
    MwfLayerDefList m_layerDefList;
    /**
     * Once cleared by invalidateStaticLayerStream, getLayerStorage returns null. The layer-type
     * constructor never assigns it, so it keeps Java's default false there and such defs report no
     * static streams.
     */
    boolean m_staticLayerStreamValid;

    /**
     * Reads layer info, then the object definition, from the given storage; failures opening the
     * optional sub-storages become MwfException CAN_NOT_OPEN.
     */
    public MwfLayerDef(IStorage storage) throws MwfException {
        m_symbolFile = null;
        m_layerAttrsList = null;
        m_layerDefList = null;
        m_staticLayerStreamValid = true;

        m_layerInfo  = new MwfLayerInfo();
        m_layerInfo.readStream(storage);
        m_objectDef = new MwfObjectDef();
        m_objectDef.readStream(storage);

        // Try to provide a layer type if one does not already exist.
        if (m_layerInfo.getLayerType() == LayerType.Unknown) { 
            // Starts at Unknown, so an object type or drawing source not matched below is written
            // back as Unknown. For example, MARKER gives Point, and DRAWING_OBJECT with source DWG
            // gives DWG.
            LayerType layerType = LayerType.Unknown;
            ObjectType ot = m_objectDef.getObjectType();
            if (ot == ObjectType.TEXT)
                layerType = LayerType.Text;
            else if (ot == ObjectType.MARKER)
                layerType = LayerType.Point;
            else if (ot == ObjectType.POLYLINE)
                layerType = LayerType.Polyline;
            else if (ot == ObjectType.POLYGON)
                layerType = LayerType.Polygon;
            else if (ot == ObjectType.RASTER)
                layerType = LayerType.Raster;
            else if (ot == ObjectType.DRAWING_OBJECT) {
                ObjectFrom of = m_objectDef.getObjectFrom();
                if (of == ObjectFrom.NO_SOURCE)
                    layerType = LayerType.Buffer;
                else if (of == ObjectFrom.VISIONTHEME)
                    layerType = LayerType.Vision;
                else if (of == ObjectFrom.DWG)
                    layerType = LayerType.DWG;
                else if (of == ObjectFrom.DWF)
                    layerType = LayerType.DWF;
            }
            
            m_layerInfo.setLayerType(layerType);
        }

        // m_symbolFile's stream is optional
        m_symbolFile = new MwfSymbolFile();
        try {
            // A null result means the optional storage is absent and the empty symbol file is
            // kept.
            IStorage symStorage  = storage.openStorage(Res.noXlt("Symbols"), OpenMode.k_READ);
            if (symStorage != null) {
                m_symbolFile.readStreams(symStorage);
            }
        } catch (CompoundDocumentException e) {
            throw new MwfException(MwfExceptionCode.CAN_NOT_OPEN);
        }

        // m_imageInfo's stream is optional
        try {
            IStorage layerImageStorage  = storage.openStorage(Res.noXlt("MapLayerImage"), OpenMode.k_READ);
            if (layerImageStorage != null) {
                m_imageInfo = new MwfImageInfo();
                m_imageInfo.readStream(layerImageStorage);
            }
        } catch (CompoundDocumentException e) {
            throw new MwfException(MwfExceptionCode.CAN_NOT_OPEN);
        }

        // It is possible that the LayerAttrsList will not be created.
        m_layerAttrsList = createLayerAttrsList(m_objectDef.getObjectType());
        if (m_layerAttrsList != null) {
            m_layerAttrsList.readStorages(storage);
        }

        // If we have one always-visible LayerAttrs, turn it into a "by scale"
        // attrs with a range spanning the entire world (scale = 0 to 10^12).
        if ((m_layerAttrsList != null) &&
            m_layerInfo.getVisibilityType() == VisibilityType.ALWAYS)
        {
            // Only the first attrs entry gets the range 0 to 1e12, while the layer's own
            // visibility switches from ALWAYS to BY_SCALE; the info is written back through
            // setLayerAttrInfo.
            MwfLayerAttrs mdpla = m_layerAttrsList.getAt(0);
            MwfLayerAttrsInfo ai = mdpla.getLayerAttrInfo();
            m_layerInfo.setVisibilityType(VisibilityType.BY_SCALE);
            ai.setVisibilityRange(0.0, 1.0e+12);
            mdpla.setLayerAttrInfo(ai);
        }

        // Replace tab characters in symbol names for streams older than 2.1.1.1
        MwfStreamVersion mwfVersion = new MwfStreamVersion(m_layerInfo.getStreamVersion());
        if (m_layerInfo.getLayerType() == LayerType.Point &&
            mwfVersion.compare(Res.noXlt("2.1.1.1")) < 0 )
        {
            // fix the symbol definitions in the symbol file
            Enumeration e = m_symbolFile.getSymbolDefNames().elements();
            while (e.hasMoreElements()) {
                String oldName = (String)e.nextElement();
                String newName = replaceTabs(oldName);
                if (!newName.equals(oldName)) {
                    m_symbolFile.getSymbolDef(oldName).setName(newName);
                }
            }
            // fix the name of the symbol used for each feature in the display attributes list
            if (m_layerAttrsList != null) {
                // Symbol references in every attrs entry are renamed the same way, so they keep
                // matching the renamed definitions.
                for (int i = 0; i < m_layerAttrsList.getSize(); ++i) {
                    MwfLayerAttrs attrs = m_layerAttrsList.getAt(i);
                    for (int j = 0; j < attrs.getSize(); ++j) {
                        // The cast relies on a Point layer holding symbol attrs, which the MARKER
                        // branch of createLayerAttrsList supplies.
                        MwfSymbolAttrs symbolAttrs = (MwfSymbolAttrs)attrs.getAt(j);
                        String oldSymbolName = symbolAttrs.getSymbolName();
                        String newSymbolName = replaceTabs(oldSymbolName);
                        if (!newSymbolName.equals(oldSymbolName)) {
                            symbolAttrs.setSymbolName(newSymbolName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces each tab with " - ", rescanning from the start after each change, so "A\tB\tC"
     * becomes "A - B - C". The loop ends because the inserted text contains no tab.
     */
    private String replaceTabs(String s) {
        int pos = s.indexOf(Res.noXlt("\t"));
        while (pos != -1) {
            s = s.substring(0, pos) + Res.noXlt(" - ") + s.substring(pos + 1);
            pos = s.indexOf(Res.noXlt("\t"));
        }
        return s;
    }

    /**
     * Builds a new empty layer of the given type with matching object type and source. Text and
     * Raster are made non-pickable, and Buffer or Redline gets priority 99 and is static and
     * editable. Redline is stored as DRAWING_OBJECT with NO_SOURCE, which the storage constructor
     * would infer back as Buffer if the type were unknown.
     */
    public MwfLayerDef(LayerType layerType) {
        m_symbolFile = null;
        m_layerInfo  = new MwfLayerInfo();
        m_layerInfo.setLayerType(layerType);
        m_objectDef = new MwfObjectDef();
        ObjectType objectType;
        if (layerType == LayerType.Text) {
            objectType = ObjectType.TEXT;
            m_layerInfo.setIsPickable(false);
        } else if (layerType == LayerType.Point) {
            objectType = ObjectType.MARKER;
        } else if (layerType == LayerType.Polyline) {
            objectType = ObjectType.POLYLINE;
        } else if (layerType == LayerType.Polygon) {
            objectType = ObjectType.POLYGON;
        } else if (layerType == LayerType.Raster) {
            objectType = ObjectType.RASTER;
            m_objectDef.setObjectFrom(ObjectFrom.RASTER_IMAGE_FILE);
            m_layerInfo.setIsPickable(false);
        } else if ((layerType == LayerType.Buffer) || (layerType == LayerType.Redline)) {
            objectType = ObjectType.DRAWING_OBJECT;
            m_objectDef.setObjectFrom(ObjectFrom.NO_SOURCE);
            m_layerInfo.setPriority(99.0);
            // always static
            m_layerInfo.setIsStatic(true);
            m_layerInfo.setIsEditable(true);
        } else if (layerType == LayerType.Vision) {
            objectType = ObjectType.DRAWING_OBJECT;
            m_objectDef.setObjectFrom(ObjectFrom.VISIONTHEME);
            m_objectDef.setObjectsAreDisjoint(true);
        } else if (layerType == LayerType.DWG) {
            objectType = ObjectType.DRAWING_OBJECT;
            m_objectDef.setObjectFrom(ObjectFrom.DWG);
        } else if (layerType == LayerType.DWF) {
            objectType = ObjectType.DRAWING_OBJECT;
            m_objectDef.setObjectFrom(ObjectFrom.DWF);
        } else {
            // Any type not listed ends as ObjectType.UNKNOWN, so no attrs list is created.
            objectType = ObjectType.UNKNOWN;
        }
        m_objectDef.setObjectType(objectType);
        // symbolFile is optional
        // It is possible that the LayerAttrsList will not be created.
        m_layerAttrsList = createLayerAttrsList(objectType);
    }

    public MwfLayerDef(MwfLayerDef obj) {
        NotImplementedException.raise();
    }

    /**
     * Maps the object type to its attrs list subclass; it returns null for UNKNOWN or any unlisted
     * type.
     */
    public MwfLayerAttrsList createLayerAttrsList(ObjectType objectType) {
        MwfLayerAttrsList lal = null;
        if (objectType == ObjectType.POLYLINE) {
            lal = new MwfPolylineLayerAttrsList();
        } else if (objectType == ObjectType.POLYGON) {
            lal = new MwfPolygonLayerAttrsList();
        } else if (objectType == ObjectType.MARKER) {
            lal = new MwfSymbolLayerAttrsList();
        } else if (objectType == ObjectType.TEXT) {
            lal = new MwfTextLayerAttrsList();
        } else if (objectType == ObjectType.RASTER) {
            lal = new MwfRasterLayerAttrsList();
        } else if (objectType == ObjectType.DRAWING_OBJECT) {
            lal = new MwfDrawingLayerAttrsList();
        }
        return lal;
    }

    public MwfLayerInfo getLayerInfo() {
        return m_layerInfo;
    }

    public void setLayerInfo(MwfLayerInfo layerInfo) {
        NotImplementedException.raise();
    }

    public MwfObjectDef getObjectDef() {
        return m_objectDef;
    }

    /**
     * Keeps the current object type. For example, if the layer is POLYGON and the new def says
     * TEXT, the passed object is changed back to POLYGON so it still matches the attrs list
     * subclass chosen from the original type.
     */
    public void setObjectDef(MwfObjectDef newObjectDef) {
        // need to preserve object type
        ObjectType objectType = m_objectDef.getObjectType();
        m_objectDef = newObjectDef;
        if (m_objectDef.getObjectType() != objectType) {
            // cannot change the object type
            m_objectDef.setObjectType(objectType);
        }
    }

    public MwfImageInfo getImageInfo() {
        return m_imageInfo;
    }

    public void setImageInfo(MwfImageInfo newImageInfo) {
        m_imageInfo = newImageInfo;
    }

    public MwfSymbolFile getSymbolFile() {
        return m_symbolFile;
    }

    public void setSymbolFile(MwfSymbolFile symbolFile) {
        m_symbolFile = symbolFile;
    }

    public MwfLayerAttrsList getLayerAttrsList() {
        return m_layerAttrsList;
    }

    public void setLayerAttrsList(MwfLayerAttrsList lalObj) {
        NotImplementedException.raise();
    }

    public MwfLayerDefList getLayerDefList() {
        NotImplementedException.raise();
        return null;
    }

    /**
     * Called by MwfLayerDefList when it inserts or reads this def.
     */
    public void setLayerDefList(MwfLayerDefList layerDefList) {
    	m_layerDefList = layerDefList;
    }

    /**
     * Returns null when invalidated or not yet in a list; otherwise the list opens the named
     * storage under the map window file root, which can also yield null.
     */
    public IStorage getLayerStorage() throws MwfException {
        if (!m_staticLayerStreamValid) {
            // the stream has been invalidated
            return null;
        }
        if (m_layerDefList == null) {
            // not yet associated with a list
            return null;
        } else {
            return m_layerDefList.getLayerStorage(this);
        }
    }

    /**
     * Opens the MapLayerCGM stream inside the layer storage; document errors become READ_ERROR.
     */
    private IStream getStaticLayerIStream() throws MwfException {
        IStorage layerStorage = getLayerStorage();
        if (layerStorage == null) {
            return null;
        } else {
            try {
                return layerStorage.openStream(Res.noXlt("MapLayerCGM"), OpenMode.k_READ);
            } catch (CompoundDocumentException e) {
                throw new MwfException(MwfExceptionCode.READ_ERROR);
            }
        }
    }

    /**
     * Goes two levels down, from the MapLayerImage storage to its Image stream; a null at either
     * level yields null.
     */
    private IStream getStaticLayerImageIStream() throws MwfException {
        IStorage layerStorage = getLayerStorage();
        if (layerStorage == null) {
            return null;
        } else {
            IStorage layerImageStorage = null;
            try {
                layerImageStorage = layerStorage.openStorage(Res.noXlt("MapLayerImage"), OpenMode.k_READ);
                if (layerImageStorage == null) {
                    return null;
                } else {
                    return layerImageStorage.openStream(Res.noXlt("Image"), OpenMode.k_READ);
                }
            } catch (CompoundDocumentException e) {
                throw new MwfException(MwfExceptionCode.READ_ERROR);
            }
        }
    }

    /**
     * Tests for presence by actually opening the stream, so it can throw the same READ_ERROR as
     * the getter.
     */
    public boolean hasStaticLayerStream() throws MwfException {
        return (null != getStaticLayerIStream());
    }

    public boolean hasStaticLayerImageStream() throws MwfException {
        return (null != getStaticLayerImageIStream());
    }

    /**
     * Wraps the raw stream for typed reads, or returns null when there is no static layer stream.
     */
    public DataInputIStream getStaticLayerStream() throws MwfException {
        IStream layerStream = getStaticLayerIStream();
        if (layerStream == null) {
            return null;
        } else {
            try {
                return new DataInputIStream(layerStream);
            } catch (CompoundDocumentException e) {
                throw new MwfException(MwfExceptionCode.READ_ERROR);
            }
        }
    }

    /**
     * Same as getStaticLayerStream, but for the Image stream inside MapLayerImage.
     */
    public DataInputIStream getStaticLayerImageStream() throws MwfException {
        IStream layerImageStream = getStaticLayerImageIStream();
        if (layerImageStream == null) {
            return null;
        } else {
            try {
                return new DataInputIStream(layerImageStream);
            } catch (CompoundDocumentException e) {
                throw new MwfException(MwfExceptionCode.READ_ERROR);
            }
        }
    }

    public IStorage getSymbolStorage() {
        NotImplementedException.raise();
        return null;
    }

    /**
     * One-way switch: no method in this class sets the flag back to true.
     */
    public void invalidateStaticLayerStream() {

        m_staticLayerStreamValid = false;
    }

    public void writeStorage(IStorage storage, MwfCallback mwfCallback) {

        NotImplementedException.raise();
    }


    public void assign(MwfLayerDef obj) {

        NotImplementedException.raise();
    }
}
