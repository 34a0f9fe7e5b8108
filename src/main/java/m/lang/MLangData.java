package m.lang;

/**
 * Описатель языка: код, наименование, описание
 * @see MLang#getLangList()
 */
public class MLangData {
	private String code,name,dsc;
	/**
	 * Конструктор
	 * @param i_code - код языка (ru, en)
	 * @param i_name - наименование
	 * @param i_dsc - описание
	 */
	public MLangData(String i_code, String i_name, String i_dsc){
		code = i_code;
		name = i_name;
		dsc = i_dsc;
	}
	/**
	 * Код языка
	 * @return код языка
	 */
	public String getCode() {
		return code;
	}
	/**
	 * Стандартное преобразование в строку: наименование языка
	 */
	public String toString(){
		return name;
	}
}
