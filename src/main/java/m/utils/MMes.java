package m.utils;

import java.awt.Frame;

import m.exceptions.M_MESSAGE_EXISTS;

/**
 * Выдача сообщений.
 */
public class MMes
{
	/**
	 * Вывести информационное сообщение.
	 */
	public static void Show(String message)
	{
		if (mes != null)
		{
			String s;
			if (MLang.exists())
				s = MLang.getString(message);
			else
				s = message;
			mes.show(s);
		}
		else
		{
			System.out.println("message err");
		}
	}

	/**
	 * Вывести информационное сообщение с параметрами сообщения.
	 * 
	 * @see MMes#ErrMess(String,Object[])
	 */
	public static void Show(String patternName, Object[] param)
	{

		if (mes != null)
		{
			String s;
			if (MLang.exists())
				s = MLang.getString(patternName, param);
			else
				s = patternName;
			mes.show(s);
		}
		else
		{
			System.out.println("message err");
		}
	}

	/**
	 * Вывести сообщение об ошибке.
	 */
	public static void ErrMess(String message)
	{
		if (mes != null)
		{
			String s;
			if (MLang.exists())
				s = MLang.getString(message);
			else
				s = message;

			mes.errMessage(s);
		}
		else
		{
			System.err.println(getERROR() + ": " + message);
		}
	}

	/**
	 * Вывести сообщение об ошибке с параметрами сообщения.
	 * 
	 * @param patternName
	 *            Имя сообщения.
	 * @param param
	 *            Параметры сообщения.
	 */
	public static void ErrMess(String patternName, Object[] param)
	{
		if (mes != null)
		{
			String s;
			if (MLang.exists())
				s = MLang.getString(patternName, param);
			else
				s = patternName;
			mes.errMessage(s);
		}
		else
		{
			System.err.println(getERROR() + ": " + patternName);
		}
	}

	private static MMessage mes = null;

	public static void CreatePanel(MMessageBox box) throws M_MESSAGE_EXISTS
	{
		MDebug.ds("MMes.CreatePanel");
		if (mes == null)
			mes = new MPanelMessage(box);
		else
			throw new M_MESSAGE_EXISTS();
		MDebug.de("MMes.CreatePanel");
	}

	public static void CreateDialog(Frame parent)
	{

	}

	/**
	 * The method returns abbreviation of error.
	 * 
	 * @return abbreviation of error on current language.
	 */
	public static String getERROR()
	{
		String s = "ERROR";
		if (MLang.exists())
			s = MLang.getString("error");
		return s;
	}

}
