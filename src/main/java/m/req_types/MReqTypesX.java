package m.req_types;

import m.log.MLog;
import m.requires.MReqiuresFrame;

/***
 * 
 * The Reference Extension for m.req_type Package
 * 
 */
public class MReqTypesX
{
	/**
	 * Список типов требования
	 */
	private static MReqTypes types = null;
	
	/**
	 * @return list of types
	 */
	public static MReqTypes getReqTypes()
	{
		// Null until one of the create methods has been called.
		return types;
	}
	
	/**
	 * Construct types list  
	 */
	public static void createReqTypesDB()
	{
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypesX", "createReqTypesDB");

		try
		{
			// Replaces any previously created list. Panels built earlier keep the old one.
			types = new MReqTypesDB();
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypesX", "createReqTypesDB");
		}
	}

	/**
	 * Construct types list of an XML file  
	 */
	public static void createReqTypesO()
	{
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypesX", "createReqTypesO");

		try
		{
			types = new MReqTypesO();
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypesX", "createReqTypesO");
		}
	}
	
	/*
	 * Create types list of the XML project
	 */
	public static void createReqTypesInO(MReqiuresFrame mainFrame)
	{
		if(MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqTypesX", "createReqTypesInO");

		try
		{
			types = new MReqTypesInO(mainFrame);
		}
		finally
		{
			if(MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqTypesX", "createReqTypesInO");
		}
	}
}
