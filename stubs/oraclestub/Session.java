/*
 * Answers JDBC calls through java.lang.reflect.Proxy objects: connect wraps a Session as a
 * Connection, and its statements collect numbered parameters. On execute they hand the SQL text to
 * run, which picks its answer by the table or package names it contains and reads or changes the
 * shared Database while holding its lock. Results come back as rows, or, for out parameters, as
 * one row indexed by parameter number. The session fields keep the user, session number, language
 * and log level that later statements of the same connection use.
 */
package oraclestub;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleResultSet;

/**
 * Stand-in for the Oracle server (not Oracle's code): one connection to the stand-in database with its session's
 * package state. Each statement the programs send is known by the package call or the table it names and is
 * answered as the PL/SQL of src/main/sql/mrequires.sql does; any other throws an SQLException that names it.
 */
public class Session implements InvocationHandler {
	private final Database db;
	/** pc_session, pc_log */
	private Long userN = null, sessionN = null;
	private String lang = "ru";
	private long logLevel = 0;
	private boolean closed = false;

	private Session(Database db) {
		this.db = db;
	}

	public static Connection connect() throws SQLException {
		return (Connection) proxy(Connection.class, new Session(Database.get()));
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
		switch (m.getName()) {
		case "prepareCall": case "prepareStatement": return statement((String) a[0]);
		case "createStatement": return statement(null);
		case "commit": db.commit(); return null;
		case "rollback": db.rollback(); return null;
		// setAutoCommit is ignored, so changes stay uncommitted until commit is called in any
		// mode, unlike JDBC, where a new connection starts in auto-commit mode and commits each
		// statement.
		case "setAutoCommit": return null;
		case "isClosed": return closed;
		// close only sets the flag and later calls still work here, unlike JDBC, where most
		// methods called on a closed connection throw SQLException.
		case "close": closed = true; return null;
		default: return other(proxy, m, a, "Connection");
		}
	}

	private Object statement(String text) {
		String[] sql = { text };
		Map<Integer, Object> params = new HashMap<Integer, Object>();
		Object[][][] result = { null };
		return proxy(CallableStatement.class, (p, m, a) -> {
			String n = m.getName();
			if (n.startsWith("set") && a != null && a.length == 2 && a[0] instanceof Integer) {
				params.put((Integer) a[0], a[1] instanceof InputStream ? ((InputStream) a[1]).readAllBytes() : n.equals("setNull") ? null : Database.norm(a[1]));
				return null;
			}
			if (n.equals("registerOutParameter") || n.equals("close")) return null;
			if (n.startsWith("execute")) {
				if (a != null && a.length > 0) sql[0] = (String) a[0];
				result[0] = run(sql[0], params);
				// execute always gives false and executeUpdate always gives 0 here, whatever the
				// statement did, unlike JDBC, where execute gives true when there is a result set
				// and executeUpdate gives the number of rows changed.
				return n.equals("executeQuery") ? resultSet(result[0]) : n.equals("execute") ? (Object) false : (Object) 0;
			}
			if (n.startsWith("get") && a != null && a.length == 1 && a[0] instanceof Integer && result[0] != null)
				return value(result[0][0][(Integer) a[0] - 1], m.getReturnType());
			return other(p, m, a, "CallableStatement");
		});
	}

	private static Object resultSet(Object[][] rows) {
		int[] i = { -1 };
		return proxy(OracleResultSet.class, (p, m, a) -> {
			String n = m.getName();
			if (n.equals("next")) return ++i[0] < rows.length;
			if (n.equals("getRow")) return i[0] + 1;
			if (n.equals("close")) return null;
			if (n.startsWith("get") && a != null && a.length == 1 && a[0] instanceof Integer && i[0] >= 0 && i[0] < rows.length)
				return value(rows[i[0]][(Integer) a[0] - 1], m.getReturnType());
			return other(p, m, a, "ResultSet");
		});
	}

