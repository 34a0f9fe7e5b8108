/*
 * Holds a logon outcome: a success flag plus database connection fields.
 */
package m.utils;

public class MLogonResult
{
	public boolean result;
	public String dbName;
	public String username;
	public String password;
	public String host;
	public String protocol;
	public int port;
}
