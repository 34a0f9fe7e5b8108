package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.SQLException;

import oraclestub.Session;

/**
 * Stand-in for Oracle's OracleDataSource (not Oracle's code), with only the members MOracleConnection and MLogon
 * call: every connection reaches the one in-memory stand-in database of the program run (oraclestub.Database),
 * whatever server, port, database, user and password are set.
 */
public class OracleDataSource {
	public OracleDataSource() throws SQLException {
	}

	public void setDatabaseName(String name) {
	}

	public void setServerName(String name) {
	}

	public void setPortNumber(int port) {
	}

	public void setUser(String user) {
	}

	public void setPassword(String password) {
	}

	public void setDriverType(String type) {
	}

	public void setNetworkProtocol(String protocol) throws SQLException {
	}

	public Connection getConnection() throws SQLException {
		return Session.connect();
	}

	public Connection getConnection(String user, String password) throws SQLException {
		return Session.connect();
	}

	public void close() throws SQLException {
	}
}
