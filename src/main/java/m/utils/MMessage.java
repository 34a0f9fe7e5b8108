/*
 * Abstract sink with separate entry points for ordinary messages and error messages.
 */
package m.utils;

public abstract class MMessage
{
	public abstract void show(String message);
	public abstract void errMessage(String message);
}
