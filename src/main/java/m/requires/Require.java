/*
 * Holds one requirement: its name, description, type, status, priority, number, ready date, start
 * and end timestamps and user. It also keeps lists of outgoing links, reverse links, links removed
 * since the last clear, and attached files. Type, status and priority can be given as integer
 * codes and are resolved through shared lookup holders. Most property setters raise a change flag
 * that callers read with isChanged and reset with setChanged(false). Status, code-based priority,
 * link and file operations leave that flag alone. Almost every method wraps its body in MLog
 * start/stop calls in try/finally, so the stop entry is written even when the body throws.
 */
package m.requires;

import java.sql.Date;
import java.sql.Timestamp;

import m.exceptions.M_REQUIRE_LINK_EXISTS;
import m.exceptions.M_REQ_STATUS_LIST_IS_NULL;
import m.file.MFile;
import m.log.MLog;
import m.message.MMessageX;
import m.req_types.MReqType;
import m.req_types.MReqTypeListX;
import m.requires.priority.MReqPriority;
import m.requires.priority.MReqPriorityData;
import m.requires.priority.MReqPriorityDataX;
import m.requires.status.MReqStatus;
import m.requires.status.MReqStatusList;
import m.requires.status.MReqStatusListX;
import m.users.MUser;
import m.utils.MList;
import m.utils.MTreeNodeItem;

public class Require implements MTreeNodeItem {
	
	/** Наименование.*/
	protected String name;

	/** Описание.*/
	protected String dsc;
	
	/** Вид треб.*/
	protected MReqType type;
	
	/** Текущий статус треб.*/
	protected MReqStatus status = null;
	
	/** Приоритет.*/
	protected MReqPriority priority;
	
	/** Номер.*/
	protected int n;
	
	/** Дата готовности.*/
	protected Date readyDate;

	/** Начало.*/
	protected Timestamp f;
	/** Окончание.*/
	protected Timestamp t;

	/** Кто задал потребность.*/
	protected MUser user;
	
	/** Список связей с другими требованиями.*/
	protected MList links		= null;

	/** Список обратных связей с другими требованиями.*/
	protected MList linksTo		= null;
	
	/** Список удаленных связей с другими требованиями.*/
	protected MList deletedLinks = null;
	
	/** Список файлов.*/
	protected MList files = null;
	
	/** Флаг изменения свойств требования.*/
	private boolean bChanged;

	/**
	 * Both constructors call this, so the four lists are never null after construction and the
	 * change flag starts false.
	 */
	private void init() {
		bChanged 		= false;
		links 			= new MList();
		linksTo 		= new MList();	// reverse references
		deletedLinks 	= new MList();
		files			= new MList();
	}
	
	/**
	 * Only iN through iT are logged, and iParent is logged but not stored. A negative iType or
	 * iStatus leaves type or status null.
	 */
	public Require(int iN, Require iParent,
			String iName, String iDsc, 
			int iType, int iStatus, 
			MReqPriority iPriority, 
			Date iReadyDate,
			Timestamp iF, Timestamp iT,
			MUser iUser) {
		MLog.d_start("Require", "Require");
		try {
			MLog.d_param("Require", "Require", "iN", ""+iN);
			if (iParent != null) MLog.d_param("Require", "Require", "iParent", iParent.toString());
			else MLog.d_param("Require", "Require", "iParent", "null");
			MLog.d_param("Require", "Require", "iName", iName);
			MLog.d_param("Require", "Require", "iDsc", iDsc);
			MLog.d_param("Require", "Require", "iType", ""+iType);
			if (iPriority != null) MLog.d_param("Require", "Require", "iPriority", ""+iPriority);
			else MLog.d_param("Require", "Require", "iPriority", "null");
			if (iReadyDate != null) MLog.d_param("Require", "Require", "iReadyDate", iReadyDate.toString());
			else MLog.d_param("Require", "Require", "iReadyDate", "null");
			if (iF != null) MLog.d_param("Require", "Require", "iF", iF.toString());
			else MLog.d_param("Require", "Require", "iF", "null");
			if (iT != null) MLog.d_param("Require", "Require", "iT", iT.toString());
			else MLog.d_param("Require", "Require", "iT", "null");
			
			name = iName;
			dsc = iDsc;
			// A type code of 0 or more is resolved through the shared type list; a negative code
			// leaves type null.
			if (iType >= 0) {
				type = MReqTypeListX.getReqTypeList().getType(iType);
			}
			// setStatus(int) also skips negative codes, and reports an error instead of throwing
			// when the status list is absent.
			if (iStatus >= 0) {
				setStatus(iStatus);
			}
			n = iN;
			priority = iPriority;
			readyDate = iReadyDate;
			f = iF;
			t = iT;
			user = iUser;

			// This runs after the plain field assignments, none of which touch the flag, so a new
			// requirement reports unchanged.
			init();
		} finally {
			MLog.d_stop("Require", "Require");
		}
	}
	
