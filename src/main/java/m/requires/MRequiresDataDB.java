/*
 * Stores a tree of requirements, with their attached files and the links between them, in an
 * Oracle database over the shared JDBC connection. Loading runs a hierarchical query from a chosen
 * root and builds tree nodes parent before child. It then reads each requirement's current files,
 * resolves links among requirements already in the tree, and clears the change flags. Saving walks
 * the tree, inserts or updates changed requirements through PL/SQL package calls, syncs files,
 * closes deleted requirements, syncs links and commits once. Rows are versioned by F/T times: a
 * row is current while sysdate is between them, and each update passes the current F and gets a
 * new one back.
 */
package m.requires;

import java.awt.Cursor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import m.MSession.MSessionX;
import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_DB_ERROR;
import m.exceptions.M_REQUIRE_LINK_EXISTS;
import m.exceptions.M_SESSION_IS_NULL;
import m.exceptions.M_TREE_EMPTY;
import m.file.MFile;
import m.log.MLog;
import m.message.MMessageX;
import m.mjfarme.MJFrame;
import m.requires.priority.MReqPriorityDataX;
import m.users.MUser;
import m.utils.MList;
import m.utils.MTree;
import m.utils.MTreeIterator;
import m.utils.MTreeIteratorSimple;
import m.utils.MTreeModel;
import m.utils.MTreeNode;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;

/**
 * Database-backed MRequiresData. The number -99 marks a requirement, link or file that has no
 * database row yet, and every write method picks insert or update from that marker. Database
 * errors are wrapped in M_DB_ERROR with the code and message returned by the PL/SQL block. A
 * missing connection becomes an M_DB_ERROR with code 0.
 */
public class MRequiresDataDB extends MRequiresData{
	/** Требования и файлы этого сохранения с их состоянием до него - вернуть при откате */
	private MList undo=new MList();
	
	public MRequiresDataDB(){
	}	  
  
	/**
	 * Interactive entry point: shows MChooseRoot and returns null when its result is false.
	 * Connection and SQL errors are shown to the user and also give null, so a caller must treat
	 * null as "nothing loaded" rather than as an error it has to handle.
	 */
	public MTreeModel load(){
		MLog.d_start("MRequiresDataDB","load");
		try{
			MChooseRoot cr=new MChooseRoot(null);
			cr.setVisible(true);
			if(cr.getResult()==false){return null;}
			try{
				return load(cr.getProjectN());
			}
			catch(M_CONNECTION_IS_NULL e){
				MMessageX.showError(e);
				return null;
			}
			catch(SQLException e){
				MMessageX.showError(e);
				return null; 
			}
      	}
      finally{
      	MLog.d_stop("MRequiresDataDB","load");
      }
	}

	/**
	 * Builds the tree for requirement number root from current rows only. It returns null when the
	 * root has no current version, and that case skips link loading and the factory call. Each
	 * node gets its files as it is created. Links are loaded only after the whole tree exists,
	 * because link targets are looked up inside it. The cursor and statement are closed in finally
	 * even when a row fails to convert.
	 */
	public MTreeModel load(int root) throws SQLException, M_CONNECTION_IS_NULL{
		MLog.d_start("MRequiresDataDB","load");
		PreparedStatement st=null;
		ResultSet rs=null;
		try{
			// текущие версии корня и всех его потомков, родитель раньше детей
			String s=
				" select r.N, r.PARENT_N, r.NAM, r.DSC, r.TYP, r.STATUS, r.PRIORITY, r.READY_DATE, r.F, r.T, r.U, r.POS "+
				" from require r "+
				" start with r.N = ? and sysdate between r.f and r.t "+
				" connect by prior r.N = r.PARENT_N and sysdate between r.f and r.t "+
				" order siblings by r.POS";
			Connection con=MDBConnectionX.getConnection();
			st=con.prepareStatement(s);
			st.setInt(1,root);
			rs=st.executeQuery();
			MTreeModel model=null;
			// Maps requirement number to its node; because the query lists a parent before its
			// children, a child's PARENT_N lookup finds a node already built.
			java.util.Map<Integer,MTreeNode> nodes=new java.util.HashMap<Integer,MTreeNode>();
			while(rs.next()){
				// On the first row the map is still empty, so the root always gets a null parent
				// even when its PARENT_N column holds a value.
				MTreeNode parent=nodes.get(rs.getInt(2));
				Require r=new Require(rs.getInt(1),(parent!=null)?(Require)parent.getObject():null,
					rs.getString(3),rs.getString(4),rs.getInt(5),rs.getInt(6),
					MReqPriorityDataX.getData().getPriorityByCode(rs.getInt(7)),
					rs.getDate(8),rs.getTimestamp(9),rs.getTimestamp(10),new MUser(rs.getInt(11),"",""));
				MTreeNode tn=new MTreeNode(r);
				// The first row becomes the model root at position 0. Later rows are attached
				// under their parent at the position read from POS.
				if(model==null){
					tn.setPos(0);
					model=new MTreeModel(tn);
				}
				else if(parent!=null){
					parent.insertChild(tn,rs.getInt(12));
				}
				nodes.put(r.getN(),tn);
				// Issues one more query per requirement, so loading N requirements runs N file
				// queries plus one link query per requirement.
				loadFiles(r);
			}
			if(model==null){return null;}
			loadLinks(model);
			// The change flags are cleared only after files, links and this factory call have all
			// been applied to the tree.
			RequireFactoryX.createFactoryDB(model);
			// загруженные требования не изменены
			try{
				MTreeIterator ti=new MTreeIteratorSimple(model);
				for(MTreeNode tn=ti.getRoot();tn!=null;tn=ti.next()){((Require)tn.getObject()).setChanged(false);}
			}
			catch(M_TREE_EMPTY e){
				// An empty tree only gets logged here, because the null result for an empty query
				// has already been returned above.
				MLog.d_error("MRequiresDataDB","load",e);
			}
			return model;
		}
		finally{
			if(rs!=null){rs.close();}
			if(st!=null){st.close();}
			MLog.d_stop("MRequiresDataDB","load");
		}
	}

