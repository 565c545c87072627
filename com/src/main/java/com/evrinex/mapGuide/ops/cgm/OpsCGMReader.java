package com.evrinex.mapGuide.ops.cgm;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileException;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileExceptionCode;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileProcessor;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileReader;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsAWTFont;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.util.ArrayUtil;
import com.evrinex.util.ByteVector;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.StringUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.Vector;

/**
 * This is a Computer Graphics Metafile reader.
 */
public class OpsCGMReader extends OpsGraphicsFileReader {

    //========================= Class block ==========================

    /**
     * Element class: Delimiter
     */
    public static final int CL_DELIMITER = 0;

    /**
     * Element class: Metafile Descriptor
     */
    public static final int CL_METAFILE_DESCRIPTOR = 1;

    /**
     * Element class: Picture Descriptor
     */
    public static final int CL_PICTURE_DESCRIPTOR = 2;

    /**
     * Element class: Control
     */
    public static final int CL_CONTROL = 3;

    /**
     * Element class: Graphical Primitive
     */
    public static final int CL_GRAPHICAL_PRIMITIVE = 4;

    /**
     * Element class: Attribute
     */
    public static final int CL_ATTRIBUTE = 5;

    /**
     * Element class: Escape
     */
    public static final int CL_ESCAPE = 6;

    /**
     * Element class: External
     */
    public static final int CL_EXTERNAL = 7;

    // (Not used: 8 - 15)

    //================== Delimiter Element class block ===============

    /**
     * Delimiter element ID: No Operation
     */
    public static final int EL_NO_OP = 0;

    /**
     * Delimiter element ID: Begin Metafile
     */
    public static final int EL_BEGIN_METAFILE = 1;

    /**
     * Delimiter element ID: End Metafile
     */
    public static final int EL_END_METAFILE = 2;

    /**
     * Delimiter element ID: Begin Picture
     */
    public static final int EL_BEGIN_PICTURE = 3;

    /**
     * Delimiter element ID: Begin Picture Body
     */
    public static final int EL_BEGIN_PICTURE_BODY = 4;

    /**
     * Delimiter element ID: End Picture
     */
    public static final int EL_END_PICTURE = 5;

    // (Not used: 6 - 127)

    //============== Metafile Descriptor Element class block ==========

    /**
     * Metafile descriptor element ID: Metafile Version
     */
    public static final int EL_METAFILE_VERSION = 1;

    /**
     * Metafile descriptor element ID: Metafile Description
     */
    public static final int EL_METAFILE_DESCRIPTION = 2;

    /**
     * Metafile descriptor element ID: VDC Type
     */
    public static final int EL_VDC_TYPE = 3;

    /**
     * Metafile descriptor element ID: Integer Precision
     */
    public static final int EL_INTEGER_PRECISION = 4;

    /**
     * Metafile descriptor element ID: Real Precision
     */
    public static final int EL_REAL_PRECISION = 5;

    /**
     * Metafile descriptor element ID: Index Precision
     */
    public static final int EL_INDEX_PRECISION = 6;

    /**
     * Metafile descriptor element ID: Color Precision
     */
    public static final int EL_COLOR_PRECISION = 7;

    /**
     * Metafile descriptor element ID: Color Index Precision
     */
    public static final int EL_COLOR_INDEX_PRECISION = 8;

    /**
     * Metafile descriptor element ID: Maximum Color Index
     */
    public static final int EL_MAXIMUM_COLOR_INDEX = 9;

    /**
     * Metafile descriptor element ID: Color Value Extent
     */
    public static final int EL_COLOR_VALUE_EXTENT = 10;

    /**
     * Metafile descriptor element ID: Metafile Element List
     */
    public static final int EL_METAFILE_ELEMENT_LIST = 11;

    /**
     * Metafile descriptor element ID: Metafile Defaults Replace
     */
    public static final int EL_METAFILE_DEFAULTS_REPLACE = 12;

    /**
     * Metafile descriptor element ID: Font List
     */
    public static final int EL_FONT_LIST = 13;

    /**
     * Metafile descriptor element ID: Character Set List
     */
    public static final int EL_CHARACTER_SET_LIST = 14;

    /**
     * Metafile descriptor element ID: Character Coding Announcer
     */
    public static final int EL_CHARACTER_CODING_ANNOUNCER = 15;

    // (Not used: 16 - 127)

    //================= Picture Descriptor Element class block ========

    /**
     * Picture descriptor element ID: Scaling Mode
     */
    public static final int EL_SCALING_MODE = 1;

    /**
     * Picture descriptor element ID: Color Selection Mode
     */
    public static final int EL_COLOR_SEL_MODE = 2;

    /**
     * Picture descriptor element ID: Line Width Specification Mode
     */
    public static final int EL_LINE_WIDTH_SPEC_MODE = 3;

    /**
     * Picture descriptor element ID: Marker Size Specification Mode
     */
    public static final int EL_MARKER_SIZE_SPEC_MODE = 4;

    /**
     * Picture descriptor element ID: Edge Width Specification Mode
     */
    public static final int EL_EDGE_WIDTH_SPEC_MODE = 5;

    /**
     * Picture descriptor element ID: VDC Extent
     */
    public static final int EL_VDC_EXTENT = 6;

    /**
     * Picture descriptor element ID: Background Color
     */
    public static final int EL_BACKGROUND_COLOR = 7;

    // (Not used: 8 - 127)

    //==================== Control Element class block ================

    /**
     * Control element ID: VDC Integer Precision
     */
    public static final int EL_VDC_INTEGER_PRECISION = 1;

    /**
     * Control element ID: VDC Real Precision
     */
    public static final int EL_VDC_REAL_PRECISION = 2;

    /**
     * Control element ID: Auxiliary Color
     */
    public static final int EL_AUXILIARY_COLOR = 3;

    /**
     * Control element ID: Transparency
     */
    public static final int EL_TRANSPARENCY = 4;

    /**
     * Control element ID: Clip Rectangle
     */
    public static final int EL_CLIP_RECTANGLE = 5;

    /**
     * Control element ID: Clip Indicator
     */
    public static final int EL_CLIP_INDICATOR = 6;

    // (Not used: 7 - 127)

    //================== Primitive Element class block ================

    /**
     * Primitive element ID: Polyline
     */
    public static final int EL_POLYLINE = 1;

    /**
     * Primitive element ID: Disjoint Polyline
     */
    public static final int EL_DISJOINT_POLYLINE = 2;

    /**
     * Primitive element ID: Polymarker
     */
    public static final int EL_POLYMARKER = 3;

    /**
     * Primitive element ID: Text
     */
    public static final int EL_TEXT = 4;

    /**
     * Primitive element ID: Restricted Text
     */
    public static final int EL_RESTRICTED_TEXT = 5;

    /**
     * Primitive element ID: Append Text
     */
    public static final int EL_APPEND_TEXT = 6;

    /**
     * Primitive element ID: Polygon
     */
    public static final int EL_POLYGON = 7;

    /**
     * Primitive element ID: Polygon Set
     */
    public static final int EL_POLYGON_SET = 8;

    /**
     * Primitive element ID: Cell Array
     */
    public static final int EL_CELL_ARRAY = 9;

    /**
     * Primitive element ID: Generalized Drawing Primitive (GDP)
     */
    public static final int EL_GENERALIZED_DRAWING_PRIM = 10;

    /**
     * Primitive element ID: Rectangle
     */
    public static final int EL_RECTANGLE = 11;

    /**
     * Primitive element ID: Circle
     */
    public static final int EL_CIRCLE = 12;

    /**
     * Primitive element ID: Circular Arc 3 Point
     */
    public static final int EL_CIRCULAR_ARC_3_POINT = 13;

    /**
     * Primitive element ID: Circular Arc 3 Point Close
     */
    public static final int EL_CIRCULAR_ARC_3_POINT_CLOSE = 14;

    /**
     * Primitive element ID: Circular Arc Center
     */
    public static final int EL_CIRCULAR_ARC_CENTER = 15;

    /**
     * Primitive element ID: Circular Arc Center Close
     */
    public static final int EL_CIRCULAR_ARC_CENTER_CLOSE = 16;

    /**
     * Primitive element ID: Ellipse
     */
    public static final int EL_ELLIPSE = 17;

    /**
     * Primitive element ID: Elliptical Arc
     */
    public static final int EL_ELLIPTICAL_ARC = 18;

    /**
     * Primitive element ID: Elliptical Arc Close
     */
    public static final int EL_ELLIPTICAL_ARC_CLOSE = 19;

    // (Not used: 20 - 127)

    //====================== Attribute Element class block ============

    /**
     * Attribute element ID: Line Bundle Index
     */
    public static final int EL_LINE_BUNDLE_INDEX = 1;

    /**
     * Attribute element ID: Line Type
     */
    public static final int EL_LINE_TYPE = 2;

    /**
     * Attribute element ID: Line Width
     */
    public static final int EL_LINE_WIDTH = 3;

    /**
     * Attribute element ID: Line Color
     */
    public static final int EL_LINE_COLOR = 4;

    /**
     * Attribute element ID: Marker Bundle Index
     */
    public static final int EL_MARKER_BUNDLE_INDEX = 5;

    /**
     * Attribute element ID: Marker Type
     */
    public static final int EL_MARKER_TYPE = 6;

    /**
     * Attribute element ID: Marker Size
     */
    public static final int EL_MARKER_SIZE = 7;

    /**
     * Attribute element ID: Marker Color
     */
    public static final int EL_MARKER_COLOR = 8;

    /**
     * Attribute element ID: Text Bundle Index
     */
    public static final int EL_TEXT_BUNDLE_INDEX = 9;

    /**
     * Attribute element ID: Text Font Index
     */
    public static final int EL_TEXT_FONT_INDEX = 10;

    /**
     * Attribute element ID: Text Precision
     */
    public static final int EL_TEXT_PRECISION = 11;

    /**
     * Attribute element ID: Character Expansion Factor
     */
    public static final int EL_CHARACTER_EXPANSION_FACTOR = 12;

    /**
     * Attribute element ID: Character Spacing
     */
    public static final int EL_CHARACTER_SPACING = 13;

    /**
     * Attribute element ID: Text Color
     */
    public static final int EL_TEXT_COLOR = 14;

    /**
     * Attribute element ID: Character Height
     */
    public static final int EL_CHARACTER_HEIGHT = 15;

    /**
     * Attribute element ID: Character Orientation
     */
    public static final int EL_CHARACTER_ORIENTATION = 16;

    /**
     * Attribute element ID: Text Path
     */
    public static final int EL_TEXT_PATH = 17;

    /**
     * Attribute element ID: Text Alignment
     */
    public static final int EL_TEXT_ALIGNMENT = 18;

    /**
     * Attribute element ID: Character Set Index
     */
    public static final int EL_CHARACTER_SET_INDEX = 19;

    /**
     * Attribute element ID: Alternate Character Set Index
     */
    public static final int EL_ALT_CHARACTER_SET_INDEX = 20;

    /**
     * Attribute element ID: Fill Bundle Index
     */
    public static final int EL_FILL_BUNDLE_INDEX = 21;

    /**
     * Attribute element ID: Interior Style
     */
    public static final int EL_INTERIOR_STYLE = 22;

    /**
     * Attribute element ID: Fill Color
     */
    public static final int EL_FILL_COLOR = 23;

    /**
     * Attribute element ID: Hatch Index
     */
    public static final int EL_HATCH_INDEX = 24;

    /**
     * Attribute element ID: Pattern Index
     */
    public static final int EL_PATTERN_INDEX = 25;

    /**
     * Attribute element ID: Edge Bundle Index
     */
    public static final int EL_EDGE_BUNDLE_INDEX = 26;

    /**
     * Attribute element ID: Edge Type
     */
    public static final int EL_EDGE_TYPE = 27;

    /**
     * Attribute element ID: Edge Width
     */
    public static final int EL_EDGE_WIDTH = 28;

    /**
     * Attribute element ID: Edge Color
     */
    public static final int EL_EDGE_COLOR = 29;

    /**
     * Attribute element ID: Edge Visibility
     */
    public static final int EL_EDGE_VISIBILITY = 30;

    /**
     * Attribute element ID: Fill Reference Point
     */
    public static final int EL_FILL_REFERENCE_POINT = 31;

    /**
     * Attribute element ID: Pattern Table
     */
    public static final int EL_PATTERN_TABLE = 32;

    /**
     * Attribute element ID: Pattern Size
     */
    public static final int EL_PATTERN_SIZE = 33;

    /**
     * Attribute element ID: Color Table
     */
    public static final int EL_COLOR_TABLE = 34;

    /**
     * Attribute element ID: Aspect Source Flags
     */
    public static final int EL_ASPECT_SOURCE_FLAGS = 35;

    // (Not used: 36 - 127)

    //===================== Escape Element class block ================

    /**
     * Escape element ID: Escape
     */
    public static final int EL_ESCAPE = 1;

    // (Not used: 2 - 127)

    //================== External Element class block =================

    /**
     * External element ID: Message
     */
    public static final int EL_MESSAGE = 1;

    /**
     * External element ID: Application Data
     */
    public static final int EL_APPLICATION_DATA = 2;

    // (Not used: 3 - 127)

    //----------------------- Flag values ----------------------------

    /** 
     * Background red component
     */
    public static final int BK_BRED = 255;

    /** 
     * Background green component
     */
    public static final int BK_GREEN = 255;

    /** 
     * Background blue component
     */
    public static final int BK_BLUE = 255;

    /**
     * Foreground red component
     */
    public static final int FG_RED = 0;

    /** 
     * Foreground green component
     */
    public static final int FG_GREEN = 0;

    /**
     * Foreground blue component
     */
    public static final int FG_BLUE = 0;

    /**
     * Scaling Mode: Abstract
     */
    public static final int SCALING_ABSTRACT = 0;

    /**
     * Scaling Mode: Metric
     */
    public static final int SCALING_METRIC = 1;

    /**
     * Color Selection Mode: Indexed
     */
    public static final int COLOR_MODE_INDEXED = 0;

