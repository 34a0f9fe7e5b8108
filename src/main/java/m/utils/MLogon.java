/*
 * Shows a modal AWT dialog that collects Oracle connection settings and, in GetConnection, opens a
 * thin-driver connection from them. execute builds the dialog, waits in setVisible until OK,
 * Cancel or the close box hides it, then copies the fields into an MLogonResult and disposes the
 * dialog. All values except the password are loaded from MLogon.properties when the dialog is
 * built, and written back there when OK is pressed with a numeric port. bResult is the state the
 * button handlers pass back to execute.
 */
package m.utils;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.pool.OracleDataSource;

public class MLogon extends Dialog implements ActionListener, WindowListener
{

	/**
	 * Set to true only by OK; Cancel sets it false and the close box leaves its default false, so
	 * both count as a cancelled dialog.
	 */
	boolean bResult;

	TextField tfProtocol;
	TextField tfHost;
	TextField tfPort;
	TextField tfURL;
	TextField tfUserName;
	TextField tfPassword;
	Button btOK;
	Button btCancel;

	/**
	 * The dialog is modal, so setVisible(true) returns only after a handler hides it, and the
	 * fields are read before dispose. The port is parsed even after Cancel, so text such as 15x1
	 * shows an error and returns null in both cases.
	 */
	public static MLogonResult execute(Frame parent)
	{
		d("execute.Begin", MDebug.top_level);
		MLogon l = new MLogon(parent);
		l.setTitle("Database connection");
		l.setVisible(true);

		MLogonResult res = new MLogonResult();
		res.protocol = l.GetProtocol();
		res.dbName = l.GetDBName();
		res.username = l.GetUserName();
		res.password = l.GetPassword();
		res.host = l.GetHost();
		try
		{
			res.port = l.GetPort();
		}
		catch (Exception e)
		{
			MMes.ErrMess("errPortIsWrong", new Object[] { e });
			l.dispose();
			return null;
		}
		res.result = l.GetResult();
		l.dispose();

		d("execute.End", MDebug.top_level);
		return res;
	}

	/**
	 * Создать соединение по параметрам, введённым в диалоге.
	 */
	public static Connection GetConnection(Frame parent, String protocol, String host, int port, String dbName,
			String username, String password)
	{
		d("GetConnection.Start", MDebug.top_level);
		try
		{
			// A null result means the port could not be parsed, and result false means the dialog
			// was cancelled; neither makes a database call.
			MLogonResult res = MLogon.execute(parent);
			if ((res != null) && res.result)
			{
				OracleDataSource ods = new OracleDataSource();
				ods.setNetworkProtocol(res.protocol);
				ods.setDriverType("thin");
				ods.setServerName(res.host);
				ods.setPortNumber(res.port);
				ods.setDatabaseName(res.dbName);

				Connection conn = ods.getConnection(res.username, res.password);
				MDebug.de("MLogon.GetConnection");
				return conn;
			}
			d("GetConnection.Stop return null", MDebug.top_level);
			return null;
		}
		catch (SQLException e)
		{
			// A failed connection, such as a wrong password or an unreachable host, is logged and
			// shown through MMes, and the caller gets null instead of an exception.
			d(e.toString(), MDebug.err_level);
			Object[] o = { e.toString() };
			MMes.ErrMess("errConnectionNotEstablis", o);
			d("GetConnection Stop. Return=null", MDebug.top_level);
			return null;
		}
	} // GetConnection

	private static void d(String message, int level)
	{
		MDebug.d("MLogon " + message, level);
	}

