package m.requires.priority;

import java.io.File;

import m.log.MLog;

	/**
	 * Класс, который знает, какой форме хранения данных нужно отдавать приоритет,
	 * какой объект и где хранить в суперглобальной переменной. Дает доступ к
	 * объекту для всех желающих.
	 * 
	 */
	public class MReqPriorityDataX
		{
		/**
		 * One store shared by the whole program. It is null until createDataO or setData is
		 * called.
		 */
		private static MReqPriorityData data = null;
		
		
		/**
		 * Создание хранилища, загружаемого из файла.
		 * file - файл с описаниями приоритетов. 
		 */
		public static void createDataO
			(File file
			)
			{
			if (MLog.getLevel()>=MLog.start_level)
				MLog.d_start("MReqPriorityDataX","createDataO");
			
			try
				{
				// The new store is assigned before setFile and loadNoAsc run, so if either throws,
				// getData returns this partly initialised store.
				data = new MReqPriorityDataO();
				((MReqPriorityDataO) data).setFile(file);
				((MReqPriorityDataO) data).loadNoAsc();
				}
			finally
				{
				if (MLog.getLevel()>=MLog.start_level)
					MLog.d_stop("MReqPriorityDataX","createDataO");
				}
			}
		
		
		/**
		 * Возвращает хранилище. 
		 */
		public static MReqPriorityData getData
			()
			{
			return data;
			}
		
		
		
		/**
		 * Устанавливает хранилище. 
		 */
		public static void setData
			(MReqPriorityData priorityData
			)
			{
			data=priorityData;
			}
		}