    /**
     * Color Selection Mode: Direct
     */
    public static final int COLOR_MODE_DIRECT = 1;

    /**
     * Line Width Specification Mode: Absolute
     */
    public static final int LINE_WIDTH_ABSOLUTE = 0;

    /**
     * Line Width Specification Mode: Scaled
     */
    public static final int LINE_WIDTH_SCALED = 1;

    /**
     * Marker Size Specification Mode: Absolute
     */
    public static final int MARKER_SIZE_ABSOLUTE = 0;

    /**
     * Marker Size Specification Mode: Scaled
     */
    public static final int MARKER_SIZE_SCALED = 1;

    /**
     * Edge Width Specification Mode: Absolute
     */
    public static final int EDGE_WIDTH_ABSOLUTE = 0;

    /**
     * Edge Width Specification Mode: Scaled
     */
    public static final int EDGE_WIDTH_SCALED = 1;

    /**
     * Edge Visibility: On
     */
    public static final int EDGE_VISIBILITY_ON = 0;

    /**
     * Edge Visibility: Off
     */
    public static final int EDGE_VISIBILITY_OFF = 1;

    /**
     * Interior Style: Hollow
     */
    public static final int INTERIOR_HOLLOW = 0;

    /**
     * Interior Style: Solid
     */
    public static final int INTERIOR_SOLID = 1;

    /**
     * Interior Style: Pattern
     */
    public static final int INTERIOR_PATTERN = 2;

    /**
     * Interior Style: Hatch
     */
    public static final int INTERIOR_HATCH = 3;

    /**
     * Interior Style: Empty
     */
    public static final int INTERIOR_EMPTY = 4;

    /**
     * Transparency value: Off
     */
    public static final int TRANSPARENCY_OFF = 0;

    /**
     * Transparency value: On
     */
    public static final int TRANSPARENCY_ON = 1;

    /**
     * VDC type: Integer
     */
    public static final int VDC_TYPE_INT = 0;

    /**
     * VDC type: Real
     */
    public static final int VDC_TYPE_REAL = 1;

    /**
     * Real precision format: 32 bit floating point
     */
    public static final int REAL_32_FLOAT = 0;

    /**
     * Real precision format: 64 bit floating point
     */
    public static final int REAL_64_FLOAT = 1;

    /**
     * Real precision format: 32 bit fixed point
     */
    public static final int REAL_32_FIXED = 2;

    /**
     * Real precision format: 64 bit fixed point
     */
    public static final int REAL_64_FIXED = 3;

    /**
     * Text path: right
     */
    public static final int TEXT_RIGHT = 0;

    /**
     * Text path: left
     */
    public static final int TEXT_LEFT = 1;

    /**
     * Text path: up
     */
    public static final int TEXT_UP = 2;

    /**
     * Text path: down
     */
    public static final int TEXT_DOWN = 3;

    /**
     * Private escape application data ID
     */
    public static final int EN_CGM_APP_DATA_ID = 27452;
    /**
     * Private escape ID
     */
    public static final int EN_CGM_ESCAPE_ID = -27473;
    /**
     * Private symbol GDP ID
     */
    public static final int EN_CGM_SYMBOL_GDP_ID = -27483;

    /**
     * Start object application data ID
     */
    public static final int START_OBJECT_APP_DATA_ID = 0;
    /**
     * End object application data ID
     */
    public static final int END_OBJECT_APP_DATA_ID = 1;
    /**
     * URL/theme value application data ID
     */
    public static final int URL_THEME_VAL_APP_DATA_ID = 2;
    /**
     * Text parameters application data ID
     */
    public static final int TEXT_PARAMS_APP_DATA_ID = 3;
    /**
     * Symbol parameters application data ID
     */
    public static final int SYMBOL_PARAMS_APP_DATA_ID = 4;
    /**
     * Symbol reference point application data ID
     */
    public static final int SYMBOL_DEF_REF_PT_APP_DATA_ID = 5;

    /**
     * Character set code: SBCS
     */
    public static final int CHAR_SET_SBCS = -1;

    /**
     * Character set code: MBCS
     */
    public static final int CHAR_SET_MBCS = -2;

    /**
     * Character set code: Unicode
     */
    public static final int CHAR_SET_UNICODE = -3;

    /**
     * Absolute line width escape ID
     */
    public static final int ABS_LINEWIDTH_ESCAPE_ID = -7;

    /**
     * Absolute edge width escape ID
     */
    public static final int ABS_EDGEWIDTH_ESCAPE_ID = -8;

    /**
     * Symbol GDP ID
     */
    public static final int SYMBOL_GDP_ID = -1;

    /**
     * Opaque bitmap GDP ID
     */
    public static final int OPAQUE_BITMAP_GDP_ID = -2;

    /**
     * Transparent bitmap GDP ID
     */
    public static final int TRANSPARENT_BITMAP_GDP_ID = -3;

    //==================== Error and Status Codes ======================

    /**
     * Status code: Operation successful
     */
    public static final int OPS_CGM_OK = 0;

    /**
     * Status code: End of file reached
     */
    public static final int OPS_CGM_EOF = -1;

    /**
     * Error code: File read error
     */
    public static final int OPS_CGM_FILE_READ_ERROR = -2;

    /**
     * Error code: File write error
     */
    public static final int OPS_CGM_FILE_WRITE_ERROR = -3;

    /**
     * Error code: Invalid element class
     */
    public static final int OPS_CGM_INVALID_CLASS = -4;

    /**
     * Error code: Invalid element ID
     */
    public static final int OPS_CGM_INVALID_ELEMENT = -4;

    /**
     * Error code: Invalid command parameter
     */
    public static final int OPS_CGM_INVALID_PARAM = -6;

    /**
     * Error code: File not found
     */
    public static final int OPS_CGM_FILE_NOT_FOUND = -7;

    /**
     * Error code:  Unable to open file
     */
    public static final int OPS_CGM_CANT_OPEN = -8;

    /**
     * Error code: Out of memory error
     */
    public static final int OPS_CGM_OUT_OF_MEMORY = -9;

    /**
     * Error code: Invalid CGM version
     */
    public static final int OPS_CGM_INVALID_VERSION = -10;

    /**
     * Error code: Command invalid unless metafile opened first
     */
    public static final int OPS_CGM_NOT_OPEN = -11;

    //----------------- Character Height Mode escape ------------------

    /**
     * Character Height Mode escape ID
     */
    public static final int CHAR_HEIGHT_MODE_ESCAPE_ID = -4;

    /**
     * Character height interpretation: as defined in the CGM
     */
    public static final int CGM_CHAR_HEIGHT_MODE = 0;

    /**
     * Character height interpretation: in "Windows style"
     */
    public static final int WIN_CHAR_HEIGHT_MODE = 1;

    //------------- Primitive Coordinates Mode escape ---------------

    /**
     * Coordinates mode escape ID
     */
    public static final int COORD_MODE_ESCAPE_ID = -1;

    /**
     * Coordinates mode value: absolute
     */
    public static final int COORD_MODE_ABSOLUTE = 0;

    /**
     * Coordinates mode value: relative
     */
    public static final int COORD_MODE_RELATIVE = 1;

    //----------------------- Font Typeface escape ----------------------

    /**
     * Font typeface escape ID
     */
    public static final int FONT_TYPEFACE_ESCAPE_ID = -5;

    //-------------------------- Pattern escape ------------------------

    /**
     * Pattern mode escape ID
     */
    public static final int PATTERN_MODE_ESCAPE_ID = -6;

    // A string of text that is displayed when the CGM reads
    // a corrupt or unrecognized string.

    private static final String ERROR_STRING = Res.noXlt("*BAD STRING IN CGM*");

    /**
     * Color table allocation block size
     */
    private static final int COLOR_TABLE_BLK_SIZE = 64;

    /**
     * Precision for enumeration values
     */
    private static final int ENUM_PRECISION = 16;

    //===================== Metafile Descriptor ======================

    /**
     * Type of VDCs (integer or real)
     */
    private int m_vdcType;

    /**
     * Integer precision (8, 16, 24, or 32 bits) with which arguments
     *  of integer type are encoded
     */
    private int m_intPrec;

    /**
     * Encoded precision of real type parameters (32 bit floating point,
     *  64 bit floating point, 32 bit fixed point, or 64 bit fixed point).
     */
    private int m_realPrecIndex;

    /**
     * Encoded precision of index type parameters (8, 16, 24, or 32 bits)
     */
    private int m_indexPrec;

    /** 
     * Precision of the R, G, and B components of a direct color parameter
     *  (8, 16, 24, or 32 bits)
     */
    private int m_colorPrec;

    /** 
     * Precision of the color index
     * (8, 16, 24, or 32 bits)
     */
    private int m_colorIndexPrec;

    /**
     * Maximum color index used to define the color table in the picture
     */
    private int m_maxColorIndex;

    /**
     * The smallest and largest values of red, green,
     * and blue components in a direct color specification.
     */
    private Color[] m_colorValueExtent = new Color[2];

    /**
     * List of fonts that were part of the CGM file.
     */
    private Vector m_fontTable;

    /**
     * Character code method
     */
    private int m_characterCoding;

    //===================== Picture Descriptor =======================

    /**
     * The scaling mode to compute the size of the metafile picture in
     *  physical size units. Can be either: abstract (0) or metric (1).
     */
    private int m_scalingMode;

    /**
     * The color selection mode to be used for interpreting color information.
     *  Can be either indexed (0) or direct (1).
     */
    private int m_colorSelectMode;

    /**
     * Scale factor used in computing the metafile picture in physical size units
     */
    private double m_scalingFactor;

    /**
     * The line width specification mode
     * (absolute or scaled).
     */
    private int m_lineWidthSpecMode;

    /**
     * The marker size specification mode
     * (absolute or scaled).
     */
    private int m_markerSizeSpecMode;

    /**
     * The edge width specification mode
     * (absolute or scaled).
     */
    private int m_edgeWidthSpecMode;

    /**
     * The extent of the subpicture in VDC units 
     */
    private FloatPoint[] m_vdcExt = new FloatPoint[2];

    /**
     * The background color for a CGM picture when it is displayed
     */
    private Color m_backgroundColor;

    //========================= Control =============================

    /**
     * Number of bits (16, 24, or 32 bits) used to represent VDCs
     *  when the VDC type is integer.
     * This element is ignored if the VDC type is set to real.
     */
    private int m_vdcIntPrec;

    /**
     * Encoded real precision used to represent VDCs
     *  when the VDC type is real.
     * This element is ignored if the VDC type is set to integer.
     */
    private int m_vdcRealPrecIndex;

    /**
     * Index in the color table of the color to be used by
     *  drivers for special purposes
     */
    private int m_auxiliaryColor;

    /**
     * Transparency. When on,
     *  the background mode is set to TRANSPARENT.
     * When off, the background mode is set to OPAQUE.
     */
    private int m_transparency;

    /**
     * The clip rectangle in VDC units.
     */
    private FloatPoint[] m_clipRect = new FloatPoint[2];

    /**
     * Clip indicator
     * (on/off)
     */
    private int m_clipIndicator;

    /**
     * Number of bytes per VDC.
     */
    private int m_nBytesPerVDC;

    /**
     * Coordinates mode (absolute or relative)
     */
    private int m_coordMode;

    /**
     * Character height interpretation mode
     */
    private int m_charHeightMode;

    /**
     * Custom pattern mode set by the pattern mode escape
     */
    private int m_patternMode;

    //======================= Attribute =============================

    /**
     * Current polyline style, line thickness and line color
     */
    private LinePen m_linePen;

    /** 
     * Flag indicating whether client LinePen has been modified
     */
    private boolean m_isLinePenModified;

    /**
     * Current edge style, edge thickness, edge color 
     * and edge visibility flag
     */
    private EdgePen m_edgePen;

    /**
     * Flag indicating whether client EdgePen has been modified
     */
    private boolean m_isEdgePenModified;

    /**
     * The current fill style, color and hatch pattern
     */
    private Brush m_brush;

    /**
     * Flag indicating whether client Brush has been modified
     */
    private boolean m_isBrushModified;

    /**
     * Current font information: size, color, typeface name, 
     *  weight, italic switch, orientation, alignment, character aspect
     */
    private OpsFont m_font;

    /** 
     * Flag indicating whether client OpsFont has been modified
     */
    private boolean m_isFontModified;

    /**
     * Color index in client color table corresponding
     *  to each index in CGM color table.
     */
    private int[] m_colorIndexMap;

    /**
     * Number of color indices mapped
     */
    private int m_nColorsMapped;

    //======================================================================

    /**
     * Input stream
     */
    private DataInputStream m_input;

    /**
     * Current element class, e.g. CL_ATTRIBUTE
     */
    private int m_elemClass;

    /**
     * Current element id, e.g. EL_COLOR_TABLE
     */
    private int m_elemID;

    /**
     * Parameter length of current element
     */
    private int m_paramLen;

    /**
     * True if the current element contains partition flag(s)
     */
    private boolean m_bPartitioned;

    /**
     * True if we need to skip a pad byte
     */
    private boolean m_pad;

    /**
     * Last string decoded.
     */
    private String m_string = Res.noXlt("");

    /**
     * Decode buffer for embedded strings. Made a member
     * to avoid allocating and deleting for each string.
     */
    private byte[] m_stringDecodeBuffer;

    /**
     * Constructs an OpsCGMReader.
     *
     * @param  input  The input stream to read from
     */
    public OpsCGMReader(DataInputStream input) {
        super();
        m_nColorsMapped = 0;
        m_input = input;
        m_fontTable = new Vector();
        // The pens, brush and font must exist before setAttributeDefaults, which only sets their
        // properties.
        m_linePen = new LinePen();
        m_edgePen = new EdgePen();
        m_brush = new Brush();
        m_font = new OpsFont();

        // Order matters: metafile defaults set m_vdcType, which picture defaults use to choose the
        // extent, and attribute defaults use that extent and the colour map.
        setMetaFileDefaults();
        setPictureDefaults();
        setAttributeDefaults();
    }

