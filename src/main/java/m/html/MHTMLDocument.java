package m.html;

import java.io.File;
import java.io.IOException;

import m.exceptions.M_FILE_IS_NULL;
import m.log.MLog;
import m.message.MMessageX;
import m.utils.MList;
import m.utils.MTextFile;
import m.utils.MUtil;

/**
 * Класс, инкапсулирующий HTML-документ
 */
public class MHTMLDocument {
	/**
	 * Тело HTML-документа 
	 */
	protected String sBody=null;
	/**
	 * Лист секции ***HEAD***
	 */
	protected MList lHead=null;
	/**
	 * Строка завершения строки 
	 */
	protected String cl="";
	/**
	 * Конструктор по умолчанию
	 */
	public MHTMLDocument(){
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MHTMLDocument","MHTMLDocument");
		try{
			lHead = new MList();
		}finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MHTMLDocument","MHTMLDocument");
		}
	}
	/**
	 * Добавление части секции ***HEAD***
	 * @param sh часть секции ***HEAD***
	 */
	public void addHead(String sh){
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MHTMLDocument","addHead");
		try{
			lHead.Add(sh);
		}finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MHTMLDocument","addHead");
		}
	}
	/**
	 * Установка тела документа 
	 * @param s тело документа
	 */
	public void setBody(String s){
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MHTMLDocument","setBody");
		try{
			sBody = s;
		}finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MHTMLDocument","setBody");
		}
	}
	/**
	 * Выдача документа в виде строки
	 * @return документ в виде строки  
	 */
	public String getString(){
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MHTMLDocument","getString");
		try{
			String s;
			// The line ending cl follows every part except the closing HTML tag, so with line
			// feeds on there is no trailing newline.
			s="<HTML>"+cl;
			s=s+"<HEAD>"+cl;
			// Head parts come out in the order they were added, and the loop stops at the first
			// null that First or Next returns.
			String sh=(String) lHead.First();
			while (sh!=null) {
				s=s+sh+cl;
				sh=(String) lHead.Next();
			}
			s=s+"</HEAD>"+cl;
			s=s+"<BODY>"+cl;
			s=s+sBody+cl;
			s=s+"</BODY>"+cl;
			s=s+"</HTML>";
			return s;
		}finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MHTMLDocument","getString");
		}
	}
	/**
	 * Установка поддержки строки завершения строки  
	 * @param lineFeed флаг поддержки
	 */
	public void setLineFeed(boolean lineFeed) {
		if (MLog.getLevel()>=MLog.start_level) {
			MLog.d_start("MHTMLDocument","setLineFeed");
			if (MLog.getLevel()>=MLog.param_level) 
				MLog.d_param("MHTMLDocument","setLineFeed","lineFeed",MUtil.bool2string(lineFeed));
		}
		try{
			// Only text built after this call uses the new ending, including getH1 to getH6
			// results. Strings already produced keep the old one.
			if (lineFeed) {
				cl = "\n"; 
			}else {
				cl = "";
			}
		}finally {
			if (MLog.getLevel()>=MLog.start_level) 
				MLog.d_stop("MHTMLDocument","setLineFeed");
		}
	}
	/**
	 * Сохранение документа в файл
	 * @param f файл
	 * @throws M_FILE_IS_NULL файл не задан
	 */
	public void save(File f) throws M_FILE_IS_NULL{
		if (MLog.getLevel()>=MLog.start_level) 
			MLog.d_start("MHTMLDocument","save");
		try{
			// A missing file goes to the caller as M_FILE_IS_NULL, unlike write errors below.
			if (f==null) {
				M_FILE_IS_NULL ex=new M_FILE_IS_NULL();
				MLog.d_error("MHTMLDocument","save",ex);
				throw ex;
			}
			String s=getString();
			MTextFile.writeFile(f,s);
		}catch (IOException ex){
			MLog.d_error("MHTMLDocument","save",ex);
			MMessageX.showError(ex);
		}finally {
			if (MLog.getLevel()>=MLog.start_level) 
				MLog.d_stop("MHTMLDocument","save");
		}
	}
	/**
	 * Выдача заголовка первого уровня
	 * @param s строка заголовка
	 * @return заголовок первого уровня
	 */
	protected String getH1(String s){
		return "<H1>"+s+"</H1>"+cl;
	}
	/**
	 * Выдача заголовка второго уровня
	 * @param s строка заголовка
	 * @return заголовок второго уровня
	 */
	protected String getH2(String s){
		return "<H2>"+s+"</H2>"+cl;
	}
	/**
	 * Выдача заголовка третьего уровня
	 * @param s строка заголовка
	 * @return заголовок третьего уровня
	 */
	protected String getH3(String s){
		return "<H3>"+s+"</H3>"+cl;
	}
	/**
	 * Выдача заголовка четвертого уровня
	 * @param s строка заголовка
	 * @return заголовок четвертого уровня
	 */
	protected String getH4(String s){
		return "<H4>"+s+"</H4>"+cl;
	}
	/**
	 * Выдача заголовка пятого уровня
	 * @param s строка заголовка
	 * @return заголовок пятого уровня
	 */
	protected String getH5(String s){
		return "<H5>"+s+"</H5>"+cl;
	}
	/**
	 * Выдача заголовка шестого уровня
	 * @param s строка заголовка
	 * @return заголовок шестого уровня
	 */
	protected String getH6(String s){
		return "<H6>"+s+"</H6>"+cl;
	}
	protected String putInTag(
		String value,
		String openTag,
		String closeTag){
		return openTag+value+closeTag;
	}
	protected String getName(String name, String value){
		// The name is inserted without quotes, unlike the HREF values below.
		return "<A NAME="+name+">"+value+"</A>";
	}
	protected String getHref(String href, String text){
		return "<A HREF=\"#"+href+"\">"+text+"</A>";
	}
	protected String getHref(String href, String text,String file,String target){
		// The file name goes before the '#'. For example, file "a.html" and href "x" give
		// HREF="a.html#x".
		return "<A HREF=\""+file+"#"+href+"\" target=\""+target+"\">"+text
				+"</A>";
	}
	public void addContent(String s){
		// The value s is placed as the content attribute as given, with no escaping.
		addHead("<META http-equiv=Content-Type content=\""+s+"\">");
	}
	public static String extractBody(String html){
		if (MLog.getLevel()>=MLog.start_level)
			MLog.d_start("MHTMLDocument", "extractBody");
		try{
			// The tags are searched in a lower-cased copy so any case matches, but the substring
			// is cut from html so the body keeps its case.
			String content=html==null ? "" : html.toLowerCase();
			// Adding 6 skips "<body>". A missing tag gives -1+6=5, which the start<6 check
			// catches. Only a bare tag with no attributes is found.
			int start=content.indexOf("<body>")+6;
			// The last closing tag is used, so nested or repeated "</body>" text stays inside the
			// result.
			int end=content.lastIndexOf("</body>");
			// нет текста - пустое описание
			if (start<6 || end<start) return "";
			if (MLog.getLevel()>=MLog.inside_metod) {
				MLog.d_inside_method("MHTMLDocument", "extractBody", "start="+start);
				MLog.d_inside_method("MHTMLDocument", "extractBody", "end="+end);
			}
			String s=html.substring(start,end);
			if (MLog.getLevel()>=MLog.return_level)
				MLog.d_return("MHTMLDocument", "extractBody", s);
			return s;
		}finally {
			if (MLog.getLevel()>=MLog.start_level)
				MLog.d_stop("MHTMLDocument", "extractBody");
		}
	}	
}
