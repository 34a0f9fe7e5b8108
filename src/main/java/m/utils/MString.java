package m.utils;

/**
 * Дополнение класса String.
 */

public class MString {
    /**
     * Заменяет первое вхождение подстроки на новую подстроку.
     * 
     * @param source
     *            исходная строка
     * @param oldSubStr
     *            заменяемая подстрока
     * @param newSubStr
     *            подстрока, на которую заменяется.
     * @return Получившаяся строка.
     */
    public static String ReplaceFirst(String source, String oldSubStr,
	    String newSubStr) {
	String s;
	if ((oldSubStr == null) || (oldSubStr.equals(""))) {
	    MMes.ErrMess("errMStringParamOldStrIsNull");
	    throw new IllegalArgumentException("oldSubStr is null");
	}
	int iPos = source.indexOf(oldSubStr);
	if (iPos == -1) {
	    return source;
	}
	int iLen = oldSubStr.length();
	String sB = source.substring(0, iPos);
	String sE = source.substring(iPos + iLen);
	if ((newSubStr == null) || (newSubStr.equals(""))) {
	    s = sB + sE;
	} else {
	    s = sB + newSubStr + sE;
	}
	return s;
    }
}