    /**
     * Read the CGM data from the input stream.
     *
     * @param  processor  The processor to call back
     */
    public void readFile(OpsGraphicsFileProcessor processor)
        throws OpsGraphicsFileException
    {
        try {
            processor.beginFile();
            // Elements are read until a delimiter-class END METAFILE element. Unknown classes
            // abort the read.
            do {
                try {
                    beginReadingElement();
                    switch (m_elemClass) {
                        case CL_DELIMITER:
                            processDelimiterElt(m_elemID, processor);
                            break;
                        case CL_METAFILE_DESCRIPTOR:
                            processMetaFileDescriptor(m_elemID);
                            break;
                        case CL_PICTURE_DESCRIPTOR:
                            processPictureDescriptor(m_elemID, processor);
                            break;
                        case CL_CONTROL:
                            processControlElt(m_elemID);
                            break;
                        case CL_GRAPHICAL_PRIMITIVE:
                            processPrimitive(m_elemID, processor);
                            break;
                        case CL_ATTRIBUTE:
                            processAttribute(m_elemID);
                            break;
                        case CL_ESCAPE:
                            processEscapeElt(m_elemID);
                            break;
                        case CL_EXTERNAL:
                            processExternalElt(m_elemID, processor);
                            break;
                        default:
                            throw new OpsGraphicsFileException(OpsGraphicsFileExceptionCode.InvalidFormat);
                    }
                }
                finally
                {
                    // Runs after every element, including one whose handler threw, so the stream
                    // is positioned at the next element header whatever a handler consumed.
                    endReadingElement();
                }
            } while (m_elemClass != CL_DELIMITER || m_elemID != EL_END_METAFILE);
            // Reached only after the END METAFILE delimiter has been processed and skipped.
            // endFile is not called on any failure path.
            processor.endFile();
        }
        catch (IOException e)
        {
            // Any I/O failure, including running out of data before END METAFILE, is reported as
            // InvalidFormat, and the original exception is not kept.
            throw new OpsGraphicsFileException(OpsGraphicsFileExceptionCode.InvalidFormat);
        }
    }

    /**
     * Begin reading the current element.
     *
     * @throws IOException Exception
     */
    public void beginReadingElement() throws IOException {
        // Header word layout: bits 15-12 are the element class, bits 11-5 the element ID, bits 4-0
        // the parameter length. Example: 0x545F gives class 5, ID 34 (COLOR TABLE) and length 31,
        // which means the long form.
        int wFirst = m_input.readUnsignedShort();
        m_paramLen = wFirst & 0x1F;
        wFirst >>= 5;
        m_elemID = wFirst & 0x7F;
        wFirst >>= 7;
        m_elemClass = wFirst & 0x0F;
        // A short length of 31 means the length did not fit in 5 bits. The next word holds a
        // 15-bit length, with bit 15 as the partition flag.
        if (m_paramLen == 31) {
            m_paramLen = m_input.readUnsignedShort();
        }
        // In the short form the length is at most 30, so the partition flag can only be set by the
        // long form.
        m_bPartitioned = (m_paramLen & 0x8000) != 0;
        m_paramLen &= 0x7FFF;
        // Parameter data of odd length is followed by one pad byte, which keeps every element
        // header on a word boundary.
        m_pad = (m_paramLen % 2 == 1);
    }

    /**
     * Read next partition of a partitioned command. Reads the partition word
     * and takes the P-bit and the parameter length from it. Behavior when not pointing at 
     * a partition word is undefined. Maintains the P-bit and padding bit.
     * 
     * @throws IOException Exception
     */
    private void readNextPartition() throws IOException {
        // Each partition carries its own length and padding, so both are recomputed from this
        // word.
        m_paramLen = m_input.readUnsignedShort();
        m_bPartitioned = (m_paramLen & 0x8000) != 0;
        m_paramLen &= 0x7FFF;
        m_pad = (m_paramLen % 2 == 1);
    }

    /**
     * End reading the current element
     *
     * @throws IOException Exception
     */
    public void endReadingElement() throws IOException {
        // m_paramLen counts the parameter bytes not yet consumed, and every decoder decrements it
        // as it reads. That lets this loop skip exactly what a handler left unread, then the pad
        // byte, then any further partitions. It only works while decoders keep m_paramLen in step
        // with the bytes they actually read.
        do {
            m_input.skipBytes(m_paramLen);
            if (m_pad) {
                m_input.readByte();
            }
            // Zeroing ends the loop unless a following partition word supplies a new length.
            m_paramLen = 0;
            if (m_bPartitioned) {
                readNextPartition();
            }
        } while (m_paramLen > 0);
    }

    /**
     * Process a delimiter element
     *
     * @param  id  The element ID
     *
     * @throws IOException Exception
     * @throws OpsGraphicsFileException Exception
     */
    public void processDelimiterElt(int id, OpsGraphicsFileProcessor processor)
        throws IOException, OpsGraphicsFileException
    {
        switch (id) {
            case EL_NO_OP:
            case EL_END_METAFILE:
            case EL_BEGIN_PICTURE_BODY:
                break;
            case EL_BEGIN_METAFILE:
                // Resets the descriptor state. The metafile name string is not decoded and is
                // skipped with the rest of the element.
                setMetaFileDefaults();
                break;
            case EL_BEGIN_PICTURE:
                // Picture defaults must precede attribute defaults: setPictureDefaults depends on
                // m_vdcType, and setAttributeDefaults derives the default font height from the
                // m_vdcExt it sets.
                setPictureDefaults();
                setAttributeDefaults();
                // Picture name, passed to the processor before the transform is set up from the
                // default extent. A later VDC EXTENT element recomputes the transform.
                m_string = decodeEmbeddedString();
                processor.beginPicture(m_string);
                // Set up the transform
                updateTransform(processor);
                break;
            case EL_END_PICTURE:
                processor.endPicture();
                break;
            default:
                throw new OpsGraphicsFileException(OpsGraphicsFileExceptionCode.InvalidFormat);
        }
    }

    /**
     * Process a metafile descriptor element
     *
     * @param  id  The element ID
     *
     * @throws IOException Exception
     * @throws OpsGraphicsFileException Exception
     */
    public void processMetaFileDescriptor(int id) throws IOException,
        OpsGraphicsFileException {
        boolean valid = true;
        String symbolFileName = Res.noXlt("Diplot-c Symbol File");
        int[] repType = new int[1];
        repType[0] = 0;

        switch (id) {
            case EL_METAFILE_VERSION:
                // Only metafile version 1 is accepted. Any other value aborts the read.
                if (decodeInt(m_intPrec) != 1) {
                    valid = false;
                }
                break;
            case EL_METAFILE_DESCRIPTION:
                m_string = decodeEmbeddedString();
                if (m_string.equals(symbolFileName)) {
                    m_charHeightMode = WIN_CHAR_HEIGHT_MODE;
                }
                break;
            case EL_VDC_TYPE:
                m_vdcType = decodeInt(ENUM_PRECISION);
                // Verify valid values and set effective default for int prec
                if (m_vdcType != VDC_TYPE_INT && m_vdcType != VDC_TYPE_REAL)
                  valid = false;
                else if (m_vdcType == VDC_TYPE_INT)
                {
                    // Integer VDC width follows the current VDC integer precision. Example: 16
                    // bits gives 2 bytes. The vertex decoders depend on this value.
                    m_nBytesPerVDC   = m_vdcIntPrec/8;
                }
                else if (m_vdcRealPrecIndex == REAL_32_FLOAT ||
                          m_vdcRealPrecIndex == REAL_32_FIXED)
                {
                    m_nBytesPerVDC   = 4;
                }
                else  // if REAL_64_FLOAT or REAL_64_FIXED
                    m_nBytesPerVDC   = 8;
                break;
            case EL_INTEGER_PRECISION:
                // The new integer precision is itself encoded at the previous integer precision,
                // 16 bits by default.
                m_intPrec = decodeInt(m_intPrec);
                valid = validateIntPrec(m_intPrec);
                break;
            case EL_REAL_PRECISION:
                valid = decodeRealPrecision(repType);
                if (valid) {
                    m_realPrecIndex = repType[0];
                }
                break;
            case EL_INDEX_PRECISION:
                // Index and colour precisions are encoded at the current integer precision, so
                // INTEGER PRECISION must come before them to change how they are read.
                m_indexPrec = decodeInt(m_intPrec);
                valid = validateIntPrec(m_indexPrec);
                break;
            case EL_COLOR_PRECISION:
                m_colorPrec = decodeInt(m_intPrec);
                valid = validateIntPrec(m_colorPrec);
                break;
            case EL_COLOR_INDEX_PRECISION:
                m_colorIndexPrec = decodeInt(m_intPrec);
                valid = validateIntPrec(m_colorIndexPrec);
                break;
            case EL_MAXIMUM_COLOR_INDEX:
                m_maxColorIndex = decodeInt(ENUM_PRECISION);
                break;
            case EL_COLOR_VALUE_EXTENT:
                // Minimum then maximum. getClientColorIndex rescales direct colours from this
                // range to 0-255.
                m_colorValueExtent[0] = decodeDirectColor();
                m_colorValueExtent[1] = decodeDirectColor();
                break;
            case EL_METAFILE_ELEMENT_LIST:
                break;
            case EL_FONT_LIST:
                // Strings are read until the parameter bytes run out. Their order defines the
                // 1-based font indices used by TEXT FONT INDEX.
                while (m_paramLen > 0) {
                    m_string = decodeEmbeddedString();
                    m_fontTable.addElement(m_string);
                }
                break;
            case EL_CHARACTER_SET_LIST:
                // we don't use char sets
                break;
            case EL_METAFILE_DEFAULTS_REPLACE:
                // not supported on the metafile data
                break;
            case EL_CHARACTER_CODING_ANNOUNCER:
                // Only values above 3 are rejected.
                m_characterCoding = decodeInt(ENUM_PRECISION);
                if (m_characterCoding > 3) {
                    valid = false;
                }
                break;
            default:
                valid = false;
        }
        // Unknown metafile descriptor IDs and rejected values both end in InvalidFormat.
        if (!valid) {
            throw new OpsGraphicsFileException(OpsGraphicsFileExceptionCode.InvalidFormat);
        }
    }

    /**
     * Process a picture descriptor element
     *
     * @param  id  The element ID
     *
     * @throws IOException Exception
     * @throws OpsGraphicsFileException Exception
     */
    public void processPictureDescriptor(int id, OpsGraphicsFileProcessor processor) 
        throws IOException, OpsGraphicsFileException
    {
        boolean valid = true;

        switch (id) {
            case EL_SCALING_MODE:
                m_scalingMode = decodeInt(ENUM_PRECISION);
                if (m_scalingMode == SCALING_ABSTRACT) {
                    m_scalingFactor = 1.0;
                } else if (m_scalingMode == SCALING_METRIC) {
                    int index;
                    // The metric scale factor is always read as a floating-point value. 32-bit
                    // real precisions select REAL_32_FLOAT and 64-bit ones REAL_64_FLOAT, whether
                    // the metafile precision is fixed or floating.
                    if (m_realPrecIndex == REAL_32_FLOAT
                            || m_realPrecIndex == REAL_32_FIXED) {
                        index = 0;
                    } else {
                        index = 1;
                    }
                    m_scalingFactor = decodeReal(index);
                } else {
                    valid = false;
                }
                break;

            case EL_COLOR_SEL_MODE:
                switch (decodeInt(ENUM_PRECISION)) {
                    case COLOR_MODE_INDEXED:
                        m_colorSelectMode = COLOR_MODE_INDEXED;
                        break;
                    case COLOR_MODE_DIRECT:
                        m_colorSelectMode = COLOR_MODE_DIRECT;
                        break;
                    default:
                        valid = false;
                        break;
                }
                break;
            case EL_LINE_WIDTH_SPEC_MODE:
                m_lineWidthSpecMode = decodeInt(ENUM_PRECISION);
                if (m_lineWidthSpecMode != LINE_WIDTH_ABSOLUTE
                        && m_lineWidthSpecMode != LINE_WIDTH_SCALED) {
                    valid = false;
                }
                break;
            case EL_MARKER_SIZE_SPEC_MODE:
                m_markerSizeSpecMode = decodeInt(ENUM_PRECISION);
                if (m_markerSizeSpecMode != MARKER_SIZE_ABSOLUTE
                        && m_markerSizeSpecMode != MARKER_SIZE_SCALED) {
                    valid = false;
                }
                break;
            case EL_EDGE_WIDTH_SPEC_MODE:
                m_edgeWidthSpecMode = decodeInt(ENUM_PRECISION);
                if (m_edgeWidthSpecMode != EDGE_WIDTH_ABSOLUTE
                        && m_edgeWidthSpecMode != EDGE_WIDTH_SCALED) {
                    valid = false;
                }
                break;
            case EL_VDC_EXTENT:

                // Java evaluates arguments left to right, so the four VDCs are read in stream
                // order: x1, y1, x2, y2.
                setVdcExt(decodeVdc(), decodeVdc(), decodeVdc(), decodeVdc());
                // Now that we know the VDC extent, 
                // update the transformation matrices
                updateTransform(processor);
                break;

            case EL_BACKGROUND_COLOR:
                // Background colour is always a direct colour, regardless of the colour selection
                // mode.
                m_backgroundColor = decodeDirectColor();
                break;
            default:
                valid = false;
        }
        if (!valid) {
            throw new OpsGraphicsFileException(OpsGraphicsFileExceptionCode.InvalidFormat);
        }
    }

