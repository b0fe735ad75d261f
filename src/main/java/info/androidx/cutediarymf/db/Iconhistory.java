/*
 * Holds one iconhistory row, a markid string and a hidukei number, as a serializable value object
 * with its table and column names. New objects start with an empty markid and hidukei -1, and the
 * getters turn a later null back into the same defaults.
 */
package info.androidx.cutediarymf.db;

import java.io.Serializable;

public class Iconhistory implements Serializable
{
  public static final String TABLE_NAME = "iconhistory";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_MARKID = "markid";
  public static final String COLUMN_HIDUKEI = "hidukei";

  private Long rowid = null;
  private String markid = null;
  private Long hidukei = -1L;

  public static final String COLUMN_ID_NAME = "calenid";
  public static final String COLUMN_MARKID_NAME = "markid";
  public static final String COLUMN_HIDUKEI_NAME = "datei";

  public Iconhistory()
  {
    ini();
  }

  public void ini()
  {
    markid = "";
    hidukei = -1L;
  }

  public Long getRowid()
  {
    return rowid;
  }

  public void setRowid(Long arg)
  {
    this.rowid = arg;
  }

  public String getMarkid()
  {
    if( markid == null ){
      markid = ""; 
    }
    return markid;
  }

  public void setMarkid(String arg)
  {
    this.markid = arg;
  }

  /**
   * Returns a primitive long, so a null field is first reset to -1 and stored, which keeps the
   * return from unboxing null.
   */
  public long getHidukei()
  {
    if( hidukei == null ){
      hidukei = -1L; 
    }
    return hidukei;
  }

  public void setHidukei(Long arg)
  {
    this.hidukei = arg;
  }

  public String toString()
  {
    return getMarkid() + String.valueOf(getHidukei());
  }

}
