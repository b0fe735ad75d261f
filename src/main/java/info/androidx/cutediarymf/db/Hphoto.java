/*
 * Holds one row of the hphoto table as a serializable value object, along with the table and
 * column names that HphotoDao uses to build its queries and ContentValues. The constructor calls
 * ini(), so a new object starts with empty strings, zero numbers and a new Osirase. Several
 * getters replace a null or zero field with a default and store it, so reading can change state.
 * setHiduke keeps the date string and, when it is long enough, also splits it into separate year,
 * month and day ints.
 */
package info.androidx.cutediarymf.db;

import java.io.Serializable;

// Value Object for Hphoto
public class Hphoto implements Serializable
{
  public static final String TABLE_NAME = "hphoto";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_IDPET = "idpet";
  public static final String COLUMN_TITLE = "title";
  public static final String COLUMN_CONTENT = "content";
  public static final String COLUMN_HIDUKE = "hiduke";
  public static final String COLUMN_JIKANA = "jikana";
  public static final String COLUMN_HIDUKEI = "hidukei";
  public static final String COLUMN_HIDUKEIU = "hidukeiu";
  public static final String COLUMN_BACKID = "backid";

  /**
   * A null rowid marks an object not yet stored; HphotoDao.save inserts in that case and updates
   * otherwise.
   */
  private Long rowid = null;
  private Long idosirase = null;
  private int idpet = 0;

  private String title = null;
  private String content = null;
  private String hiduke = null;
  private String jikana = null;
  private Long hidukei = 0L;
  private Long hidukeiu = 0L;
  private Long backid = null;

  private int hidukey;
  private int hidukem;
  private int hiduked;
  private int ry;
  private int rm;
  private int rd;

  private Osirase medicine;

  public static final String COLUMN_TITLE_NAME = "title";
  public static final String COLUMN_CONTENT_NAME = "todo";
  public static final String COLUMN_HIDUKE_NAME = "date";
  public static final String COLUMN_JIKANA_NAME = "jikana";
  public static final String COLUMN_HIDUKEI_NAME = "hidukei";
  public static final String COLUMN_HIDUKEIU_NAME = "hidukeiu";
  public static final String COLUMN_BACKID_NAME = "backid";

  public static final String COLUMN_ID_NAME = "todoid";
  public static final String COLUMN_IDPET_NAME = "idpet";
  public static final int INISORT = 999;

  public Hphoto()
  {
    ini();
  }

  /**
   * Resets title, content, hiduke, jikana, the numeric date fields and medicine, but leaves rowid,
   * idosirase, idpet and backid as they are.
   */
  public void ini()
  {
    title = "";
    content = "";
    hiduke = "";
    jikana = "";
    hidukei = hidukeiu = 0L;
    hidukey = hidukem = hiduked = ry =  rm = rd = 0;
    medicine = new Osirase();
  }

  public Long getRowid()
  {
    return rowid;
  }

  public void setRowid(Long arg)
  {
    this.rowid = arg;
  }
  public Long getBackid()
  {
    return backid;
  }
  public void setBackid(Long arg)
  {
    this.backid = arg;
  }

  public Long getIdosirase()
  {
    // A null id is replaced by -1 and stored, so this never returns null.
    if( idosirase == null ){
     idosirase = -1L;
    } 
    return idosirase;
  }

  public void setIdosirase(Long arg)
  {
    this.idosirase = arg;
  }
  
  public Integer getIdpet()
  {
    // Zero counts as unset and is replaced by 1 and written back, so a record saved without an
    // idpet is stored with idpet 1.
    if( idpet == 0 ){
      idpet = 1; //  1st  pet no
    }
    return idpet;
  }

  public void setIdpet(Integer arg)
  {
    this.idpet = arg;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String arg)
  {
    this.title = arg;
  }

  public String getContent()
  {
    if( content == null ){
      content = ""; 
    }
    return content;
  }

  public void setContent(String arg)
  {
    this.content = arg;
  }

  public String getHiduke()
  {
    return hiduke;
  }

  public void setHiduke(String arg)
  {
    this.hiduke = arg;
    // Only strings longer than 8 characters are split, taking positions 0-3, 5-6 and 8-9 as year,
    // month and day whatever the separators; "1234/56/78" sets 1234, 56 and 78. Shorter strings
    // leave the three ints unchanged, a null arg throws on length(), and non-digit parts throw
    // NumberFormatException.
    if( arg.length() > 8 ){
      hidukey = Integer.parseInt(arg.substring(0,4));
      hidukem = Integer.parseInt(arg.substring(5,7));
      hiduked = Integer.parseInt(arg.substring(8,10));
    }
  }

  public String getJikana()
  {
    if( jikana == null ){
     jikana = "";
    }
    return jikana;
  }

  public void setJikana(String arg)
  {
    this.jikana = arg;
  }
  public Long getHidukei()
  {
    if( hidukei == null){
     hidukei = 0L;
    }
    return hidukei;
  }

  public void setHidukei(Long arg)
  {
    this.hidukei = arg;
  }
  public Long getHidukeiu()
  {
    if( hidukeiu == null){
     hidukeiu = 0L;
    }
    return hidukeiu;
  }

  public void setHidukeiu(Long arg)
  {
    this.hidukeiu = arg;
  }
  public Osirase getMedicine(){ return medicine; }
  public void setMedicine(Osirase arg)
  {
    this.medicine = arg;
  }

  public int getHidukey(){ return hidukey; }
  public void setHidukey(int arg){ hidukey = arg; }

  public int getHidukem(){ return hidukem; }
  public void setHidukem(int arg){ hidukem = arg; }

  public int getHiduked(){ return hiduked; }
  public void setHiduked(int arg){ hiduked = arg; }

  public int getRy(){ return ry; }
  public void setRy(int arg){ ry = arg; }

  public int getRm(){ return rm; }
  public void setRm(int arg){ rm = arg; }

  public int getRd(){ return rd; }
  public void setRd(int arg){ rd = arg; }

  public String toString()
  {
     // Joins the values with no separators; calling getIdpet here can change idpet from 0 to 1.
     return getIdpet() + getTitle() + getContent() + getHiduke();
  }
}
