/*
 * A small Swing tool that converts SQL between plain text and Java string literals. Each of the
 * three transforms reads the upper area and writes the lower one. Format wraps each line as a
 * quoted, concatenated literal, UnFormat pulls the quoted text back out, and Butify breaks a query
 * into lines around keywords and parentheses. Copy up moves the output into the input so steps can
 * be chained, for example Butify then Format.
 */
package m.utils;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import m.log.MLog;
import m.log.MLogA;

public class MSQLFormatter extends JFrame
{
	private static final long serialVersionUID = 1L;

	public static void main(String[] args)
	{

		MLogA.createLog();
		MLog.setLevel(MLog.param_level);

		JFrame frame = new MSQLFormatter();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	private JToolBar toolBar = null;
	private JTextArea taFrom = null;
	private JTextArea taTo = null;

	private ExecuteAction exec = null;
	private UnFormatAction unform = null;
	private ButifyAction buty = null;
	private CopyUpAction copy = null;
	
	/**
	 * This is the default constructor
	 */
	public MSQLFormatter()
	{
		super();
		setTitle("SQLFormatter");
		setSize(500, 800);
		getContentPane().setBackground(Color.BLUE);

		exec = new ExecuteAction();
		unform = new UnFormatAction();
		buty = new ButifyAction();
		copy = new CopyUpAction();
		
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(exec);
		toolBar.add(unform);
		toolBar.add(buty);
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(toolBar,
			GBC.createGBC(0, 0).setAnchor(GBC.NORTHWEST).setFill(GBC.HORIZONTAL));

		taFrom = new JTextArea(10, 10);
		JScrollPane spFrom = new JScrollPane(taFrom);
		getContentPane().add(spFrom,
			GBC.createGBC(0, 1).setAnchor(GBC.NORTHWEST).setWeight(100, 100).setFill(GBC.BOTH).setHeight(3));

		JButton bCopyUp = new JButton(copy);
		getContentPane().add(bCopyUp,
			GBC.createGBC(0,4).setAnchor(GBC.WEST).setWeight(100,0).setFill(GBC.HORIZONTAL).setHeight(1));
		
		taTo = new JTextArea(10, 10);
		JScrollPane spTo = new JScrollPane(taTo);
		getContentPane().add(spTo,
			GBC.createGBC(0, 5).setAnchor(GBC.SOUTHWEST).setWeight(100, 100).setFill(GBC.BOTH).setHeight(3));

	}

	public class ExecuteAction
		extends AbstractAction
	{
		private static final long serialVersionUID = -2527249528266858138L;

		public ExecuteAction()
		{
			putValue(Action.NAME, "Format");
			putValue(Action.SHORT_DESCRIPTION, "Форматирует SQL для вставки в код Java");
		}

		public void actionPerformed(ActionEvent arg0)
		{
			MLog.d_start("ExecuteAction", "actionPerformed");
			execute();
			MLog.d_stop("ExecuteAction", "actionPerformed");
		}
	}

	/**
	 * The tokenizer merges neighbouring CR and LF delimiters, so blank lines disappear. Each
	 * literal starts with a space so words stay apart once the pieces are joined.
	 */
	public void execute()
	{
		MLog.d_start(getClass().getName(), "execute");
		try
		{
			StringTokenizer st = new StringTokenizer(taFrom.getText(), "\r\n");
			String ss = "";
			// number of the next line holding a "?" parameter
			int i = 1;
			while (st.hasMoreTokens())
			{
				String s = st.nextToken();
				
				if (s.contains("--"))
				{
					s = s.replace("--", "/*") + "*/";
				}
					
				// A line with several ? marks still gets one number, so the count is of lines, not
				// of parameters.
				if (s.contains("?"))
				{
					ss = ss + "\" " + s + "\" + //" + i + "\n";
					i++;
				}
				else
					ss = ss + "\" " +s + "\" + \n";
			}
			// у последней строки нет " +", номер параметра остаётся комментарием
			if (!ss.isEmpty())
				ss = ss.substring(0, ss.length() - 1).replaceFirst(" \\+ (//\\d+)?$", " $1").trim();
			// For the two lines select a and where b = ? the output is " select a" + followed by "
			// where b = ?" //1; empty input clears the output.
			taTo.setText(ss);
		}
		finally
		{
			MLog.d_stop(getClass().getName(), "execute");
		}
	}

	public class UnFormatAction
		extends AbstractAction
	{
		private static final long serialVersionUID = -2527249528266858138L;

		public UnFormatAction()
		{
			putValue(Action.NAME, "UnFormat");
			putValue(Action.SHORT_DESCRIPTION, "Выбирает SQL из Java кода");
		}

		public void actionPerformed(ActionEvent arg0)
		{
			MLog.d_start("ExecuteAction", "actionPerformed");
			unformat();
			MLog.d_stop("ExecuteAction", "actionPerformed");
		}
	}
	
	/**
	 * Keeps the text between the first and last double quote of each line and joins the pieces
	 * with no separator, relying on the leading spaces Format puts inside the quotes.
	 */
	public void unformat()
	{
		MLog.d_start(getClass().getName(), "unformat");
		try
		{
			StringTokenizer st = new StringTokenizer(taFrom.getText(), "\r\n");
			String ss = "";
			while (st.hasMoreTokens())
			{
				String s = st.nextToken();
				// With no quote both indexes are -1, and with one quote they are equal, so both
				// cases are dropped.
				if (s.indexOf('"') == s.lastIndexOf('"')) continue;
				s = s.substring(s.indexOf('"') + 1, s.lastIndexOf('"'));
				ss = ss + s;
			}
			
			taTo.setText(ss);
		}
		finally
		{
			MLog.d_stop(getClass().getName(), "unformat");
		}
	}

	public class ButifyAction
		extends AbstractAction
	{
		private static final long serialVersionUID = -2527249528266858139L;

		public ButifyAction()
		{
			putValue(Action.NAME, "Butify");
			putValue(Action.SHORT_DESCRIPTION, "Расставить переносы строк");
		}

		public void actionPerformed(ActionEvent arg0)
		{
			MLog.d_start("ExecuteAction", "actionPerformed");
			butify();
			MLog.d_stop("ExecuteAction", "actionPerformed");
		}
	}
	
	/**
	 * Splits on any whitespace: select, from, where, and and bare parentheses start a new CRLF
	 * line, start followed by with moves both words to a new line, and other tokens get their
	 * parentheses put on separate lines.
	 */
	public void butify()
	{
		MLog.d_start(getClass().getName(), "butify");
		try
		{
			String sr = taFrom.getText();
			sr.replaceAll("\r", " ");
			sr.replaceAll("\n", " ");
			
			StringTokenizer st = new StringTokenizer(sr);
			String ss = "";
			while (st.hasMoreTokens())
			{
				String s2 = st.nextToken();
				String sl = s2.toLowerCase();
				if (sl.equals("select") || sl.equals("from") || sl.equals("where") || sl.equals("(")|| sl.equals(")") || sl.equals("and"))
				{
					ss = ss + "\r\n" + s2 + " ";
				}
				else if (sl.equals("start") && st.hasMoreTokens())
				{
					// The next token is consumed here, so when it is not with, start and that word
					// are appended inline together.
					String sd = st.nextToken();
					String sdl = sd.toLowerCase();
					if (sdl.equals("with"))
						ss = ss + "\r\n" + s2 + " " + sd;
					else
						ss = ss + " " + s2 + " " + sd;
				}
				else if (s2.contains("("))
				{
					// A token with both ( and ) only reaches this branch, so only its opening
					// parentheses move; count(x) becomes count, ( and x) on three lines.
					ss = ss + " " + s2.replaceAll("\\(", "\r\n(\r\n");
				}
				else if (s2.contains(")"))
				{
					ss = ss + " " + s2.replaceAll("\\)", "\r\n)\r\n");
				}
				else
				ss = ss + " " + s2;
			}
			
			taTo.setText(ss);
		}
		finally
		{
			MLog.d_stop(getClass().getName(), "butify");
		}
	}

	public class CopyUpAction
	extends AbstractAction
	{
		private static final long serialVersionUID = -2527249528266858139L;
		
		public CopyUpAction()
		{
			putValue(Action.NAME, "Copy up");
			putValue(Action.SHORT_DESCRIPTION, "Скопировать содержимое нижнего окна в верхнее");
		}
		
		public void actionPerformed(ActionEvent arg0)
		{
			MLog.d_start("ExecuteAction", "actionPerformed");
			try
			{
				copyUp();
			}
			finally
			{
				MLog.d_stop("ExecuteAction", "actionPerformed");
			}
		}
	}
		
	/**
	 * Overwrites the input with the current output so the next transform works on the previous
	 * result.
	 */
	public void copyUp()
	{
		MLog.d_start("MSQLFormatter", "copyUp");
		try
		{
			taFrom.setText(taTo.getText());
		}
		finally
		{
			MLog.d_stop("MSQLFormatter", "copyUp");
		}
	}
	
}
