/*
 * Holds one shared properties object, which is null until setReqProperties is called.
 */
package m.requires;

public class MReqPropertiesX {

	private static MReqProperties prop = null;
	
	public static void setReqProperties(MReqProperties properies){
		prop = properies;
	}
	
	public static MReqProperties getReqProperties() {
		return prop;
	}

}
