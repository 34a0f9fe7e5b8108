/*
 * Loads and saves the inherited data through the MReqPriorityDataX object that getData returns.
 */
package m.requires.priority;

public class MReqPriorityDataI extends MReqPriorityData {

    public MReqPriorityDataI() {
	super();
    }

    public void load() {
	data = MReqPriorityDataX.getData().getData();
    }

    public void save() {
	MReqPriorityDataX.getData().setData(data);
    }
    
}
