package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

/**
 * Represents the origin of a table.
 */

public class TableOrigin extends com.evrinex.util.Enum
{
  public static final TableOrigin FeatureTable = new TableOrigin(0);
  public static final TableOrigin SecondaryTable = new TableOrigin(1);

  /**
   * find only resolves constants listed here.
   */
  private static TableOrigin[] m_enums =
  {
    FeatureTable, SecondaryTable,
  };

  private TableOrigin(int i)
  {
    super(i);
  }

  /**
   * Find a TableOrigin object by its integer value.
   */
  public static TableOrigin find(int i) throws EnumNotFoundException
  {
    // Only 0 and 1 resolve; other values give EnumNotFoundException.
    return (TableOrigin) find(m_enums, i);
  }
}
