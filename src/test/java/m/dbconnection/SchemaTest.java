/*
 * Cross-checks the Java sources against the schema script. Every string literal under
 * src/main/java is gathered, and each package call, each table after from and each
 * table.column%type named in them must be defined in src/main/sql/mrequires.sql. Paths are
 * relative, so the test runs from the project root.
 */
package m.dbconnection;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/** Всё, что код Java вызывает и читает в базе данных, определено в src/main/sql/mrequires.sql */
public class SchemaTest {
	@Test
	public void everyCalledPackageFunctionAndNamedTableIsDefined() throws Exception {
		String sql = new String(Files.readAllBytes(Paths.get("src/main/sql/mrequires.sql")), "UTF-8").toLowerCase();
		StringBuilder sb = new StringBuilder();
		List<Path> sources;
		try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
			sources = s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path p : sources) {
			// The pattern matches double-quoted literals and allows escaped quotes inside;
			// literals are joined with spaces, so a statement split over concatenations still
			// reads as one text.
			Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(new String(Files.readAllBytes(p), "UTF-8"));
			while (m.find()) sb.append(m.group(1)).append(' ');
		}
		String java = sb.toString().toLowerCase();
		int calls = 0, tables = 0;
		Matcher m = Pattern.compile("(pc_[a-z_]+)\\.([a-z_]+)\\s*\\(").matcher(java);
		while (m.find()) {
			// The call must be declared in the package specification, the text between "create or
			// replace package X as" and "end X;".
			String spec = part(sql, "create or replace package " + m.group(1) + " as", "end " + m.group(1) + ";");
			assertTrue(m.group(), Pattern.compile("(function|procedure) " + m.group(2) + "\\b").matcher(spec).find());
			calls++;
		}
		// Takes a table list with optional aliases: "from files f, file_paths p" gives "files f"
		// and "file_paths p", each checked by its first word; the lookahead skips "from where".
		m = Pattern.compile("\\bfrom\\s+(?!where\\b)([a-z_]+(?:\\s+[a-z]+)?(?:\\s*,\\s*[a-z_]+\\s+[a-z]+)*)").matcher(java);
		while (m.find()) {
			for (String t : m.group(1).split(",")) {
				assertTrue(t, sql.contains("create table " + t.trim().split("\\s+")[0] + " ("));
				tables++;
			}
		}
		m = Pattern.compile("\\b([a-z_]+)\\.([a-z_]+)%type").matcher(java);
		while (m.find()) {
			String table = part(sql, "create table " + m.group(1) + " (", ");");
			// A column counts when it starts an indented line of the table definition and is
			// followed by a space.
			assertTrue(m.group(), Pattern.compile("\\n\\s+" + m.group(2) + " ").matcher(table).find());
		}
		// Guards against the patterns silently matching nothing; %type references are not counted.
		assertTrue(calls > 20 && tables > 10);
	}

	private static String part(String text, String from, String to) {
		int a = text.indexOf(from);
		assertTrue(from, a >= 0);
		// A missing end marker makes indexOf return -1, and substring then throws.
		return text.substring(a, text.indexOf(to, a));
	}
}
