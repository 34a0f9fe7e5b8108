package m.requires.status;

import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.MList;

/**
 * Реализация функций загрузки и сохранения данных во внутреннем хранилище
 */
public class MReqStatusListI extends MReqStatusList
{
	public void load()
	{
		list = MReqStatusListX.getList().getList();
	}
	
	public void save(MList removedStatuses)
	{
		MReqStatusListX.getList().setList(list);
		MMessageX.showMessage(MStringsX.getString("DataHasSaved"));
	}
}