	/** The answer to one statement: the rows of a select, or one row of out parameters by their numbers */
	private Object[][] run(String sql, Map<Integer, Object> p) throws SQLException {
		String s = sql.replaceAll("\\s+", " ").trim().toLowerCase();
		Timestamp now = Database.now();
		synchronized (db) {
			// pc_session
			if (s.contains("pc_session.create_session")) {
				Map<String, Object> u = db.first("users", where(now, "user_name", p.get(1), "password", p.get(2)));
				if (u == null) return outs(5, 1, 6, "Неверное имя пользователя или пароль");
				userN = (Long) u.get("n");
				sessionN = db.nextval();
				db.insert("sessions", now, "n", sessionN, "user_n", userN, "role_n", p.get(3), "comp_n", p.get(4));
				return outs(5, 0, 7, sessionN, 8, userN);
			}
			if (s.contains("pc_session.close_session")) {
				db.update("sessions", where(null, "n", sessionN), "t", now, "close_reason", Long.valueOf(group(s, "close_session\\((\\d+)\\)")));
				sessionN = null;
				userN = null;
				return outs(1, 0);
			}
			if (s.contains("pc_session.set_lang")) {
				Map<String, Object> l = db.first("lang", where(null, "code", p.get(1)));
				if (l == null) return outs(2, 1, 3, "Нет языка " + p.get(1));
				lang = (String) l.get("code");
				return outs(2, 0);
			}
			// pc_log
			if (s.contains("pc_log.put")) {
				if (((Number) p.get(4)).longValue() <= logLevel)
					db.insertAutonomous("logs", now, "class_name", cut(p.get(1), 400), "method_name", cut(p.get(2), 400), "mes", cut(p.get(3), 4000), "lvl", p.get(4));
				return outs();
			}
			if (s.contains("pc_log.set_level")) {
				logLevel = ((Number) p.get(1)).longValue();
				return outs();
			}
			// pc_strings
			if (s.contains("from lang")) {
				List<Object[]> rows = new ArrayList<Object[]>();
				for (Map<String, Object> r : db.rows("lang")) {
					Map<String, Object> str = string(r.get("nam"), now);
					rows.add(new Object[] { r.get("code"), r.get("dsc"), str != null ? str.get("str") : r.get("nam") });
				}
				return rows(rows);
			}
			if (s.contains("pc_strings.get_string(")) {
				Map<String, Object> r = string(p.get(1), now);
				return r != null ? outs(2, 0, 4, r.get("str")) : outs(2, 1, 3, "Строка " + p.get(1) + " отсутствует", 4, p.get(1));
			}
			if (s.contains("pc_strings.create_string")) {
				db.insert("strings", now, kv(p, 1, "nam str lang dsc", "f", now, "u", userN));
				return outs(5, 0, 7, now);
			}
			if (s.contains("pc_strings.update_string")) {
				if (db.update("strings", where(now, "nam", p.get(1), "lang", p.get(3), "f", p.get(5)), "t", before(now)) == 0)
					return outs(6, 1, 7, "Строка " + p.get(1) + " изменена другим пользователем");
				db.insert("strings", now, kv(p, 1, "nam str lang dsc", "f", now, "u", userN));
				return outs(6, 0, 8, now);
			}
			if (s.contains("from strings s, users u")) {
				String l = group(sql.replaceAll("\\s+", " "), "s\\.lang = '((?:[^']|'')*)'");
				List<Object[]> rows = new ArrayList<Object[]>();
				for (Map<String, Object> r : db.rows("strings")) {
					if (!Database.current(r, now) || (l != null && !l.replace("''", "'").equals(r.get("lang")))) continue;
					Map<String, Object> u = db.first("users", where(now, "n", r.get("u")));
					Map<String, Object> fio = u == null ? null : db.first("person", where(null, "n", u.get("r_person")));
					rows.add(new Object[] { r.get("nam"), r.get("str"), r.get("dsc"), r.get("lang"), r.get("f"), r.get("t"),
						u == null ? null : u.get("n"), u == null ? null : u.get("user_name"), fio == null ? null : fio.get("fio") });
				}
				rows.sort(Comparator.comparing(x -> (Timestamp) x[4]));
				return s.startsWith("select count(*)") ? outs(1, (long) rows.size()) : rows(rows);
			}
			if (s.contains("from strings s where")) return rows(select("strings", where(now, "lang", p.get(1)), "nam str"));
			// pc_req_type
			if (s.contains("from req_type r, users u")) {
				List<Object[]> rows = new ArrayList<Object[]>();
				for (Map<String, Object> r : db.rows("req_type")) {
					Map<String, Object> u = db.first("users", where(now, "n", r.get("u")));
					if (!Database.current(r, now) || u == null) continue;
					Map<String, Object> t = db.first("req_type", where(now, "n", r.get("n")));
					rows.add(new Object[] { r.get("n"), t.get("nam"), t.get("dsc"), r.get("f"), r.get("t"), u.get("n"), u.get("user_name") });
				}
				if (s.contains("order by 2")) rows.sort(Comparator.comparing(x -> (String) x[1], Comparator.nullsLast(Comparator.naturalOrder())));
				return s.startsWith("select count(*)") ? outs(1, (long) rows.size()) : rows(rows);
			}
			if (s.contains("pc_req_type.create_req_type")) {
				long n = db.nextval();
				db.insert("req_type", now, kv(p, 1, "nam dsc", "n", n, "u", userN));
				return outs(3, n, 4, 0);
			}
			if (s.contains("pc_req_type.update_req_type")) {
				if (db.update("req_type", where(now, "n", p.get(1)), "t", before(now)) == 0) return outs(4, 1, 5, "Нет типа требования " + p.get(1));
				db.insert("req_type", now, kv(p, 1, "n nam dsc", "u", userN));
				return outs(4, 0);
			}
			if (s.contains("pc_req_type.close_req_type")) {
				db.update("req_type", where(now, "n", p.get(1)), "t", before(now));
				return outs(2, 0);
			}
			// pc_require
			if (s.contains("from require r where r.typ =")) {
				List<Object[]> rows = select("require", where(now, "typ", Long.valueOf(group(s, "r\\.typ = (\\d+)"))), "dsc f n nam parent_n pos priority ready_date t typ");
				rows.sort(Comparator.comparing(x -> (Long) x[2]));
				return s.startsWith("select count(*)") ? outs(1, (long) rows.size()) : rows(rows);
			}
			if (s.contains("connect by prior r.n = r.parent_n")) {
				List<Object[]> rows = new ArrayList<Object[]>();
				Map<String, Object> root = db.first("require", where(now, "n", p.get(1)));
				if (root != null) tree(root, rows, now);
				return rows(rows);
			}
			if (s.contains("pc_require.create_require")) {
				long n = db.nextval();
				db.insert("require", now, kv(p, 1, "parent_n pos nam dsc typ status priority ready_date u", "n", n, "f", now));
				return outs(10, n, 11, now, 12, 0);
			}
			if (s.contains("pc_require.update_require")) {
				if (db.update("require", where(now, "n", p.get(1), "f", p.get(2)), "t", before(now)) == 0)
					return outs(13, 1, 14, "Требование " + p.get(1) + " изменено другим пользователем");
				db.insert("require", now, kv(p, 3, "parent_n pos nam dsc typ status priority ready_date u", "n", p.get(1), "f", now));
				return outs(12, now, 13, 0);
			}
			if (s.contains("pc_require.close_require")) {
				Map<String, Object> r = db.first("require", where(now, "n", p.get(1), "f", p.get(2)));
				if (r == null) return outs(4, now, 5, 1, 6, "Требование " + p.get(1) + " изменено другим пользователем");
				// the requirement, its current descendants and the links from and to any of them
				List<Object[]> rows = new ArrayList<Object[]>();
				tree(r, rows, now);
				for (Object[] d : rows) {
					db.update("require_links", where(now, "req_from", d[0]), "t", now);
					db.update("require_links", where(now, "req_to", d[0]), "t", now);
					db.update("require", where(now, "n", d[0]), "t", now, "u", p.get(3));
				}
				return outs(4, now, 5, 0);
			}
			// pc_req_links
			if (s.contains("pc_req_links.create_link")) {
				long n = db.nextval();
				db.insert("require_links", now, kv(p, 1, "req_from req_to dsc", "n", n, "f", now, "u", userN));
				return outs(4, n, 5, now, 6, 0);
			}
			if (s.contains("pc_req_links.close_link")) {
				db.update("require_links", where(now, "n", p.get(1), "f", p.get(2)), "t", now);
				return outs(3, now, 4, 0);
			}
			if (s.contains("from require_links rl")) return rows(select("require_links", where(now, "req_from", p.get(1)), "dsc f n req_to t"));
			// pc_file
			if (s.contains("from files f, file_paths p, file_attributes a")) {
				List<Object[]> rows = new ArrayList<Object[]>();
				for (Map<String, Object> f : db.rows("files")) {
					Map<String, Object> fp = db.first("file_paths", where(now, "file_n", f.get("n")));
					Map<String, Object> a = db.first("file_attributes", where(now, "n", f.get("n")));
					if (where(now, "req", p.get(1)).test(f) && fp != null && a != null)
						rows.add(new Object[] { f.get("nam"), fp.get("path"), f.get("modified"), a.get("dsc"), a.get("state"), f.get("n"), a.get("f"), a.get("t") });
				}
				return rows(rows);
			}
			if (s.contains("pc_file.create_file")) {
				long n = db.nextval();
				db.insert("files", now, "n", n, "f", now, "u", userN, "req", p.get(5), "nam", p.get(1), "modified", p.get(2), "dat", new byte[0]);
				db.insert("file_paths", now, "file_n", n, "f", now, "u", userN, "path", p.get(3));
				db.insert("file_attributes", now, "n", n, "f", now, "u", userN, "dsc", p.get(4), "state", 1);
				return outs(6, 0, 8, n, 9, now, 10, 1);
			}
			if (s.contains("select dat from files where n=? for update")) {
				List<Object[]> rows = new ArrayList<Object[]>();
				for (Map<String, Object> f : db.rows("files")) if (Database.eq(f.get("n"), p.get(1))) rows.add(new Object[] { new Blob(f) });
				return rows(rows);
			}
			if (s.contains("pc_file.update_file_attributes")) {
				Map<String, Object> a = db.first("file_attributes", where(now, "n", p.get(1), "f", p.get(2)));
				if (a == null) return outs(4, 1, 5, "Атрибуты файла " + p.get(1) + " изменены другим пользователем");
				db.update("file_attributes", where(now, "n", p.get(1), "f", p.get(2)), "t", before(now));
				db.insert("file_attributes", now, "n", p.get(1), "f", now, "u", userN, "dsc", p.get(3), "state", a.get("state"));
				return outs(4, 0, 6, now);
			}
			if (s.contains("pc_file.update_file")) {
				Map<String, Object> f = db.first("files", where(now, "n", p.get(1)));
				Map<String, Object> a = db.first("file_attributes", where(now, "n", p.get(1)));
				if (f == null || a == null) return outs(5, 1, 6, "Нет файла " + p.get(1));
				db.update("files", where(now, "n", p.get(1)), "t", before(now));
				db.update("file_paths", where(now, "file_n", p.get(1)), "t", before(now));
				db.update("file_attributes", where(now, "n", p.get(1)), "t", before(now));
				db.insert("files", now, "n", p.get(1), "f", now, "u", userN, "req", f.get("req"), "nam", f.get("nam"), "modified", p.get(3), "dat", p.get(2));
				db.insert("file_paths", now, "file_n", p.get(1), "f", now, "u", userN, "path", p.get(4));
				db.insert("file_attributes", now, "n", p.get(1), "f", now, "u", userN, "dsc", a.get("dsc"), "state", 1);
				return outs(5, 0, 7, now, 8, 1);
			}
			if (s.contains("pc_file.close_file")) {
				if (db.update("file_attributes", where(now, "n", p.get(1), "f", p.get(2)), "t", now) == 0)
					return outs(3, 1, 4, "Атрибуты файла " + p.get(1) + " изменены другим пользователем", 5, now);
				db.update("files", where(now, "n", p.get(1)), "t", now);
				db.update("file_paths", where(now, "file_n", p.get(1)), "t", now);
				return outs(3, 0, 5, now);
			}
			if (s.contains("select f.dat from files f")) return rows(select("files", where(now, "n", p.get(1)), "dat"));
		}
		throw new SQLException("Oracle stand-in: statement not known: " + sql);
	}

