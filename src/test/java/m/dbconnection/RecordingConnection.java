/*
 * Stands in for the database behind MDBConnectionX. install builds a Connection proxy whose
 * statements are proxies too, and puts this object into MDBConnectionX's static field so the code
 * under test talks to it. Every executed statement, commit and rollback is appended to calls as
 * "text <- {params}" and passed to the answer function. The rows that function returns come back
 * as a result set for executeQuery, or as out-parameter values read by index from the first row.
 * Set answer before the code under test runs; null rows mean an empty result.
 */
package m.dbconnection;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;

import oracle.jdbc.OracleResultSet;

/**
 * Тестовое соединение для MDBConnectionX: записывает каждый запрос с его параметрами
 * и отвечает данными теста (строки select или out-параметры вызова по номерам).
 */
public class RecordingConnection extends MDBConnection {
	/** Записанные запросы: текст, затем параметры по номерам */
	public final List<String> calls = new ArrayList<String>();
	/** Ответ теста по тексту запроса и параметрам; null - пустой ответ (код ошибки 0) */
	public BiFunction<String, Map<Integer, Object>, Object[][]> answer = (sql, p) -> null;

	public static RecordingConnection install() throws Exception {
		RecordingConnection c = new RecordingConnection();
		// commit and rollback are recorded with an empty parameter map, which gives the entries
		// "commit <- {}" and "rollback <- {}"; an answer that throws makes commit throw an
		// SQLException. createStatement with no arguments gets a statement with no text, so the
		// SQL must then be passed to execute.
		c.conn = (Connection) proxy(Connection.class, (p, m, a) -> {
			if (m.getName().equals("commit") || m.getName().equals("rollback")) c.answer(m.getName(), new TreeMap<Integer, Object>());
			return m.getName().startsWith("prepare") || m.getName().equals("createStatement")
				? c.statement(a == null ? null : (String) a[0]) : empty(m.getReturnType());
		});
		// Reflection is needed because con is a private static field; after this, every caller of
		// MDBConnectionX shares this connection until another install.
		Field f = MDBConnectionX.class.getDeclaredField("con");
		f.setAccessible(true);
		f.set(null, c);
		return c;
	}

	/** Одна строка out-параметров: номер, значение, номер, значение... */
	public static Object[][] outs(Object... nv) {
		// Slots are 1-based parameter numbers: outs(10, 100, 11, ts) puts 100 in row[9] and ts in
		// row[10]; numbers above 20 do not fit.
		Object[] row = new Object[20];
		for (int i = 0; i < nv.length; i += 2) row[(Integer) nv[i] - 1] = nv[i + 1];
		return new Object[][] { row };
	}

	/** Ответ теста, который бросает SQLException (запрос или commit не выполнен) */
	public static Object[][] fail(String message) {
		// The declared return type lets fail sit in a ternary inside an answer lambda; answer
		// unwraps the RuntimeException again.
		throw new RuntimeException(new SQLException(message));
	}

	/** Записывает запрос и возвращает ответ теста */
	private Object[][] answer(String sql, Map<Integer, Object> params) throws SQLException {
		// The TreeMap prints parameters ordered by number, e.g. "{1=Новый, 2=null}", which tests
		// match with contains or endsWith.
		calls.add(sql + " <- " + params);
		try {
			// The answer function gets a copy, so it cannot change the statement's own parameters.
			return answer.apply(sql, new TreeMap<Integer, Object>(params));
		} catch (RuntimeException e) {
			// Only a wrapped SQLException is rethrown as itself; other runtime errors pass through
			// unchanged.
			if (e.getCause() instanceof SQLException) throw (SQLException) e.getCause();
			throw e;
		}
	}

	/** Записанные запросы, в которых есть text */
	public List<String> calls(String text) {
		List<String> l = new ArrayList<String>();
		for (String s : calls) if (s.contains(text)) l.add(s);
		return l;
	}

	public void createConnection() { }

	public void closeConnection() { }

	private Object statement(String text) {
		// One-element arrays hold per-statement state that the lambda must change; execute(String)
		// can replace the text.
		String[] sql = { text };
		Map<Integer, Object> params = new TreeMap<Integer, Object>();
		Object[][][] rows = { null };
		return proxy(CallableStatement.class, (p, m, a) -> {
			String n = m.getName();
			if (n.startsWith("set") && a.length == 2 && a[0] instanceof Integer) {
				// Only two-argument setters with an Integer index are kept; setNull records null
				// because its second argument is an SQL type, not a value.
				params.put((Integer) a[0], n.equals("setNull") ? null : a[1]);
			} else if (n.startsWith("execute")) {
				if (a != null && a.length > 0) sql[0] = (String) a[0];
				// Collapsing whitespace lets answers match single-spaced SQL however the source
				// breaks its lines.
				String s = sql[0].replaceAll("\\s+", " ").trim();
				// String lookups are answered directly by echoing parameter 1 as out parameter 4,
				// and they are not recorded.
				rows[0] = s.contains("pc_strings.GET_STRING(s, ret)") ? outs(4, params.get(1)) : answer(s, params);
				if (rows[0] == null) rows[0] = new Object[0][];
				if (n.equals("executeQuery")) return resultSet(rows[0]);
				return empty(m.getReturnType());
			} else if (n.startsWith("get") && a != null && a.length == 1 && a[0] instanceof Integer) {
				// Out parameters are read from the first row; with an empty answer every getter
				// returns the type's default.
				return value(rows[0].length > 0 ? rows[0][0][(Integer) a[0] - 1] : null, m.getReturnType());
			}
			return empty(m.getReturnType());
		});
	}

	private static Object resultSet(Object[][] rows) {
		int[] i = { -1 };
		return proxy(OracleResultSet.class, (p, m, a) -> {
			String n = m.getName();
			// The cursor starts before the first row; next moves it and reports whether it is
			// still inside rows.
			if (n.equals("next")) return ++i[0] < rows.length;
			if (n.equals("getRow")) return i[0] + 1;
			if (n.equals("close")) return null;
			if (n.startsWith("get") && a != null && a.length == 1 && a[0] instanceof Integer && i[0] < rows.length)
				return value(rows[i[0]][(Integer) a[0] - 1], m.getReturnType());
			// Any other call fails loudly, so an unexpected use of the result set shows up in the
			// test.
			throw new SQLException("not recorded: " + n);
		});
	}

	private static Object value(Object v, Class<?> type) {
		// Conversion follows the getter's return type: numbers to int or long, dates to java.sql
		// types, and byte arrays to a stream for getters returning InputStream.
		if (v == null) return empty(type);
		if (type == int.class) return ((Number) v).intValue();
		if (type == long.class) return ((Number) v).longValue();
		if (type == String.class) return v.toString();
		if (type == java.sql.Date.class) return new java.sql.Date(((java.util.Date) v).getTime());
		if (type == java.sql.Timestamp.class) return new java.sql.Timestamp(((java.util.Date) v).getTime());
		if (type == java.io.InputStream.class) return new ByteArrayInputStream((byte[]) v);
		return v;
	}

	private static Object empty(Class<?> type) {
		// A proxy may not return null for a primitive return type, so boolean, long, double and
		// int get zero values; other types get null.
		if (type == boolean.class) return false;
		if (type == long.class) return 0L;
		if (type == double.class) return 0d;
		return type == int.class ? 0 : null;
	}

	private static Object proxy(Class<?> type, InvocationHandler h) {
		return Proxy.newProxyInstance(RecordingConnection.class.getClassLoader(), new Class<?>[] { type }, h);
	}
}
