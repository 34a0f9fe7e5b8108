package m.requires;

import java.io.File;
import java.nio.file.Files;

import m.MSession.MSessionX;
import m.fab.MFabX;
import m.lang.MLangX;
import m.log.MLog;
import m.log.MLogO;
import m.properties.MProperties;
import m.req_types.MReqTypeListO;
import m.req_types.MReqTypeListX;
import m.req_types.MReqTypesX;
import m.requires.priority.MReqPriorityDataX;
import m.requires.status.MReqStatusListX;
import m.strings.MStringsX;

/** Тестовый помощник: запускает редактор так, как это делает MRequiresO.main, без стартового диалога. */
public class Editor {
	public static MReqiuresFrame start() throws Exception {
		MLogO.createLog(new File("target/test.log"));
		MLog.setLevel(0);
		MLangX.createLangO("strings");
		MStringsX.createStringsO();
		MLangX.setLocale("ru", null, null);
		MSessionX.createSessionO();
		File p = File.createTempFile("MRequires", ".properties");
		Files.copy(new File("MRequires.properties").toPath(), p.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		MReqProperties rprop = new MReqProperties(new MProperties(p));
		rprop.load();
		MReqPropertiesX.setReqProperties(rprop);
		MFabX.createFabO("MRequiresO");
		MFabX.createRequireFactory();
		MFabX.createRequiresData();
		MFabX.createRequireTableData();
		MReqStatusListX.createListONoAsc(new File(rprop.getStatusListFileName()));
		MReqPriorityDataX.createDataO(new File(rprop.getPriorityDataFileName()));
		MReqTypesX.createReqTypesO();
		MFabX.createReqTypeList();
		((MReqTypeListO) MReqTypeListX.getReqTypeList()).load(new File(rprop.getTypeListFileName()));
		return new MReqiuresFrame();
	}
}