	/** connect by prior n = parent_n, siblings by pos: the row, then its children's trees */
	private void tree(Map<String, Object> r, List<Object[]> rows, Timestamp now) throws SQLException {
		rows.add(values(r, "n parent_n nam dsc typ status priority ready_date f t u pos"));
		List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : db.rows("require")) if (where(now, "parent_n", r.get("n")).test(c)) children.add(c);
		children.sort(Comparator.comparing(c -> (Long) c.get("pos"), Comparator.nullsLast(Comparator.naturalOrder())));
		for (Map<String, Object> c : children) tree(c, rows, now);
	}

	/** The current string of the session's language */
	private Map<String, Object> string(Object nam, Timestamp now) throws SQLException {
		return db.first("strings", where(now, "nam", nam, "lang", lang));
	}

	/** Columns of each row where ... */
	private List<Object[]> select(String table, Predicate<Map<String, Object>> where, String columns) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Map<String, Object> r : db.rows(table)) if (where.test(r)) rows.add(values(r, columns));
		return rows;
	}

	private static Object[] values(Map<String, Object> r, String columns) {
		String[] c = columns.split(" ");
		Object[] v = new Object[c.length];
		for (int i = 0; i < c.length; i++) v[i] = r.get(c[i]);
		return v;
	}

	/** column = value and ..., and sysdate between f and t where now is given */
	private static Predicate<Map<String, Object>> where(Timestamp now, Object... kv) {
		return r -> {
			for (int i = 0; i < kv.length; i += 2) if (!Database.eq(r.get(kv[i]), kv[i + 1])) return false;
			return now == null || Database.current(r, now);
		};
	}

	/** Columns named in names with the parameters from number from on, then the other columns and values */
	private static Object[] kv(Map<Integer, Object> p, int from, String names, Object... more) {
		List<Object> l = new ArrayList<Object>();
		for (String c : names.split(" ")) {
			l.add(c);
			l.add(p.get(from++));
		}
		for (Object o : more) l.add(o);
		return l.toArray();
	}

	private static Timestamp before(Timestamp now) {
		return new Timestamp(now.getTime() - 1000);
	}

	private static Object cut(Object s, int n) {
		return s instanceof String && ((String) s).length() > n ? ((String) s).substring(0, n) : s;
	}

	private static String group(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.find() ? m.group(1) : null;
	}

	/** One row of out parameters: number, value, number, value... */
	private static Object[][] outs(Object... nv) {
		Object[] row = new Object[20];
		for (int i = 0; i < nv.length; i += 2) row[(Integer) nv[i] - 1] = Database.norm(nv[i + 1]);
		return new Object[][] { row };
	}

	private static Object[][] rows(List<Object[]> rows) {
		return rows.toArray(new Object[0][]);
	}

	private static Object value(Object v, Class<?> type) {
		if (type == int.class) return v == null ? 0 : ((Number) v).intValue();
		if (type == long.class) return v == null ? 0L : ((Number) v).longValue();
		if (v == null) return null;
		if (type == String.class) return v.toString();
		if (type == java.sql.Date.class) return new java.sql.Date(((java.util.Date) v).getTime());
		if (type == Timestamp.class) return new Timestamp(((java.util.Date) v).getTime());
		if (type == InputStream.class) return new ByteArrayInputStream((byte[]) v);
		return v;
	}

	/** Object's own methods; anything else the stand-in does not do */
	private static Object other(Object self, Method m, Object[] a, String type) throws Exception {
		if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? self == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(self) : type + "@stand-in";
		throw new SQLFeatureNotSupportedException("Oracle stand-in: " + type + "." + m.getName() + " is not done");
	}

	private static Object proxy(Class<?> type, InvocationHandler h) {
		return Proxy.newProxyInstance(Session.class.getClassLoader(), new Class<?>[] { type }, h);
	}
}