	/**
	 * Blank requirement: every property stays null except n, which starts at -99 instead of the
	 * default 0; only the lists are created.
	 */
	public Require() {
		MLog.d_start("Require", "Require");
		
		try {
			init();
			n						= -99;
		} finally {
			MLog.d_stop("Require", "Require");
		}
	}
	
	public void setName(String value) {
		MLog.d_start("Require", "setName");
		
		try {
			name = value;
			// As in setDsc, setN, setPriority(MReqPriority), setF, setT and setUser, isChanged
			// returns true from here until setChanged(false) is called.
			bChanged = true;
		} finally {
			MLog.d_stop("Require", "setName");
		}
	}

	public String getName() {
		MLog.d_start("Require", "getName");
		
		try {
			return name;
		} finally {
			MLog.d_stop("Require", "getName");
		}
	}

	public void setDsc(String value) {
		MLog.d_start("Require", "setDsc");
		
		try {
			dsc = value;
			bChanged = true;
		} finally {
			MLog.d_stop("Require", "setDsc");
		}
	}

	public String getDsc() {
		MLog.d_start("Require", "getDsc");
		
		try {
			return dsc;
		} finally {
			MLog.d_stop("Require", "getDsc");
		}
	}

	/**
	 * Resolves the code through the shared type list. If that list is absent, both type and the
	 * change flag stay as they were.
	 */
	public void setType(int value) {
		MLog.d_start("Require", "setType");
		
		try {
			if (MReqTypeListX.getReqTypeList() != null) {
				type = MReqTypeListX.getReqTypeList().getType(value);
				bChanged = true;
			}
		} finally {
			MLog.d_stop("Require", "setType");
		}
	}
	
	/**
	 * Stores the given object directly with no lookup, so null is accepted and clears the type.
	 */
	public void setType(MReqType value) {
		MLog.d_start("Require", "setType");
		
		try {
			type = value;
			bChanged = true;
		} finally {
			MLog.d_stop("Require", "setType");
		}
	}

	public MReqType getType() {
		MLog.d_start("Require", "getType");
		
		try {
			return type;
		} finally {
			MLog.d_stop("Require", "getType");
		}
	}
	
	/**
	 * Unlike most setters, neither status setter sets the change flag. Logging runs only when the
	 * level reaches start_level.
	 */
	public void setStatus(MReqStatus status) {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "setStatus");