    /**
     * Process a control element
     *
     * @param  id  The element ID
     *
     * @throws IOException Exception
     * @throws OpsGraphicsFileException Exception
     */
    public void processControlElt(int id) throws IOException,
        OpsGraphicsFileException {
        int[] repType = new int[1];
        repType[0] = 0;
        boolean valid;
        valid = true;
        switch (id) {
            case EL_VDC_REAL_PRECISION:
                // The precision is stored even for integer VDCs, but the VDC byte width only
                // changes when the VDC type is real. A later VDC TYPE element picks it up.
                valid = decodeRealPrecision(repType);
                if (valid) {
                    m_vdcRealPrecIndex = repType[0];
                }
                if (valid) {
                    if (m_vdcType == VDC_TYPE_REAL)
                    {
                        if (m_vdcRealPrecIndex == REAL_32_FLOAT ||
                            m_vdcRealPrecIndex == REAL_32_FIXED)
                            m_nBytesPerVDC = 4;
                        else  // if REAL_64_FLOAT or REAL_64_FIXED
                            m_nBytesPerVDC = 8;
                    }
                }
                break;
            case EL_VDC_INTEGER_PRECISION:
                // Unlike the metafile precisions, 8-bit VDC integers are rejected.
                m_vdcIntPrec = decodeInt(m_intPrec);
                if (m_vdcIntPrec == 16 || m_vdcIntPrec == 24
                        || m_vdcIntPrec == 32) {
                    if (m_vdcType == VDC_TYPE_INT)
                      m_nBytesPerVDC = m_vdcIntPrec/8;
                } else {
                    valid = false;
                }
                break;
            case EL_AUXILIARY_COLOR:
                // The auxiliary colour becomes the background colour of both brush and font.
                int[] colorIndex = new int[1];
                decodeAndMapColor(colorIndex);
                m_auxiliaryColor = colorIndex[0];
                m_brush.setBkColor(m_auxiliaryColor);
                m_isBrushModified = true;
                m_font.setBkColor(m_auxiliaryColor);
                m_isFontModified = true;
                break;
            case EL_TRANSPARENCY:
                m_transparency = decodeInt(ENUM_PRECISION);
                if (m_transparency != TRANSPARENCY_OFF
                        && m_transparency != TRANSPARENCY_ON) {
                    valid = false;
                } else {
                    BkMode bkMode;
                    // Transparency off means an opaque background, on means a transparent one, for
                    // both brush and font.
                    if (m_transparency == TRANSPARENCY_OFF) {
                        bkMode = BkMode.OPAQUE;
                    } else {
                        bkMode = BkMode.TRANSPARENT;
                    }
                    m_brush.setBkMode(bkMode);
                    m_isBrushModified = true;
                    m_font.setBkMode(bkMode);
                    m_isFontModified = true;
                }
                break;
            case EL_CLIP_RECTANGLE:
                // Always use unscaled VDC coordinates to convert the rectangle
                double minX = decodeVdc();
                double minY = decodeVdc();
                double maxX = decodeVdc();
                double maxY = decodeVdc();
                m_clipRect[0] = new FloatPoint((float)minX, (float)minY);
                m_clipRect[1] = new FloatPoint((float)maxX, (float)maxY);
                break;
            case EL_CLIP_INDICATOR:
                m_clipIndicator = decodeInt(ENUM_PRECISION);
                // Only 0 or 1 is accepted. The clip rectangle and indicator are stored but not
                // passed to the processor here.
                if (m_clipIndicator != TRANSPARENCY_OFF &&
                        m_clipIndicator != TRANSPARENCY_ON) {
                    valid = false;
                }
                break;
            default:
                valid = false;
        }
        if (!valid) {
            throw new OpsGraphicsFileException(OpsGraphicsFileExceptionCode.InvalidFormat);
        }
    }

    /**
     * Process a graphical primitive element
     *
     * @param  id  The element ID
     *
     * @throws IOException Exception
     * @throws OpsGraphicsFileException Exception
     */
    public void processPrimitive(int id, OpsGraphicsFileProcessor processor) 
    throws IOException, OpsGraphicsFileException
    {
        int[] numberPairs = new int[1];
        FloatRectangle pBox = new FloatRectangle();
        

        switch (id) {
            case EL_POLYLINE:
               {
                // One-element arrays serve as out-parameters: decodeVertices replaces the inner
                // array with its own buffer.
                float[][] px = {new float[1]};
                float[][] py = {new float[1]};
                pBox.reset();
                numberPairs[0] = 0;
                decodeVertices(px, py, numberPairs, pBox);
                // A polyline needs at least two vertices. Shorter ones are dropped, but their
                // parameters have already been consumed.
                if (numberPairs[0] > 1) {
                    // Drawing state is sent before the primitive that uses it, and only if it
                    // changed since it was last sent.
                    sendModifiedLinePen(processor);
                    processor.addPolyline(px[0], py[0], numberPairs[0], pBox);
                }
               }
               break;
            case EL_DISJOINT_POLYLINE:
                break;
            case EL_POLYMARKER:
                break;
            case EL_TEXT:
               {
                // Position indicator is irrelevant unless we choose to
                // accept format that is legal but non-conformant
                // for supporting append text.
                FloatPoint point = decodePoint();
                
                // The final-text flag is read only to advance past it.
                decodeInt(ENUM_PRECISION); // Final flag (ignored)
                m_string = decodeEmbeddedString();

                // The font must reach the processor before the text that uses it.
                sendModifiedFont(processor);

                processor.addTextString(m_string, point);
               }
               break;
            case EL_RESTRICTED_TEXT:
                break;
            case EL_APPEND_TEXT:
                break;
            case EL_POLYGON:
              {
                float[][] px = {new float[1]};
                float[][] py = {new float[1]};
                pBox.reset();
                numberPairs[0] = 0;
                decodeVertices(px, py, numberPairs, pBox);
                // A polygon needs at least three vertices. Fewer are dropped without error.
                if (numberPairs[0] > 2) {
                    sendModifiedEdgePen(processor);
                    sendModifiedBrush(processor);
                    processor.addPolygon(px[0], py[0], numberPairs[0], pBox);
                }
              }
              break;
            case EL_POLYGON_SET:
              {
                pBox.reset();
                Vector polygonSet = decodePolygonSetVertices(pBox);
                if (polygonSet.size() > 0) {
                    sendModifiedEdgePen(processor);
                    sendModifiedBrush(processor);
                    processor.addPolyPolygon(polygonSet, pBox);
                }
              }
              break;
            case EL_CELL_ARRAY:
                break;
            case EL_GENERALIZED_DRAWING_PRIM:

                // Other than document it, there isn't much we can do with
                // these.  However, handle a few special cases.
                int nID = decodeInt(m_intPrec);

                if (nID == SYMBOL_GDP_ID) // well-known symbol GDP
                {
                    // Only the first point is used. The count is read only to get past it, and any
                    // further points are skipped by endReadingElement.
                    decodeInt(m_intPrec); // Number of points (not used)

                    FloatPoint point = decodePoint();
                    // Now read the symbol name:

                    m_string = decodeEmbeddedString();
                    processor.addSymbol(m_string, point);
                }
                else if (nID == EN_CGM_SYMBOL_GDP_ID) // anonymous symbol GDP - the symbol name is always blank
                {
                    decodeInt(m_intPrec); // Number of points (not used)

                    FloatPoint point = decodePoint();
                    // This GDP carries no name, so an empty name is passed.
                    processor.addSymbol(Res.noXlt(""), point);
                }
                else if (nID == OPAQUE_BITMAP_GDP_ID || nID == TRANSPARENT_BITMAP_GDP_ID) // bitmap
                {
                    boolean bTransparent;

                    if (nID == OPAQUE_BITMAP_GDP_ID) bTransparent = false;
                    else bTransparent = true;

                    decodeInt(m_intPrec); // Number of points (not used)
                    // The bitmap extent is given by two arbitrary corners.

                    double dX1 = decodeVdc();
                    double dY1 = decodeVdc();
                    double dX2 = decodeVdc();
                    double dY2 = decodeVdc();

                    // Width and height are signed corner differences, negative when the second
                    // corner lies left of or below the first.
                    FloatRectangle boundBox = new FloatRectangle((float) dX1, (float) dY1, (float) dX2-(float) dX1, (float) dY2-(float) dY1);
                    FloatRectangle clientBoundBox = new FloatRectangle();
                    m_transform.transformExtentWtoV( boundBox, clientBoundBox );

                    ByteVector blob = decodeBlob();

                    // Now that we have image data and a boundary rectangle,
                    // decode the image data into a java.awt.Image.
                    CgmBitmapProducer producer = new CgmBitmapProducer(blob, bTransparent);
                    // Toolkit.createImage only wraps the producer. The pixels are produced later,
                    // when the image is first prepared or drawn.
                    processor.addBitmap(clientBoundBox, Toolkit.getDefaultToolkit().createImage(producer) );
                }

                break;
            case EL_RECTANGLE:

                // Location of the two corners
                double dCornerX1 = decodeVdc();
                double dCornerY1 = decodeVdc();
                double dCornerX2 = decodeVdc();
                double dCornerY2 = decodeVdc();

                // Build our rectangle in world coordinates
                FloatRectangle wBoundBox = new FloatRectangle((float) dCornerX1,
                                                              (float) dCornerY1,
                                                              (float) dCornerX2-(float) dCornerX1,
                                                              (float) dCornerY2-(float) dCornerY1);

                // Now transform the rectangle to viewport coords
                FloatRectangle vBoundBox = new FloatRectangle(0,0,1,1);
                m_transform.transformExtentWtoV( wBoundBox, vBoundBox );

                sendModifiedEdgePen(processor);
                sendModifiedBrush(processor);
                processor.addRectangle( vBoundBox );
                break;

            case EL_CIRCLE:
                break;
            case EL_CIRCULAR_ARC_3_POINT:
                break;
            case EL_CIRCULAR_ARC_3_POINT_CLOSE:
                break;
            case EL_CIRCULAR_ARC_CENTER:
                break;
            case EL_CIRCULAR_ARC_CENTER_CLOSE:
                break;
            case EL_ELLIPSE:
                {
                    // The first point is the center of the ellipse, and the following
                    // two are points on the ellipse that give the conjugate
                    // diameters, and hence the bounding box.

                    FloatPoint center = decodePoint();
                    FloatPoint point1 = decodePoint();
                    FloatPoint point2 = decodePoint();

                    // Compute the bounding box

                    float dRadiusX = Math.max( Math.abs(center.x - point1.x), Math.abs(center.x - point2.x) );
                    float dRadiusY = Math.max( Math.abs(center.y - point1.y), Math.abs(center.y - point2.y) );

                    FloatRectangle bBox = new FloatRectangle(center.x - dRadiusX,
                                                             center.y - dRadiusY,
                                                             (float) (dRadiusX*2.0),
                                                             (float) (dRadiusY*2.0));

                    sendModifiedEdgePen(processor);
                    sendModifiedBrush(processor);
                    processor.addEllipse( bBox );
                }
                break;
            case EL_ELLIPTICAL_ARC:
                break;
            case EL_ELLIPTICAL_ARC_CLOSE:
                break;
            default:
                // Known but unsupported primitives are skipped silently. Only IDs outside the
                // primitive set abort.
                throw new OpsGraphicsFileException(OpsGraphicsFileExceptionCode.InvalidFormat);
        }
    }

