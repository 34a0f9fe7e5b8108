/*
 * Runs three round-trip checks on priority objects. The first clones a priority. The second writes
 * one priority to an XML element and parses it back. The third writes the list held in a
 * MReqPriorityDataO and parses it back. Each check compares the two results field by field with
 * isEquals and prints only when they differ, so a run with no output means every check passed.
 */
package m.requires.priority;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

	/**
	 * <p>Тестирует функциональность класса MReqPriorityData в части работы со строковыми
	 * представлениями.</p>
	 */
	public class MReqPriorityDataOTest
		{
		public static void main
			(String [] arg
			)
			{
			// All three tests share this one try, so a ParserConfigurationException from one test
			// skips the tests after it; the clone test runs first and does not use a parser.
			try
				{
				testCreateCloneElement();
				testCreateElement();
				testCreateListElement();
				}
			catch (ParserConfigurationException e)
				{
				e.printStackTrace();
				}
			}

		
		/**
		 * Тестирование создания строкового представления в XML виде одиночного объекта. 
		 */
		private static void testCreateElement
			() throws ParserConfigurationException
			{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

			DocumentBuilder builder = factory.newDocumentBuilder();

			// A fresh empty DOM document is needed only as the owner that creates the element;
			// each XML test builds its own.
			Document doc = builder.newDocument();

			MReqPriority priority = new MReqPriority(1,"One","Q.gif");

			MReqPriorityDataO rpd = new MReqPriorityDataO();

			// The element made here goes straight back into parsePriority on the same object, so
			// this checks writer and parser together rather than each one against a fixed format.
			Element ePriority = rpd.createPriorityElement(doc, priority);

			MReqPriority priority2 = rpd.parsePriority(ePriority);
			
			
			// isEquals has already printed which field differed first; both objects are then
			// printed in full so the rest can be compared by eye.
			if (!isEquals(priority,priority2))
				{
				System.out.println("Не пройдена проверка создания и разбора XML элемента с описанием приоритета.");
				System.out.println("priority1:");
				printPriority(priority);
				System.out.println("priority2:");
				printPriority(priority2);
				}
			}
		
		
		/**
		 * Тестируем ф-елю создания в виде элемента XML списка приоритетов.
		 */
		private static void testCreateListElement
			() throws ParserConfigurationException
			{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

			DocumentBuilder builder = factory.newDocumentBuilder();

			Document doc = builder.newDocument();

			MReqPriority p1 = new MReqPriority(1,"One","Q.gif");
			// Codes 1 to 3 in insertion order, and p2 has a Cyrillic name, so the round trip also
			// covers non-ASCII text.
			MReqPriority p2 = new MReqPriority(2,"Два","U.gif");
			MReqPriority p3 = new MReqPriority(3,"Tres","P.gif");
			
			MReqPriorityDataO rpd = new MReqPriorityDataO();
			
			rpd.addPriority(p1);
			rpd.addPriority(p2);
			rpd.addPriority(p3);

			Element ePriority = rpd.createPriorityListElement(doc);

			// The parsed array is compared with getData() index by index, so the test expects
			// parsing to keep element order and getData to keep insertion order.
			MReqPriority [] rpd2 = rpd.parseElement(ePriority);
			
			MReqPriority [] rpd1 = rpd.getData();
			
			// The early return matters: with unequal lengths the loop below would index past the
			// end of the shorter array.
			if (rpd1.length!=rpd2.length)
				{
				System.out.println("количество приоритетв в массивах не совпадает");
				return;
				}
			
			
			// The loop does not stop at the first mismatch; every differing index is reported.
			for (int i=0;i<rpd1.length;i++)
				if (!isEquals(rpd1[i],rpd2[i]))
					{
					System.out.println("Не пройдена проверка создания и разбора XML элемента с описанием списка приоритета.");
					System.out.println("priority1["+i+"]:");
					printPriority(rpd1[i]);
					System.out.println("priority2["+i+"]:");
					printPriority(rpd2[i]);
					}
			
			}
		
		
		/**
		 * Тестирование создания клона
		 */
		private static void testCreateCloneElement
			() throws ParserConfigurationException
			{
			MReqPriority priority1 = new MReqPriority(1,"One","Q.gif");
			// clone is typed to return Object, hence the cast; only field values are compared, not
			// whether a distinct object came back.
			MReqPriority priority2 = (MReqPriority) priority1.clone();
			
			if (!isEquals(priority1,priority2))
				{
				System.out.println("Не пройдена проверка создания клона приоритета.");
				System.out.println("priority1:");
				printPriority(priority1);
				System.out.println("priority2:");
				printPriority(priority2);
				}
			}
		
		
		
		/**
		 * Проверяет эквивалентость двух объектов описаний приоритетов.
		 */
		private static boolean isEquals
			(MReqPriority p1,
			 MReqPriority p2
			)
			{
			// Fields are checked in order: code, name, icon file name, then icon presence. The
			// first difference prints a message and returns false, so later fields are not
			// examined.
			if (p1.getCode()!=p2.getCode())
				{
				System.out.println("коды не равны");
				return false;
				}
			
			// Together the three name checks treat two nulls as equal, a single null as unequal,
			// and otherwise use equals; for example, null against "One" fails here and "One"
			// against "Two" fails in the third check.
			if (p1.getName()==null&&
				p2.getName()!=null
			   )
				{
				System.out.println("p1.getName() == null && p2.getName() != null");
				return false;
				}
			
			if (p1.getName()!=null&&
				p2.getName()==null
			   )
				{
				System.out.println("p1.getName() != null && p2.getName() == null");
				return false;
				}
			
			if (p1.getName()!=null&&
			    p2.getName()!=null
			   )
				{
				if (!p1.getName().equals(p2.getName()))
					{
					System.out.println("названия не равны");
					return false;
					}
				}
			
			
			
			// The icon file name follows the same null rules as the name.
			if (p1.getIconFileName()==null&&
				p2.getIconFileName()!=null
			   )
				{
				System.out.println("p1.getIconFileName() == null && p2.getIconFileName() != null");
				return false;
				}
			
			if (p1.getIconFileName()!=null&&
				p2.getIconFileName()==null
			   )
				{
				System.out.println("p1.getIconFileName() != null && p2.getIconFileName() == null");
				return false;
				}
			
			if (p1.getIconFileName()!=null&&
			    p2.getIconFileName()!=null
			   )
				{
				if (!p1.getIconFileName().equals(p2.getIconFileName()))
					{
					System.out.println("имена файлов картинок не равны");
					return false;
					}
				}
			
			
			
			if (p1.getIcon()==null&&
					p2.getIcon()!=null
				   )
					{
					System.out.println("p1.getIcon() == null && p2.getIcon() != null");
					return false;
					}
				
				if (p1.getIcon()!=null&&
					p2.getIcon()==null
				   )
					{
					System.out.println("p1.getIcon() != null && p2.getIcon() == null");
					return false;
					}
				
				/**
				 * это не ошибка, я не проверяю иконки, я проверяю только есть ли они
				 * или их нет/
				 * в данный момент работа с иконками не проверяется.
				 */
			
			return true;
			}
		
		
		/**
		 * Распечатывает значения полей объекта.
		 */
		private static void printPriority
			(MReqPriority p
			)
			{
			// The icon object itself is not printed, only its file name.
			System.out.println("code="+p.getCode());
			System.out.println("name="+p.getName());
			System.out.println("icon file name="+p.getIconFileName());
			}
		
		}
