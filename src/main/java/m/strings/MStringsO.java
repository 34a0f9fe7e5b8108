/*
 * Looks up UI strings by key in the resource bundle of the current language. For patterned strings
 * it formats the result with MessageFormat under the current locale. Failures are shown to the
 * user instead of being thrown: a missing key yields the key with a marker suffix, and a missing
 * language or bundle yields null.
 */
package m.strings;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import m.exceptions.M_LANG_IS_NULL;
import m.lang.MLang;
import m.lang.MLangO;
import m.lang.MLangX;
import m.log.MLog;
import m.message.MMessageX;

public class MStringsO extends MStrings {
	@Override
	public String getString(String stringName) {
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MStringsO", "getString");
		try {
			MLang lang = MLangX.getLang();
			if(lang != null) {
				// Assumes the current language object is an MLangO, since the bundle is read
				// through that type.
				ResourceBundle rb = ((MLangO)lang).getBundle();
				if(rb != null) {
					return rb.getString(stringName);
				} else {
					MMessageX.showError("\u041d\u0435 \u0441\u043e\u0437\u0434\u0430\u043d \u043e\u0431\u044a\u0435\u043a\u0442 c \u0440\u0435\u0441\u0443\u0440\u0441\u0430\u043c\u0438");
				}
			} else {
				MMessageX.showError("Не создан объект для работы с языками и ресурсами");
			}
		} catch (MissingResourceException e) {
			String s = "Строка " + stringName
					+ " отсутствует в файле ресурсов";
			MLog.d_error("MStringsO", "getString", s);
			MMessageX.showError(s);
			return stringName + " (absent in resource file)";
		} finally {
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MStringsO", "getString");
		}
		// Reached only after an error was shown for a missing language object or bundle.
		return null;
	}

	@Override
	public String getString(String patternName, Object[] param) {
		String pattern = getString(patternName);
		// Null means the key could not be resolved, so formatting is skipped.
		if (pattern == null)
			return null;
		MessageFormat mf = new MessageFormat("");
		try {
			mf.setLocale(MLangX.getLocale());
			mf.applyPattern(pattern);
			// For example, the pattern "{0} rows" with param {3} gives "3 rows".
			return mf.format(param);
		} catch (M_LANG_IS_NULL e) {
			MMessageX.showError(e);
		}
		return null;
	}
}