    /**
     * Process an attribute element
     *
     * @param  id  The element ID
     *
     * @throws IOException Exception
     * @throws OpsGraphicsFileException Exception
     */
    public void processAttribute(int id) throws IOException,
            OpsGraphicsFileException {
        int index;
        boolean valid = true;
        // One-element arrays receive the outputs of decodeWidth.
        float[] lineWidth = new float[1];
        LThick[] lThick = new LThick[1];
        lineWidth[0] = 0;
        lThick[0] = null;

        switch (id) {
            case EL_LINE_BUNDLE_INDEX:
                break;
            case EL_LINE_TYPE:
                // Line types 1-5 map to standard styles, values of 0 or below are looked up by
                // their negated value, and anything else falls back to solid.
                index = decodeInt(m_indexPrec);
                m_linePen.setStyle(getOpsLineStyle(index));
                m_isLinePenModified = true;
                break;
            case EL_LINE_WIDTH:
                lineWidth[0] = 0;
                lThick[0] = null;
                decodeWidth(m_lineWidthSpecMode, lineWidth, lThick );
                m_linePen.setThickness(lineWidth[0]);
                m_linePen.setThicknessMode(lThick[0]);
                m_isLinePenModified = true;
                break;
            case EL_LINE_COLOR:

               {
                int[] colorIndex = new int[1];
                decodeAndMapColor(colorIndex);
                m_linePen.setColor(colorIndex[0]);
                m_isLinePenModified = true;
               }
                break;
            case EL_MARKER_BUNDLE_INDEX:
                break;
            case EL_MARKER_TYPE:
                break;
            case EL_MARKER_SIZE:
                break;
            case EL_MARKER_COLOR:
                break;
            case EL_TEXT_BUNDLE_INDEX:
                break;
            case EL_TEXT_FONT_INDEX:
                index = decodeInt(m_indexPrec);
                // Font indices are 1-based. Example: 1 selects the first FONT LIST entry. Index 0
                // or one past the list falls back to the default font.
                if (--index >= 0 && index < m_fontTable.size()) {
                    m_font.setTypeFace((String) m_fontTable.elementAt(index));
                } else {
                    m_font.setTypeFace(m_defaultFont);
                }
                m_isFontModified = true;
                break;
            case EL_TEXT_PRECISION:
                break;
            case EL_CHARACTER_EXPANSION_FACTOR:

                // Font aspect was specified
                double value = decodeReal(m_realPrecIndex);
                m_font.setCharAspect((float) value);
                m_isFontModified = true;

                break;

            case EL_CHARACTER_SPACING:
                break;
            case EL_TEXT_COLOR:

                // Font color was specified
                int[] fontColorIndex = new int[1];
                decodeAndMapColor(fontColorIndex);
                m_font.setColor(fontColorIndex[0]);
                m_isFontModified = true;
                break;

            case EL_CHARACTER_HEIGHT:

                // Font height was specified
                float charHeight = (float) decodeVdc();
                // The height is corrected from cap height to full height by adding the
                // descent/ascent ratio of the current typeface. Example: height 100 with ascent 12
                // and descent 3 gives 125. The typeface, weight and italic set before this element
                // determine the metrics.
                if (m_charHeightMode == CGM_CHAR_HEIGHT_MODE)
                {
                    // Correct char height to CGM spec. We are given the CAP-LINE-HEIGHT.

                    String typeFace = m_font.getTypeFace();
                    int style = 0; // plain
                    // Weight above 550 counts as bold. The values 1 and 2 match java.awt.Font.BOLD
                    // and ITALIC.
                    if (m_font.getWeight() > 550)
                        style = 1; // bold
                    if (m_font.getItalic()) 
                        style |= 2; // italic

                    int resolution = 96;
                    OpsAWTFont awtFont = new OpsAWTFont( typeFace, style, resolution );
                    FontMetrics metrics= Toolkit.getDefaultToolkit().getFontMetrics( awtFont.getAWTFont() );

                    // The cast binds to the descent alone, so the ratio is a float division, not
                    // an integer one.
                    if (metrics != null)
                      charHeight += (float) metrics.getDescent() / metrics.getAscent() * charHeight;
                }

                // Converted along the y axis only, so x scaling of the transform does not distort
                // the height.
                m_font.setCharHeight(getClientCoordSize(charHeight));
                m_isFontModified = true;
                break;
            case EL_CHARACTER_ORIENTATION:

                // Font rotation was specified. This is vector
                // <char_up> and <char_base> vector.
                decodeVdc();
                decodeVdc();
                // Only the base vector sets the angle; the up vector read just before is dropped.
                // The angle is taken in VDC space. Example: base (0,1) gives 90 degrees and (1,1)
                // gives 45.
                double rotX = decodeVdc();
                double rotY = decodeVdc();
                double rotAngle = Math.atan2(rotY,rotX);
                // Convert to degrees
                rotAngle = rotAngle * 180.0 / Math.PI;
                m_font.setRotateAngle((float) rotAngle);
                m_isFontModified = true;
                break;
            case EL_TEXT_PATH:
                //TO DO - Unimplemented!
                break;
            case EL_TEXT_ALIGNMENT:
                // Text alignment
                int hAlign = decodeInt(ENUM_PRECISION);
                // Only the two enumerations are read. The continuous alignment values that follow
                // are skipped by endReadingElement.
                int vAlign = decodeInt(ENUM_PRECISION);
                m_font.setHAlign(getOpsHAlign(hAlign));
                m_font.setVAlign(getOpsVAlign(vAlign));
                m_isFontModified = true;
                break;
            case EL_CHARACTER_SET_INDEX:
                //TO DO - Unimplemented!
                break;
            case EL_ALT_CHARACTER_SET_INDEX:
                //TO DO - Unimplemented!
                break;
            case EL_FILL_BUNDLE_INDEX:
                //TO DO - Unimplemented!
                break;
            case EL_INTERIOR_STYLE:
                int fillStyle = decodeInt(ENUM_PRECISION);

                // Use bitonal for the interior style only if the
                // custom pattern mode escape has been received.
                FillStyle opsFillStyle = getOpsFillStyle(fillStyle);
                // The pattern interior style is applied only in custom pattern mode. Otherwise the
                // previous style is kept, though the brush is still sent again.
                if (opsFillStyle != FillStyle.BITONAL) {
                    m_brush.setStyle(opsFillStyle);
                } else if (m_patternMode == 1) {
                    m_brush.setStyle(FillStyle.BITONAL);
                }
                m_isBrushModified = true;
                break;
            case EL_FILL_COLOR:
                int[] fillColorIndex = new int[1];
                decodeAndMapColor(fillColorIndex);
                m_brush.setColor(fillColorIndex[0]);
                m_isBrushModified = true;
                break;
            case EL_HATCH_INDEX:
                int hatch = decodeInt(m_indexPrec);
                // The hatch index is passed through unmapped as the brush pattern.
                m_brush.setPattern(hatch);
                m_isBrushModified = true;
                break;
            case EL_PATTERN_INDEX:
                // Outside custom pattern mode the index is not read at all and is skipped with the
                // element.
                if (m_patternMode == 1)
                {   // custom patterns
                    int pattern = decodeInt(m_indexPrec);
                    m_brush.setPattern(pattern);
                    m_isBrushModified = true;
                }
                break;
            case EL_EDGE_BUNDLE_INDEX:
                break;
            case EL_EDGE_TYPE:
                int edgeStyle = decodeInt(m_indexPrec);
                m_edgePen.setStyle(getOpsLineStyle(edgeStyle));
                m_isEdgePenModified = true;
                break;
            case EL_EDGE_WIDTH:
                lineWidth[0] = 0;
                lThick[0] = null;
                decodeWidth(m_edgeWidthSpecMode, lineWidth, lThick);
                m_edgePen.setThickness(lineWidth[0]);
                m_edgePen.setThicknessMode(lThick[0]);
                m_isEdgePenModified = true;
                break;
            case EL_EDGE_COLOR:
                int[] edgeColorIndex = new int[1];
                decodeAndMapColor(edgeColorIndex);
                m_edgePen.setColor(edgeColorIndex[0]);
                m_isEdgePenModified = true;
                break;
            case EL_EDGE_VISIBILITY:
                int visibility = decodeInt(m_indexPrec);
                m_edgePen.setVisibility(visibility != 0);
                m_isEdgePenModified = true;
                break;
            case EL_FILL_REFERENCE_POINT:
                //TO DO - Unimplemented!
                break;
            case EL_COLOR_TABLE:
                decodeAndMapColorTable();
                break;
            case EL_ASPECT_SOURCE_FLAGS:
                break;

            // Pattern table is ignored

            case EL_PATTERN_TABLE:
                break;
        }
        // valid is never cleared in this method, so unknown attribute IDs are ignored rather than
        // rejected.
        if (valid == false) {
            throw new OpsGraphicsFileException(OpsGraphicsFileExceptionCode.InvalidFormat);
        }
    }

    /**
     * Process an external element
     *
     * @param  id  The element ID
     *
     * @throws IOException Exception
     * @throws OpsGraphicsFileException Exception
     */
    private void processExternalElt(int id, OpsGraphicsFileProcessor processor) 
        throws IOException, OpsGraphicsFileException
    {
        switch (id) {
            case EL_APPLICATION_DATA:
                // Application data IDs not listed below are read and ignored.
                int appDataID = decodeInt(m_intPrec);
                String dataString;
                switch (appDataID)
                {
                    case START_OBJECT_APP_DATA_ID:
                        // The start-object record is decoded without removing a trailing NUL byte,
                        // unlike the other records.
                        dataString = decodeEmbeddedString(false /* don't strip nul */);
                        // split into the two IDs
                        // which are passed in a single embedded string.
                        String[] pData = StringUtil.extractSubstrings(dataString, 2);
                        processor.startObject(pData[0], pData[1]);
                        break;

                    case END_OBJECT_APP_DATA_ID:
                        processor.endObject();
                        break;

                    case URL_THEME_VAL_APP_DATA_ID:
                        dataString = decodeEmbeddedString();
                        // must split URL and theme name into pieces
                        pData = StringUtil.extractSubstrings(dataString, 2);
                        processor.setURL(pData[0]);
                        processor.setThemeValue(pData[1]);
                        break;

                    case TEXT_PARAMS_APP_DATA_ID:
                        dataString = decodeEmbeddedString();
                        // must split into text pieces
                        pData = StringUtil.extractSubstrings(dataString, 4);
                        // An empty third field clears both the third and fourth parameters to
                        // null.
                        if (pData[2].equals(Res.noXlt("")))
                        {
                            pData[3] = pData[2] = null;
                        }
                        processor.setTextParameters(pData[0], pData[1], pData[2], pData[3]);
                        break;

                    case SYMBOL_PARAMS_APP_DATA_ID:
                        dataString = decodeEmbeddedString();
                        // must split into symbol pieces
                        pData = StringUtil.extractSubstrings(dataString, 3);
                        // The first two fields are passed in swapped order.
                        processor.setSymbolParameters(pData[1], pData[0], pData[2]);
                        break;

                    case SYMBOL_DEF_REF_PT_APP_DATA_ID:
                        FloatPoint refPt = new FloatPoint(OpsSymbolDef.kDefaultReferencePoint);
                        dataString = decodeEmbeddedString().trim();
                        // must split into x and y pieces and transform into client coords
                        int nSpace = dataString.indexOf(Res.noXlt(" "));
                        // Without a space separator, or when a field fails to parse, the default
                        // reference point is kept untransformed. Example: "12.5 -3" gives
                        // (12.5,-3) in VDC, which is then transformed to client coordinates.
                        if (nSpace != -1)
                        {
                            try
                            {
                                String xStr = dataString.substring(0, nSpace);
                                String yStr = dataString.substring(nSpace+1);
                                refPt.x = (Float.valueOf(xStr)).floatValue();
                                refPt.y = (Float.valueOf(yStr)).floatValue();
                                // apply the transform to ref pt
                                m_transform.transformPointWtoV(refPt, refPt);
                            }
                            catch (NumberFormatException e)
                            { /* mal-formed ref pt */ }
                        }

                        processor.setSymbolDefReferencePoint(refPt);
                                                            
                        break;
                }
                break;
            case EL_MESSAGE:
                break;
            default:
                throw new OpsGraphicsFileException(OpsGraphicsFileExceptionCode.InvalidFormat);
        }
    }

    /**
     * Process an escape element
     *
     * @param  id  The element ID
     *
     * @throws IOException Exception
     * @throws OpsGraphicsFileException Exception
     */
    public void processEscapeElt(int id) throws IOException,
            OpsGraphicsFileException {
        if (id == EL_ESCAPE) {
            // Every escape carries an integer ID followed by a data string, and both are always
            // read.
            int escId = decodeInt(m_intPrec);
            m_string = decodeEmbeddedString();
            double lineWidth;
            if (escId == COORD_MODE_ESCAPE_ID) {
                // set whether coordinates are absolute or relative
                if (m_string.charAt(0) == Res.noXlt('0')) {
                    // Only a leading '0' selects absolute coordinates. Any other first character
                    // selects relative.
                    m_coordMode = COORD_MODE_ABSOLUTE;
                } else {
                    m_coordMode = COORD_MODE_RELATIVE;
                }
            } else if (escId == CHAR_HEIGHT_MODE_ESCAPE_ID) {
                try {
                    // Any integer is accepted, but only CGM_CHAR_HEIGHT_MODE triggers the descent
                    // correction in CHARACTER HEIGHT.
                    m_charHeightMode = Integer.parseInt(m_string);
                } catch (NumberFormatException ex) {
                    throw new OpsGraphicsFileException(
                            OpsGraphicsFileExceptionCode.InvalidFormat);
                }
            } else if (escId == PATTERN_MODE_ESCAPE_ID) {
                try {
                    // Mode 1 enables custom patterns for INTERIOR STYLE and PATTERN INDEX.
                    m_patternMode = Integer.parseInt(m_string);
                } catch (NumberFormatException ex) {
                    throw new OpsGraphicsFileException(
                            OpsGraphicsFileExceptionCode.InvalidFormat);
                }
            } else if (escId == EN_CGM_ESCAPE_ID) { // Weight and Italic
                if (m_string.startsWith(Res.noXlt("ENFW"))) { // font weight
                    // Skips the four-letter prefix and one separator character. Example: "ENFW
                    // 700" gives 700. Integer.parseInt does not trim, so extra spaces are
                    // rejected.
                    String substr = m_string.substring(5);
                    int iWeight;
                    try {
                        iWeight = Integer.parseInt(substr);
                    } catch (NumberFormatException ex) {
                        throw new OpsGraphicsFileException(
                                OpsGraphicsFileExceptionCode.InvalidFormat);
                    }
                    m_font.setWeight(iWeight);
                    m_isFontModified = true;
                } else if (m_string.startsWith(Res.noXlt("ENFI"))) { // font italic
                    String substr = m_string.substring(5);
                    int iItalic;
                    try {
                        iItalic = Integer.parseInt(substr);
                    } catch (NumberFormatException ex) {
                        throw new OpsGraphicsFileException(
                                OpsGraphicsFileExceptionCode.InvalidFormat);
                    }
                    m_font.setItalic(iItalic != 0);
                    m_isFontModified = true;
                }
            } else if (escId == FONT_TYPEFACE_ESCAPE_ID) {
                m_font.setTypeFace(m_string);
                m_isFontModified = true;
            } else if (escId == ABS_LINEWIDTH_ESCAPE_ID) {
                lineWidth = 1.0;
                try {
                    // The initial 1.0 is always replaced or the escape aborts. Double.valueOf
                    // ignores leading and trailing whitespace.
                    lineWidth = Double.valueOf(m_string);
                } catch (NumberFormatException ex) {
                    throw new OpsGraphicsFileException(
                            OpsGraphicsFileExceptionCode.InvalidFormat);
                }
                // Unlike decodeWidth, metric widths here get neither the scale factor nor a
                // millimetre conversion.
                if (m_scalingMode == SCALING_METRIC) {
                    // Metric widths are taken as thousandths of an inch
                    m_linePen.setThickness((float) lineWidth);
                    m_linePen.setThicknessMode(LThick.THOUINCH);
                } else {
                    // Convert the VDC width to client units
                    // for geometric line width
                    lineWidth = transformVdcWidth(lineWidth);
                    m_linePen.setThickness((float) lineWidth);
                    m_linePen.setThicknessMode(LThick.GEOMETRIC);
                }
                m_isLinePenModified = true;
            } else if (escId == ABS_EDGEWIDTH_ESCAPE_ID) {
                lineWidth = 1.0;
                try {
                    lineWidth = Double.valueOf(m_string);
                } catch (NumberFormatException ex) {
                    throw new OpsGraphicsFileException(
                            OpsGraphicsFileExceptionCode.InvalidFormat);
                }
                if (m_scalingMode == SCALING_METRIC) {
                    // Metric widths are taken as thousandths of an inch
                    m_edgePen.setThickness((float) lineWidth);
                    m_edgePen.setThicknessMode(LThick.THOUINCH);
                } else {
                    // Convert the VDC width to client units
                    // for geometric line width
                    lineWidth = transformVdcWidth(lineWidth);
                    m_edgePen.setThickness((float) lineWidth);
                    m_edgePen.setThicknessMode(LThick.GEOMETRIC);
                }
                m_isEdgePenModified = true;
            }
        } else {
            // Only EL_ESCAPE exists in this class. Any other ID aborts.
            throw new OpsGraphicsFileException(OpsGraphicsFileExceptionCode.InvalidFormat);
        }
    }