	/**
	 * The layout manager is removed, so each control keeps its fixed bounds: labels at x 20,
	 * fields at x 180, rows 30 pixels apart from y 40. LoadSettings must stay last because it
	 * writes into the text fields created above.
	 */
	void CreateItems()
	{
		MDebug.ds("MLogon.CreateItems");
		setBounds(10, 10, 400, 270);

		setLayout(null);

		// These initial texts remain when the settings file is missing, matching the defaults
		// LoadSettings uses for absent keys.
		tfProtocol = new TextField("tcp", 15);
		tfProtocol.setBounds(180, 40, 180, 20);
		add(tfProtocol);

		tfHost = new TextField(15);
		tfHost.setBounds(180, 70, 180, 20);
		add(tfHost);

		tfPort = new TextField("1521", 4);
		tfPort.setBounds(180, 100, 180, 20);
		add(tfPort);

		tfURL = new TextField(15);
		tfURL.setBounds(180, 130, 180, 20);
		add(tfURL);

		tfUserName = new TextField(15);
		tfUserName.setBounds(180, 160, 180, 20);
		add(tfUserName);

		tfPassword = new TextField(15);
		tfPassword.setEchoChar('*');
		tfPassword.setBounds(180, 190, 180, 20);
		add(tfPassword);

		btOK = new Button("OK");
		btOK.setBounds(67, 220, 100, 30);
		btOK.addActionListener(this);
		add(btOK);

		btCancel = new Button("Cancel");
		btCancel.setBounds(234, 220, 100, 30);
		btCancel.addActionListener(this);
		add(btCancel);

		Label lProtocol = new Label("Protocol");
		lProtocol.setBounds(20, 40, 160, 20);
		add(lProtocol);

		Label lHost = new Label("Host");
		lHost.setBounds(20, 70, 160, 20);
		add(lHost);

		Label lPort = new Label("Port");
		lPort.setBounds(20, 100, 160, 20);
		add(lPort);

		Label lURL = new Label("Database name");
		lURL.setBounds(20, 130, 160, 20);
		add(lURL);

		Label lUserName = new Label("User Name");
		lUserName.setBounds(20, 160, 160, 20);
		add(lUserName);

		Label lPassword = new Label("Password");
		lPassword.setBounds(20, 190, 160, 20);
		add(lPassword);

		LoadSettings();

		MDebug.de("MLogon.CreateItems");
	}

	/**
	 * propertyFile is initialised before this body runs, so LoadSettings, called from CreateItems,
	 * already has the file name.
	 */
	public MLogon(Frame parent)
	{
		super(parent, true); // modal
		MDebug.ds("MLogon");
		CreateItems();
		addWindowListener(this);
		MDebug.de("MLogon");
	}

	public String GetProtocol()
	{
		return tfProtocol.getText();
	}
	
	public void SetProtol(String value)
	{
		tfProtocol.setText(value);
	}

	public String GetDBName()
	{
		return tfURL.getText();
	}

	public String GetUserName()
	{
		return tfUserName.getText();
	}

	public String GetPassword()
	{
		return tfPassword.getText();
	}

	public String GetHost()
	{
		return tfHost.getText();
	}

	/**
	 * The parse error is logged and rethrown, so each caller decides what to do: execute shows a
	 * message and returns null, btOKPressed skips saving. Empty text or surrounding spaces also
	 * fail to parse.
	 */
	public int GetPort() throws NumberFormatException
	{
		try
		{
			return Integer.parseInt(tfPort.getText());
		}
		catch (NumberFormatException e)
		{
			MDebug.d("MLogon.GetPort port is null." + e.toString(), MDebug.err_level);
			throw e;
		}
	}

	public boolean GetResult()
	{
		return bResult;
	}

	public void SetDBName(String value)
	{
		tfURL.setText(value);
	}
	public void SetUserName(String value)
	{
		tfUserName.setText(value);
	}
	public void SetPassword(String value)
	{
		tfPassword.setText(value);
	}
	public void SetHost(String value)
	{
		tfHost.setText(value);
	}
	public void SetPort(int value)
	{
		tfPort.setText(String.valueOf(value));
	}
	
	/**
	 * bResult is set before the port check, so OK with an invalid port still closes the dialog as
	 * accepted. GetPort is called only for the exception it may throw.
	 */
	private void btOKPressed()
	{
		d("btOKPressed.Begin", MDebug.top_level);
		bResult = true;
		try
		{
			GetPort();
			SaveSettings();
		}
		catch (NumberFormatException e)
		{
			// неверный порт не сохраняется, о нем сообщает execute
		}
		setVisible(false);
		d("btOKPressed.End", MDebug.top_level);
	}

