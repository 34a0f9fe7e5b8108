/*
 * Loads requirement types from an XML file through MReqTypesO.loadReqTypeData and keeps them as an
 * MList. The default load looks for ReqTypes.xml in the working directory and, if it is absent,
 * asks the user to pick a file; fillList can also take an array directly.
 */
package m.req_types;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.xml.parsers.ParserConfigurationException;

import m.log.MLog;
import m.message.MMessageX;
import m.mjfarme.MJFrame;
import m.strings.MStringsX;
import m.utils.MList;

import org.xml.sax.SAXException;

public class MReqTypeListO extends MReqTypeList {

	@Override
	public void load() {
		File f = new File("ReqTypes.xml");
		load(f);
	}
	
	public void load(File f) {
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypeListO", "load");
		try {
			if (!f.exists()) {
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setCurrentDirectory(new File("."));
				int result = fileChooser.showDialog(MJFrame.getMainFraim(), MStringsX.getString("MReqTypeList.Load"));
				if (result == JFileChooser.APPROVE_OPTION) {
					f = fileChooser.getSelectedFile();
				}
			}
			// Also reached when the chooser is cancelled: f still names the missing ReqTypes.xml,
			// so the error branch reports it.
			if (f != null && f.exists()) {
				MReqType[] d = MReqTypesO.loadReqTypeData(f);
				fillList(d);
			} else {
				MLog.d_error("MReqTypeListO", "load","Отсутствует файл с типами требований");
				MMessageX.showError(MStringsX.getString("MReqTypeList.ReqTypeListFileNotExists"));
			}
		} catch (SAXException e) {
			MLog.d_error("MReqTypeListO", "load", e);
			MMessageX.showError(MStringsX.getString("MReqTypeList.FileLoadError"));
			MMessageX.showError(e);
			return;
		} catch (IOException e) {
			MLog.d_error("MReqTypeListO", "load", e);
			MMessageX.showError(MStringsX.getString("MReqTypeList.FileLoadError"));
			MMessageX.showError(e);
			return;
		} catch (ParserConfigurationException e) {
			MLog.d_error("MReqTypeListO", "load", e);
			MMessageX.showError(MStringsX.getString("MReqTypeList.FileLoadError"));
			MMessageX.showError(e);
			return;
		} finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypeListO", "load");
		}
	}

	public void fillList(MReqType[] data) {
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypeListO", "fillList");
		try {
			// Each call discards the previous contents; entries are added in array order.
			list = new MList();
			for (int i = 0; i < data.length; i++) {
				list.Add(data[i]);
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypeListO", "fillList");
		}
	}
}
