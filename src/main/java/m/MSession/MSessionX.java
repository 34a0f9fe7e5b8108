/*
 * Keeps one static session for the whole program: createSessionDB or createSessionO replace it,
 * closeSession delegates to whichever is held, and getUser reads its user. createSessionDB needs
 * MDBConnectionX to have created the connection first.
 */
package m.MSession;

import m.exceptions.M_CREATE_SESSION_ERROR;
import m.exceptions.M_SESSION_IS_NULL;
import m.log.MLog;
import m.users.MUser;

/*
 Открывает и закрывает сессии
 Обращение к SessionDB и SessionO
 */
public class MSessionX
{
    /*Сессия*/
    private static MSession session = null;

    /*
      Создает сессию через базу данных
     */
    public static void createSessionDB() throws M_CREATE_SESSION_ERROR {
        // If the MSessionDB constructor throws, the assignment does not happen and the previous
        // session stays.
        session = new MSessionDB();
    }

    public static void createSessionO()
    {
        if (MLog.getLevel () >= MLog.start_level)
        {
            MLog.d_start ("MSessionX", "createSessionO");
        }
        try
        {
            session = new MSessionO();
        } finally
        {
            if (MLog.getLevel () >= MLog.start_level)
            {
                MLog.d_stop ("MSessionX", "createSessionO");
            }
        }
    }

    /*
    Закрывает сессию
     */
    public static void closeSession()
    {
        if (MLog.getLevel () >= MLog.start_level)
        {
            MLog.d_start ("MSessionX", "closeSession");
        }
        try
        {
            if (session != null)
            {
                // session is kept after closing, so getUser still returns the old user.
                session.closeSession();
            }
        } finally
        {
            if (MLog.getLevel () >= MLog.start_level)
            {
                MLog.d_stop ("MSessionX", "closeSession");
            }
        }
    }

    /*
      Возвращает пользователя системы
     */
    public static MUser getUser () throws M_SESSION_IS_NULL
    {
        // Calling getUser before either create method fails here.
        if (session == null) throw new M_SESSION_IS_NULL ();
        return session.getuser ();
    }
}
