package m.MSession;

import m.users.MUser;

/*
  Содержит данные о пользователе системы
 */
public abstract class MSession {
  
  /*Пользователь системы*/
  protected MUser user = null;
  
  /*Возвращает пользователя системы*/
  public MUser getuser () { return user; }
  
  /*Закрывает сессию*/
  public abstract void closeSession ();
}
