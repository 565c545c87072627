/*
 * Loads a whole map document from a ContentResult. readDocument checks the data with
 * ByteUtils.isOleFile; when that reports false, the data is run through OleReader.readOleFile into
 * a new ContentResult. The result is parsed into a root AttrReader, and the components are then
 * loaded in a fixed order: layer definition, version, color table, layers, groups, then the
 * optional Reports, ZoomGoto and Symbols sections and the menu. init builds each component once
 * and links the layer list and groups back to this document, and the getters return those same
 * objects.
 */
package unnamed;

import java.io.IOException;

public class MapDocument
{
   /**
    * A loaded document whose version compares above this value triggers progressMeter.onStep(0).
    */
   public final static String VERSION_CURRENT = Labels.identity("6.5.0.0");
   public final static String VERSION_MIN = Labels.identity("6.0.0.0");

   public ContentResult sourceData;
   public ContentResult workingData;
   public AttrReader root;
   public MapDefinition layers;
   public ColorTableReader settings;
   public LayerList dataSource;
   public MapGroups groups;
   public ReportList reports;
   public ResultList zoomGoto;
   public MenuList extras;
   public DefaultDeck symbols;

   /**
    * True when the source passed isOleFile and was used directly; false when it went through
    * OleReader.
    */
   public boolean converted;
   public String version;
   /**
    * Raw version string read from VersionInfo, or a fixed fallback when that block is absent.
    */
   public String rawVersion;

   public MapDocument()
   {
      init( (ContentResult)null );
   }

   public MapDocument( ContentResult data )
   {
      init(data);
   }

   public void readDocument( Progress progressMeter )
      throws ParseException2
   {
      int numLayers = 0;

      // A document built with the no-argument constructor has no source data, so reading it fails
      // with ITEM_1.
      if( sourceData == null )
         throw new ParseException2( ErrorCode.ITEM_1 );
      clearState();
      try
      {
         if( !ByteUtils.isOleFile(sourceData) )
         {
            ContentResult contentResult = new ContentResult();
            converted = false;
            try
            {
               OleReader.readOleFile( sourceData, progressMeter, contentResult );
            }
            catch( ParseException2 pe )
            {
               throw pe;
            }
            workingData = contentResult;
         }
         else
         {
            converted = true;
            workingData = sourceData;
         }

         // workingData is set in both branches, so everything below reads the same data.
         root = DocumentParser.parse(workingData);
         // The layer definition is loaded before the version, because the fallback version depends
         // on layers.isLegacy().
         layers.load(root);

         if( readVersion(root) == false )
         {
            int defaultMin = 2;
            int defaultMaj = 0;
            if( layers.isLegacy() )
               rawVersion = Labels.identity("2.0.6.2");
            else
            {
               defaultMaj = 5;
               rawVersion = Labels.identity("2.5.4.3");
            }
            VersionCheck chk = new VersionCheck();
            chk.setMajor(defaultMin);
            chk.setMinor(defaultMaj);
            version = chk.toVersionString();
         }
         settings.readColorTable(root);
         // Layers and groups each report progress through the same meter.
         dataSource.loadLayers( root, numLayers, progressMeter );
         groups.loadGroups( root, numLayers, progressMeter );

         // Reports, ZoomGoto and Symbols are optional; a null reader skips that section.
         AttrReader rdr = root.getReader( Labels.identity("Reports"), 2 );
         if( rdr != null )
         {
            reports.load(rdr);
            rdr = null;
         }

         rdr = root.getReader( Labels.identity("ZoomGoto"), 2 );
         if( rdr != null )
           zoomGoto.loadItems(rdr);

         extras.loadMenu(root);
         rdr = root.getReader( Labels.identity("Symbols"), 2 );
         if( rdr != null )
           symbols.load(rdr);

         VersionCheck vCheck = new VersionCheck(version);
         if( vCheck.compareTo(VERSION_CURRENT) > 0 )
         {
            progressMeter.onStep(0);
         }
      }
      catch( StreamException se )
      {
         // Stream errors anywhere in the load map to ITEM_2, while readVersion's own failures use
         // ITEM_5.
         throw new ParseException2( ErrorCode.ITEM_2 );
      }
   }

   /**
    * Reads major and minor as unsigned shorts, then the raw version string; revision and build
    * follow only when chk reports more than six components. Returns false when the block is
    * missing so that readDocument can use its defaults.
    */
   public boolean readVersion( AttrReader parent )
      throws ParseException2
   {
      try
      {
         DataBlock block = parent.getBlock( Labels.identity("VersionInfo"), 2 );
         if( block == null )
            return false;

         DataInputStream2 dataStream = new DataInputStream2(block);
         VersionCheck chk = new VersionCheck();

         chk.setMajor( dataStream.readUnsignedShort() );
         chk.setMinor( dataStream.readUnsignedShort() );
         rawVersion = dataStream.readString();
         if( chk.getComponentCount()>6 )
         {
            chk.setRevision( dataStream.readUnsignedShort() );
            chk.setBuild( dataStream.readUnsignedShort() );
         }
         version = chk.toVersionString();
         return true;
      }
      catch( StreamException se )
      {
         throw new ParseException2( ErrorCode.ITEM_5 );
      }
      catch( IOException ioe )
      {
         throw new ParseException2( ErrorCode.ITEM_5 );
      }
   }

   // Wrappers
   public DefaultDeck getSymbols()
   {
      return symbols;
   }

   public MapDefinition getLayers()
   {
      return layers;
   }

   public ColorTableReader getSettings()
   {
      return settings;
   }

   public LayerList getDataSource()
   {
      return dataSource;
   }

   public MapGroups getGroups()
   {
      return groups;
   }

   public ReportList getReports()
   {
      return reports;
   }

   public ResultList getZoomGoto()
   {
      return zoomGoto;
   }


   public MenuList getExtras()
   {
      return extras;
   }

   public AttrReader getRoot()
   {
      return root;
   }

   public Projection2 getProjection()
   {
     return getLayers().getProjection().snapshot();
   }

   /**
    * Called by both constructors; the layer list and groups get their link back to this document
    * before any loading.
    */
   private void init( ContentResult data )
   {
     sourceData = data;
     settings = new ColorTableReader();
     dataSource = new LayerList();
     groups = new MapGroups();
     zoomGoto = new ResultList();
     reports = new ReportList();
     extras = new MenuList();
     layers = new MapDefinition();
     dataSource.setMap(this);
     groups.setDocument(this);
     converted = false;
     root = null;
     // Until readDocument runs, version reports VERSION_CURRENT and rawVersion is empty.
     version = MapDocument.VERSION_CURRENT;
     rawVersion = Labels.identity("");
     symbols = new DefaultDeck();
   }

   private void clearState()
   {

   }
}