    /**
     * Set up the client coordinate system.
     *
     * The window is taken from the VDC extent, and the viewport
     * is obtained from the processor for that window.
     */
    private void updateTransform(OpsGraphicsFileProcessor processor) {
        if (m_vdcExt != null) {
            // Set up window coords, from the VDC extent
            FloatPoint p1 = new FloatPoint(m_vdcExt[0].x, m_vdcExt[0].y);
            FloatRectangle window = new FloatRectangle();
            // Growing a rectangle from both corners gives the same window whichever order the
            // extent corners were given in.
            window.initialize(p1);
            p1 = new FloatPoint(m_vdcExt[1].x, m_vdcExt[1].y);
            window.update(p1);

            // Set up the viewport
            FloatRectangle viewport = new FloatRectangle();
            // The processor chooses the viewport for this window, and the transform maps between
            // the two.
            processor.getGraphicsViewport(window, viewport);

            // Set up the transform
            m_transform.setWindow(window, true, true);
            m_transform.setViewport(viewport, true, true);
        }
    }

    /**
     * Use the Line Pen
     */
    private void sendModifiedLinePen(OpsGraphicsFileProcessor processor) {
        // The same pen instance is passed every time and keeps being changed afterwards. A
        // processor that keeps it sees later changes unless it copies it.
        if (m_isLinePenModified) {
            processor.useLinePen(m_linePen);
            m_isLinePenModified = false;
        }
    }

    /**
     * Use the Edge Pen.
     */
    private void sendModifiedEdgePen(OpsGraphicsFileProcessor processor) {
        // Sent only when changed. setAttributeDefaults marks every state modified, so the first
        // primitive of each picture sends it.
        if (m_isEdgePenModified) {
            processor.useEdgePen(m_edgePen);
            m_isEdgePenModified = false;
        }
    }

    /**
     * Use the Brush.
     */
    private void sendModifiedBrush(OpsGraphicsFileProcessor processor) {
        if (m_isBrushModified) {
            processor.useBrush(m_brush);
            m_isBrushModified = false;
        }
    }

    /**
     * Use the Font.
     */
    private void sendModifiedFont(OpsGraphicsFileProcessor processor) {
        if (m_isFontModified) {
            processor.useFont(m_font);
            m_isFontModified = false;
        }
    }

    /**
     * Function for getting and growing the string decoding buffer.
     *
     * @param lenNeeded length we need
     *
     * @return string decode buffer
     * 
     * @exception IOException Exception
     */
    private byte[] getStringDecodeBuffer(int lenNeeded) throws IOException {
        // The buffer only grows and is shared by all string decodes. Bytes beyond lenNeeded are
        // stale, so callers must always pass an explicit length.
        if (null == m_stringDecodeBuffer
                || m_stringDecodeBuffer.length < lenNeeded) {
            m_stringDecodeBuffer = new byte[lenNeeded];
        }
        return m_stringDecodeBuffer;
    }

    /**
     * Decode embedded CGM string.
     *
     * @returns The string
     * 
     * @throws IOException Exception
     */
    private String decodeEmbeddedString() throws IOException {
        return decodeEmbeddedString( true );
    }
   
   /**
     * Decode embedded CGM string.
     *
     * @param  stripNul True if we want to strip off trailing nul byte, if present
     * @returns The string
     *
     * @throws IOException Exception
     */
    private String decodeEmbeddedString(boolean stripNul) throws IOException {
        String pString = Res.noXlt("");
        StringByteCount byteCount = new StringByteCount();
        // A continued string is assembled chunk by chunk through decodeBlob, which also follows
        // partition boundaries.
        if (byteCount.m_bContinued) {
            ByteVector blob = decodeBlob(byteCount);
            int length2 = blob.size();
            if (length2 > 0) {
                byte pData[] = getStringDecodeBuffer(length2);
                blob.get(0, pData, 0, length2);
                int length2Strip = length2;
                // At most one trailing NUL byte is removed. new String(byte[],...) decodes with
                // the platform default charset.
                if (stripNul && 0x00 == pData[length2-1]) length2Strip--;
                pString = new String(pData, 0, length2Strip);
            }
        } else {
            // This path also receives long-form counts without the continuation bit, so counts up
            // to 32767 can arrive here, not only those below 255.
            pString = decodeShortString(byteCount.m_nByteCount, stripNul);
        }
        return pString;
    }

    /**
     * Decode CGM string with byte count less than 255.
     *
     * @param  nbyteCount  The number of bytes in the string
     * @param  stripNul True if we want to strip off trailing nul byte, if present
     *
     * @returns The string
     *
     * @throws IOException Exception
     */
    private String decodeShortString(int nbyteCount, boolean stripNul) throws IOException {
        // Strings are allowed to have zero length, although this is somewhat degenerate
        if (nbyteCount < 1) {
            return Res.noXlt("");
        }
        // A count larger than the remaining parameter bytes yields an empty string without
        // reading. The unread bytes are then skipped by endReadingElement.
        if (m_paramLen < nbyteCount) {
            return Res.noXlt("");
        }
        // Deducted before reading so m_paramLen stays in step with the stream.
        m_paramLen -= nbyteCount;
        byte pData[] = getStringDecodeBuffer(nbyteCount);
        m_input.readFully(pData, 0, nbyteCount);
        int nbyteCountStrip = nbyteCount;
        if (stripNul && 0x00 == pData[nbyteCount-1]) nbyteCountStrip--;
        return new String(pData, 0, nbyteCountStrip);
    }

    /**
     * Decode a CGM integer. Only signed integers are acceptable
     *
     * @param nbits Number of bits, must be 8, 16, 24, or 32
     *
     * @return Integer decoded
     *
     * @exception IOException Exception
     */
    public int decodeInt(int nbits) throws IOException {
        // 8-bit integers come back unsigned, 0 to 255, unlike the 16-, 24- and 32-bit paths.
        if (nbits == 8) {
            return decodeUnsignedByte();
        } else if (nbits == 16) {
            // When too few parameter bytes remain, 0 is returned and nothing is read. A caller
            // cannot tell this apart from an encoded 0.
            if (m_paramLen < 2) {
                return 0;
            }
            m_paramLen -= 2;
            return (int) m_input.readShort();
        } else if (nbits == 24) {
            // The only encoding defined is the signed 24 bit
            // integer specified in 3 octets:
            // Octets 1 and 2: a 16 bit signed integer specifying
            // the most significant bits. 
            // Octet 3: an 8 bit unsigned integer specifying the
            // least significant bits.
            if (m_paramLen < 3) {
                return 0;
            }

            m_paramLen -= 3;
            // Example: bytes FF FF 01 give msb -1 and lsb 1, so -1*256+1 = -255, the signed 24-bit
            // value.
            int msb = m_input.readShort();
            int lsb = m_input.readUnsignedByte();
            return (msb * 256) + lsb;
        } else if (nbits == 32) {
            if (m_paramLen < 4) {
                return 0;
            }
            m_paramLen -= 4;
            return m_input.readInt();
        } else {
            // Any other bit count returns 0 and consumes nothing.
            return 0;
        }
    }

    /**
     * Decode a real number.
     *
     * @returns The number as a double
     *
     * @throws IOException Exception
     */
    private double decodeReal(int precision) throws IOException {
        // An unrecognized precision index returns 0 and consumes nothing.
        double returnVal = 0;
        switch (precision) {
            case REAL_32_FLOAT:
                // 32 Bit Floating Point
                m_paramLen -= 4;
                returnVal = m_input.readFloat();
                break;
            case REAL_64_FLOAT:
                // 64 Bit Floating Point
                m_paramLen -= 8;
                returnVal = m_input.readDouble();
                break;
            case REAL_32_FIXED:
                // 32 Bit Fixed Point. These have a 16-bit signed integer
                // for the whole number and a 16-bit unsigned fraction.
                m_paramLen -= 4;
                // 16.16 fixed point as one signed 32-bit value. Example: 0x00018000 is 1.5, and
                // 0xFFFF8000 is -0.5.
                returnVal = (m_input.readInt()) / 65536.0;
                break;
            case REAL_64_FIXED:
                // 64 Bit Fixed point. These have a 32-bit signed integer
                // for the whole number and a 32-bit unsigned fraction.
                m_paramLen -= 8;
                returnVal = m_input.readLong() / 4294967295.0;
                break;
        }
        return returnVal;
    }

    /**
     * Decode a CGM unsigned 8-bit integer.
     *
     * @returns The 8-bit integer
     *
     * @throws IOException Exception
     */
    private int decodeUnsignedByte() throws IOException {
        if (m_paramLen < 1) {
            return 0;
        }
        m_paramLen--;
        return m_input.readUnsignedByte();
    }

    /**
     * Decode a CGM unsigned 16-bit integer.
     *
     * @returns The 16-bit integer, or 0 if fewer than two parameter bytes remain.
     *
     * @throws IOException Exception
     */
    private int decodeUnsignedShort() throws IOException {
        if (m_paramLen < 2) {
            return 0;
        }
        m_paramLen -= 2;
        return m_input.readUnsignedShort();

    }

    /**
     * Decode a CGM VDC.
     *
     * @return The number
     *
     * @throws IOException Exception
     */
    private double decodeVdc() throws IOException {
        // 0 is VDC_TYPE_INT. Integer VDCs are read at the VDC integer precision, real VDCs at the
        // VDC real precision, not the metafile ones.
        if (m_vdcType == 0) {
            return decodeInt(m_vdcIntPrec);
        } else {
            return decodeReal(m_vdcRealPrecIndex);
        }
    }

