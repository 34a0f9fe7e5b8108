/*
 * Console checks run from main: one compares statuses as single fields change, the other
 * round-trips statuses through XML elements and through a saved file. A failed check prints its
 * result and the run goes on; nothing is thrown.
 */
package m.requires.status;

import java.io.File;
import java.sql.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MReqStatusListOTest
{

	public static void main(String[] arg)
	{
		
		testStatusCompare();
		testStatusSave();
		
	}
	
	/**
	 * Clones a status and expects compareTo to give 0, then changes icon, date, name and code on
	 * the clone one by one, keeping earlier changes, and expects a negative result after each.
	 */
	private static void testStatusCompare()
	{
		System.out.println("Проверка сравнения статусов");
		MReqStatus rs = new MReqStatus(12, "двенадцать", Date.valueOf("2007-12-21"), null, "AddChildReq.gif");
		MReqStatus rs1 = (MReqStatus)rs.clone();
		int i = rs.compareTo(rs1);
		if (i!=0)
		{
			System.out.println("Не прошла проверка равных статусов. Результат:"+i);
		}
		rs1.setIconFileName("U.gif");
		i = rs.compareTo(rs1);
		if (i>-1)
		{
			System.out.println("Не прошла проверка сравения статусов когда у первого нет иконки, а у второго есть. Результат:"+i);
		}
		rs.setIconFileName("AddChildReq.gif");
		// With "AddChildReq.gif" against "U.gif", 'A' sorts before 'U', so a negative result is
		// expected.
		i = rs.compareTo(rs1);
		if (i>-1)
		{
			System.out.println("Не прошла проверка статусов с разными иконками. Результат:"+i);
		}
		rs1.setDate(Date.valueOf("2007-12-23"));
		i = rs.compareTo(rs1);
		if (i>-1)
		{
			System.out.println("Не прошла проверка статусов с разными датами. Результат:"+i);
		}
		rs1.setName("тринадцать");
		i = rs.compareTo(rs1);
		if (i>-1)
		{
			System.out.println("Не прошла проверка статусов с разными именами. Результат:"+i);
		}
		rs1.setCode(13);
		i = rs.compareTo(rs1);
		if (i>-1)
		{
			System.out.println("Не прошла проверка статусов с разными кодами. Результат:"+i);
		}
		System.out.println("Проверка сравнения статусов завершена");
		
		
	}
	
	/**
	 * First round-trips one status through createStatusElement and parseStatus on an in-memory
	 * document, then saves three statuses and reloads them by code. save and load both open the
	 * file dialog, so a user must confirm each.
	 */
	private static void testStatusSave()
	{
		System.out.println("Проверка сохранения статусов");
		File file = new File("statusTest.xml");
		MReqStatusListO rsl = new MReqStatusListO(file);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();	
		DocumentBuilder builder = null;
		try
		{
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		Document doc = builder.newDocument();
		MReqStatus rs = new MReqStatus(12, "двенадцать", Date.valueOf("2007-12-21"), null, "AddChildReq.gif");
		Element e = rsl.createStatusElement(doc, rs);
		MReqStatus rs2 = rsl.parseStatus(e);
		int i = rs.compareTo(rs2);
		if (i!=0)
			System.out.println("Не прошла проверка создания и разбора элементов. Результат:"+i);
		MReqStatus rs1 = (MReqStatus)rs.clone();
		rs1.setIconFileName("U.gif");
		rs.setIconFileName("AddChildReq.gif");
		rs1.setDate(Date.valueOf("2007-12-23"));
		rs1.setName("тринадцать");
		rs1.setCode(13);
		// The parsed copy gets code 14 so the three saved statuses have distinct codes 12, 13 and
		// 14 for getStatus.
		rs2.setCode(14);
		rsl.addStatus(rs);
		rsl.addStatus(rs1);
		rsl.addStatus(rs2);
		// The file has no parent folder, so the save dialog opens in the working directory.
		rsl.save(null);
		// A fresh instance makes the comparisons check what was read from the file, not the
		// objects added above.
		MReqStatusListO rsl1 = new MReqStatusListO(file);
		rsl1.load();
		MReqStatus rs12 = rsl1.getStatus(12);
		MReqStatus rs13 = rsl1.getStatus(13);
		MReqStatus rs14 = rsl1.getStatus(14);

		i = rs.compareTo(rs12);
		if (i!=0)
			System.out.println("Не прошла проверка сохранения и загрузки 0. Результат:"+i);
		i = rs1.compareTo(rs13);
		if (i!=0)
			System.out.println("Не прошла проверка сохранения и загрузки 1. Результат:"+i);
		i = rs2.compareTo(rs14);
		if (i!=0)
			System.out.println("Не прошла проверка сохранения и загрузки 2. Результат:"+i);		
		System.out.println("Проверка сохранения статусов завершена");		
		
	}
	
	
}