		try {
			this.status = status;
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "setStatus");
		}
	}

	/**
	 * Negative codes are ignored. If the status list is missing, the error is logged and shown
	 * through MMessageX and the old status is kept.
	 */
	public void setStatus(int code) {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "setStatus");

		try {
			if (code >= 0) {
				MReqStatusList list = MReqStatusListX.getList();
				if (list != null) {
					status = list.getStatus(code);
				} else {
					M_REQ_STATUS_LIST_IS_NULL e = new M_REQ_STATUS_LIST_IS_NULL();
					MLog.d_error("Require", "setStatus", e);
					
					MMessageX.showError(e);
				}
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "setStatus");
		}
	}

	/**
	 * Plain read with no logging.
	 */
	public MReqStatus getStatus() {
		return status;
	}

	public int getN() {
		MLog.d_start("Require", "getN");
		
		try {
			return n;
		} finally {
			MLog.d_stop("Require", "getN");
		}
	}

	public void setN(int value) {
		MLog.d_start("Require", "setN");
		
		try {
			n = value;
			bChanged = true;
		} finally {
			MLog.d_stop("Require", "setN");
		}
	}

	public MReqPriority getPriority() {
		MLog.d_start("Require", "getPriority");
		
		try {
			return priority;
		} finally {
			MLog.d_stop("Require", "getPriority");
		}
	}

	public void setPriority(MReqPriority value) {
		MLog.d_start("Require", "setPriority");
		
		try {
			priority = value;
			bChanged = true;
		} finally {
			MLog.d_stop("Require", "setPriority");
		}
	}
	
	/**
	 * Установить приоритет по коду.
	 * @param priorityCode - код приоритета.
	 */
	public void setPriority(int priorityCode) {
		// If no priority data is loaded, the old priority stays. Unlike setPriority(MReqPriority),
		// this does not set the change flag.
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "setPriority");
		
		try {
			MReqPriorityData pd = MReqPriorityDataX.getData();
			if (pd != null) {
				priority = pd.getPriorityByCode(priorityCode);
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "setPriority");
		}
	}

	/** Дата готовности.*/
	public Date getReadyDate() {
		// In the code shown, readyDate has no setter; only the full constructor assigns it.
		return readyDate;
	}

	public Timestamp getF() {
		MLog.d_start("Require", "getF");
		
		try {
			return f;
		} finally {
			MLog.d_stop("Require", "getF");
		}
	}
	public void setF(Timestamp value) {
		MLog.d_start("Require", "setF");
		
		try {
			f = value;
			bChanged = true;
		} finally {
			MLog.d_stop("Require", "setF");
		}
	}
	public Timestamp getT() {
		MLog.d_start("Require", "getT");
		
		try {
			return t;
		} finally {
			MLog.d_stop("Require", "getT");
		}
	}
	public void setT(Timestamp value) {
		MLog.d_start("Require", "setT");
		
		try {
			t = value;
			bChanged = true;
		} finally {
			MLog.d_stop("Require", "setT");
		}
	}
	
		
	/**
	 * Установить признак изменения данных.
	 * @param value - true: данные в требовании поменялись;
	 * 				  false: данные в требовании неизменны.
	 */
	public void setChanged(boolean value) {
		// The log uses the runtime class name, so a subclass instance is logged under its own
		// class, unlike the fixed "Require" used elsewhere.
		MLog.d_start(getClass().getName(), "setChanged");
		
		try {
			MLog.d_param(getClass().getName(), "setChanged", "value", Boolean.toString(value));
			bChanged = value;
		} finally {
			MLog.d_stop(getClass().getName(), "setChanged");
		}
	}
	
	/**
	 * Узнать признак изменения требования.
	 * @return - true: данные в требовании поменялись,
	 * 			 false: данные в требовании неизменны.
	 */
	public boolean isChanged() {
		MLog.d_start("Require", "isChanged");
		
		try {
			return bChanged;
		} finally {
			MLog.d_stop("Require", "isChanged");
		}
	}

	/**
	 * Returns the name itself, so a requirement built with the empty constructor prints as null.
	 * The full constructor uses this to log iParent.
	 */
	public String toString() {
		MLog.d_start("Require", "toString");
		
		try {
			return name;
		} finally {
			MLog.d_stop("Require", "toString");
		}
	}

	public MUser getUser() {
		MLog.d_start("Require", "getUser");
		
		try {
			return user;
		} finally {
			MLog.d_stop("Require", "getUser");
		}
	}

	public void setUser(MUser user) {
		MLog.d_start("Require", "setUser");
		
		try {
			this.user = user;
			bChanged = true;
		} finally {
			MLog.d_stop("Require", "setUser");
		}
	}
	
	
	/**
	 * Same as setChanged(true), but with no parameter logging of its own.
	 */
	public void change() {
		setChanged(true);
	}
	
	
	// Добавить информацию о связях.
	public void addLink(MRequireLink link) throws M_REQUIRE_LINK_EXISTS {
		MLog.d_start("Require", "addLink");

		try {
			// Duplicates are judged by target identity (==), so two distinct Require objects with
			// equal data can both be linked. On a match the exception is thrown before Add,
			// leaving the list unchanged.
			Require req = link.getReqTo();
			for (MRequireLink rl = (MRequireLink)links.First(); rl != null; rl = (MRequireLink)links.Next()) {
				Require r = rl.getReqTo();
				if (r == req) throw new M_REQUIRE_LINK_EXISTS();
			}

			links.Add(link);
		} finally {
			MLog.d_stop("Require", "addLink");
		}
	}

	/**
	 * Wraps the target in a new MRequireLink with only reqTo set, then applies the same duplicate
	 * check.
	 */
	public void addLink(Require require) throws M_REQUIRE_LINK_EXISTS {
		MLog.d_start("Require", "addLink");
		
		try {
			MRequireLink link = new MRequireLink();
			link.setReqTo(require);
			addLink(link);
		} finally {
			MLog.d_stop("Require", "addLink");
		}
	}
	
	/**
	 * Linear scan that returns the first outgoing link whose target is the same object, or null.
	 */
	private MRequireLink getLink(Require req) {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "getLink");
		
		try {
			for (MRequireLink rl = (MRequireLink)links.First(); rl != null; rl = (MRequireLink)links.Next()) {
				Require r = rl.getReqTo();
				if (r == req) {
					return rl;
				}
			}
			return null;
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "getLink");
		}
	}
	
	

	// Удалить информацию о связях.
	public void deleteLink(Require req) {
		// Does nothing when there is no outgoing link to req.
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "deleteLink");
		
		try {
			MRequireLink rl = getLink(req);
			if (rl != null)
				deleteLink(rl);
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "deleteLink");
		}
	}
	
	/**
	 * The link is appended to deletedLinks right after Remove, whatever Remove found, so calling
	 * this directly records the link even if it was not in links.
	 */
	public void deleteLink(MRequireLink link) {
		MLog.d_start("Require", "deleteLink");
		
		try {
			links.Remove(link);
			deletedLinks.Add(link);
		} finally {
			MLog.d_stop("Require", "deleteLink");
		}
	}

	public MList getLinks() {
		MLog.d_start("Require", "getLinks");
		
		try {
			return links;
		} finally {
			MLog.d_stop("Require", "getLinks");
		}
	}
	
	public MList getDeletedLinks() {
		MLog.d_start("Require", "getDeletedLinks");
		
		try {
			return deletedLinks;
		} finally {
			MLog.d_stop("Require", "getDeletedLinks");
		}
	}
	
	/**
	 * Assigns a new list instead of emptying the old one, so a list fetched earlier with
	 * getDeletedLinks keeps its entries.
	 */
	public void clearDeletedLinks() {
		MLog.d_start("Require", "clearDeletedList");
		
		try {
			deletedLinks = new MList();
		} finally {
			MLog.d_stop("Require", "clearDeletedList");
		}
	}

	// Добавить обратную связь
	public void addLinkTo(MRequireLink link) throws M_REQUIRE_LINK_EXISTS {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "addLinkTo");
		
		try {
			// Reverse links follow the same identity-based uniqueness rule as outgoing links,
			// checked through getLinkTo.
			Require req = link.getReqTo();
			MRequireLink rl = getLinkTo(req);
			if (rl != null) {
				throw new M_REQUIRE_LINK_EXISTS();
			}
				
			linksTo.Add(link);
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "addLinkTo");
		}
	}

	public void addLinkTo(Require require) throws M_REQUIRE_LINK_EXISTS {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "addLinkTo");
		
		try {
			MRequireLink link = new MRequireLink();
			link.setReqTo(require);
			addLinkTo(link);
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "addLinkTo");
		}
	}
	
	/**
	 * Unlike deleteLink, a removed reverse link is not recorded in deletedLinks.
	 */
	public void deleteLinkTo(MRequireLink link) {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "deleteLinkTo");
		
		try {
			linksTo.Remove(link);
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "deleteLinkTo");
		}
	}

	/**
	 * Does nothing when no reverse link targets the given requirement.
	 */
	public void deleteLinkTo(Require require) {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "deleteLinkTo");
		
		try {
			MRequireLink rl = getLinkTo(require);
			if (rl != null)
				deleteLinkTo(rl);
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "deleteLinkTo");
		}
	}
	
	/**
	 * Same linear identity scan as getLink, but over linksTo.
	 */
	private MRequireLink getLinkTo(Require require) {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "getLinkTo");
		
		try {
			for (MRequireLink rl = (MRequireLink)linksTo.First(); rl != null; rl = (MRequireLink)linksTo.Next()) {
				Require r = rl.getReqTo();
				if (r == require) {
					return rl;
				}
			}
			return null;
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "getLinkTo");
		}
	}

	public MList getLinksTo() {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "getLinksTo");
		
		try {
			return linksTo;
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "getLinksTo");
		}
	}

	/**
	 * Files are neither checked for duplicates nor counted as a change to the requirement.
	 */
	public void addFile(MFile file) {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "addFile");
		
		try {
			files.Add(file);
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "addFile");
		}
	}
	
	public void deleteFile(MFile file) {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "deleteFile");
		
		try {
			files.Remove(file);
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "deleteFile");
		}
	}
	
	public MList getFiles() {
		if (MLog.getLevel() >= MLog.start_level) MLog.d_start("Require", "getFiles");
		
		try {
			return files;
		} finally {
			if (MLog.getLevel() >= MLog.start_level) MLog.d_stop("Require", "getFiles");
		}
	}
}