	private void btCancelPressed()
	{
		d("btClosePressed.Begin", MDebug.top_level);
		bResult = false;
		setVisible(false);
		d("btClosePressed.End", MDebug.top_level);

	}

	public void actionPerformed(ActionEvent ae)
	{
		d("actionPerformed.Begin", MDebug.top_level);
		if (ae.getSource() == btOK)
			btOKPressed();
		else if (ae.getSource() == btCancel)
			btCancelPressed();
		d("actionPerformed.End", MDebug.top_level);
	}

	public void windowOpened(WindowEvent e)
	{
		d("windowOpened.Begin", MDebug.start_level);
		d("windowOpened.End", MDebug.start_level);
	}

	/**
	 * Only hides the dialog, which ends the modal wait in execute; bResult is untouched, so
	 * closing the window acts like Cancel.
	 */
	public void windowClosing(WindowEvent e)
	{
		d("windowClosing.Begin", MDebug.top_level);
		setVisible(false);
		d("windowClosing.End", MDebug.top_level);
	}

	public void windowClosed(WindowEvent e)
	{
		d("windowClosed.Begin", MDebug.start_level);
		d("windowClosed.End", MDebug.start_level);
	}

	public void windowIconified(WindowEvent e)
	{
		d("windowIconified.Begin", MDebug.start_level);
		d("windowIconified.End", MDebug.start_level);
	}

	public void windowDeiconified(WindowEvent e)
	{
		d("windowDeiconified.Begin", MDebug.start_level);
		d("windowDeiconified.End", MDebug.start_level);
	}

	public void windowActivated(WindowEvent e)
	{
		d("windowActivated.Begin", MDebug.start_level);
		d("windowActivated.End", MDebug.start_level);
	}

	public void windowDeactivated(WindowEvent e)
	{
		d("windowDeactivated.Begin", MDebug.start_level);
		d("windowDeactivated.End", MDebug.start_level);
	}

	/**
	 * A relative name, so the file read and written depends on the working directory the program
	 * was started from.
	 */
	private String propertyFile = "MLogon.properties";
	/**
	 * A missing file is only logged and other read errors are shown to the user; in both cases the
	 * dialog still opens with the initial field texts. The password field is never filled from the
	 * file.
	 */
	private void LoadSettings()
	{
		Properties p = new Properties();
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(propertyFile);
			p.load(fis);
			
			tfProtocol.setText(p.getProperty("protocol", "tcp"));
			tfHost.setText(p.getProperty("host", ""));
			tfPort.setText(p.getProperty("port", "1521"));
			tfURL.setText(p.getProperty("url", ""));
			tfUserName.setText(p.getProperty("username", ""));
			
		}
		catch (FileNotFoundException e)
		{
			MDebug.d("Отсутствует файл с настройками " + propertyFile, MDebug.err_level);
		}
		catch (IOException e)
		{
			MMes.ErrMess("errLoadPropertyFile", new Object[] { propertyFile, e.toString() });
		}
		finally
		{
			if (fis != null)
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					MMes.ErrMess("errClosePropertyFile", new Object[] { propertyFile, e.toString() });
				}
		}
	}
	
	/**
	 * Replaces the whole file with five keys taken from the fields. The password is not among
	 * them, so it is never stored. Write and close errors are shown but do not stop the dialog
	 * from closing.
	 */
	private void SaveSettings()
	{
		Properties p = new Properties();
		p.setProperty("protocol", tfProtocol.getText());
		p.setProperty("host", tfHost.getText());
		p.setProperty("port", tfPort.getText());
		p.setProperty("url", tfURL.getText());
		p.setProperty("username", tfUserName.getText());
		
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(propertyFile,false);
			p.store(fos, null);
			fos.flush();
		}
		catch (IOException e)
		{
			MMes.ErrMess("errSavePropertyFile", new Object[] { e.toString() });
		}
		finally
		{
			if (fos != null)
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					MMes.ErrMess("errClosePropertyFile", new Object[] { propertyFile, e.toString() });
				}
		}
	
	}

}
