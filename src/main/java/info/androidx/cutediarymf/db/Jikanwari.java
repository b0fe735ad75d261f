/*
 * Holds one jikanwari row as a serializable value object: a rowid and eight string fields, with
 * the table and column names for it. The constructor calls ini(), which sets every string field to
 * an empty string. Each string getter also turns a null set later into "" and stores it, so those
 * getters never return null. ini() does not touch rowid, which stays null until it is set.
 */
package info.androidx.cutediarymf.db;

import java.io.Serializable;

// Valueobject:Jikanwari
public class Jikanwari implements Serializable
{
  public static final String TABLE_NAME = "jikanwari";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_PATTERN = "pattern";
  public static final String COLUMN_SUBJECT = "subject";
  public static final String COLUMN_WEEK = "week";
  public static final String COLUMN_JIGEN = "jigen";
  public static final String COLUMN_ROOM = "room";
  public static final String COLUMN_TANI = "tani";
  public static final String COLUMN_SYUBETU = "syubetu";
  public static final String COLUMN_MARK = "mark";

  /**
   * rowid has no default and its getter has no null check, so getRowid can return null.
   */
  private Long rowid = null;
  private String pattern = null;
  private String subject = null;
  private String week = null;
  private String jigen = null;
  private String room = null;
  private String tani = null;
  private String syubetu = null;
  private String mark = null;

  /**
   * Alternate names that match the column names above one for one, plus COLUMN_ID_NAME_NAME, which
   * is "calenid" rather than "_id".
   */
  public static final String COLUMN_PATTERN_NAME = "pattern";
  public static final String COLUMN_SUBJECT_NAME = "subject";
  public static final String COLUMN_WEEK_NAME = "week";
  public static final String COLUMN_JIGEN_NAME = "jigen";
  public static final String COLUMN_ROOM_NAME = "room";
  public static final String COLUMN_TANI_NAME = "tani";
  public static final String COLUMN_SYUBETU_NAME = "syubetu";
  public static final String COLUMN_MARK_NAME = "mark";
  public static final String COLUMN_ID_NAME_NAME = "calenid";

  public Jikanwari()
  {
    ini();
  }

  public void ini()
  {
    pattern = "";
    subject = "";
    week = "";
    jigen = "";
    room = "";
    tani = "";
    syubetu = "";
    mark = "";
  }

  public Long getRowid()
  {
    return rowid;
  }

  public void setRowid(Long arg)
  {
    this.rowid = arg;
  }

  public String getPattern()
  {
    if( pattern == null ){
      pattern = ""; 
    }
    return pattern;
  }

  /**
   * Setters store the value as given, null included; the matching getter replaces a null with ""
   * on its next read.
   */
  public void setPattern(String arg)
  {
    this.pattern = arg;
  }

  public String getSubject()
  {
    if( subject == null ){
      subject = ""; 
    }
    return subject;
  }

  public void setSubject(String arg)
  {
    this.subject = arg;
  }

  public String getWeek()
  {
    if( week == null ){
      week = ""; 
    }
    return week;
  }

  public void setWeek(String arg)
  {
    this.week = arg;
  }

  public String getJigen()
  {
    if( jigen == null ){
      jigen = ""; 
    }
    return jigen;
  }

  public void setJigen(String arg)
  {
    this.jigen = arg;
  }

  public String getRoom()
  {
    if( room == null ){
      room = ""; 
    }
    return room;
  }

  public void setRoom(String arg)
  {
    this.room = arg;
  }

  public String getTani()
  {
    if( tani == null ){
      tani = ""; 
    }
    return tani;
  }

  public void setTani(String arg)
  {
    this.tani = arg;
  }

  public String getSyubetu()
  {
    if( syubetu == null ){
      syubetu = ""; 
    }
    return syubetu;
  }

  public void setSyubetu(String arg)
  {
    this.syubetu = arg;
  }

  public String getMark()
  {
    if( mark == null ){
      mark = ""; 
    }
    return mark;
  }

  public void setMark(String arg)
  {
    this.mark = arg;
  }

}
