package info.androidx.cutediarymf;

public class TagBean {
  
  private boolean calen;
   
  private boolean todocalen;
  
  /**
   * Both flags start false; ini() can be called again to reset them.
   */
  public TagBean()
  {
    ini();
  }
  
  public void ini()
  {
    calen = false;
    todocalen = false;
  }

  public boolean isCalen() {
    return calen;
  }

  public void setCalen(boolean calen) {
    this.calen = calen;
  }

  public boolean isTodocalen() {
    return todocalen;
  }

  public void setTodocalen(boolean todocalen) {
    this.todocalen = todocalen;
  }
  
  

}
