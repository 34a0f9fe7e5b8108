/*
 * Holds one shared, static RequireFactory and forwards creation calls to it. A createFactory
 * method must run before createEmptyRequire, otherwise M_REQUIRE_FACTORY_IS_NULL is thrown. Each
 * createFactory call replaces the held factory, so numbering restarts from what the new factory
 * computes and the old counter is lost.
 */
package m.requires;

import m.exceptions.M_REQUIRE_FACTORY_IS_NULL;
import m.log.MLog;
import m.utils.MTree;

/**
 * Хранитель единого экземпляра класса, который реализует конкретно RequireFactory.
 * 
 *
 */
public class RequireFactoryX {	
	/**
	 * Null until one of the createFactory methods runs; shared by all callers.
	 */
	private static RequireFactory factory;
	
	/**
	 * Создает фабрику O
	 */
	public static void createFactoryO() {
		MLog.d_start("RequireFactoryX", "createFactoryO");
		
		try {
			factory = new RequireFactoryO();
		} finally {
			MLog.d_stop("RequireFactoryX", "createFactoryO");
		}
	}
	
	public static void createFactoryO(MTree tree) {
		MLog.d_start("RequireFactoryX", "createFactoryO");
		
		try {
			// Passing the current tree lets the new factory continue after the largest number
			// already present.
			factory = new RequireFactoryO(tree);
		} finally {
			MLog.d_stop("RequireFactoryX", "createFactoryO");
		}
	}
	
	public static void createFactoryDB() {
		MLog.d_start("RequireFactoryX", "createFactoryDB");
		
		try {
			factory = new RequireFactoryDB();
		} finally {
			MLog.d_stop("RequireFactoryX", "createFactoryDB");
		}
	}
	
	public static void createFactoryDB(MTree tree) {
		MLog.d_start("RequireFactoryX", "createFactoryDB");
		
		try {
			factory = new RequireFactoryDB(tree);
		} finally {
			MLog.d_stop("RequireFactoryX", "createFactoryDB");
		}
	}
	
	public static Require createEmptyRequire() throws M_REQUIRE_FACTORY_IS_NULL {
		MLog.d_start("RequireFactoryX", "createEmptyRequire");
		
		try {
			if (factory == null)
				throw new M_REQUIRE_FACTORY_IS_NULL();
			
			return factory.createEmptyRequire();
		} finally {
			// In finally so the stop entry is logged even when the exception is thrown.
			MLog.d_stop("RequireFactoryX", "createEmptyRequire");
		}
	}
	
	public static Require createEmptyRequire(Require parent) throws M_REQUIRE_FACTORY_IS_NULL {
		MLog.d_start("RequireFactoryX", "createEmptyRequire");
		
		try {
			if (factory == null)
				throw new M_REQUIRE_FACTORY_IS_NULL();
			
			return factory.createEmptyRequire(parent);
		} finally {
			MLog.d_stop("RequireFactoryX", "createEmptyRequire");
		}
	}

}
