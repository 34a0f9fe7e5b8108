package m.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import m.utils.MList;

/**
 * Класс, дозволяющий пользоваться сложными иконками,
 * состоящими из нескольких 
 * @see javax.swing.Icon
 */
public class MComplexLineIcon implements Icon {
	/**
	 * Высота иконки
	 */
	private int height=0;
	/**
	 * Ширина иконки
	 */
	private int width=0;
	/**
	 * Лист иконок
	 */
	MList icons=null;
	/**
	 * Конструктор по умолчанию
	 */
	public MComplexLineIcon() {
		icons=new MList();
	}
	/**
	 * Добавление простой иконки
	 * @param i простая иконка  
	 */
	public void addIcon(Icon i){
		if (i!=null) {
			width=width+i.getIconWidth();
			if (height<i.getIconHeight()) height=i.getIconHeight();
			icons.Add(i);
		}
	}
	/**
	 * Выдача высоты составной иконки
	 * @return высота
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return height;
	}
	/**
	 * Выдача ширины составной иконки
	 * @return ширина
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return width;
	}
	/**
	 * Рисование иконки
	 * @param component компонент, на котором рисуется иконка
	 * @param g контекст
	 * @param x координата левого верхнего угла
	 * @param y координата левого верхнего угла
	 * @see javax.swing.Icon#paintIcon(Component, Graphics, int, int)
	 */
	public void paintIcon(Component component, Graphics g, int x, int y) {
		Icon i=(Icon) icons.First();
		int cx=x;
		while (i!=null) {
			i.paintIcon(component,g,cx,y);
			cx=cx+i.getIconWidth();
			i=(Icon) icons.Next();
		}
	}
}
