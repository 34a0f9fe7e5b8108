package m.utils;

import java.awt.Button;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A read-only file name field with a "..." button that opens a save-mode file dialog. Its panel is
 * put into another container through SetContainer.
 */
public class MFileBox extends  Frame implements ActionListener{
	
	private TextField textField;
	private Button bot;
	private FileDialog fileDialog;
	private Panel p;
	private void Init (Frame parent){
		p = new Panel();
		// With no layout manager, children get their positions only from SetBounds.
		p.setLayout(null);
		textField = new TextField();
		textField.setEditable(false);
		bot = new Button ("...");
		bot.addActionListener(this);
		fileDialog = new FileDialog(parent,"Directory for Oracle API documentation",FileDialog.SAVE);
		p.add(textField);
		p.add(bot);
	}
	/**
	 * Конструктор
	 * @param parent - Владелец
	 */
	public MFileBox (Frame parent) {
		Init(parent);
	}
	/**
	 * Установка контейнера отображения
	 * @param value
	 */
	public void SetContainer( Container value){
		if (p != null){
			value.add(p);
		}
	}
	/**
	 * Установка границ отображения
	 */
	public void SetBounds (int x, int y, int width, int height) {
		p.setBounds(x,y,width,height);
		// The button is a square with side height, and the field fills the rest, less 10 pixels at
		// the right. For width 300 and height 20, the field spans 0–270 and the button 270–290.
		textField.setBounds(0, 0, width-height - 10, height);
		bot.setBounds(width-height-10, 0, height, height);
	}
	/**
	 * Стандартный метод, который вызывается при активации каких либо операций интерфейса (ну то, что нужно было нажать)
	 */
	public void actionPerformed(ActionEvent ae) {
		MDebug.d("actionPerformed Start",MDebug.top_level);
		if (ae.getSource() == bot) {
			// If the user cancels, getFile is null and the field keeps its old text.
			fileDialog.show ();
			if (fileDialog.getFile () != null) {
				textField.setText (GetFullFileName()); // show filename:
			}
		}
		MDebug.d("actionPerformed Stop",MDebug.top_level);
	}
	/**
	 * Получение директории
	 * @return - директория
	 */
	public String GetDirectory(){
		return fileDialog.getDirectory();
	}
	/**
	 * Получение имени файла без директории
	 * @return - имя файла
	 */
	public String GetFileName(){
		return fileDialog.getFile();
	}
	/**
	 * Установка директории
	 * @param value - значение
	 */
	public void setDirectory (String value){
		fileDialog.setDirectory(value);
		textField.setText (GetFullFileName()); // show filename:
	}
	/**
	 * Установка имени файла
	 * @param value - значение
	 */
	public void setFile (String value){
		fileDialog.setFile(value);
		textField.setText (GetFullFileName()); // show filename:
	}
	
	/**
	 * Получение полного имени файла (директория + имя файла) 
	 * @return полное имя файла
	 */
	public String GetFullFileName(){
		// No separator is inserted, so the directory string must end with one. A null part counts
		// as empty.
		return (fileDialog.getDirectory() == null ? "" : fileDialog.getDirectory())+ (fileDialog.getFile() == null ? "" : fileDialog.getFile());
	}
}
