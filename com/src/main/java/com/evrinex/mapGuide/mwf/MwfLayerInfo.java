/*
 * Holds one map layer's settings and fills them from the "MapLayerInfo" stream of a
 * compound-document storage. readStream opens that stream and hands it to readVersion50Stream,
 * which reads the fields in a fixed order. The version string stored first in the stream decides
 * which later fields are present, and fields that an older stream lacks get defaults. Fields that
 * are never read keep the values set by the constructor. The geometry and layer-setup access
 * options read from the stream can also switch on the matching API-access flags, which the enable
 * methods otherwise control.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;
import com.evrinex.util.dev.NotTestedException;

import java.io.IOException;

public class MwfLayerInfo {
  LayerType m_nLayerType;
  String m_layerName;
  boolean m_accessControl;
  String m_accessKey;
  boolean m_statik;
  boolean m_visible;
  VisibilityType m_visType;
  boolean m_pickable;
  boolean m_editable;
  boolean m_hide;
  double m_priority;
  boolean m_realTime;
  long m_rtsec;
  boolean m_showIfNoData;
  String m_legendLabel;
  String m_strVersion;
  boolean m_bGeometryApiAccessAllowed;
  boolean m_bLayerSetupApiAccessAllowed;
  GeometryAccessOption m_nGeometryAccessOption;
  LayerSetupAccessOption m_nLayerSetupAccessOption;
  String m_strGeometryPasskey;
  String m_strLayerSetupPasskey;
  String m_groupName;
  boolean m_bLayerSetupAdvancedSettingsAccess;

  /**
   * Equals the newest version threshold tested in readVersion50Stream (the advanced-settings
   * flag), so a stream at this version carries every field read there.
   */
  static final String CurrentStreamVersion = Res.noXlt("2.1.1.3");

  /**
   * These defaults stand until readStream overwrites them, and they remain for any field that an
   * older stream omits, such as the group name.
   */
  public MwfLayerInfo() {
    m_nLayerType=LayerType.Unknown;
    m_layerName = Res.noXlt("");
    m_accessControl = false;
    m_accessKey = Res.noXlt("");
    m_statik = false;
    m_visible = true;
    m_visType = VisibilityType.BY_SCALE;
    m_pickable = true;
    m_editable = false;
    m_hide = false;
    m_priority = 50;
    m_realTime = false;
    m_rtsec = 0;
    m_showIfNoData = true;
    m_legendLabel = Res.noXlt("");
    m_bGeometryApiAccessAllowed = false;
    m_bLayerSetupApiAccessAllowed = false;
    m_nGeometryAccessOption = GeometryAccessOption.GEOMETRYINACCESSIBLE;
    m_nLayerSetupAccessOption = LayerSetupAccessOption.LAYERSETUPINACCESSIBLE;
    m_strGeometryPasskey=Res.noXlt("");
    m_strLayerSetupPasskey=Res.noXlt("");
    m_groupName=Res.noXlt("");
    m_bLayerSetupAdvancedSettingsAccess = false;
  }

  public MwfLayerInfo(MwfLayerInfo info) {
    NotImplementedException.raise();
  }

  public String getLayerName(){
    return m_layerName;
  }

  public void setLayerName(String layerName) {
    m_layerName=layerName;
  }

  public LayerType getLayerType() {
    return m_nLayerType;
  }

  public void setLayerType(LayerType type) {
    m_nLayerType=type;
  }

  public String getAccessKey() {
    return m_accessKey;
  }

  public void setAccessKey(String accessKey) {
    m_accessKey=accessKey;
  }

  public boolean getIsStatic() {
    return m_statik;
  }

  /**
   * Raised either by enableCoordinateAccessFromApi or by readVersion50Stream when the stored
   * geometry option is GEOMETRYACCESSIBLE.
   */
  public boolean isCoordinateAccessFromApiEnabled() {
    return m_bGeometryApiAccessAllowed;
  }

  public void enableCoordinateAccessFromApi(boolean b) {
    m_bGeometryApiAccessAllowed= b;
  }

  public void setIsStatic(boolean staticsw) {
    m_statik=staticsw;

  }

  public boolean getIsVisible() {
    return m_visible;
  }

  public void setIsVisible(boolean visible) {
    m_visible = visible;
  }

  public VisibilityType getVisibilityType() {
    return m_visType;
  }

  public void setVisibilityType(VisibilityType VisibilityType) {
    m_visType=VisibilityType;
  }

  public boolean getIsPickable() {
    return m_pickable;
  }

  public void setIsPickable(boolean pickable) {
    m_pickable=pickable;
  }

  public boolean getIsEditable() {
    return m_editable;
  }

  public void setIsEditable(boolean editable) {
    m_editable=editable;
  }

  public double getPriority() {
    return m_priority;
  }

  public void setPriority(double priority) {
    m_priority=priority;
  }

  public String getLegendLabel() {
    return m_legendLabel;
  }

  public void setLegendLabel(String legengLabel) {
    m_legendLabel=legengLabel;
  }

  public String getUser() {
    NotImplementedException.raise();
    return null;
  }

  public void setUser(String user) {
    NotImplementedException.raise();
  }

  public String getPassword() {
    NotImplementedException.raise();
    return null;
  }

  public void setPassword(String password)  {
    NotImplementedException.raise();
  }

  /**
   * The legend setting is stored inverted as the hide flag, so a layer shows in the legend unless
   * the stream or a setter sets hide.
   */
  public boolean getIsShowInLegend() {
    return !m_hide;
  }

  public void setIsShowInLegend(boolean ShowInLegend) {
    NotTestedException.raise();
    // Stores the negation so that getIsShowInLegend returns the value passed in.
    m_hide=!ShowInLegend;
  }

  public String getGroupName() {
    return m_groupName;
  }

  public void setGroupName(String groupName) {
    m_groupName=groupName;
  }

  public void setLayerSetupAdvancedSettingsAccess(boolean access) {
    m_bLayerSetupAdvancedSettingsAccess=access;
  }

  public boolean getLayerSetupAdvancedSettingsAccess() {
    return m_bLayerSetupAdvancedSettingsAccess;
  }

  /**
   * A missing stream and any CompoundDocumentException both become MwfException with READ_ERROR,
   * so callers see a single failure kind.
   */
  public void readStream(IStorage storage) throws MwfException {
    try {
      IStream stream;
      stream = storage.openStream(Res.noXlt("MapLayerInfo"),OpenMode.k_READ);
      if (stream == null) {
        throw new MwfException(MwfExceptionCode.READ_ERROR);
      }

      readVersion50Stream(stream);

    } catch (CompoundDocumentException e) {
      throw new MwfException(MwfExceptionCode.READ_ERROR);
    }
  }

  private void readVersion50Stream(IStream stream)throws MwfException {
    try {
      MwfDataInputIStream inStream = new MwfDataInputIStream(stream);

      // The raw version string is kept for getStreamVersion and is also passed to decryptString
      // for every encrypted field below.
      m_strVersion=inStream.readString();
      MwfStreamVersion strmVersion=new MwfStreamVersion(m_strVersion);

      strmVersion.checkVersion(CurrentStreamVersion );

      if (strmVersion.compare(Res.noXlt("2.1.0")) >= 0) {
        int intLayerType=inStream.readUnsignedShort();
        m_nLayerType=LayerType.find(intLayerType);
      }else{
        m_nLayerType=LayerType.Unknown;
      }

      m_layerName = inStream.readString();
      // The flag is still consumed so that the fields after it are read from the right position,
      // even though its value is replaced next.
      m_accessControl = inStream.readBoolean();
      //!!!!!!!!!! access control is UNSUPPORTED !!!!!!
      m_accessControl=false;
      // From 2.0.1 the access key is stored encrypted; older streams store it as a plain string.
      if (strmVersion.compare(Res.noXlt("2.0.1")) >= 0) {
        m_accessKey = inStream.decryptString(m_strVersion);
      } else {
        m_accessKey = inStream.readString();
      }
      m_statik = inStream.readBoolean();
      m_visible = inStream.readBoolean();
      // Enum codes are read as unsigned shorts, and a code that find cannot map ends in the
      // EnumNotFoundException catch below as READ_ERROR.
      int visType = inStream.readUnsignedShort();
      m_visType = VisibilityType.find(visType);
      m_pickable = inStream.readBoolean();
      m_editable = inStream.readBoolean();
      m_hide = inStream.readBoolean();
      m_priority = inStream.readDouble();
      m_realTime = inStream.readBoolean();
      // The stream stores this as an int, which is widened into the long field.
      m_rtsec = inStream.readInt();
      if (strmVersion.compare(Res.noXlt("2.0.1.1")) >= 0) {
        m_legendLabel = inStream.readString();
        m_showIfNoData = inStream.readBoolean();
        if (m_legendLabel.length() == 0) {
          m_legendLabel = m_layerName;
        }
      } else {
        m_legendLabel = m_layerName;
        m_showIfNoData = true;
      }
      if (strmVersion.compare(Res.noXlt("2.0.1.2")) >= 0) {
        m_nGeometryAccessOption = GeometryAccessOption.find(inStream.readUnsignedByte());
      } else {
        m_nGeometryAccessOption = GeometryAccessOption.GEOMETRYINACCESSIBLE;
      }

      // This only ever raises the flag; any other option leaves the flag with its current value
      // rather than clearing it.
      if (m_nGeometryAccessOption == GeometryAccessOption.GEOMETRYACCESSIBLE) {
        m_bGeometryApiAccessAllowed = true;
      }


      if (strmVersion.compare(Res.noXlt("2.0.1.3")) >= 0) {
        m_strGeometryPasskey = inStream.decryptString(m_strVersion);
        m_nLayerSetupAccessOption = LayerSetupAccessOption.find(inStream.
            readUnsignedByte());
        m_strLayerSetupPasskey = inStream.decryptString(m_strVersion);
      } else {
        m_strGeometryPasskey = Res.noXlt("");
        m_nLayerSetupAccessOption = LayerSetupAccessOption.LAYERSETUPINACCESSIBLE;
        m_strLayerSetupPasskey = Res.noXlt("");
      }

      if (m_nLayerSetupAccessOption == LayerSetupAccessOption.LAYERSETUPACCESSIBLE) {
        m_bLayerSetupApiAccessAllowed = true;
      }

      // Older streams have no group name, so the field keeps its existing value, which is the
      // empty string on a freshly constructed object.
      if (strmVersion.compare(Res.noXlt("2.1.1")) >= 0) {
          m_groupName = inStream.readString();
      }

      if (strmVersion.compare(Res.noXlt("2.1.1.3")) >= 0) {
          m_bLayerSetupAdvancedSettingsAccess = inStream.readBoolean();
      }else{
          m_bLayerSetupAdvancedSettingsAccess=false;
      }

    } catch (EnumNotFoundException e1) {
      throw new MwfException(MwfExceptionCode.READ_ERROR);
    } catch (CompoundDocumentException e) {
      throw new MwfException(MwfExceptionCode.READ_ERROR);
    } catch (IOException e) {
      throw new MwfException(MwfExceptionCode.READ_ERROR);
    }

  }

  public void writeStream(IStorage storage) throws MwfException {
    NotImplementedException.raise();
  }

  public void assign(MwfLayerInfo src) {
    NotImplementedException.raise();
  }

  /**
   * Like the geometry flag, this is set either by enableLayerSetupAccess or by readVersion50Stream
   * when the stored option is LAYERSETUPACCESSIBLE.
   */
  public boolean isLayerSetupAccessEnabled() {
    return m_bLayerSetupApiAccessAllowed;
  }

  public void enableLayerSetupAccess(boolean b) {
    m_bLayerSetupApiAccessAllowed=b;
  }

  public String getGeometryPasskey() {
    return m_strGeometryPasskey;
  }

  public void setGeometryPasskey(String passKey) {
    m_strGeometryPasskey=passKey;
  }

  public String getLayerSetupPasskey() {
    return m_strLayerSetupPasskey;
  }

  public void setLayerSetupPasskey(String passKey) {
    m_strLayerSetupPasskey=passKey;
  }

  public void setLayerSetupAccessOption(LayerSetupAccessOption access) {
    m_nLayerSetupAccessOption=access;
  }

  public void setGeometryAccessOption(GeometryAccessOption access) {
    m_nGeometryAccessOption=access;
  }

  public LayerSetupAccessOption getLayerSetupAccessOption() {
    return m_nLayerSetupAccessOption;
  }

  public GeometryAccessOption getGeometryAccessOption() {
    return m_nGeometryAccessOption;
  }

  public String getStreamVersion() {
    return m_strVersion;
  }
}