	/**
	 * Загрузка файлов требования
	 */
	private void loadFiles(Require req) throws SQLException, M_CONNECTION_IS_NULL{
		// Start and stop are logged only when the log level reaches MLog.start_level, so this
		// per-requirement call adds no log entries at lower levels.
		if(MLog.getLevel()>=MLog.start_level){ MLog.d_start("MRequiresDataDB","loadFiles");}
		PreparedStatement st=null;
		ResultSet rs=null;
		try{
			String s=
				" select f.NAM, p.PATH, f.MODIFIED, a.DSC, a.STATE, f.N, a.F, a.T "+
				" from files f, file_paths p, file_attributes a "+
				" where f.REQ = ? and sysdate between f.f and f.t "+
				"   and p.FILE_N = f.N and sysdate between p.f and p.t "+
				"   and a.N = f.N and sysdate between a.f and a.t";
			Connection con=MDBConnectionX.getConnection();
			st=con.prepareStatement(s);
			st.setInt(1,req.getN());
			rs=st.executeQuery();
			while(rs.next()){
				req.addFile(new MFile(rs.getString(1),rs.getString(2),rs.getTimestamp(3),rs.getString(4),null,
					convertFileState(rs.getInt(5)),rs.getInt(6),rs.getTimestamp(7),rs.getTimestamp(8)));
			}
		}
		finally{
			if(rs!=null){rs.close();}
			if(st!=null){st.close();}
			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","loadFiles");}
		}
	}
	  
