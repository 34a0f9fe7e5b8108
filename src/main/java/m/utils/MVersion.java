/*
 * Splits a dotted version string into at most ten parts and orders two versions part by part.
 * Slots that Parse never fills stay null, and compare treats the first null as the end of a
 * version. A version that extends an equal prefix therefore ranks higher. Parts made only of
 * digits compare as numbers, and all other parts compare as strings.
 */
package m.utils;

public class MVersion
{
  int len = 10;
  private String[] p = new String[len];

  public MVersion(String val)
  {
    Parse(val);
  }
  
  /**
   * For "1.10.2", p holds "1", "10" and "2". An empty string gives a single empty part, and parts
   * past the tenth are dropped.
   */
  private void Parse(String val)
  {
    int ip = 0;  
    int isp = 0;
    int iep = val.indexOf('.');
    if ( iep == -1 ) iep = val.length();
    
    while ( iep != -1 && ip < len )
    {
      String s = val.substring(isp, iep);
      p[ip] = new String(s);
      
      ip++;
      if ( iep == val.length() ) break;
      isp = iep + 1;
      iep = val.indexOf('.',isp);
      if ( iep == -1 ) iep = val.length();
    }
  }
  
  public String GetItem(int val)
  {
    if ( val < len ) return p[val];
    return null;
  }

  public int compare(MVersion val)
  {
    for ( int i = 0; i < len; i ++ )
    {
      String s = p[i];
      String sv = val.GetItem(i);
      if ( s != null && sv == null ) return 1;
      if ( s == null && sv != null ) return -1;
      if ( s == null && sv == null ) return 0;
      // числовые части сравниваются как числа
      int ic = s.matches("\\d+") && sv.matches("\\d+") ? new java.math.BigInteger(s).compareTo(new java.math.BigInteger(sv)) : s.compareTo(sv);
      if ( ic != 0 ) return ic;
    }
    
    return 0;
  }
  
  @Override 
  public String toString()
  {
    if ( p.length == 0 ) return "";
    String s = p[0];
    for ( int i = 1; i < p.length && p[i] != null; i++ )
    {
      s = s + "." + p[i];
    }
    return s;
  }
  
  public void Print()
  {
    for ( int i = 0; i < p.length; i++ )
    {
      System.out.println(p[i]);      
    }
  }
}
