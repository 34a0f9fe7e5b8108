package m.MSession;

/*
  Сессия без регистрации в базе данных
 */
public class MSessionO extends MSession
{
  public MSessionO () {super ();}
  
  @Override
  public void closeSession () {
  
  }
}