	/**
	 * Order matters: the root is saved first with position 0 and no parent, then the other nodes
	 * in iterator order, then deletions, then links, then a single commit. Only exceptions thrown
	 * by saveRequire or by the tree iterator reach the catch blocks that roll back. File, deletion
	 * and link errors are shown inside their own methods and the commit still runs.
	 */
	public void save(MTree value){
		MLog.d_start(getClass().getName(),"save");
		try{
			MJFrame.setMainFraimCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// A fresh undo list, so a rollback cannot restore objects from an earlier, already
			// committed save.
			undo=new MList();
			MTreeIterator ti=new MTreeIteratorSimple(value);
			MTreeNode tn=ti.getRoot();
			Require r=(Require)tn.getObject();
			if(r.isChanged()){
				saveRequire(r,0,null);
			}
			// Files are synced for every requirement, whether or not it changed, because file
			// changes are tracked on each MFile.
			saveFiles(r);
			tn=ti.next();
			while(tn!=null){
				r=(Require)tn.getObject();
				if(r.isChanged()){
					// A new child's parent number comes from parent.getN(), so it is right only if
					// the parent was given its number earlier in this walk.
					int ip=tn.getPos();
					MTreeNode tp=tn.getParent();
					Require parent=null;
					if(tp!=null){ parent=(Require)tp.getObject();}
					saveRequire(r,ip,parent);
				}
				saveFiles(r);
				tn=ti.next();
			}
			// Deleted nodes with number -99 never reached the database and are only dropped. Each
			// close error is shown with the requirement's name and number, and the loop goes on to
			// the next node.
			MList del=value.getDeleted();
			if(del.Count()>0){
				Object rqo=del.First();
				r=(Require)((MTreeNode)rqo).getObject();
				while(r!=null){
					if(r.getN()!=-99){
						try{
							closeRequire(r);
						}
						catch(Exception e){
							MMessageX.showError("Ошибка при выполнении закрытия требования в базе данных. Имя требования: "+
								r.getName()+
								" Системный номер требования: "+
								r.getN());
							MMessageX.showError(e);
						}
					}
					rqo=del.Next();
					r=(rqo!=null)?(Require)((MTreeNode)rqo).getObject():null;
				}
				// The deleted list is cleared even when some closes failed, so those requirements
				// are not retried by the next save.
				value.clearDeleted();
			}
			// Links are saved after all requirements, so a link to a requirement created in this
			// save can use its new number.
			saveLinks(value);
			try{
				// A single commit makes every write of this save final together; a failed commit
				// is only shown, and no in-memory undo happens.
				MDBConnectionX.getConnection().commit();
			}
			catch(SQLException e){
				MMessageX.showError(e);
			}
			catch(M_CONNECTION_IS_NULL e){
				MMessageX.showError(e);
			}
		}
		catch(M_TREE_EMPTY e){
			try{
				rollback();
			}
			catch(SQLException e1){
				e1.printStackTrace();
			}
			catch(M_CONNECTION_IS_NULL e1){
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		catch(M_DB_ERROR e){
			try{
				rollback();
			}
			catch(SQLException e1){
				e1.printStackTrace();
			}
			catch(M_CONNECTION_IS_NULL e1){
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		catch(SQLException e){
			try{
				rollback();
			}
			catch(SQLException e1){
				e1.printStackTrace();
			}
			catch(M_CONNECTION_IS_NULL e1){
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		catch(M_SESSION_IS_NULL e){
			try{
				rollback();
			}
			catch(SQLException e1){
				e1.printStackTrace();
			}
			catch(M_CONNECTION_IS_NULL e1){
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		finally{
			// The wait cursor set at the start is reset here on every path, including the rollback
			// paths.
			MJFrame.setMainFraimCursor(Cursor.getDefaultCursor());
			MLog.d_stop(getClass().getName(),"save");
		}
	}
	  
	/**
	 * Откат: требования и файлы этого сохранения снова ждут сохранения
	 */
	private void rollback() throws SQLException, M_CONNECTION_IS_NULL{
		// Database rollback first, then the undo entries are replayed; the entry type is told
		// apart by checking whether its first element is a Require.
		MDBConnectionX.getConnection().rollback();
		for(Object o=undo.First();o!=null;o=undo.Next()){
			Object[] s=(Object[])o;
			if(s[0] instanceof Require){
				Require r=(Require)s[0];
				// Example: a new requirement inserted as number 57 gets -99 back, so the next save
				// inserts it again instead of updating a row the rollback removed;
				// setChanged(true) makes the next save pick it up.
				r.n=(Integer)s[1];
				r.setF((Timestamp)s[2]);
				r.setChanged(true);
			}
			else{
				MFile f=(MFile)s[0];
				f.setN((Integer)s[1]);
				f.setF((Timestamp)s[2]);
				f.setState((MFile.State)s[3]);
				// Files get their state and changed flag back as well, since insert and update
				// replace both.
				f.setChanged((Boolean)s[4]);
			}
		}
	}

	/**
	 * The undo entry is written before the database call, so a requirement that failed partway is
	 * still restored on rollback. The change flag is cleared only after the insert or update
	 * succeeded. Any error is shown with the requirement's name and number, then rethrown so that
	 * save rolls back.
	 */
	private void saveRequire(Require value, int pos, Require parent) throws SQLException, M_DB_ERROR, M_SESSION_IS_NULL{
		MLog.d_start(getClass().getName(),"saveRequire");
		try{
			undo.Add(new Object[]{value,value.n,value.getF()});
			// -99 means not stored yet: insert. Any other number updates the existing row.
			if(value.n==-99){
				insertRequire(value,pos,parent);
			}
			else{
				updateRequire(value,pos,parent);
			}
			value.setChanged(false);
		}
		catch(Exception e){
			MMessageX.showError("Ошибка при сохранении требования. Имя требования: "+
				value.getName()+
				" Системный номер требования: "+
				value.getN());
			MMessageX.showError(e);
			throw e;
		}
		finally{
			MLog.d_stop(getClass().getName(),"saveRequire");
		}
	}
    
	/**
	 * Runs pc_require.create_require in an anonymous PL/SQL block. The nine inputs fill
	 * placeholders 1 to 9 via setRequireParams. The four outputs are the new number, the version
	 * start, the error code and the message, at 10 to 13 in the order of their placeholders. A
	 * non-zero code throws M_DB_ERROR and leaves the requirement at -99.
	 */
	private void insertRequire(Require value, int pos, Require parent) throws SQLException, M_DB_ERROR, M_SESSION_IS_NULL{
		MLog.d_start(getClass().getName(),"insertRequire");
		CallableStatement cs=null;
		try{
			String s=
				" declare "+
				"   l_ret t_err; "+
				"   i_parent_n require.PARENT_N%type := ?; /*системный номер родителя*/ "+
				"   i_pos require.POS%type := ?; /*позиция среди детей родителя*/ "+
				"   i_nam require.NAM%type := ?; /*наименование*/ "+
				"   i_dsc require.DSC%type := ?; /*описание*/ "+
				"   i_typ require.TYP%type := ?; /*тип требования*/ "+
				"   i_status require.STATUS%type := ?; /*код статуса*/ "+
				"   i_priority require.PRIORITY%type := ?; /*код приоритета*/ "+
				"   i_ready_date require.READY_DATE%type := ?; /*дата готовности*/ "+
				"   i_u require.U%type := ?; /*системный номер пользователя*/ "+
				"   o_n require.N%type; /*системный номер требования*/ "+
				"   o_f require.F%type; /*время создания версии*/ "+
				" begin "+
				"   l_ret := pc_require.create_require "+
				"   ( "+
				"     i_parent_n, i_pos, i_nam, i_dsc, i_typ, i_status, i_priority, i_ready_date, i_u, "+
				"     o_n, "+
				"     o_f "+
				"   ); "+
				"   ? := o_n; "+
				"   ? := o_f; "+
				"   ? := l_ret.code; "+
				"   ? := l_ret.msg; "+
				" end;";
			Connection con=MDBConnectionX.getConnection();
			cs=con.prepareCall(s);
			cs.registerOutParameter(10,Types.DECIMAL);
			cs.registerOutParameter(11,Types.TIMESTAMP);
			cs.registerOutParameter(12,Types.DECIMAL);
			cs.registerOutParameter(13,Types.VARCHAR);
			setRequireParams(cs,1,value,pos,parent);
			cs.executeUpdate();
			int err_code=cs.getInt(12);
			if(err_code!=0){
				String err_msg=cs.getString(13);
				throw new M_DB_ERROR(err_code,err_msg);
			}
			// The number and version time are taken only after the error code was checked, so a
			// failed insert leaves the object unchanged.
			value.setN(cs.getInt(10));
			value.setF(cs.getTimestamp(11));
		}
		catch(M_CONNECTION_IS_NULL e){
			e.printStackTrace();
			throw new M_DB_ERROR(0,e.getMessage());
		}
		finally{
			if(cs!=null){cs.close();}
			MLog.d_stop(getClass().getName(),"insertRequire");
		}
	}
    
	/**
	 * Runs pc_require.update_require with the number and current version start F at 1 and 2, then
	 * the nine properties from 3 to 11. Outputs at 12 to 14 are the new version start, the code
	 * and the message. Example: with F=T1 the procedure returns T2, and T2 is what the next update
	 * or close has to send.
	 */
	private void updateRequire(Require value, int pos, Require parent) throws SQLException, M_DB_ERROR, M_SESSION_IS_NULL{
		MLog.d_start(getClass().getName(),"updateRequire");
		CallableStatement cs=null;
		try{
			String s=
				" declare "+
				"   l_ret t_err; "+
				"   i_n require.N%type := ?; /*системный номер требования*/ "+
				"   i_f require.F%type := ?; /*время начала изменяемой версии*/ "+
				"   i_parent_n require.PARENT_N%type := ?; /*системный номер родителя*/ "+
				"   i_pos require.POS%type := ?; /*позиция среди детей родителя*/ "+
				"   i_nam require.NAM%type := ?; /*наименование*/ "+
				"   i_dsc require.DSC%type := ?; /*описание*/ "+
				"   i_typ require.TYP%type := ?; /*тип требования*/ "+
				"   i_status require.STATUS%type := ?; /*код статуса*/ "+
				"   i_priority require.PRIORITY%type := ?; /*код приоритета*/ "+
				"   i_ready_date require.READY_DATE%type := ?; /*дата готовности*/ "+
				"   i_u require.U%type := ?; /*системный номер пользователя*/ "+
				"   o_new_f require.F%type; /*время создания новой версии*/ "+
				" begin "+
				"   l_ret := pc_require.update_require "+
				"   ( "+
				"     i_n, i_f, "+
				"     i_parent_n, i_pos, i_nam, i_dsc, i_typ, i_status, i_priority, i_ready_date, i_u, "+
				"     o_new_f "+
				"   ); "+
				"   ? := o_new_f; "+
				"   ? := l_ret.code; "+
				"   ? := l_ret.msg; "+
				" end;";
			Connection con=MDBConnectionX.getConnection();
			cs=con.prepareCall(s);
			cs.registerOutParameter(12,Types.TIMESTAMP);
			cs.registerOutParameter(13,Types.DECIMAL);
			cs.registerOutParameter(14,Types.VARCHAR);
			cs.setInt(1,value.getN());
			cs.setTimestamp(2,value.getF());
			setRequireParams(cs,3,value,pos,parent);
			cs.executeUpdate();
			int err_code=cs.getInt(13);
			if(err_code!=0){
				String err_msg=cs.getString(14);
				throw new M_DB_ERROR(err_code,err_msg);
			}
			value.setF(cs.getTimestamp(12));
		}
		catch(M_CONNECTION_IS_NULL e){
			e.printStackTrace();
			throw new M_DB_ERROR(0,e.getMessage());
		}
		finally{
			if(cs!=null){cs.close();}
			MLog.d_stop(getClass().getName(),"updateRequire");
		}
	}

	/**
	 * Свойства требования - параметры create_require и update_require, начиная с i
	 */
	private void setRequireParams(CallableStatement cs, int i, Require value, int pos, Require parent) throws SQLException, M_SESSION_IS_NULL{
		if(parent!=null){cs.setInt(i,parent.getN());} else {cs.setNull(i,Types.DECIMAL);}
		cs.setInt(i+1,pos);
		cs.setString(i+2,value.getName());
		cs.setString(i+3,value.getDsc());
		if(value.getType()!=null){cs.setInt(i+4,value.getType().getN());} else {cs.setNull(i+4,Types.DECIMAL);}
		if(value.getStatus()!=null){cs.setInt(i+5,value.getStatus().getCode());} else {cs.setNull(i+5,Types.DECIMAL);}
		if(value.getPriority()!=null){cs.setInt(i+6,value.getPriority().getCode());} else {cs.setNull(i+6,Types.DECIMAL);}
		cs.setDate(i+7,value.getReadyDate());
		cs.setInt(i+8,MSessionX.getUser().getN());
	}

	/**
	 * Runs pc_require.close_require to end the requirement's current version, identified by number
	 * and version start F, on behalf of the session user. Outputs at 4 to 6 are the version end
	 * time, the code and the message. A non-zero code throws M_DB_ERROR, which save shows before
	 * moving on to the next deleted node.
	 */
	private void closeRequire(Require value) throws SQLException, M_DB_ERROR, M_SESSION_IS_NULL{
		MLog.d_start(getClass().getName(),"closeRequire");
		CallableStatement cs=null;
		try{
			String s=
				" declare "+
				"   i_n require.N%type := ?; /*системный номер требования (обязательный)*/ "+
				"   i_f require.F%type := ?; /*время начала закрываемой версии (обязательный)*/ "+
				"   i_u require.u%type := ?; /*системный номер пользователя, закрывшего запись (обязательный)*/ "+
				"   o_t require.T%type; /*новое время завершения версии  */ "+
				"   l_ret t_err; "+
				" begin "+
				"   l_ret := pc_require.close_require "+
				"   ( "+
				"     i_n, "+
				"     i_f, "+
				"     i_u, "+
				"     o_t "+
				"   ); "+
				"     ? := o_t; "+
				"     ? := l_ret.code; "+
				"   ? := l_ret.msg; "+
				"end;";
			Connection con=MDBConnectionX.getConnection();
			cs=con.prepareCall(s);
			cs.registerOutParameter(4,Types.TIMESTAMP);
			cs.registerOutParameter(5,Types.DECIMAL);
			cs.registerOutParameter(6,Types.VARCHAR);
			cs.setInt(1,value.getN());
			cs.setTimestamp(2,value.getF());
			cs.setInt(3,MSessionX.getUser().getN());
			cs.executeUpdate();
			int err_code=cs.getInt(5);
			if(err_code!=0){
				String err_msg=cs.getString(6);
				throw new M_DB_ERROR(err_code,err_msg);
			}
			// The end time returned by the procedure is stored with setF.
			value.setF(cs.getTimestamp(4));
		}
		catch(M_CONNECTION_IS_NULL e){
			e.printStackTrace();
			throw new M_DB_ERROR(0,e.getMessage());
		}
		finally{
			if(cs!=null){cs.close();}
			MLog.d_stop(getClass().getName(),"closeRequire");
		}
	}
  
	/**
	 * Runs pc_req_links.create_link from req to the link's target, using the numbers both
	 * requirements hold now. The new link number and version start are written into the link only
	 * when the code is zero. An error while closing the statement is logged, not thrown, so it
	 * cannot replace the real error.
	 */
	private void createLink(Require req, MRequireLink link) throws M_CONNECTION_IS_NULL, SQLException, M_DB_ERROR{
		if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresDataDB","createLink");}
		CallableStatement cs=null;
		try{
			String s=
				" declare "+ 
				"   l_ret t_err; "+
				"   i_req_from number := ?; "+
				"   i_req_to number := ?; "+
				"   i_dsc varchar2(4000) := ?; "+
				"   o_n number; "+
				"   o_f date; "+
				" begin "+ 
				"   l_ret := pc_req_links.create_link "+
				"   ( "+
				"     i_req_from, /*системный номер требования, от которого создана ссылка*/ "+
				"     i_req_to, /*системный номер требования, к которому создана ссылка*/ "+
				"     i_dsc, /*комментарий*/ "+
				"     o_n, /*системный номер связи*/ "+
				"     o_f /*время создания версии*/ "+
				"   ); "+
				"   ? := o_n; "+
				"   ? := o_f; "+
				"   ? := l_ret.code; "+
				"   ? := l_ret.msg; "+
				" end;";
			Connection con=MDBConnectionX.getConnection();
			cs=con.prepareCall(s);
			cs.registerOutParameter(4, Types.DECIMAL);
			cs.registerOutParameter(5, Types.TIMESTAMP);
			cs.registerOutParameter(6, Types.DECIMAL);
			cs.registerOutParameter(7, Types.VARCHAR);
			cs.setInt(1, req.getN());
			cs.setInt(2, link.getReqTo().getN());
			// The comment argument is always bound to the same constant string, whatever
			// description the link object holds.
			cs.setString(3, "");
			cs.executeUpdate();
			int err_code=cs.getInt(6);
			if(err_code!=0){
				String err_msg=cs.getString(7);
				throw new M_DB_ERROR(err_code,err_msg);
			}
			link.setN(cs.getInt(4));
			link.setF(cs.getTimestamp(5));
		}
		finally{
			if(cs!=null){
				try{cs.close();} 
				catch(SQLException e){ MLog.d_error("MRequiresDataDB","createLink",e);}
			}
			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","createLink");}
		}
	}
  
	/**
	 * Runs pc_req_links.close_link for the link's current version, given by its number and version
	 * start F. Only the returned error code is checked; a non-zero code throws M_DB_ERROR to
	 * saveLinks, which shows it.
	 */
	private void closeLink(MRequireLink link) throws M_CONNECTION_IS_NULL, SQLException, M_DB_ERROR{
		if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresDataDB","closeLink");}
		CallableStatement cs=null;
		try{
			String s=
				" declare  "+
				"   l_ret t_err; "+
				"   i_n number := ?; "+
				"   i_f date := ?; "+
				"   o_t date; "+
				" begin  "+
				"   l_ret := pc_req_links.close_link  "+
				"   ( "+
				"     i_n, /*системный номер требования*/ "+
				"     i_f, /*время создания закрываемой версии*/ "+
				"     o_t /*время закрытия версии*/ "+
				"   ); "+
				"   ? := o_t; "+
				"   ? := l_ret.code; "+
				"   ? := l_ret.msg; "+
				" end;";
			Connection con=MDBConnectionX.getConnection();
			cs=con.prepareCall(s);
			cs.registerOutParameter(3, Types.TIMESTAMP);
			cs.registerOutParameter(4, Types.DECIMAL);
			cs.registerOutParameter(5, Types.VARCHAR);
			cs.setInt(1, link.getN());
			cs.setTimestamp(2, link.getF());
			cs.executeUpdate();
			int err_code=cs.getInt(4);
			if(err_code!=0){
				String err_msg=cs.getString(5);
				throw new M_DB_ERROR(err_code,err_msg);
			}
		}
		finally{
			if(cs!=null){
				try{cs.close();} 
				catch(SQLException e){ MLog.d_error("MRequiresDataDB","createLink",e);}
			}
			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","closeLink");}
		}
	}

	/**  
	 * Сохранение ссылок требования
	 */
	private void saveLinks(Require req){
		if(MLog.getLevel()>=MLog.start_level){ MLog.d_start("MRequiresDataDB","saveLinks");}
		try{
			MList links=req.getLinks();
			if(links.Count()>0){
				MRequireLink link=(MRequireLink)links.First();
				while(link!=null){
					if(link.getN()==-99){
						try{
							createLink(req, link);
						}
						catch(Exception e){
							MMessageX.showError("Ошибка при сохранении ссылки от "+req.getName()+" к "+link.getName());
							MMessageX.showError(e);
						}
					}
					link=(MRequireLink)links.Next();
				}
			}
			MList deletedLinks=req.getDeletedLinks();
			if(deletedLinks.Count()>0){
				MRequireLink link=(MRequireLink)deletedLinks.First();
				while(link!=null){
					if(link.getN()!=-99){
						try{
							closeLink(link);
						}
						catch(Exception e){
							MMessageX.showError("Ошибка при удалении ссылки от "+req.getName()+" к "+link.getName());
							MMessageX.showError(e);
						}
					}
					link=(MRequireLink)deletedLinks.Next();
				}
				// Cleared after the pass even if some closes failed, so those links are not
				// retried.
				req.clearDeletedLinks();
			}
		}
		finally{
			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","saveLinks");}
		}
	}
  
	/**
	 * Visits every node, so each requirement's links are synced; an empty tree is only logged.
	 */
	private void saveLinks(MTree tree){
		if(MLog.getLevel()>=MLog.start_level){ MLog.d_start("MRequiresDataDB","saveLinks");}
      	try{
        	MTreeIterator ti=new MTreeIteratorSimple(tree);
        	MTreeNode tn=ti.getRoot();
			while(tn!=null){
				Require r=(Require)tn.getObject();
				saveLinks(r);
				tn=ti.next();
			}
		}
		catch(M_TREE_EMPTY e){
			MLog.d_error("MRequiresDataDB","saveLinks",e);
		}
		finally{
			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","saveLinks");}
		}
	}
  
	/**
	 * Reads the current outgoing links of req. Each target number is resolved against the tree
	 * being built. A found target gets the link on req and a back-reference to req on the target.
	 * A target outside the loaded tree is reported and skipped, so links to other projects do not
	 * appear. The statements are closed in finally, and close errors are only logged.
	 */
	private void loadLinks(Require req, MTree tree) throws M_CONNECTION_IS_NULL, SQLException, M_REQUIRE_LINK_EXISTS{
		if(MLog.getLevel()>=MLog.start_level){ MLog.d_start("MRequiresDataDB","loadLinks");}
		PreparedStatement st=null;
		ResultSet rs=null;
		try{
			String s=
				" select rl.DSC, rl.F, rl.N, rl.REQ_TO, rl.T from require_links rl "+
				" where rl.REQ_FROM = ? and sysdate between f and t";
			Connection con=MDBConnectionX.getConnection();
			st=con.prepareStatement(s);
			st.setInt(1,req.getN());
			rs=st.executeQuery();
			while(rs.next()){
				String dsc=rs.getString(1);
				java.sql.Timestamp f=rs.getTimestamp(2);
				int n=rs.getInt(3);
				int to=rs.getInt(4);
				java.sql.Timestamp t=rs.getTimestamp(5);
				Require r=findRequire(to,tree);
				if(r!=null){
					MRequireLink rl=new MRequireLink(r,n,dsc,f,t);
					req.addLink(rl);
					r.addLinkTo(req);
				}
				else{
					MMessageX.showError("Ошибка при загрузке ссылки. Требование с s/n="+to+" не найдено.");
				}
			}
		}
		finally{
			try{
				if(rs!=null){rs.close();}
				if(st!=null){st.close();}
			}
			catch(SQLException e){
				MLog.d_error("MRequiresDataDB","loadLinks",e);
			}
			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","loadLinks");}
		}
	}
  
	/**  
	 * Загрузка ссылок требований дерева
	 */
	private void loadLinks(MTree tree){
		if(MLog.getLevel()>=MLog.start_level){ MLog.d_start("MRequiresDataDB","loadLinks");}
		try{
			MTreeIterator ti=new MTreeIteratorSimple(tree);
			MTreeNode tn=ti.getRoot();
			while(tn!=null){
				Require r=(Require)tn.getObject();
				try{
					loadLinks(r,tree);
				}
				catch(Exception e){
					MMessageX.showError("Ошибка при загрузке ссылок требования "+r.getName());
					MMessageX.showError(e);
				}
				tn=ti.next();
			}
		}
		catch(M_TREE_EMPTY e){
			MLog.d_error("MRequiresDataDB","saveLinks",e);
		}
		finally{
			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","loadLinks");}
		}
	}
    
	/**
	 * For each file the prior number, version, state and changed flag go to undo first. Then
	 * ready_for_delete closes the stored row, if any, and removes the file from the requirement.
	 * ready_for_save inserts or uploads new content. Any other changed file only updates its
	 * attributes. The file methods show their own errors, so a failed file write never triggers
	 * save's rollback.
	 */
	private void saveFiles(Require req){
		if(MLog.getLevel()>=MLog.start_level){ MLog.d_start("MRequiresDataDB","saveFiles");}
		try{
			MList l=req.getFiles();
			MFile f=(MFile)l.First();
			while(f!=null){
				undo.Add(new Object[]{f,f.getN(),f.getF(),f.getState(),f.isChanged()});
				if(f.getState().equals(MFile.State.ready_for_delete)){
					if(f.getN()!=-99){closeFile(f);}
					req.deleteFile(f);
				}
				else if(f.getState().equals(MFile.State.ready_for_save)){
					// Any negative number counts as not stored here, not just -99.
					if(f.getN()<0){
						insertFile(f,req);
					}
					else{
						updateFile(f);
					}
				}
				else if(f.isChanged()){
					updateFileAttributes(f);
				}
				f=(MFile)l.Next();
			}
		}
		finally{
			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","saveFiles");}
		}
	}

	/**
	 * Maps the database state code to MFile.State: 1 gives saved, 2 gives open_for_update, and any
	 * other code gives unknown.
	 */
	private MFile.State convertFileState(int state){
		MFile.State st=MFile.State.unknown;
		switch(state){
		case 1:
			st=MFile.State.saved;
			break;
		case 2:
			st=MFile.State.open_for_update;
		}
		return st;
	}

	/**
	 * Two steps in one transaction. First, create_file makes the row with an empty BLOB and
	 * returns the number, version start and state. Then that row is locked with SELECT FOR UPDATE
	 * and the local file is streamed into its BLOB. Here the error code and message come first
	 * among the outputs (6, 7), then number, version and state (8 to 10). Every error is shown,
	 * not thrown.
	 */
	private void insertFile(MFile file, Require req){
		if(MLog.getLevel()>=MLog.start_level){ MLog.d_start("MRequiresDataDB","insertFile");}
		CallableStatement cs=null;
		PreparedStatement stm=null;
		FileInputStream instream=null;
		OutputStream outstream=null;
		try{
			String s = 
				" declare "+ 
				"   l_ret t_err; "+ 
				"   i_dat files.DAT%type := empty_blob(); /*файл*/"+ 
				"   i_name files.nam%type := ?; /*имя файла*/ "+ 
				"   i_modified files.modified%type := ?; /*время последнего изменения*/ "+ 
				"   i_path file_paths.path%type := ?; /*путь к файлу*/ "+ 
				"   i_dsc file_attributes.dsc%type := ?; /*комментарий*/ "+ 
				"   i_req files.req%type := ?; /*системный номер требования*/ "+ 
				"   o_n files.n%type; /*системный номер файла*/ "+ 
				"   o_f files.f%type; /*время создания версии*/ "+ 
				"   o_state file_attributes.STATE%type; /*новый статус файла*/ "+ 
				" begin "+ 
				"   l_ret := pc_file.create_file "+ 
				"   ( "+ 
				"     i_dat, " +
				"     i_name, "+ 
				"     i_modified, "+ 
				"     i_path, "+ 
				"     i_dsc, "+ 
				"     i_req, "+ 
				"     o_n, "+ 
				"     o_f, "+ 
				"     o_state "+
				"   ); "+ 
				"   ? := l_ret.code; "+ 
				"   ? := l_ret.msg; "+ 
				"   ? := o_n; "+ 
				"   ? := o_f; "+ 
				"   ? := o_state; "+ 
				" end;";
			Connection con=MDBConnectionX.getConnection();
			cs=con.prepareCall(s);
			cs.registerOutParameter(6, Types.DECIMAL);
			cs.registerOutParameter(7, Types.VARCHAR);
			cs.registerOutParameter(8, Types.DECIMAL);
			cs.registerOutParameter(9, Types.TIMESTAMP);
			cs.registerOutParameter(10, Types.DECIMAL);
			cs.setString(1, file.getName());
			cs.setTimestamp(2, file.getLastModified());
			cs.setString(3, file.getPath());
			cs.setString(4, file.getDsc());
			cs.setInt(5, req.getN());
			cs.executeUpdate();
			int err_code=cs.getInt(6);
			if(err_code!=0){
				String err_msg=cs.getString(7);
				throw new M_DB_ERROR(err_code,err_msg);
			}
			file.setN(cs.getInt(8));
			file.setF(cs.getTimestamp(9));
			file.setState(convertFileState(cs.getInt(10)));
			file.setChanged(false);
			BLOB blob=null;
			s="SELECT dat FROM files WHERE n=? FOR UPDATE";
			stm = con.prepareStatement(s);
			stm.setInt(1,file.getN());
			ResultSet rset=stm.executeQuery();
			rset.next();
			// The BLOB locator is read through the Oracle result set extension, so this path needs
			// the Oracle JDBC driver.
			blob=((OracleResultSet)rset).getBLOB(1);
			instream=new FileInputStream(file.getFile());
			// BLOB offsets start at 1, so writing begins at the first byte and replaces the empty
			// BLOB's content.
			outstream=blob.setBinaryStream(1L);
			int size=blob.getBufferSize();
			byte[] buffer=new byte[size];
			int length=-1;
			// Reads chunks of the BLOB's buffer size until -1; each write uses the count actually
			// read, so the last short chunk adds no padding bytes.
			while((length=instream.read(buffer))!=-1){
				outstream.write(buffer,0,length);
			}
			instream.close();
			outstream.close();
		}
		catch(M_CONNECTION_IS_NULL e){
			MMessageX.showError("Ошибка при сохранении файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		catch(M_DB_ERROR e){
			MMessageX.showError("Ошибка при сохранении файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		catch(SQLException e){
			MMessageX.showError("Ошибка при сохранении файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		catch(FileNotFoundException e){
			MMessageX.showError("Ошибка при сохранении файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		catch(IOException e){
			MMessageX.showError("Ошибка при сохранении файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		finally{
			if(cs!=null){
				try{cs.close();}
				catch(SQLException e){ MLog.d_error("MRequiresDataDB","insertFile",e);}
			}
			if(stm!=null){
				try{stm.close();}
				catch(SQLException e){ MLog.d_error("MRequiresDataDB","insertFile",e);}
			}
			// потоки закрываются и после ошибки чтения или записи
			try{
				if(instream!=null){instream.close();}
				if(outstream!=null){outstream.close();}
			}
			catch(IOException e){ MLog.d_error("MRequiresDataDB","insertFile",e);}
			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","insertFile");}
		}
	}
   
	/**
	 * Sends the local file's whole content again through update_file for a stored file (number
	 * above 0); a null file or one without a number does nothing. The stream is bound with setBlob
	 * and read during executeUpdate, then closed in finally. On success the new version start and
	 * state are stored and the changed flag cleared; errors are only shown.
	 */
	private void updateFile(MFile file){
		if(MLog.getLevel()>=MLog.start_level){ MLog.d_start("MRequiresDataDB","updateFile");}
		CallableStatement cs=null;
		FileInputStream fis=null;
		try{
			if(file!=null){
				if(file.getN()>0){
					String s=
						" declare "+ 
						"   l_ret t_err; "+ 
						"   i_n files.n%type := ?; /*системный номер файла*/ "+ 
						"   i_data files.DAT%type := ?;/*файл*/ "+
						"   i_modified files.modified%type := ?;/*время последнего изменения файла*/ "+ 
						"   i_path file_paths.PATH%type := ?; /*путь к файлу*/ "+ 
						"   o_new_f files.f%type; /*время создания новой версии файла*/ "+ 
						"   o_state file_attributes.STATE%type; /*новый статус файла*/ "+
						" begin "+ 
						"   l_ret := pc_file.update_file "+ 
						"   ( "+ 
						"     i_n, "+ 
						"     i_data, "+ 
						"     i_modified, "+ 
						"     i_path, "+ 
						"     o_new_f, "+
						"     o_state "+ 
						"    ); "+ 
						"   ? := l_ret.code; "+ 
						"   ? := l_ret.msg; "+ 
						"   ? := o_new_f; "+ 
						"   ? := o_state; "+ 
						" end;";
					Connection con=MDBConnectionX.getConnection();
					cs=con.prepareCall(s);
					cs.registerOutParameter(5, Types.DECIMAL);
					cs.registerOutParameter(6, Types.VARCHAR);
					cs.registerOutParameter(7, Types.TIMESTAMP);
					cs.registerOutParameter(8, Types.DECIMAL);
					cs.setInt(1, file.getN());
					fis=new FileInputStream(file.getFile());
					cs.setBlob(2, fis);
					cs.setTimestamp(3, file.getLastModified());
					cs.setString(4, file.getPath());
					cs.executeUpdate();
					int err_code=cs.getInt(5);
					if(err_code!=0){
						String err_msg=cs.getString(6);
						throw new M_DB_ERROR(err_code,err_msg);
					}
					file.setF(cs.getTimestamp(7));
					file.setState(convertFileState(cs.getInt(8)));
					file.setChanged(false);
				}
			}
		}
		catch(M_CONNECTION_IS_NULL e){
			MMessageX.showError("Ошибка при обновлении файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		catch(SQLException e){
			MMessageX.showError("Ошибка при обновлении файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		catch(M_DB_ERROR e){
			MMessageX.showError("Ошибка при обновлении файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		catch(FileNotFoundException e){
			MMessageX.showError("Ошибка при обновлении файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		finally{
			if(cs!=null){
				try{cs.close();}
				catch(SQLException e){ MLog.d_error("MRequiresDataDB","insertFile",e);}
			}
			if(fis!=null){
				try{fis.close();}
				catch(IOException e){ MLog.d_error("MRequiresDataDB","updateFile",e);}
			}

			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","updateFile");}
		}
	}
  
	/**
	 * Updates only the comment of a stored file through update_file_attributes, passing the
	 * current attribute version F; the returned F replaces it so a later attribute update or close
	 * sends the newest version. Null or unstored files are ignored, and errors are shown, not
	 * thrown.
	 */
	private void updateFileAttributes(MFile file){
		if(MLog.getLevel()>=MLog.start_level){ MLog.d_start("MRequiresDataDB","updateFileAttributes");}
		CallableStatement cs=null;
		try{
			if(file!=null){
				if(file.getN()>0){
					String s=
						" declare "+ 
						"   l_ret t_err; "+ 
						"   i_n file_attributes.n%type := ?; /*системный номер файла*/ "+ 
						"   i_f file_attributes.f%type := ?; /*время создания текущей (изменяемой) версии атрибутов*/ "+ 
						"   i_dsc file_attributes.DSC%type := ?; /*новый комментарий*/ "+ 
						"   o_f file_attributes.f%type; /*время создания новой версии*/ "+ 
						" begin "+ 
						"   l_ret := pc_file.update_file_attributes "+ 
						"   ( "+ 
						"     i_n, "+ 
						"     i_f, "+ 
						"     i_dsc, "+ 
						"     o_f "+ 
						"   ); "+ 
						"   ? := l_ret.code; "+ 
						"   ? := l_ret.msg; "+ 
						"   ? := o_f; "+ 
						" end;";
					Connection con=MDBConnectionX.getConnection();
					cs=con.prepareCall(s);
					cs.registerOutParameter(4, Types.DECIMAL);
					cs.registerOutParameter(5, Types.VARCHAR);
					cs.registerOutParameter(6, Types.TIMESTAMP);
					cs.setInt(1, file.getN());
					cs.setTimestamp(2, file.getF());
					cs.setString(3, file.getDsc());
					cs.executeUpdate();
					int err_code=cs.getInt(4);
					if(err_code!=0){
						String err_msg=cs.getString(5);
						throw new M_DB_ERROR(err_code,err_msg);
					}
					file.setF(cs.getTimestamp(6));
					file.setChanged(false);
				}
			}
		}
		catch(M_CONNECTION_IS_NULL e){
			MMessageX.showError("Ошибка при обновлении атрибута файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		catch(SQLException e){
			MMessageX.showError("Ошибка при обновлении атрибута файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		catch(M_DB_ERROR e){
			MMessageX.showError("Ошибка при обновлении атрибута файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		finally{
			if(cs!=null){
				try{cs.close();}
				catch(SQLException e){ MLog.d_error("MRequiresDataDB","insertFile",e);}
			}
			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","updateFileAttributes");}
		}
	}

	/**
	 * Ends a stored file's current version through close_file, passing the attribute version start
	 * F read at load time or returned by the last attribute update. Outputs are code, message and
	 * close time, in that order. Errors are shown, and saveFiles still removes the file from the
	 * requirement afterwards.
	 */
	private void closeFile(MFile file){
		if(MLog.getLevel()>=MLog.start_level){ MLog.d_start("MRequiresDataDB","closeFile");}
		CallableStatement cs=null;
		try{
			String s=
				" declare  "+ 
				"   l_ret t_err; "+ 
				"   i_n files.n%type := ?; /*системный номер файла*/ "+ 
				"   i_f files.f%type := ?; /*время создания последней версии АТРИБУТОВ файла*/ "+ 
				"   o_t files.t%type; /*время закрытия файла*/ "+ 
				" begin  "+ 
				"   l_ret := pc_file.close_file "+ 
				"   ( "+ 
				"     i_n, "+ 
				"     i_f, "+ 
				"     o_t "+ 
				"   ); "+ 
				"   ? := l_ret.code; "+ 
				"   ? := l_ret.msg; "+ 
				"   ? := o_t; "+ 
				" end;";
			Connection con=MDBConnectionX.getConnection();
			cs=con.prepareCall(s);
			cs.registerOutParameter(3, Types.DECIMAL);
			cs.registerOutParameter(4, Types.VARCHAR);
			cs.registerOutParameter(5, Types.TIMESTAMP);
			cs.setInt(1, file.getN());
			cs.setTimestamp(2, file.getF());
			cs.executeUpdate();
			int err_code=cs.getInt(3);
			if(err_code!=0){
				String err_msg=cs.getString(4);
				throw new M_DB_ERROR(err_code,err_msg);
			}
			// The close time returned by the procedure is stored with setF.
			file.setF(cs.getTimestamp(5));
			file.setChanged(false);
		}
		catch(M_CONNECTION_IS_NULL e){
			MMessageX.showError("Ошибка при закрытии файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		catch(SQLException e){
			MMessageX.showError("Ошибка при закрытии файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		catch(M_DB_ERROR e){
			MMessageX.showError("Ошибка при закрытии файла "+file.getName()+" в базе данных");
			MMessageX.showError(e);
		}
		finally{
			if(cs!=null){
				try{cs.close();}
				catch(SQLException e){ MLog.d_error("MRequiresDataDB","closeFile",e);}
			}

			if(MLog.getLevel()>=MLog.start_level){ MLog.d_stop("MRequiresDataDB","closeFile");}
		}
	}

	public void saveAs(MTree tree){
		// в базе данных выбирать нечего - сохраняем как save
		save(tree);
	}
  
}
