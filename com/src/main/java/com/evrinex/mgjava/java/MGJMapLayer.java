package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.FilterType;
import com.evrinex.mapGuide.mwf.TableOrigin;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGDatabaseSetup;
import com.evrinex.mgjava.MGDwfDataSources;
import com.evrinex.mgjava.MGDwgDataSources;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapLayerGroup;
import com.evrinex.mgjava.MGMapLayerSetup;
import com.evrinex.mgjava.MGMapObject;

import java.util.Vector;

/**
 * A layer handle keeps no layer state of its own. It holds only the owning map and the layer name,
 * and every operation passes that name to the parent. Access to the parent is serialized on the
 * parent's m_apiLock.
 */
public class MGJMapLayer implements MGMapLayer {
	//
	// Constructors
	//

	/* package private */MGJMapLayer(MGJMap parent, String mapLayerName) {
		m_parent = parent;
		m_mapLayerName = mapLayerName;
	}

	/* package private */MGJMap getParent() {
		return m_parent;
	}

	//
	// Public Methods
	//
	public void compressThemeCats() {
		synchronized (m_parent.m_apiLock) {
			m_parent.jCcompressThemeCategories(m_mapLayerName);
		}
	}

	/**
	 * Two layers are equal when their names match ignoring case. For example, "Roads" equals
	 * "ROADS".
	 */
	public boolean equals(Object otherObject) {
		String otherLayerName = (otherObject instanceof MGMapLayer)
				? ((MGMapLayer) otherObject).getName() : null;
		synchronized (m_parent.m_apiLock) {
			// The error state is cleared before the checks. Each outcome, including the true and
			// false returns below, is then reported through checkError in the finally block.
			m_parent.resetError();

			try {
				// A null or non-layer argument records an illegal-argument error and yields false
				// instead of throwing.
				if (otherObject == null) {
					m_parent.setError(new MGAPIErrorException(-3, 1,
							Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return false;
				}
				if (!(otherObject instanceof MGMapLayer)) {
					m_parent.setError(new MGAPIErrorException(-3, 1,
							Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return false;
				}

				// The other layer's name was read before this parent's lock was taken, so the
				// two parents' locks are never held together.
				String otherName = otherLayerName;
				if (m_mapLayerName.equalsIgnoreCase(otherName)) {
					return true;
				} else {
					return false;
				}
			} finally {
				// Runs after every return path in the try block, so an error set above is raised
				// or reported before the method exits.
				m_parent.checkError();
			}
		}
	}

	/**
	 * Case-insensitive, consistent with equals.
	 */
	public int hashCode() {
		synchronized (m_parent.m_apiLock) {
			int h = 0;
			for (int i = 0; i < m_mapLayerName.length(); i++) {
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(m_mapLayerName.charAt(i)));
			}
			return h;
		}
	}

	public void expandThemeCats() {
		synchronized (m_parent.m_apiLock) {
			m_parent.jCexpandThemeCategories(m_mapLayerName);
		}
	}

	public MGMapLayerSetup getLayerSetup() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetLayerSetup(m_mapLayerName);
		}
	}

	public String getLegendLabel() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetLegendLabel(m_mapLayerName);
		}
	}

	public MGMap getMap() {
		synchronized (m_parent.m_apiLock) {
			// Returns the map the parent belongs to, not the MGJMap parent itself.
			return m_parent.getParentMGMap();
		}
	}

	public MGMapObject getMapObject(String objectName) {
		synchronized (m_parent.m_apiLock) {
			// Clears the error first, so checkError in the finally block reports only what this
			// lookup set.
			m_parent.resetError();

			try {
				// A null name returns null without recording an error. A name the layer lacks
				// returns null and records an illegal-argument error.
				if (objectName != null) {
					if (m_parent.jCisMapObjectExist(m_mapLayerName, objectName)) {
						// Each successful call builds a new MGJMapObject wrapper, so repeated
						// lookups of one object return distinct instances.
						return new MGJMapObject(this, objectName);
					}

					m_parent.setError(new MGAPIErrorException(-3, 1,
							Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return (MGMapObject) null;
				}
				return (MGMapObject) null;
			} finally {
				m_parent.checkError();
			}
		}
	}

	public Vector getMapObjects() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetMapObjects(this);
		}
	}

	public MGCollection getMapObjectsEx() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetMapObjectsEx(this);
		}
	}

	public String getName() {
		synchronized (m_parent.m_apiLock) {
			// Read under the lock because setName changes this field under the same lock.
			return m_mapLayerName;
		}
	}

	public double getPriority() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetPriority(m_mapLayerName);
		}
	}

	public boolean getRebuild() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetLayerRebuild(m_mapLayerName);
		}
	}

	public boolean getSelectability() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetSelectability(m_mapLayerName);
		}
	}

	public boolean getShowInLegend() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetShowInLegend(m_mapLayerName);
		}
	}

	public String getSQLWhere() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetSQLWhere(m_mapLayerName);
		}
	}

	public String getType() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetLayerType(m_mapLayerName);
		}
	}

	public boolean getVisibility() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetVisibility(m_mapLayerName);
		}
	}

	public boolean isDynamic() {
		synchronized (m_parent.m_apiLock) {
			// Always the negation of isStatic, so the two methods never agree.
			return !m_parent.jCisStatic(m_mapLayerName);
		}
	}

	public boolean isLocked(String password) {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCisLockedMapLayer(m_mapLayerName, password);
		}
	}

	public boolean isStatic() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCisStatic(m_mapLayerName);
		}
	}

	public boolean isVisible() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCisLayerVisible(m_mapLayerName);
		}
	}

	public boolean lock(String password) {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jClockMapLayer(m_mapLayerName, password);
		}
	}

	public void setLegendLabel(String newLabel) {
		synchronized (m_parent.m_apiLock) {
			m_parent.jCsetLegendLabel(m_mapLayerName, newLabel);
		}
	}

	public void setName(String newName) {
		synchronized (m_parent.m_apiLock) {
			// The local name changes only after the parent accepts the rename. If the parent
			// refuses, this handle keeps the name the parent still knows, and later calls keep
			// addressing the same layer.
			if (m_parent.jCsetLayerName(m_mapLayerName, newName)) {
				m_mapLayerName = newName;
			}
		}
	}

	public void setPriority(double priority) {
		synchronized (m_parent.m_apiLock) {
			m_parent.jCsetPriority(m_mapLayerName, priority);
		}
	}

	public void setRebuild(boolean newValue) {
		synchronized (m_parent.m_apiLock) {
			m_parent.jCsetLayerRebuild(m_mapLayerName, newValue);
		}
	}

	public void setSelectability(boolean newValue) {
		synchronized (m_parent.m_apiLock) {
			m_parent.jCsetSelectability(m_mapLayerName, newValue);
		}
	}

	public void setShowInLegend(boolean newValue) {
		synchronized (m_parent.m_apiLock) {
			m_parent.jCsetShowInLegend(m_mapLayerName, newValue);
		}
	}

	public void setSQLWhere(String sqlWhere) {
		synchronized (m_parent.m_apiLock) {
			// Rebuild is flagged only when the parent accepts the new clause. The nested
			// setRebuild takes m_apiLock again, which works because Java monitors are reentrant.
			if (m_parent.jCsetSQLWhere(m_mapLayerName, sqlWhere)) {
				setRebuild(true);
			}
		}
	}

	public void setVisibility(boolean newVal) {
		synchronized (m_parent.m_apiLock) {
			m_parent.jCsetVisibility(m_mapLayerName, newVal);
		}
	}

	public boolean unlock(String oldPassword, String newPassword) {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCunlockMapLayer(m_mapLayerName, oldPassword,
					newPassword);
		}
	}

	public MGMapObject createMapObject(String objectName, String eastingExpr,
			String northingExpr) {
		synchronized (m_parent.m_apiLock) {
			return (m_parent.jCcreateMapObject(this, objectName, eastingExpr,
					northingExpr));
		}
	}

	public String getLayerType() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetLayerType2(m_mapLayerName);
		}
	}

	public boolean removeAllObjects() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCremoveAllObjects(m_mapLayerName);
		}
	}

	public boolean removeObject(MGMapObject mapObject) {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCremoveObject(m_mapLayerName, mapObject);
		}
	}

	public boolean removeObjects(MGCollection mapObjects) {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCremoveObjects(m_mapLayerName, mapObjects);
		}
	}

	public MGCollection getMapLayerStyles() {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCgetMapLayerStyles(this);
		}
	}

	public boolean setAccessKey(String key) {
		synchronized (m_parent.m_apiLock) {
			return m_parent.jCsetAccessKey(m_mapLayerName, key);
		}
	}

	//
	// Friend Methods
	//
	public String jCgetSourceType() {
		// pass through the C interface
		return m_parent.jCgetSourceType(m_mapLayerName);
	}

	public String jCgetServerUrl() {
		// pass through the C interface
		return m_parent.jCgetServerUrl(m_mapLayerName);
	}

	public boolean jCsetServerUrl(String url) {
		// pass through the C interface
		return m_parent.jCsetServerUrl(m_mapLayerName, url);
	}

	public String jCgetDataFile() {
		// pass through the C interface
		return m_parent.jCgetDataFile(m_mapLayerName);
	}

	public boolean jCsetDataFile(String dataFile) {
		// pass through the C interface
		return m_parent.jCsetDataFile(m_mapLayerName, dataFile);
	}

	public boolean jCgetLinkedToDatabase() {
		return m_parent.jCgetLinkedToDatabase(m_mapLayerName);
	}

	public boolean jCsetLinkedToDatabase(boolean useThisFlag) {
		return m_parent.jCsetLinkedToDatabase(m_mapLayerName, useThisFlag);
	}

	public MGDatabaseSetup jCgetDatabaseSetup() {
		return m_parent.jCgetDatabaseSetup(m_mapLayerName);
	}

	public MGDwgDataSources jCgetDwgDataSources() {
		return m_parent.jCgetDwgDataSources(m_mapLayerName);
	}

	public MGDwfDataSources jCgetDwfDataSources() {
		return m_parent.jCgetDwfDataSources(m_mapLayerName);
	}

	public String jCgetSheetName() {
		return m_parent.jCgetSheetName(m_mapLayerName);
	}

	public boolean jCsetSheetName(String newSheetName) {
		return m_parent.jCsetSheetName(m_mapLayerName, newSheetName);
	}

	/**
	 * Same parent call as jCgetNameSource, but returns the raw flag instead of a TableOrigin
	 * value.
	 */
	public boolean jCgetNameFromSdpFeatureTable() {
		return m_parent.jCgetNameSource(m_mapLayerName);
	}

	public String jCgetSdpDataSource() {
		return m_parent.jCgetSdpDataSource(m_mapLayerName);
	}

	public String jCgetSdpFeatureTable() {
		return m_parent.jCgetSdpFeatureTable(m_mapLayerName);
	}

	public String jCgetSdpGeometryColumn() {
		return m_parent.jCgetSdpGeometryColumn(m_mapLayerName);
	}

	public String jCgetSdpKeyColumn() {
		return m_parent.jCgetSdpKeyColumn(m_mapLayerName);
	}

	public String jCgetSdpKeyColumnType() {
		return m_parent.jCgetSdpKeyColumnType(m_mapLayerName);
	}

	public boolean jCgetUrlFromSdpFeatureTable() {
		return m_parent.jCgetUrlSource(m_mapLayerName);
	}

	public boolean jCgetWhereFromSdpFeatureTable() {
		return m_parent.jCgetWhereSource(m_mapLayerName);
	}

	public String jCgetNameTable() {
		return m_parent.jCgetNameTable(m_mapLayerName);
	}

	public String jCgetUrlTable() {
		return m_parent.jCgetUrlTable(m_mapLayerName);
	}

	public String jCgetLayerFilter() {
		return m_parent.jCgetLayerFilter(m_mapLayerName);
	}

	public boolean jCsetNameFromSdpFeatureTable(boolean nameFromTableFlag) {
		return m_parent.jCsetNameSource(m_mapLayerName, nameFromTableFlag);
	}

	public boolean jCsetSdpDataSource(String dataSource) {
		return m_parent.jCsetSdpDataSource(m_mapLayerName, dataSource);
	}

	public boolean jCsetSdpFeatureTable(String featureTable) {
		return m_parent.jCsetSdpFeatureTable(m_mapLayerName, featureTable);
	}

	public boolean jCsetSdpGeometryColumn(String geometryColumn) {
		return m_parent.jCsetSdpGeometryColumn(m_mapLayerName, geometryColumn);
	}

	public boolean jCsetSdpKeyColumn(String keyColumn) {
		return m_parent.jCsetSdpKeyColumn(m_mapLayerName, keyColumn);
	}

	public boolean jCsetSdpKeyColumnType(String keyColumnType) {
		return m_parent.jCsetSdpKeyColumnType(m_mapLayerName, keyColumnType);
	}

	public boolean jCsetUrlFromSdpFeatureTable(boolean urlFromTableFlag) {
		return m_parent.jCsetUrlSource(m_mapLayerName, urlFromTableFlag);
	}

	public boolean jCsetWhereFromSdpFeatureTable(boolean whereFromTableFlag) {
		return m_parent.jCsetWhereSource(m_mapLayerName, whereFromTableFlag);
	}

	public boolean jCsetNameTable(String table) {
		return m_parent.jCsetNameTable(m_mapLayerName, table);
	}

	public boolean jCsetUrlTable(String table) {
		return m_parent.jCsetUrlTable(m_mapLayerName, table);
	}

	public boolean jCsetLayerFilter(String LayerFilter) {
		return m_parent.jCsetLayerFilter(m_mapLayerName, LayerFilter);
	}

	public int jCgetFilterType() {
		return m_parent.jCgetFilterType(m_mapLayerName);
	}

	public boolean jCsetFilterType(int filterType) {
		return m_parent.jCsetFilterType(m_mapLayerName, filterType);
	}

	/**
	 * The query and theme accessors share one parent call each for name and category. They differ
	 * only in the FilterType passed.
	 */
	public String jCgetQueryName() {
		return m_parent.jCgetFilterName(m_mapLayerName, FilterType.Query);
	}

	public boolean jCsetQueryName(String queryName) {
		return m_parent.jCsetFilterName(m_mapLayerName, queryName,
				FilterType.Query);
	}

	public String jCgetQueryCategory() {
		return m_parent.jCgetFilterCategory(m_mapLayerName, FilterType.Query);
	}

	public boolean jCsetQueryCategory(String category) {
		return m_parent.jCsetFilterCategory(m_mapLayerName, category,
				FilterType.Query);
	}

	public String jCgetThemeName() {
		return m_parent.jCgetFilterName(m_mapLayerName, FilterType.Theme);
	}

	public boolean jCsetThemeName(String queryName) {
		return m_parent.jCsetFilterName(m_mapLayerName, queryName,
				FilterType.Theme);
	}

	public String jCgetThemeCategory() {
		return m_parent.jCgetFilterCategory(m_mapLayerName, FilterType.Theme);
	}

	public boolean jCsetThemeCategory(String category) {
		return m_parent.jCsetFilterCategory(m_mapLayerName, category,
				FilterType.Theme);
	}

	/**
	 * Maps the parent's flag to a TableOrigin value: true gives FeatureTable, false gives
	 * SecondaryTable.
	 */
	public int jCgetNameSource() {
		// pass through the C interface
		return m_parent.jCgetNameSource(m_mapLayerName) ? TableOrigin.FeatureTable.value()
				: TableOrigin.SecondaryTable.value();
	}

	/**
	 * Accepts only 0 and 1. The flag sent to the parent is true exactly when newVal equals
	 * FeatureTable's value. Any other value, for example 2 or -1, records a does-not-apply error,
	 * skips the parent, and returns false.
	 */
	public boolean jCsetNameSource(int newVal) {
		// pass through the C interface
		boolean rc = false;
		if (newVal >= 0 && newVal < 2) {
			rc = m_parent
					.jCsetNameSource(m_mapLayerName, TableOrigin.FeatureTable.value() == newVal);
		} else {
			m_parent.setError(new MGAPIErrorException(-15, 0,
					Res.IDS_ERROR_DOESNOTAPPLY));
		}
		return rc;
	}

	/**
	 * Same flag-to-TableOrigin mapping as jCgetNameSource, applied to the URL source.
	 */
	public int jCgetUrlSource() {
		// pass through the C interface
		return m_parent.jCgetUrlSource(m_mapLayerName) ? TableOrigin.FeatureTable.value()
				: TableOrigin.SecondaryTable.value();
	}

	/**
	 * Same 0..1 range rule as jCsetNameSource. Values outside the range record an error and return
	 * false without reaching the parent.
	 */
	public boolean jCsetUrlSource(int newVal) {
		// pass through the C interface
		boolean rc = false;
		if (newVal >= 0 && newVal < 2) {
			rc = m_parent
					.jCsetUrlSource(m_mapLayerName, TableOrigin.FeatureTable.value() == newVal);
		} else {
			m_parent.setError(new MGAPIErrorException(-15, 0,
					Res.IDS_ERROR_DOESNOTAPPLY));
		}
		return rc;
	}

	/**
	 * Same flag-to-TableOrigin mapping as jCgetNameSource, applied to the where-clause source.
	 */
	public int jCgetWhereSource() {
		// pass through the C interface
		return m_parent.jCgetWhereSource(m_mapLayerName) ? TableOrigin.FeatureTable.value()
				: TableOrigin.SecondaryTable.value();
	}

	/**
	 * Same 0..1 range rule as jCsetNameSource. Values outside the range record an error and return
	 * false without reaching the parent.
	 */
	public boolean jCsetWhereSource(int newVal) {
		// pass through the C interface
		boolean rc = false;
		if (newVal >= 0 && newVal < 2) {
			rc = m_parent
					.jCsetWhereSource(m_mapLayerName, TableOrigin.FeatureTable.value() == newVal);
		} else {
			m_parent.setError(new MGAPIErrorException(-15, 0,
					Res.IDS_ERROR_DOESNOTAPPLY));
		}
		return rc;
	}

	public String jCgetSQLWhereClause() {
		// pass through the C interface
		return m_parent.jCgetSQLWhereClause(m_mapLayerName);
	}

	public boolean jCsetSQLWhereClause(String newVal) {
		// pass through the C interface
		return m_parent.jCsetSQLWhereClause(m_mapLayerName, newVal);
	}

	/**
	 * Uses the same parent call as jCgetLinkedToDatabase, so the two always return the same value.
	 */
	public boolean jCisLinkedToSecondaryTable() {
		// pass through the C interface
		return m_parent.jCgetLinkedToDatabase(m_mapLayerName);
	}

	public String jCgetSecondaryDataSource() {
		// pass through the C interface
		return m_parent.jCgetSecondaryDataSource(m_mapLayerName);
	}

	public boolean jCsetSecondaryDataSource(String dataSource) {
		// pass through the C interface
		return m_parent.jCsetSecondaryDataSource(m_mapLayerName, dataSource);
	}

	public String jCgetSecondaryTable() {
		// pass through the C interface
		return m_parent.jCgetSecondaryFeatureTable(m_mapLayerName);
	}

	public boolean jCsetSecondaryTable(String table) {
		// pass through the C interface
		return m_parent.jCsetSecondaryFeatureTable(m_mapLayerName, table);
	}

	public String jCgetSecondaryKeyColumn() {
		// pass through the C interface
		return m_parent.jCgetSecondaryKeyColumn(m_mapLayerName);
	}

	public boolean jCsetSecondaryKeyColumn(String newVal) {
		// pass through the C interface
		return m_parent.jCsetSecondaryKeyColumn(m_mapLayerName, newVal);
	}

	public boolean jCgetTreatClosedPolylinesAsPolygons() {
		// pass through the C interface
		return m_parent.jCgetTreatClosedPolylinesAsPolygons(m_mapLayerName);
	}

	public boolean jCsetTreatClosedPolylinesAsPolygons(boolean newVal) {
		// pass through the C interface
		return m_parent.jCsetTreatClosedPolylinesAsPolygons(m_mapLayerName,
				newVal);
	}

	public boolean jCgetTreatBlocksAsPoints() {
		// pass through the C interface
		return m_parent.jCgetTreatBlocksAsPoints(m_mapLayerName);
	}

	public boolean jCsetTreatBlocksAsPoints(boolean newVal) {
		// pass through the C interface
		return m_parent.jCsetTreatBlocksAsPoints(m_mapLayerName, newVal);
	}

	public String jCgetDataSource() {
		// pass through the C interface
		return m_parent.jCgetDataSource(m_mapLayerName);
	}

	public boolean jCsetDataSource(String newVal) {
		// pass through the C interface
		return m_parent.jCsetDataSource(m_mapLayerName, newVal);
	}

	public String jCgetKeyTable() {
		// pass through the C interface
		return m_parent.jCgetKeyTable(m_mapLayerName);
	}

	public boolean jCsetKeyTable(String newVal) {
		// pass through the C interface
		return m_parent.jCsetKeyTable(m_mapLayerName, newVal);
	}

	public String jCgetKeyColumn() {
		// pass through the C interface
		return m_parent.jCgetKeyColumn(m_mapLayerName);
	}

	public boolean jCsetKeyColumn(String newVal) {
		// pass through the C interface
		return m_parent.jCsetKeyColumn(m_mapLayerName, newVal);
	}

	public String jCgetKeyColumnType() {
		// pass through the C interface
		return m_parent.jCgetKeyColumnType(m_mapLayerName);
	}

	public boolean jCsetKeyColumnType(String newVal) {
		// pass through the C interface
		return m_parent.jCsetKeyColumnType(m_mapLayerName, newVal);
	}

	public String jCgetNameColumn() {
		// pass through the C interface
		return m_parent.jCgetNameColumn(m_mapLayerName);
	}

	public boolean jCsetNameColumn(String newVal) {
		// pass through the C interface
		return m_parent.jCsetNameColumn(m_mapLayerName, newVal);
	}

	public String jCgetLatColumn() {
		// pass through the C interface
		return m_parent.jCgetLatColumn(m_mapLayerName);
	}

	public boolean jCsetLatColumn(String newVal) {
		// pass through the C interface
		return m_parent.jCsetLatColumn(m_mapLayerName, newVal);
	}

	public String jCgetLonColumn() {
		// pass through the C interface
		return m_parent.jCgetLonColumn(m_mapLayerName);
	}

	public boolean jCsetLonColumn(String newVal) {
		// pass through the C interface
		return m_parent.jCsetLonColumn(m_mapLayerName, newVal);
	}

	public String jCgetTextAngleColumn() {
		// pass through the C interface
		return m_parent.jCgetTextAngleColumn(m_mapLayerName);
	}

	public boolean jCsetTextAngleColumn(String newVal) {
		return m_parent.jCsetTextAngleColumn(m_mapLayerName, newVal);
	}

	public String jCgetTextHeightColumn() {
		// pass through the C interface
		return m_parent.jCgetTextHeightColumn(m_mapLayerName);
	}

	public boolean jCsetTextHeightColumn(String newVal) {
		// pass through the C interface
		return m_parent.jCsetTextHeightColumn(m_mapLayerName, newVal);
	}

	public String jCgetUrlColumn() {
		// pass through the C interface
		return m_parent.jCgetUrlColumn(m_mapLayerName);
	}

	public boolean jCsetUrlColumn(String newVal) {
		// pass through the C interface
		return m_parent.jCsetUrlColumn(m_mapLayerName, newVal);
	}

	public String jCgetWhereClause() {
		// pass through the C interface
		return m_parent.jCgetWhereClause(m_mapLayerName);
	}

	public boolean jCsetWhereClause(String newVal) {
		// pass through the C interface
		return m_parent.jCsetWhereClause(m_mapLayerName, newVal);
	}

	public boolean jCsetSymbolAngleColumn(String column) {
		// pass through the C interface
		return m_parent.jCsetSymbolAngleColumn(m_mapLayerName, column);
	}

	public String jCgetSymbolAngleColumn() {
		// pass through the C interface
		return m_parent.jCgetSymbolAngleColumn(m_mapLayerName);
	}

	public boolean jCsetSymbolWidthColumn(String column) {
		// pass through the C interface
		return m_parent.jCsetSymbolWidthColumn(m_mapLayerName, column);
	}

	public String jCgetSymbolWidthColumn() {
		// pass through the C interface
		return m_parent.jCgetSymbolWidthColumn(m_mapLayerName);
	}

	public boolean jCsetSymbolHeightColumn(String column) {
		// pass through the C interface
		return m_parent.jCsetSymbolHeightColumn(m_mapLayerName, column);
	}

	public String jCgetSymbolHeightColumn() {
		// pass through the C interface
		return m_parent.jCgetSymbolHeightColumn(m_mapLayerName);
	}

	public boolean jCsetTextHorizAlignColumn(String column) {
		// pass through the C interface
		return m_parent.jCsetTextHorizAlignColumn(m_mapLayerName, column);
	}

	public String jCgetTextHorizAlignColumn() {
		// pass through the C interface
		return m_parent.jCgetTextHorizAlignColumn(m_mapLayerName);
	}

	public boolean jCsetTextVertAlignColumn(String column) {
		// pass through the C interface
		return m_parent.jCsetTextVertAlignColumn(m_mapLayerName, column);
	}

	public String jCgetTextVertAlignColumn() {
		// pass through the C interface
		return m_parent.jCgetTextVertAlignColumn(m_mapLayerName);
	}

	/**
	 * Gets the geometryFunction property.
	 *
	 * @return The type of function that will be applied to the geometry.
	 *
	 */
	public String jCgetGeometryFunction() {
		// pass through the C interface
		return m_parent.jCgetGeometryFunction(m_mapLayerName);
	}

	/**
	 * Sets the geometryFunction property.
	 *
	 * @param newVal
	 *            The string value of the new type of function that will be
	 *            applied to the geometry.
	 *
	 * @return The status of the new value for the geometryFunction property.
	 *
	 */
	public boolean jCsetGeometryFunction(String newVal) {
		// pass through the C interface
		return m_parent.jCsetGeometryFunction(m_mapLayerName, newVal);
	}

	/**
	 * Gets the ClipAdjust property
	 *
	 * @return The fraction of the screen the raster object will extend outside
	 *         of the viewport before object is temporarily removed from the map
	 *         since it is no longer fully visible via vertical or horizontal
	 *         scrolling of the map.
	 *
	 */
	public double jCgetClipAdjust() {
		return m_parent.jCgetClipAdjust(m_mapLayerName);
	}

	/**
	 * Sets the ClipAdjust property
	 *
	 * @param newVal
	 *            The fraction of the screen the raster object will extend
	 *            outside of the viewport before object is temporarily removed
	 *            from the map since it is no longer fully visible via
	 *            vertical or horizontal scrolling of the map.
	 *
	 * @return The status of the new value for the ClipAdjust property.
	 *
	 */
	public boolean jCsetClipAdjust(double newVal) {
		return m_parent.jCsetClipAdjust(m_mapLayerName, newVal);
	}

	/**
	 * Gets the ClipEnabled property
	 *
	 * @return Flag indicating if raster should be clipped before being
	 *         rendered.
	 *
	 */
	public boolean jCgetClipEnabled() {
		return m_parent.jCgetClipEnabled(m_mapLayerName);
	}

	/**
	 * Sets the ClipEnabled property
	 *
	 * @param newVal
	 *            Flag indicating if raster should be clipped before being
	 *            rendered.
	 *
	 * @return The status of the new value for the ClipEnabled property.
	 *
	 */
	public boolean jCsetClipEnabled(boolean newVal) {
		return m_parent.jCsetClipEnabled(m_mapLayerName, newVal);
	}

	// hooks for PreSQLs and PostSQLs
	public MGCollection jCgetPreSQLStatements() {
		// pass through the C interface
		return m_parent.jCgetPreSQLStatements(m_mapLayerName);
	}

	public boolean jCaddPreSQLStatement(String newVal) {
		// pass through the C interface
		return m_parent.jCaddPreSQLStatement(m_mapLayerName, newVal);
	}

	public boolean jCclearPreSQLStatements() {
		// pass through the C interface
		return m_parent.jCclearPreSQLStatements(m_mapLayerName);
	}

	public MGCollection jCgetPostSQLStatements() {
		// pass through the C interface
		return m_parent.jCgetPostSQLStatements(m_mapLayerName);
	}

	public boolean jCaddPostSQLStatement(String newVal) {
		// pass through the C interface
		return m_parent.jCaddPostSQLStatement(m_mapLayerName, newVal);
	}

	public boolean jCclearPostSQLStatements() {
		// pass through the C interface
		return m_parent.jCclearPostSQLStatements(m_mapLayerName);
	}

	public String jCgetSpatialQuery() {
		// pass through the C interface
		return m_parent.jCgetSpatialQuery(m_mapLayerName);
	}

	public boolean jCsetSpatialQuery(String newVal) {
		// pass through the C interface
		return m_parent.jCsetSpatialQuery(m_mapLayerName, newVal);
	}

	/**
	 * scaleRangeIndex picks which scale range of the layer is read or written. The index is passed
	 * through unchecked.
	 */
	public double jCgetMaxDisplayRange(int scaleRangeIndex) {
		return m_parent.jCgetMaxDisplayRange(m_mapLayerName, scaleRangeIndex);
	}

	public double jCgetMinDisplayRange(int scaleRangeIndex) {
		return m_parent.jCgetMinDisplayRange(m_mapLayerName, scaleRangeIndex);
	}

	/**
	 * Sets both bounds of one scale range in a single parent call.
	 */
	public boolean jCsetDisplayRange(int scaleRangeIndex, double min, double max) {
		return m_parent
				.jCsetDisplayRange(m_mapLayerName, scaleRangeIndex, min, max);
	}

	//
	// Fields
	//
	private transient MGJMap m_parent;
	/**
	 * Both fields are transient, so a deserialized handle has a null parent and name, and every
	 * call on it fails until it is rebuilt.
	 */
	private transient String m_mapLayerName;

	/**
	 * Gets the MapLayerGroup object this layer is a part of
	 *
	 *
	 * @return MapLayerGroup object containing this layer.
	 *
	 */
	public MGMapLayerGroup getMapLayerGroup() {
		// Unlike the public accessors above, the group lookup and change take no lock here.
		return m_parent.jClayerGetGroup(m_mapLayerName);

	}

	public boolean setMapLayerGroup(MGMapLayerGroup toSet) {
		return m_parent.jClayerSetGroup(m_mapLayerName, toSet);
	}
}