    /**
     * Decode the real precision specification triple
     * and verify that it is supported by the reader.
     *
     * @param  precision  The index to receive the encoded precision value
     *
     * @return Boolean flag indicating success of decoding
     *
     * @throws IOException Exception
     */
    private boolean decodeRealPrecision(int[] precision) throws IOException {
        // The three integers are read at the current integer precision: representation form (0
        // floating, 1 fixed), then the exponent or whole-part bits, then the fraction bits.
        int realType = decodeInt(m_intPrec);
        int expBits = decodeInt(m_intPrec);
        int mantBits = decodeInt(m_intPrec);
        boolean valid = true;

        // Only four combinations are accepted: (0,9,23), (0,12,52), (1,16,16) and (1,32,32). On
        // failure precision[0] is left untouched.
        if (realType == 0) // Floating point
        {
            if (expBits == 9 && mantBits == 23) {
                precision[0] = REAL_32_FLOAT;
            } else if (expBits == 12 && mantBits == 52) {
                precision[0] = REAL_64_FLOAT;
            } else {
                valid = false;
            }
        } else if (realType == 1) // Fixed point
        {
            if (expBits == 16 && mantBits == 16) {
                precision[0] = REAL_32_FIXED;
            } else if (expBits == 32 && mantBits == 32) {
                precision[0] = REAL_64_FIXED;
            } else {
                valid = false;
            }
        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * Decode a color, using color table lookup if necessary, and return the color index.
     *
     * @param  index  The array to receive the color index
     *
     * @throws IOException Exception
     */
    private void decodeAndMapColor(int[] index) throws IOException {
        if (m_colorSelectMode == COLOR_MODE_INDEXED) {
            // Look up the mapped index in the client color table
            int colorIndex = decodeInt(m_colorIndexPrec);
            // Indices outside the mapped range, including negative ones, map to client index 0.
            if (colorIndex >= 0 && colorIndex < m_nColorsMapped) {
                index[0] = m_colorIndexMap[colorIndex];
            } else {
                index[0] = 0;
            }
        } else {
            index[0] = decodeAndMapDirectColor();
        }
    }

    /**
     * Decode and map the color to the nearest index in client
     * color table.
     *
     * @return The corresponding color index
     *
     * @throws IOException Exception
     */
    private int decodeAndMapDirectColor() throws IOException {
        // Find the nearest color in client color table
        Color clrDirect = decodeDirectColor();
        return getClientColorIndex(clrDirect);
    }

    /**
     * Decode a direct (RGB)
     * color
     *
     * @return  The direct color
     */
    private Color decodeDirectColor() throws IOException {
        // java.awt.Color rejects components outside 0-255 with IllegalArgumentException.
        int r = decodeInt(m_colorPrec);
        int g = decodeInt(m_colorPrec);
        int b = decodeInt(m_colorPrec);
        return new Color(r, g, b);
    }

    /**
     * Decode a point and transform it from world coordinates
     * to client coordinates
     *
     * @return The decoded point
     *
     * @throws IOException Exception
     */
    private FloatPoint decodePoint() throws IOException {
        float fx = (float) decodeVdc();
        float fy = (float) decodeVdc();
        FloatPoint point = new FloatPoint(fx, fy);
        // Transform point from world coordinates
        // to client coordinate
        m_transform.transformPointWtoV(point, point);
        return point;
    }

    /**
     * Decode a blob with the number of bytes computed
     * from a preceding byte count.
     * Blob could be something like a character string or a bitmap.
     *
     * @returns The blob decoded
     *
     * @throws IOException Exception
     */
    private ByteVector decodeBlob() throws IOException {
        // Reads the leading byte count first, then the data it announces.
        return decodeBlob(new StringByteCount());
    }

    /**
     * Decode a blob with the number of bytes computed
     * from a given byte count.
     *
     * @return The blob decoded
     *
     * @exception IOException Exception
     */
    private ByteVector decodeBlob(StringByteCount byteCount) throws IOException {
        // Create a growable vector of bytes
        ByteVector blob = new ByteVector();
        // The blob is filled chunk by chunk: each chunk has the byte count just read, and a chunk
        // with the continuation flag is followed by another count word.
        int ibyte = 0;
        boolean more = true;
        do {
            for (int i = 0; i < byteCount.m_nByteCount; i++) {
                // When the current partition is used up mid-blob, the next partition word is read
                // so the bytes continue from the following partition.
                if (m_paramLen < 1) {
                    if (m_bPartitioned) {
                        readNextPartition();
                    }
                }
                // decodeUnsignedByte returns 0 without reading when no parameter bytes remain, so
                // the blob always gets the announced number of bytes, padded with zeros.
                blob.putAt((byte) decodeUnsignedByte(), ibyte++);
            }
            if (byteCount.m_bContinued) {
                byteCount.readByteCount();
            } else {
                more = false;
            }
        } while (more);
        return blob;
    }

    /**
     * Convert CGM line style to OpsLineStyle.
     *
     * @param  lineStyle  The CGM line style
     *
     * @return The OPS line style
     */
    private static LineStyle getOpsLineStyle(int lineStyle) {
        LineStyle opsStyle;
        // Standard CGM line types 1-5 map to styles. Values from 6 up fall back to solid.
        if (lineStyle > 0) {
            opsStyle = (lineStyle == 1) ? LineStyle.SOLID
                    : (lineStyle == 2) ? LineStyle.DASH
                    : (lineStyle == 3) ? LineStyle.DOT
                    : (lineStyle == 4) ? LineStyle.DASH_DOT
                    : (lineStyle == 5) ? LineStyle.DASH_DOT_DOT
                    : LineStyle.SOLID;
        } else // non-standard styles are looked up by their negated value
        {
            // Zero and negative values are looked up by their negation, and any value LineStyle
            // does not know becomes solid.
            int idx = -lineStyle;
            try {
                opsStyle = LineStyle.find(idx);
            } catch (EnumNotFoundException e) {
                opsStyle = LineStyle.SOLID;
            }

        }
        return opsStyle;
    }

    /**
     * Decode the line width
     *
     * @param  mode  The line width specification mode
     * @param  width  The line width
     * @param  thickMode  The mode for interpreting the line width
     *
     * @throws IOException Exception
     */
    private void decodeWidth(int mode, float[] width, LThick[] thickMode)
            throws IOException {
        // Also used for edges, relying on EDGE_WIDTH_SCALED having the same value as
        // LINE_WIDTH_SCALED. A scaled width is read as a real at metafile precision and used as
        // pixels.
        if (mode == LINE_WIDTH_SCALED) {
            // Provide for interpretation of scaled width in pixels
            width[0] = (float) decodeReal(m_realPrecIndex);
            thickMode[0] = LThick.PIXELS;
        } else {
            double vdcWidth = decodeVdc();
            // Metric widths are taken as millimetres times the scale factor, converted to
            // thousandths of an inch. Example: 0.5 at factor 1.0 gives about 19.7.
            if (m_scalingMode == SCALING_METRIC) {
                // Assume we're in mm, converted to thousandths of an inch.
                width[0] = (float) (vdcWidth * m_scalingFactor * 1000.0 / 25.4);
                thickMode[0] = LThick.THOUINCH;
            } else {
                vdcWidth = transformVdcWidth(vdcWidth);
                width[0] = (float) vdcWidth;
                thickMode[0] = LThick.GEOMETRIC;
            }
        }
    }

    /**
     * Determine an appropriate client width in device coordinates
     * from a VDC width in VDC coordinates. This is done by
     * transforming a vertical line from the origin to a length of <VDCwidth>
     * from world to client coordinates, and returning the length of the result.
     *
     * @param  vdcWidth  The VDC width
     *
     * @return The client width in device coordinates
     */
    private float transformVdcWidth(double vdcWidth) {
        // Only the y scale of the transform is measured, so the result ignores any different x
        // scale. Example: a y scale of 2 turns a width of 3 into 6.
        FloatPoint pt1 = new FloatPoint(0, (float) vdcWidth);
        m_transform.transformPointWtoV(pt1, pt1);
        FloatPoint pt2 = new FloatPoint(0, 0);
        m_transform.transformPointWtoV(pt2, pt2);
        return Math.abs(pt1.y - pt2.y);
    }

    /**
     * Return the nearest available index in the client color
     * table that most nearly matches color passed.
     *
     * @param  pColor  The color
     *
     * @return The index corresponding to closest match in client color table
     */
    private int getClientColorIndex(Color pColor) {
        double color = (double) pColor.getRed();
        double colorRange = (double) m_colorValueExtent[1].getRed();
        double colorBase = (double) m_colorValueExtent[0].getRed();
        // Each component is rescaled from the colour value extent to 0-255 and then truncated.
        // Example: extent 0-127 and value 64 give 255*64/127 = 128.5, so 128.
        double red = (255.0 * (color - colorBase)) / (colorRange - colorBase);
        color = (double) pColor.getGreen();
        colorRange = (double) m_colorValueExtent[1].getGreen();
        colorBase = (double) m_colorValueExtent[0].getGreen();
        double green = (255.0 * (color - colorBase)) / (colorRange - colorBase);
        color = (double) pColor.getBlue();
        colorRange = (double) m_colorValueExtent[1].getBlue();
        colorBase = (double) m_colorValueExtent[0].getBlue();
        double blue = (255.0 * (color - colorBase)) / (colorRange - colorBase);
        Color pCGMColor = new Color((int) red, (int) green, (int) blue);
        return getNearestClientColor(pCGMColor);
    }

    /**
     * Returns the HorizontalTextAlignment for the given code.
     *
     * @param  hAlign  The horizontal text alignment code
     *
     * @return The HorizontalTextAlignment
     */
    private static HorizontalTextAlignment getOpsHAlign(int hAlign) {
        switch (hAlign) {
            case 0: // Normal
            case 1: // left
                return HorizontalTextAlignment.LEFT;
            case 2:
                return HorizontalTextAlignment.CENTER;
            case 3: // Right
                return HorizontalTextAlignment.RIGHT;
        }
        // Continuous alignment (4) and unknown codes fall back to left.
        return HorizontalTextAlignment.LEFT;
    }

    /**
     * Returns the VerticalTextAlignment for the given code.
     *
     * @param  vAlign  The vertical text alignment code
     *
     * @return The VerticalTextAlignment
     */
    private static VerticalTextAlignment getOpsVAlign(int vAlign) {
        // CGM text baseline is the lowest point of non-descender glyphs such as H,
        // so the baseline is used for the CGM BASELINE.

        switch (vAlign) {
            case 0: // Normal
                return VerticalTextAlignment.BASELINE;

            case 1: // Top
                return VerticalTextAlignment.TOP;

            case 2: // Cap
                return VerticalTextAlignment.CAPLINE;

            case 3: // Half
                return VerticalTextAlignment.HALFLINE;

            case 4: // Baseline
                return VerticalTextAlignment.BASELINE;
        }
        // Bottom (5) and any unknown code map to BOTTOM. Normal maps to baseline, like code 4.
        return VerticalTextAlignment.BOTTOM;
    }

    /**
     * Returns the OpsFillStyle for the given CGM interior style.
     *
     * @param  interiorStyle  The CGM interior style
     *
     * @return The given OpsFillStyle
     */
    private static FillStyle getOpsFillStyle(int interiorStyle) {
        switch (interiorStyle) {
            case INTERIOR_HOLLOW:
                return FillStyle.UNFILLED;
            case INTERIOR_SOLID:
                return FillStyle.SOLID;
            case INTERIOR_PATTERN:
                // Signals a custom pattern
                return FillStyle.BITONAL;
            case INTERIOR_HATCH:
                return FillStyle.HATCHED;
        }
        // Empty interior and unknown styles become unfilled. Pattern returns BITONAL, which the
        // caller only applies in custom pattern mode.
        return FillStyle.UNFILLED;
    }

    /**
     * Returns the client coordinate length of a vdc coordinate length along
     *  the y-axis. It does not make sense to pass
     *  x lengths into this function as they can be wildly distorted.
     *
     * @param  vdcYLength in vdc coords
     *
     * @returns The transformed length in device coords
     */
    private float getClientCoordSize(float vdcYLength) {
        FloatPoint p1 = new FloatPoint(0, 0);
        m_transform.transformPointWtoV(p1, p1);
        FloatPoint p2 = new FloatPoint(0, vdcYLength);
        m_transform.transformPointWtoV(p2, p2);
        // Length returned must be positive
        return Math.abs(p2.y - p1.y);
    }

    /**
     * Adds the color table defined in the CGM to the mapped colors
     */
    private void decodeAndMapColorTable() throws IOException {

        // Compute new color mapping array size, starting index
        // and number of colors to be read

        // Find the index of the first color in the table
        int nNewColorFirst = decodeInt(m_colorIndexPrec);
        // A negative starting index ignores the whole table. Its colours are skipped with the
        // element.
        if (nNewColorFirst < 0) {
            return;
        }

        // Determine number of bytes per color
        int nBytesPerColor = (m_colorPrec / 8) * 3;

        // Based on size of color table, figure out the index
        // of the last color

        long nLast = (long) nNewColorFirst
                + (m_paramLen / nBytesPerColor) - 1;
        // The last index is computed in long so a starting index near Integer.MAX_VALUE cannot
        // overflow. Example: start 4, 30 bytes left and 8-bit colour (3 bytes each) give 10
        // colours, indices 4 to 13.
        if (nLast >= Integer.MAX_VALUE) {
            return;
        }
        int nNewColorLast = (int) nLast;

        // Grow the array
        if (nNewColorLast >= m_nColorsMapped) {
            // The map grows by at least one block of 64 entries, or to exactly the needed size if
            // that is larger.
            if (nNewColorLast >= m_colorIndexMap.length) {
                int newLength = Math.max(m_colorIndexMap.length + COLOR_TABLE_BLK_SIZE,
                        nNewColorLast + 1);
                int[] pNewMap = new int[newLength];
                System.arraycopy(m_colorIndexMap, 0, pNewMap, 0, m_colorIndexMap.length);
                m_colorIndexMap = pNewMap;
            }
            // Set the added indices to 0
            for (int i = m_nColorsMapped; i <= nNewColorLast; i++) {
                // New indices below the starting index, which this table does not define, map to
                // client colour 0.
                m_colorIndexMap[i] = 0;
            }
            // Update number of colors mapped
            m_nColorsMapped = nNewColorLast + 1;
        }
        // Read each color starting at the first index
        for (int i = nNewColorFirst; i <= nNewColorLast; i++) {
            // Read a color and index into color table
            m_colorIndexMap[i] = decodeAndMapDirectColor();
        }
    }

    /**
     * Read vertices.
     */
    private void decodeVertices(float[][] px, float[][] py, int[] numberPairs,
        FloatRectangle box) throws IOException {
        float xnew;
        float ynew;
        xnew = 0;
        ynew = 0;
        FloatPoint vdcPoint = new FloatPoint(0, 0);
        FloatPoint floatPoint = new FloatPoint(0, 0);
        int numVertices = 0;

        // A vertex is an x,y pair, so each vertex takes twice the VDC width. This relies on
        // m_nBytesPerVDC being kept in step with the VDC type and precision elements.
        int nBytesPerPair = 2 * m_nBytesPerVDC;

        int remainingBytes = 0;
        // Only whole vertex pairs in this partition are decoded in the loop. The remainder, the
        // bytes of a pair cut off by a partition boundary, is handled after the loop.
        int minVerticesInBlock = m_paramLen / nBytesPerPair;
        remainingBytes = m_paramLen % nBytesPerPair;

        // Allocate buffers
        float[] xBuffer = new float[minVerticesInBlock];
        float[] yBuffer = new float[minVerticesInBlock];

        // Decode all blocks
        boolean continuation;
        do {
            continuation = m_bPartitioned;

            // Decode all available vertices in this partition
            int i = 0;
            while (i < minVerticesInBlock) {
                // Get a vertex from current partition list
                vdcPoint.x = (float) decodeVdc();
                vdcPoint.y = (float) decodeVdc();
                // In relative mode each pair is a delta from the previous absolute vertex,
                // starting from 0,0. Example: deltas (5,5) then (2,-1) give vertices (5,5) and
                // (7,4).
                if (m_coordMode == COORD_MODE_RELATIVE) {
                    vdcPoint.x += xnew;
                    vdcPoint.y += ynew;
                    xnew = vdcPoint.x;
                    ynew = vdcPoint.y;
                }
                // Transform point from world to client coordinates
                m_transform.transformPointWtoV(vdcPoint, floatPoint);
                xBuffer[numVertices] = floatPoint.x;
                yBuffer[numVertices] = floatPoint.y;
                // The bounding box is built in client coordinates, seeded by the first vertex and
                // grown by every later one.
                if (numVertices > 0) {
                    // Update bounding box if this is not the first vertex
                    box.update(floatPoint);
                } else {
                    box.initialize(floatPoint);
                }
                numVertices += 1;
                ++i;
            }

            if (continuation) {
                // A vertex can straddle a partition boundary. The bytes of this partition that did
                // not fill a whole pair are read here, then the next partition word, which sits
                // between the two halves in the stream, is consumed. This order is required:
                // reading the partition word first would misplace the split bytes.
                if (remainingBytes > 0) {
                    // Decode a bridge record - a value of, say, 4
                    // means we are going to read two ints(or pairs of reals)
                    // but have read only 2. 
                    byte[] bridge = new byte[remainingBytes];
                    // The leftover byte count is always less than one pair, so this never reads a
                    // whole vertex.
                    m_input.readFully(bridge, 0, remainingBytes);
                    ByteArrayInputStream bridgeArray = new ByteArrayInputStream(bridge);

                    readNextPartition();
                    // The replayed stream goes in front of the remaining input so the next
                    // two-coordinate vertex decodes as if the split bytes had never been
                    // interrupted. m_input is replaced for the rest of the file, and each split
                    // vertex adds another stream layer.
                    m_input = new DataInputStream(new SequenceInputStream(bridgeArray, m_input));
                    // The carried bytes are added to the new partition length so decodeVdc's byte
                    // accounting covers them. Example with 16-bit VDCs (4 bytes per pair): a
                    // 10-byte partition yields 2 vertices and 2 leftover bytes. With a 10-byte
                    // next partition, m_paramLen becomes 12, giving 3 vertices and nothing left
                    // over.
                    m_paramLen += remainingBytes;

                } else {
                    // Read the next partition word for the next partition
                    readNextPartition();
                }
                // Vertex count and leftover are recomputed for the new partition, including any
                // bytes carried over from the previous one.
                minVerticesInBlock = m_paramLen / nBytesPerPair;
                remainingBytes = m_paramLen - (minVerticesInBlock * nBytesPerPair);
                // Grow the vertex buffer to accommodate entire next partition
                int newsize = minVerticesInBlock + xBuffer.length;
                // The buffers grow by the next partition's vertex count so xBuffer[numVertices]
                // stays in range across partitions.
                xBuffer = ArrayUtil.adjustArray(xBuffer, newsize);
                yBuffer = ArrayUtil.adjustArray(yBuffer, newsize);
            }
        } while (continuation);

        // Return vertex arrays and the number of vertices
        px[0] = xBuffer;
        // The returned arrays can be longer than the vertex count, so callers must use
        // numberPairs, not the array length.
        py[0] = yBuffer;
        numberPairs[0] = numVertices;
    }

    /**
     * Read vertices in polygon set.
     */
    private Vector decodePolygonSetVertices(FloatRectangle box)
        throws IOException
    {
        Vector polygonSet = new Vector(10);
        float xnew = 0;
        float ynew = 0;
        FloatPoint vdcPoint = new FloatPoint(0, 0);
        FloatPoint floatPoint = new FloatPoint(0, 0);
        int numVertices = 0;

        // Each polygon-set entry is an x,y pair followed by a 16-bit edge flag, which is the extra
        // 2 bytes.
        int nBytesPerSet = 2 * m_nBytesPerVDC + 2;

        int remainingBytes = 0;
        int minVerticesInBlock = m_paramLen / nBytesPerSet;
        remainingBytes = m_paramLen % nBytesPerSet;

        // Allocate buffers
        float[] xBuffer = new float[minVerticesInBlock];
        float[] yBuffer = new float[minVerticesInBlock];

        // Decode all blocks
        boolean bFirstPoint = true;

        boolean continuation;
        do {
            continuation = m_bPartitioned;

            // Decode all available vertices in this partition
            int i = 0;
            while (i < minVerticesInBlock) {
                // Get a vertex from current partition list
                vdcPoint.x = (float) decodeVdc();
                vdcPoint.y = (float) decodeVdc();
                if (m_coordMode == COORD_MODE_RELATIVE) {
                    vdcPoint.x += xnew;
                    vdcPoint.y += ynew;
                    xnew = vdcPoint.x;
                    ynew = vdcPoint.y;
                }
                // Transform point from world to client coordinates
                m_transform.transformPointWtoV(vdcPoint, floatPoint);
 
                xBuffer[numVertices] = floatPoint.x;
                yBuffer[numVertices] = floatPoint.y;
                if (bFirstPoint) {
                    bFirstPoint = false;
                    // Initialize the bounding box with the first vertex
                    box.initialize(floatPoint);
                } else {
                    box.update(floatPoint);
                }
                numVertices += 1;

                // Edge flags 2 and 3 close the current polygon. Other values only add a vertex to
                // it. Vertices after the last closing flag never reach the returned set.
                int currentFlag = decodeInt(ENUM_PRECISION);
                if (currentFlag == 2 || currentFlag == 3) {
                    OpsPolygon polygon = null;

                    // When the polygon fills more than half the buffer, the buffer itself goes to
                    // the polygon without copying, and new buffers sized for this partition's
                    // remaining entries replace it. Otherwise the vertices are copied out so the
                    // current buffer can be reused.
                    if (xBuffer.length < (numVertices * 2)) {
                        polygon = new OpsPolygon(xBuffer, yBuffer, numVertices);

                        int remainingVertices = minVerticesInBlock - i;
                        if (remainingVertices > 0) {
                            xBuffer = new float[remainingVertices];
                            yBuffer = new float[remainingVertices];
                        } else
                          xBuffer = yBuffer = null;
                    } else {
                        float[] xArray = new float[numVertices];
                        float[] yArray = new float[numVertices];
                        System.arraycopy(xBuffer, 0, xArray, 0, numVertices);
                        System.arraycopy(yBuffer, 0, yArray, 0, numVertices);
                        polygon = new OpsPolygon(xArray, yArray, numVertices);
                    }
                    // Add polygon to the set and start collecting vertices for next polygon
                    polygonSet.addElement(polygon);

                    // The next polygon starts writing at index 0, and relative coordinates restart
                    // from the origin rather than from the previous polygon's last vertex.
                    numVertices = 0;
                    xnew = 0;
                    ynew = 0;
                }

                ++i;
            }

            if (continuation) {
                if (remainingBytes > 0) {
                    // Decode a bridge record - a value of, say, 4
                    // means we are going to read two ints (or pairs of reals)
                    // but have read only 2. 
                    byte[] bridge = new byte[remainingBytes];
                    m_input.readFully(bridge, 0, remainingBytes);
                    ByteArrayInputStream bridgeArray = new ByteArrayInputStream(bridge);

                    readNextPartition();
                    // As in decodeVertices, the bytes of an entry split by a partition boundary
                    // are replayed ahead of the new partition, after its partition word has been
                    // consumed.
                    m_input = new DataInputStream(new SequenceInputStream(bridgeArray, m_input));
                    m_paramLen += remainingBytes;

                } else {
                    // Read the next partition word for the next partition
                    readNextPartition();
                }

                minVerticesInBlock = m_paramLen / nBytesPerSet;
                remainingBytes = m_paramLen - (minVerticesInBlock * nBytesPerSet);
                // Grow the vertex buffer to accommodate entire next partition
                int newsize = minVerticesInBlock + xBuffer.length;
                xBuffer = ArrayUtil.adjustArray(xBuffer, newsize);
                yBuffer = ArrayUtil.adjustArray(yBuffer, newsize);
            }
        } while (continuation);

        return polygonSet;
    }

    //==================== Utility functions ==========================

    /**
     * Returns true if int precision is 8, 16, 24, or 32.
     *
     * @param  intPrec  The precision in bits
     *
     * @returns The flag indicating if intPrec is valid
     */
    private boolean validateIntPrec(int intPrec) {
        return (intPrec == 8 || intPrec == 16
                || intPrec == 24 || intPrec == 32);
    }

    /**
     * Set VDC extent.
     *
     * @param  x1  X-coordinate of first corner of unsorted VDC extent rectangle
     * @param  y1  Y-coordinate of first corner of unsorted VDC extent rectangle
     * @param  x2  X-coordinate of second corner of unsorted VDC extent rectangle
     * @param  y2  Y-coordinate of second corner of unsorted VDC extent rectangle
     */
    private void setVdcExt(double x1, double y1, double x2, double y2) {
        m_vdcExt[0] = new FloatPoint((float) x1, (float) y1);
        m_vdcExt[1] = new FloatPoint((float) x2, (float) y2);
    }

    /**
     * Set up default values for the MetaFile Descriptor
     */
    private void setMetaFileDefaults() {
        // CGM default descriptor: integer VDCs, 16-bit integers and indices, 32-bit fixed reals,
        // 8-bit colour. The font list is not cleared here.
        m_vdcType = VDC_TYPE_INT;
        m_intPrec = 16;
        m_realPrecIndex = REAL_32_FIXED;
        m_indexPrec = 16;
        m_colorPrec = 8;
        m_colorIndexPrec = 8;
        m_maxColorIndex = 63;
        // A black-to-white extent makes the rescaling in getClientColorIndex leave 8-bit colours
        // unchanged.
        m_colorValueExtent[0] = Color.black;
        m_colorValueExtent[1] = Color.white;
    }

    /**
     * Set up defaults from the Picture Descriptor.
     */
    private void setPictureDefaults() {
        m_scalingMode = SCALING_ABSTRACT;
        m_scalingFactor = 1.0;
        m_colorSelectMode = COLOR_MODE_INDEXED;
        m_markerSizeSpecMode = MARKER_SIZE_SCALED;
        m_edgeWidthSpecMode = EDGE_WIDTH_SCALED;
        m_lineWidthSpecMode = LINE_WIDTH_SCALED;
        // The default extent depends on the VDC type: 0-32767 for integers, the unit square for
        // reals. The byte width matches the default VDC precisions reset below: 16-bit integers
        // take 2 bytes, 32-bit fixed reals 4.
        if (m_vdcType == VDC_TYPE_INT) {
            m_vdcExt[0] = new FloatPoint(0, 0);
            m_vdcExt[1] = new FloatPoint(32767, 32767);
            m_clipRect[0] = new FloatPoint(0, 0);
            m_clipRect[1] = new FloatPoint(32767, 32767);
            m_nBytesPerVDC = 2;
            } else {
            m_vdcExt[0] = new FloatPoint(0, 0);
            m_vdcExt[1] = new FloatPoint(1, 1);
            m_clipRect[0] = new FloatPoint(0, 0);
            m_clipRect[1] = new FloatPoint(1, 1);
            m_nBytesPerVDC = 4;
        }
        m_backgroundColor = Color.white;
        // VDC precisions return to their defaults at every picture, so control elements from an
        // earlier picture do not carry over.
        m_vdcIntPrec = 16;
        m_vdcRealPrecIndex = REAL_32_FIXED;
        m_auxiliaryColor = 1;
        m_transparency = TRANSPARENCY_ON;
        m_clipIndicator = TRANSPARENCY_ON;
        m_coordMode = COORD_MODE_ABSOLUTE;
        // Character height mode goes back to CGM interpretation at every picture.
        m_charHeightMode = CGM_CHAR_HEIGHT_MODE;
    }

    /**
     * Initialize the state variables
     */
    private void setAttributeDefaults() {
        // Redefined only by COLOR TABLE element
        // The first color index 1 is used for defaults.
        m_nColorsMapped = m_clientColorTable.getSize();
        // The map starts as identity, so CGM index i means client index i until a COLOR TABLE
        // element remaps it. Index 1 is used below, so the client table needs at least two
        // entries.
        m_colorIndexMap = ArrayUtil.adjustArray(m_colorIndexMap, m_nColorsMapped);
        for (int i = 0; i < m_nColorsMapped; i++) {
            m_colorIndexMap[i] = i;
        }

        // Line pen
        m_linePen.setStyle(getOpsLineStyle(1));
        m_linePen.setThickness(1);
        // Index 1 is the default foreground for pens, brush and text.
        m_linePen.setColor(m_colorIndexMap[1]);
        m_linePen.setThicknessMode(LThick.PIXELS);
        m_isLinePenModified = true;

        // Edge pen, not visible
        m_edgePen.setStyle(getOpsLineStyle(1));
        m_edgePen.setThickness(1);
        m_edgePen.setColor(m_colorIndexMap[1]);
        m_edgePen.setThicknessMode(LThick.PIXELS);
        m_edgePen.setVisibility( false );
        m_isEdgePenModified = true;

        // INTERIOR STYLE = hollow
        // HATCH INDEX = 1
        m_brush.setStyle(getOpsFillStyle(INTERIOR_HOLLOW));
        m_brush.setColor(m_colorIndexMap[1]);
        m_brush.setPattern(1);
        m_brush.setBkMode( BkMode.TRANSPARENT );
        m_brush.setBkColor(m_colorIndexMap[1]);
        m_isBrushModified = true;

        // Custom pattern mode off
        m_patternMode = 0;


        // FONT = first font in the font list
        if (m_fontTable.size() > 0) {
            m_font.setTypeFace((String) m_fontTable.firstElement());
        } else {
            m_font.setTypeFace(m_defaultFont);
        }

        // WEIGHT and ITALIC switch
        m_font.setWeight(400);
        m_font.setItalic(false);

        // CHAR EXP = 1
        m_font.setCharAspect(1.0f);

        // Text color
        m_font.setColor(m_colorIndexMap[1]);

        // CHAR HEIGHT = 1/100 of the default VDC extent
        float fontHeight = (float) (0.01 * (m_vdcExt[1].x - m_vdcExt[0].x));
        // The default height is 1% of the extent width. Example: the integer default extent gives
        // 327.67 VDC units, converted along y to client size.
        m_font.setCharHeight(getClientCoordSize(fontHeight));

        // No rotation
        m_font.setRotateAngle(0.0f);

        // TEXT ALIGN = normal
        m_font.setHAlign(getOpsHAlign(0));
        m_font.setVAlign(getOpsVAlign(0));

        // Use a transparent background by default
        m_brush.setBkMode(BkMode.TRANSPARENT);
        m_brush.setBkColor(m_colorIndexMap[1]);
        m_isFontModified = true;
    }

    /**
     * Reads through the outer decoders, so every count byte or word it consumes is also deducted
     * from m_paramLen. The count is read at construction, so creating an instance advances the
     * stream.
     */
    private class StringByteCount {
     
        private int CONTINUATION_MASK = 0x8000;
        private int BYTECOUNT_MASK = 0x7FFF;
        public int m_nByteCount;
        public boolean m_bContinued;

        public StringByteCount() throws IOException {
            m_nByteCount = 0;
            m_bContinued = false;
            int br = decodeInt(8) & 0x00FF;
            // A count byte of 255 announces the long form: a 16-bit word whose bit 15 marks a
            // continued string and whose low 15 bits give the byte count. Example: 0x8100 means
            // 256 bytes followed by another count word.
            if (br == 255) 
                readByteCount();
            else {
                m_bContinued = false;
                m_nByteCount = br;
            }
        }

        /**
         * Used both for the long-form count and for the count word after each continued chunk.
         */
        public void readByteCount() throws IOException {
            int bw = decodeUnsignedShort();
            m_bContinued = (bw & CONTINUATION_MASK) != 0;
            m_nByteCount = bw & BYTECOUNT_MASK;
        }
    }
}  // End class OpsCGMReader
