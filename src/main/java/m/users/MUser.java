package m.users;

/**
 * Описатель пользователя
 *
 */
public class MUser {
	private int n;
	private String sysname,name;
	/**
	 * Конструктор
	 */
	public MUser(){
		n = -1;
		sysname = "";
		name = "";
	}
	/**
	 * Конструктор
	 * @param i_n - Номер
	 * @param i_sysname - Системное имя
	 * @param i_name - Наименование
	 */
	public MUser(int i_n, String i_sysname, String i_name){
		n = i_n;
		sysname = i_sysname;
		name = i_name;
	}
	/**
	 * Номер пользователя
	 * @return the n
	 */
	public int getN() {
		return n;
	}
	/**
	 * Наименоваие пользователя
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * Системное имя пользователя 
	 * @return the sysname
	 */
	public String getSysName() {
		return sysname;
	}
	/**
	 * Стандартное преобразование в строку
	 */
	public String toString(){
		if (name != null){
			return name;
		}
		return sysname;
	}

}
