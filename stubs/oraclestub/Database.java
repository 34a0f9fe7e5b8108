package oraclestub;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Oracle server (not Oracle's code), for running the Oracle programs where no server is:
 * the database in memory for one program run. Its tables, seq_n and start rows are read from
 * src/main/sql/mrequires.sql when it starts; commit keeps, rollback drops what was done since the last commit.
 */
public class Database {
	private static Database db = null;

	/** Table: its rows, a row: column - value (numbers as Long, dates as Timestamp, BLOB as byte[]) */
	private Map<String, List<Map<String, Object>>> live = new LinkedHashMap<String, List<Map<String, Object>>>();
	private Map<String, List<Map<String, Object>>> committed = null;
	/** Table: its columns with their defaults ("sysdate" - the time of the insert) */
	private final Map<String, Map<String, Object>> columns = new LinkedHashMap<String, Map<String, Object>>();
	private long seq = 1;

	/** The database of this program run: every connection reaches it */
	public static synchronized Database get() throws SQLException {
		if (db == null) db = new Database("src/main/sql/mrequires.sql");
		return db;
	}

	private Database(String script) throws SQLException {
		String text;
		try {
			text = new String(Files.readAllBytes(Paths.get(script)), "UTF-8");
		} catch (Exception e) {
			throw new SQLException("Oracle stand-in: cannot read " + script + " (start from the repository root)", e);
		}
		Matcher m = Pattern.compile("create sequence seq_n start with (\\d+)").matcher(text);
		if (m.find()) seq = Long.parseLong(m.group(1));
		m = Pattern.compile("(?s)\\ncreate table (\\w+) \\((.*?)\\n\\);").matcher(text);
		while (m.find()) {
			Map<String, Object> cols = new LinkedHashMap<String, Object>();
			for (String line : m.group(2).split("\n")) {
				Matcher d = Pattern.compile("default to_date\\('(\\d\\d)\\.(\\d\\d)\\.(\\d{4})'").matcher(line);
				Object def = line.contains("default sysdate") ? "sysdate" : d.find() ? date(d) : null;
				cols.put(line.trim().split("\\s+")[0], def);
			}
			columns.put(m.group(1), cols);
			live.put(m.group(1), new ArrayList<Map<String, Object>>());
		}
		m = Pattern.compile("(?m)^insert into (\\w+) \\(([^)]*)\\) values \\((.*)\\);$").matcher(text);
		while (m.find()) {
			List<Object> kv = new ArrayList<Object>();
			Matcher v = Pattern.compile("\\s*('(?:[^']|'')*'|[^,]+?)\\s*(?:,|$)").matcher(m.group(3));
			for (String c : m.group(2).split(",")) {
				v.find();
				String s = v.group(1);
				kv.add(c.trim());
				kv.add(s.startsWith("'") ? s.substring(1, s.length() - 1).replace("''", "'") : s.equals("null") ? null : Long.valueOf(s));
			}
			insert(m.group(1), now(), kv.toArray());
		}
		commit();
	}

	private static Timestamp date(Matcher d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(d.group(3)), Integer.parseInt(d.group(2)) - 1, Integer.parseInt(d.group(1)));
		return new Timestamp(c.getTimeInMillis());
	}

	/** sysdate: a DATE, to the second */
	public static Timestamp now() {
		return new Timestamp(System.currentTimeMillis() / 1000 * 1000);
	}

	/** Value as the database keeps it */
	public static Object norm(Object v) {
		if (v instanceof Integer || v instanceof Short) return ((Number) v).longValue();
		if (v instanceof java.util.Date) return new Timestamp(((java.util.Date) v).getTime() / 1000 * 1000);
		return v;
	}

	public static boolean eq(Object a, Object b) {
		a = norm(a);
		b = norm(b);
		if (a instanceof Timestamp && b instanceof Timestamp) return ((Timestamp) a).getTime() == ((Timestamp) b).getTime();
		return a != null && a.equals(b);
	}

	/** sysdate between f and t */
	public static boolean current(Map<String, Object> row, Timestamp now) {
		return !now.before((Timestamp) row.get("f")) && !now.after((Timestamp) row.get("t"));
	}

	public synchronized long nextval() {
		return seq++;
	}

	public synchronized List<Map<String, Object>> rows(String table) throws SQLException {
		List<Map<String, Object>> l = live.get(table);
		if (l == null) throw new SQLException("Oracle stand-in: no table " + table);
		return l;
	}

	public synchronized Map<String, Object> first(String table, Predicate<Map<String, Object>> where) throws SQLException {
		for (Map<String, Object> r : rows(table)) if (where.test(r)) return r;
		return null;
	}

	/** update table set column = value where ...; the number of rows */
	public synchronized int update(String table, Predicate<Map<String, Object>> where, Object... kv) throws SQLException {
		int n = 0;
		for (Map<String, Object> r : rows(table)) {
			if (!where.test(r)) continue;
			for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], norm(kv[i + 1]));
			n++;
		}
		return n;
	}

	/** insert into table (column, ...) values (value, ...), the other columns get their defaults */
	public synchronized Map<String, Object> insert(String table, Timestamp now, Object... kv) throws SQLException {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		rows(table);
		for (Map.Entry<String, Object> c : columns.get(table).entrySet()) r.put(c.getKey(), "sysdate".equals(c.getValue()) ? now : c.getValue());
		for (int i = 0; i < kv.length; i += 2) {
			if (!r.containsKey(kv[i])) throw new SQLException("Oracle stand-in: no column " + table + "." + kv[i]);
			r.put((String) kv[i], norm(kv[i + 1]));
		}
		rows(table).add(r);
		return r;
	}

	/** A row that is kept at once, whatever the transaction does (pragma autonomous_transaction) */
	public synchronized void insertAutonomous(String table, Timestamp now, Object... kv) throws SQLException {
		committed.get(table).add(new LinkedHashMap<String, Object>(insert(table, now, kv)));
	}

	public synchronized void commit() {
		committed = copy(live);
	}

	public synchronized void rollback() {
		live = copy(committed);
	}

	private static Map<String, List<Map<String, Object>>> copy(Map<String, List<Map<String, Object>>> from) {
		Map<String, List<Map<String, Object>>> to = new LinkedHashMap<String, List<Map<String, Object>>>();
		for (Map.Entry<String, List<Map<String, Object>>> t : from.entrySet()) {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : t.getValue()) l.add(new LinkedHashMap<String, Object>(r));
			to.put(t.getKey(), l);
		}
		return to;
	}
}
