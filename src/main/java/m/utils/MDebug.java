package m.utils;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MDebug {
	// self instance
	private static MDebug debug = null;
	//------------------------
	public static final int err_level 		= 0;
	public static final int top_level 		= 1;
	public static final int start_level		= 2;
	public static final int param_level		= 3;
	public static final int return_level 	= 3;
	public static final int inside_metod	= 5;
	/** Получить внутренний зкземпляр объекта отладки
	 * @return объект отладки
	 */
	public static MDebug GetDebug(String logFile, int Level)
	{
		if (debug == null) {
			debug = new MDebug(logFile, Level);
		}
		return debug;
	}
	/**
	 * Создание объекта отладки
	 * @param logFile - имя лог файла в который будет вестись запись
	 * @param Level - уровень записи
	 */
	public static void createDebug(String logFile, int Level){
		if (debug == null) {
			debug = new MDebug(logFile, Level);
		}
	}
	/** Получить внутренний объект отладки
	 * @return объект отладки по умолчанию
	 */
	public static MDebug GetDebug() {
		if (debug == null) {
			debug = new MDebug();
		}
		return debug;
	}

	/** Добавить запись в журнал регистрации работы системы
	 * @param Message - сообщение
	 */
	public static void d(String Message, int Level) {
		GetDebug().Put(Message,Level);
	}
	
	/** Общее начало процедуры
	 * @param proc - имя процедуры
	 */
	public static void ds(String proc) {
		d(proc + ".Start",MDebug.top_level);
	}
	/** Общий конец процедуры
	 * @param proc - имя процедуры
	 */
	public static void de(String proc) {
		d(proc + ".Stop",MDebug.top_level);
	}

	/** Добавить запись об ошибке в журнал регистрации работы системы
	 * @param proc - имя процедуры
	 * @param err - сообщение об ошибке
	 */
	public static void err(String proc, String err) {
		d("ERROR." + proc + ": " + err, MDebug.err_level);
	}
 
	/** Добавить запись в журнал регистрации работы системы и указать уровень отладки
	 * @param class_name - имя класса
	 * @param method_name - имя метода
	 * @param mes - сообщение
	 * @param level - Уровень отладки
	 */
	public static void d(String class_name,String method_name, String mes,int level){
		d(class_name + "." + method_name + " " + mes, level);
	}
	
	/** Добавить запись о запуске метода c указанием класса и метода
	 * @param class_name - имя класса
	 * @param method_name - имя метода 
	 */
	public static void d_start(String class_name,String method_name){
		d(class_name,method_name,"start", MDebug.start_level);
	}
	
	/** Добавить запись о завершении метода c указанием класса и метода
	 * @param class_name - имя класса
	 * @param method_name - имя метода 
	 */
	public static void d_stop(String class_name,String method_name){
		d(class_name,method_name,"stop", MDebug.start_level);
	}
	/** Добавить запись об передаче параметра в метод
	 * @param class_name - имя класса
	 * @param method_name - имя метода
	 * @param param_name - имя параметра
	 * @param value - значение параметра
	 */
	public static void d_param(String class_name,String method_name, String param_name, String value){
		d(class_name,method_name,param_name + "=" + value, MDebug.param_level);
	}
	/** Добавить запись о возврате функции
	 * @param class_name - имя класса
	 * @param method_name - имя метода
	 * @param value - значение возвращаемого параметра
	 */
	public static void d_return(String class_name,String method_name, String value){
		d(class_name,method_name,"return=" + value, MDebug.return_level);
	}
	/** Добавить запись о действии которое сигнализирует об ошибке
	 * @param class_name - имя класса
	 * @param method_name - имя метода
	 * @param mes - описание ошибки
	 */
	public static void d_error(String class_name,String method_name, String mes){
		d(class_name,method_name,mes, MDebug.err_level);
	}
	/** Добавить запись о внутреннем состоянии метода
	 * @param class_name - имя класса
	 * @param method_name - имя метода
	 * @param mes - описание состояния внутри метода
	 */
	public static void d_inside_method(String class_name,String method_name, String mes){
		d(class_name,method_name,mes, MDebug.inside_metod);
	}

	/**
	 * Получить установленный уровень детального вывода отладочной информации
	 * @return  уровень детального вывода отладочной информации
	 */
	public static int Level(){
		return GetDebug().GetLevel();
	} 
	
	/**
	 * Установить уровень детального вывода отладочной информации
	 * @param value  уровень детального вывода отладочной информации
	 */
	public static void SetLevel(int value){
		GetDebug().setLevel(value);
	} 

	public static void setFile(String fileName){
		GetDebug().SetFile(fileName);
	}
	
	public static String getFile(){
		return GetDebug().GetFile();
	}
	
	private String file = null;
	private int level = 0;

	MDebug(String logFile, int Level) {
		file = logFile;
		level = Level;
	}

	MDebug() {
		file = null; // null == System.out
	}

	public void SetFile(String f){
		file = f;
	}
	
	public String GetFile(){
		return file;
	}
	
	public void setLevel(int value){
		level = value;
	}
	
	int GetLevel(){
		return level;
	}

	void Put(String message, int Level) {
		if (level > -1)
		{
			if (level >= Level)
			{
				Date d = new Date();
				SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy H:mm:ss.S");
				String s = df.format(d) + "\t" + message;
				if (file != null) 
					PutFile(s); 
				else 
					PutSystemOut(s);
			}
		}
	}

	private void PutFile(String message) {
		FileWriter fw = null;
		try {
			fw = new FileWriter(file, true);
			fw.write("\n");
			fw.write(message);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void PutSystemOut(String message) {
		System.out.println(message);
	}
}
