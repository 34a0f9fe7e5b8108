/*
 * Builds the language and strings objects, switches to ru and checks one string with a parameter
 * put into its text and one without.
 */
package m.strings;

import static org.junit.Assert.*;

import m.lang.MLangX;

import org.junit.Test;

public class MStringsOTest {
	@Test
	public void keyWithParametersComesBackFormatted() throws Exception {
		MLangX.createLangO("strings");
		MStringsX.createStringsO();
		MLangX.setLocale("ru", null, null);
		assertEquals("Файл a.txt не найден", MStringsX.getString("err.FileNotExists", new Object[]{"a.txt"}));
		assertEquals("Приоритеты", MStringsX.getString("EditPriorityListAction.name"));
	}
}
