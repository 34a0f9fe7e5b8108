/*
 * Main Swing window for editing a tree of Require objects held in an MTreeModel. A tree tab and a
 * sortable table tab share one model, and a property panel on the right shows and edits the
 * model's current node. setNodeProperties writes form values back into a node's Require, and
 * showNodeProperties loads them from a node; most operations that add, move, search, save or open
 * a dialog call setNodeProperties first so typed edits are kept. Selecting a tree path runs
 * setSelection, which records the step with MActionListX and then calls NodeSelected; setFocus
 * selects a path and so drives the same chain. A right-button drag records pressedNode and
 * releasedNode and shows a popup whose move, reparent, link and cancel actions act on those nodes
 * and then clear them. Closing asks whether to save, stores settings, closes the session and the
 * database connection, and exits the process.
 */
package m.requires;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.TreePath;

import m.MSession.MSessionX;
import m.dbconnection.MDBConnectionX;
import m.exceptions.M_CANT_CLOSE_CONNECTION;
import m.exceptions.M_CONNECTION_IS_NULL;
import m.exceptions.M_FAB_IS_NULL;
import m.exceptions.M_PROPERIES_NOT_SAVED;
import m.exceptions.M_REQUIRES_DATA_LOADER_IS_EMPTY;
import m.exceptions.M_REQUIRE_FACTORY_IS_NULL;
import m.exceptions.M_REQUIRE_LINK_EXISTS;
import m.exceptions.M_REQ_STATUS_LIST_IS_NULL;
import m.exceptions.M_TREE_EMPTY;
import m.exceptions.M_TREE_NODE_NOT_EXISTS;
import m.exceptions.M_TREE_PARENT_NEEDED;
import m.exceptions.M_TREE_ROOT_DELETE;
import m.exceptions.M_TREE_ROOT_EXISTS;
import m.exceptions.M_TREE_ROOT_MOVE;
import m.fab.MFabX;
import m.log.MLog;
import m.maction.MActionListX;
import m.message.MMessageX;
import m.mjfarme.MJFrame;
import m.req_types.MReqType;
import m.req_types.MReqTypeDialogInO;
import m.req_types.MReqTypeListO;
import m.req_types.MReqTypeListX;
import m.req_types.MReqTypesX;
import m.requires.priority.MReqPriority;
import m.requires.priority.MReqPriorityData;
import m.requires.priority.MReqPriorityDataI;
import m.requires.priority.MReqPriorityDataX;
import m.requires.priority.MReqPriorityDialog;
import m.requires.status.MReqStatus;
import m.requires.status.MReqStatusData;
import m.requires.status.MReqStatusDialog;
import m.requires.status.MReqStatusList;
import m.requires.status.MReqStatusListI;
import m.requires.status.MReqStatusListPanel;
import m.requires.status.MReqStatusListX;
import m.strings.MStringsX;
import m.textEditor.TextEditorPanel;
import m.utils.GBC;
import m.utils.MList;
import m.utils.MTreeIterator;
import m.utils.MTreeIteratorSimple;
import m.utils.MTreeModel;
import m.utils.MTreeNode;
import m.utils.MUtil;
import m.utils.ShowDocument;

/**
 * Builds all panels, menus and actions in its constructor and keeps the form, the tree and the
 * table in step with the single model field, which is replaced whenever a project is created or
 * loaded.
 */
public class MReqiuresFrame extends MJFrame {
	private static final long serialVersionUID = 48890643802896555L;
	
	/**
	 * Fallback status date (java.sql.Date at 0 ms), shown when a status has no date and stored
	 * when the spinner returns null; it is only read, never changed.
	 */
	private Date defaultDate = new Date(0);
	
	/**
	 * Displays model. Its selection listener is what moves the model's current node, so code that
	 * wants a different current node normally selects a path here through setFocus.
	 */
	private JTree tree = null;
	
	private JTable tRequires = null;
	
	/**
	 * Table model over the same tree model; it is refreshed with updateModel when the table tab is
	 * opened and when a project is loaded.
	 */
	private MRequiresTableModel reqTableModel = null;
	
	/**
	 * Search bar under the tree: the text field feeds FindDownAction and FindUpAction, and the
	 * check box switches both to case-insensitive matching.
	 */
	private JPanel panelFindNode = null; 
	private JTextField tfFindNode = null; 
	private JButton bFindDown = null;
	private JButton bFindUp = null;
	private JCheckBox cbCaseInsensitive = null;
	
	/**
	 * spMain splits the tree/properties area from the message panel pDown; spTreeProp splits the
	 * tree/table tabs from the property scroll pane.
	 */
	private JSplitPane spMain = null;
	private JSplitPane spTreeProp = null;
	
	/**
	 * Panel below the main split, returned by getMessagePanel.
	 */
	private JPanel pDown = null;
	
	/**
	 * Scroll pane around pp, created at the end of createPropertyPanel and used as the right side
	 * of spTreeProp.
	 */
	private JScrollPane panelProperties = null;
	
	private JPanel pp = null; // панель изменения свойств
	
	private JPanel panel = null;
	
	private JPanel pTree = null; 
	
	private JScrollPane treePane = null;
	
	private JScrollPane spReqTable = null;
	
	private JTabbedPane tpTreeTable = null;
	
	/**
	 * Editors for the current Require: name, HTML description, type, priority, status with its
	 * date spinner, and an ID label; showNodeProperties fills them and setRequireProperties reads
	 * them back.
	 */
	private JTextField tfReqName = null;
	private TextEditorPanel tepDsc = null;
	
	private JLabel lId = null;
	
	private JComboBox cbType = null;
	
	private JComboBox cbPriority = null;
	
	private JFormattedTextField tfStatusDate = null; 
	private JSpinner spStatusDate = null; 
	
	private JComboBox cbStatus = null;
	
	private JLabel lF = null;
	
	private JLabel lT = null;
	
	private JLabel lUser = null;
	
	private JLabel lPos = null;
	
	/**
	 * Link and file panels are repointed at the current Require in showNodeProperties, so each
	 * selection change refreshes them.
	 */
	private MRequiresLinkPanel linkPanel = null;
	MFilePanel filePanel = null;
	// модель дерева
	private MTreeModel model = null;
	
	/**
	 * Initial geometry: the window opens at (100,100) sized 880x600 with a minimum of 780x500, the
	 * tabs get 310 px at the left, and the message panel gets about 150 px at the bottom.
	 */
	private int width = 880;
	private int height = 600;
	private int treeWidth = 310;
	private int messageBoxHeight = 150;
	private int pos_x = 100;
	private int pos_y = 100;
	private int topPanelHeight = 100;
	private String title = MStringsX.getString("MRequiresFrame.Title");
	
	private JToolBar toolBar = null;
	
	// всплывающее меню с командами для перемещения узла
	private JPopupMenu nodeMoveMenu = null;
	// описания команд всплывающего меню
	private JMenuItem miMoveBefor = null;
	/**
	 * Items kept as fields so that rightButtonReleased can enable or disable them for each drop
	 * target before showing the popup.
	 */
	private JMenuItem miMoveAfter = null;
	private JMenuItem miChangeParent = null;
	private JMenuItem miCreateLink = null;
	private JMenuItem miCancel = null;
	
	// описания всех action-ов
	Action addReqAction = null;
	/**
	 * Each action is created once in createActions and shared by menus, toolbars and the popup, so
	 * enabling or changing an action affects every control built from it.
	 */
	Action addSibligReqAction = null;
	Action removeAction = null;
	Action testAction = null;
	Action saveAction = null;
	Action saveAsAction = null;
	Action loadAction = null;
	Action newProjectAction = null;
	Action moveDownAction = null;
	Action moveUpAction = null;
	Action moveBeforAction = null;
	Action moveAfterAction = null;
	Action changeParentAction = null;
	Action cancelAction = null;
	Action findUpAction = null;
	Action findDownAction = null;
	Action createLinkAction = null;
	Action deleteLinkAction = null;
	Action goLinkAction = null;
	Action showReqTypesAction = null;
	Action editStatusListAction = null;
	Action editPriorityAction = null;
	Action createHTMLAction = null;
	Action undoAction = null;
	Action redoAction = null;
	Action userGuideShowAction = null;
	Action aboutAction = null;
	
	/**
	 * Drag state shared by the mouse handlers and the popup actions: pressedNode is the node under
	 * a button press and is never the root, releasedNode is the node under the release; the move,
	 * reparent, link and cancel actions reset both to null.
	 */
	private MTreeNode pressedNode = null;
	private MTreeNode releasedNode = null;
	
	
	/**
	 * Button of the last press in the tree; mouseReleased opens the move popup only for mbRight,
	 * and the popup actions reset it to null.
	 */
	private MouseButton mouseButton = null;
	enum MouseButton {
		mbLeft,
		mbRight;
	}
	
	/**
	 * Build order matters: actions come first because menus, toolbars and the popup take them; the
	 * property panel comes before createTree because createTree calls showNodeProperties, which
	 * writes into its editors; createTree comes before createTreePanel and createRequireTable
	 * because the JTree and the table model are built over model.
	 */
	public MReqiuresFrame () {
		
		MLog.d_start(getClass().getName(),"MReqiuresFrame()");
		try {
			setTitle(MStringsX.getString("MRequires.Title"));
			BorderLayout bl = new BorderLayout(5,5);
			
			setLayout(bl);
		
			setBounds (pos_x, pos_y,width, height);
			setMinimumSize(new Dimension(width-100, height-100));
			
			pDown = new JPanel();
			pDown.setBackground(Color.WHITE);
			pDown.setLayout(new BorderLayout (0,0));
			
			panel = new JPanel();
			panel.setSize(500,300);
			panel.setLayout(new BorderLayout(5,5));
			
			
			createActions();

			createPropertyPanel();
		
			createTree();
			
			createTreePanel();
					
			createRequireTable	();
			
			tpTreeTable = new JTabbedPane();
			
			// Switching to the table tab refreshes the table and selects the current Require's
			// row.
			tpTreeTable.addChangeListener(new tabbedPaneHandler());
			
			tpTreeTable.addTab(MStringsX.getString("MRequiresFrame.TreeTab.Caption"), pTree); 
			tpTreeTable.addTab(MStringsX.getString("MRequiresFrame.TableTab.Caption"), spReqTable); 
			
			createMenu();
			
			spTreeProp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tpTreeTable, panelProperties);
			
			// Resize weights: 80% of any width change goes to the tree/table side and 95% of any
			// height change to the upper area.
			spTreeProp.setResizeWeight (0.8);
			spTreeProp.setDividerLocation(treeWidth);
			
			spMain = new JSplitPane(JSplitPane.VERTICAL_SPLIT, spTreeProp, pDown);
			// setBounds already ran, so getHeight() is 600 here and the message divider starts at
			// 600 - 150 = 450.
			spMain.setDividerLocation(getHeight() - messageBoxHeight);
			spMain.setResizeWeight (0.95);
			
			getContentPane().add(spMain);
			createNodeMoveMenu();
			// closing() exits the process only when checkSave agrees.
			addWindowListener(new WindowHandler());
		}
		finally {
			MLog.d_stop(getClass().toString(),"MReqiuresFrame()");
		}
		
	}
	
	/**
	 * Instantiates every action used by the menus, toolbars and popup; the constructor calls it
	 * before any of those are built.
	 */
	private void createActions() {
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame","createActions");
		try {
			addReqAction = new AddChildReqAction();
			addSibligReqAction = new AddSiblingReqAction();
			removeAction = new RemoveReqAction();
			testAction = new TestAction();
			saveAction = new SaveAction();
			saveAsAction = new SaveAsAction();
			loadAction = new LoadAction();
			newProjectAction = new NewProjectAction();
			moveDownAction = new MoveDownAction();
			moveUpAction = new MoveUpAction();
			moveBeforAction = new MoveBeforAction();
			moveAfterAction = new MoveAfterAction();
			changeParentAction = new ChangeParentAction();
			cancelAction = new CancelAction();
			findDownAction = new FindDownAction();
			findUpAction = new FindUpAction();
			createLinkAction = new CreateLinkAction();
			showReqTypesAction = new ShowReqTypesAction();
			editStatusListAction = new EditStatusListAction();
			editPriorityAction = new EditPriorityListAction();
			createHTMLAction = new CreateHTMLAction();
			undoAction = new UndoAction();
			redoAction = new RedoAction();
			// Undo and redo are also handed to the global MActionListX history object.
			MActionListX.setUndoAction(undoAction);
			MActionListX.setRedoAction(redoAction);
			userGuideShowAction = new UserGuideShowAction();
			aboutAction = new AboutAction();
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame","createActions");
		}

	}
	
	/**
	 * Menu bar with project, requirement, settings and help menus; Ctrl+S is bound to the save
	 * item only, and the settings menu ends with a look-and-feel submenu built by createStyleMenu.
	 */
	private void createMenu() {
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame","createMenu");
		try {
			JMenuBar mb = new JMenuBar();
			
			JMenu mProject = new JMenu(MStringsX.getString("MRequiresFrame.menu.Project"));
			mb.add(mProject);
			
			JMenuItem miNewProject = new JMenuItem(newProjectAction);
			mProject.add(miNewProject);
			
			JMenuItem miLoadProject = new JMenuItem(loadAction);
			mProject.add(miLoadProject);
			
			JMenuItem miSaveProject = new JMenuItem(saveAction);
			miSaveProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
			mProject.add(miSaveProject);			
			mProject.add(saveAsAction);
			
			mProject.addSeparator();
			
			mProject.add(createHTMLAction);
			
			JMenu mReq = new JMenu(MStringsX.getString("MRequiresFrame.menu.Req"));
			mb.add(mReq);
			
			JMenuItem miReqChild = new JMenuItem(addReqAction);
			mReq.add(miReqChild);
			
			JMenuItem miReqSibling = new JMenuItem(addSibligReqAction);
			mReq.add(miReqSibling);
			
			JMenuItem miReqDelete = new JMenuItem(removeAction);
			mReq.add(miReqDelete);
			
			JMenuItem miUp = new JMenuItem(moveUpAction);
			mReq.add(miUp);
			
			JMenuItem miDown = new JMenuItem(moveDownAction);
			mReq.add(miDown);
			
			mReq.addSeparator();
			mReq.add(undoAction);
			mReq.add(redoAction);
			
			JMenu mReqTypes = new JMenu(MStringsX.getString("MRequiresFrame.menu.Settings"));
			mb.add(mReqTypes);
					
			JMenuItem miReqTypes = new JMenuItem(showReqTypesAction);
			mReqTypes.add(miReqTypes);
			
			mReqTypes.add(editStatusListAction);
			
			mReqTypes.add(editPriorityAction);
			
			createStyleMenu(mReqTypes);
			
			JMenu mHelp = new JMenu(MStringsX.getString("menuHelp"));
			mHelp.add(userGuideShowAction);
			mHelp.addSeparator();
			mHelp.add(aboutAction);
			mb.add(mHelp);
			
			
			setJMenuBar(mb);
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame","createMenu");
		}

	}
	
	/**
	 * Lays out the editors in a GridBagLayout: labels in column 0 with zero weight, editors in
	 * column 1 with horizontal weight 100, then the description, links and files panels spanning
	 * both columns with vertical weights 100, 50 and 50, so the description gets half of the spare
	 * height.
	 */
	private void createPropertyPanel() {
		// создание панели свойств узла дерева
		
		MLog.d_start("MReqiuresFrame", "createPropertyPanel");
		try{
			pp = new JPanel();
			pp.setLayout(new GridBagLayout());
			pp.setSize(300,300);
			GBC.setDefaultAnchor(GridBagConstraints.WEST);
			GBC.setDefaultInsets(5);
			pp.add(new JLabel(MStringsX.getString("MRequiresFrame.PropertyPanel.Label.Name")), GBC.createGBC(0,0).setFill(GBC.NONE).setWeight(0, 0));
			tfReqName = new JTextField(30);
			pp.add(tfReqName,             GBC.createGBC(1,0).setFill(GBC.HORIZONTAL).setWeight(100, 0));
			
			pp.add(new JLabel(MStringsX.getString("MRequiresFrame.PropertyPanel.Label.Type")), GBC.createGBC(0,1).setFill(GBC.NONE).setWeight(0, 0));
			cbType = new JComboBox();
			fillTypeComboBox();
			pp.add(cbType,        GBC.createGBC(1,1).setFill(GBC.HORIZONTAL).setWeight(100, 0));
			
			pp.add(new JLabel(MStringsX.getString("MRequiresFrame.PropertyPanel.Label.Priority")), GBC.createGBC(0,2).setFill(GBC.NONE).setWeight(0, 0));
			cbPriority = new JComboBox();
			fillPriorityComboBox();
			pp.add(cbPriority,    GBC.createGBC(1,2).setFill(GBC.HORIZONTAL).setWeight(100, 0));
			
			cbStatus = new JComboBox();
			// The listener is attached before the combo is filled; filling may fire action events,
			// but StatusListener acts only when the combo owns focus, so loading items or showing
			// a node does not overwrite the date.
			cbStatus.addActionListener(new StatusListener());
			fillStatusComboBox();
            // Spinner range: the calendar goes back 100 years for the earliest date, then forward
            // 200 from there, so the latest date is 100 years after now; the start value is now
            // and the model's step field is the year.
            Calendar calendar = Calendar.getInstance();
            java.util.Date initDate = calendar.getTime();
            calendar.add(Calendar.YEAR, -100);
            java.util.Date earliestDate = calendar.getTime();
            calendar.add(Calendar.YEAR, 200);
            java.util.Date latestDate = calendar.getTime();
            SpinnerDateModel model = new SpinnerDateModel(initDate, earliestDate, latestDate, Calendar.YEAR);
            spStatusDate = new JSpinner(model);
            spStatusDate.setEditor(new JSpinner.DateEditor(spStatusDate, "dd.MM.yyyy"));
		    
			JPanel pStatus = new JPanel();
			pStatus.setBorder(BorderFactory.createEtchedBorder());
			pStatus.setLayout(new GridBagLayout());
			pStatus.add(cbStatus,   GBC.createGBC(0,0).setFill(GBC.HORIZONTAL).setWeight(100, 0).setWidth(2));
			pStatus.add(spStatusDate, GBC.createGBC(2,0).setAnchor(GridBagConstraints.NORTHWEST).setFill(GBC.NONE).setWeight(0, 0));
			pp.add(new JLabel(MStringsX.getString("MRequiresFrame.PropertyPanel.Label.Status")), GBC.createGBC(0,3).setFill(GBC.NONE).setWeight(0, 0));
			pp.add(  pStatus, 
					  GBC.createGBC(1,3).setFill(GBC.HORIZONTAL).setWeight(100, 0));
            
			JPanel pDsc = new JPanel();
			pDsc.setLayout(new GridBagLayout());
			pDsc.setBorder(BorderFactory.createEtchedBorder());
			tepDsc =	 new TextEditorPanel(this,null);
			pDsc.add(tepDsc,    GBC.createGBC(0,1).setWidth(2).setHeight(1).setAnchor(GridBagConstraints.NORTHWEST).setFill(GBC.BOTH).setWeight(100, 100));
			pp.add(pDsc, 
					GBC.createGBC(0, 4).setWidth(2).setHeight(1).setAnchor(GridBagConstraints.NORTHWEST).setFill(GBC.BOTH).setWeight(100, 100));
			
			JPanel pLinks = new JPanel();
			pLinks.setBorder(BorderFactory.createEtchedBorder());
			linkPanel = new MRequiresLinkPanel(this);
			pLinks.setLayout(new GridBagLayout());
			pLinks.add(linkPanel,    GBC.createGBC(0,0).setFill(GBC.BOTH).setWeight(100, 100));
			pp.add(pLinks, 
					GBC.createGBC(0, 7).setWidth(2).setHeight(1).setAnchor(GridBagConstraints.NORTHWEST).setFill(GBC.BOTH).setWeight(100, 50));
			
			// The file panel comes from the MFabX factory; if it throws M_FAB_IS_NULL the error is
			// shown and the method returns before the ID label and panelProperties are built.
			filePanel = MFabX.getFilePanel(null);
			pp.add(filePanel, 
					GBC.createGBC(0, 8).setWidth(2).setHeight(2).setFill(GBC.BOTH).setWeight(100,50));
			pp.add(new JLabel(MStringsX.getString("MRequiresFrame.PropertyPanel.Label.ID")),GBC.createGBC(0,10).setFill(GBC.NONE).setWeight(0, 0));
			lId = new JLabel();
			pp.add(lId, GBC.createGBC(1,10));
			panelProperties = new JScrollPane(pp);
			
		} catch (M_FAB_IS_NULL e) {
			MLog.d_error("MReqiuresFrame", "createPropertyPanel",e);
			MMessageX.showError(e);
			return;
		}
		finally {
			MLog.d_stop("MReqiuresFrame", "createPropertyPanel");
		}
	}

	/**
	 * Runs on every tree selection change; a null path is ignored. The MActionNodeSelected is
	 * built while model.getCurNode() still returns the previously current node, which is why it is
	 * created before NodeSelected switches the model to tn.
	 */
	private void setSelection() {
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame","setSelection");
		try {
			TreePath path = tree.getSelectionPath();
			if (path==null) return;
			MTreeNode tn = (MTreeNode)path.getLastPathComponent();
			MActionNodeSelected mans = new MActionNodeSelected(this, model.getCurNode(), tn, tree);
			MActionListX.addAction(mans);
			
			NodeSelected(tn);
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame","setSelection");
		}

	}
	
	/**
	 * Builds the tree over model with its renderer and mouse handlers, a toolbar for add, remove,
	 * move, undo and redo, and a search bar; pTree stacks toolbar, tree and search bar in rows 0
	 * to 2, and only the tree takes vertical weight.
	 */
	private void createTreePanel() {
		//создание панели дерева
		MLog.d_start("MReqiuresFrame", "createTreePanel");
		try{
			tree = new JTree(model);
			
			MRequireTreeCellRenderer ren = new MRequireTreeCellRenderer(tree);
			tree.setCellRenderer(ren);
			
			tree.addTreeSelectionListener (new TreeSelectionListener() {
				public void valueChanged (TreeSelectionEvent event) 
					{setSelection();}	
			} );
			
			tree.addMouseListener(new TreeMouseHandler());
			
			tree.addMouseMotionListener(new TreeMouseMotionHandler());
			
			treePane = new JScrollPane(tree);
			treePane.setMinimumSize(new Dimension(50,50));
			
			pTree = new JPanel();
			pTree.setLayout(new GridBagLayout());
			
			JToolBar tbTree = new JToolBar();
						
			tbTree.add(addReqAction);
						
			tbTree.add(addSibligReqAction);
				
			tbTree.add(removeAction);
				
			tbTree.addSeparator();
				
			tbTree.add(moveDownAction);
			
			tbTree.add(moveUpAction);
			
			tbTree.addSeparator();
			
			tbTree.add(undoAction);
			
			tbTree.add(redoAction);
					
			pTree.add(tbTree, GBC.createGBC(0,0).setAnchor(GridBagConstraints.NORTHWEST).setFill(GBC.HORIZONTAL).setWeight( 100, 0));
			pTree.add(treePane,GBC.createGBC(0,1).setAnchor(GridBagConstraints.NORTHWEST).setFill(GBC.BOTH).setWeight( 100, 100));

			panelFindNode = new JPanel();
			panelFindNode.setBorder(BorderFactory.createEtchedBorder());
			tfFindNode = new JTextField(20);
			panelFindNode.setLayout(new GridBagLayout());
			panelFindNode.add(tfFindNode,GBC.createGBC(0,0).setAnchor(GridBagConstraints.WEST).setFill(GBC.HORIZONTAL).setWeight (100, 0).setIpad(0,0).setInsets(0));
			
			bFindDown = new JButton(findDownAction);
			panelFindNode.add(bFindDown,GBC.createGBC(1,0).setFill(GBC.NONE).setWeight(0,0));
			
			bFindUp = new JButton(findUpAction);
			panelFindNode.add(bFindUp,GBC.createGBC(2,0).setFill(GBC.NONE).setWeight(0,0));

			pTree.add(panelFindNode, GBC.createGBC(0, 2).setAnchor(GridBagConstraints.SOUTHWEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
			cbCaseInsensitive = new JCheckBox(MStringsX.getString("cbCaseInsensitive.Label"));
			// The check box sits in row 1 of the search bar's own grid, spanning the field and
			// both buttons.
			panelFindNode.add(cbCaseInsensitive, GBC.createGBC(0,1).setInsets(0).setIpad(0,0).setWeight(100,0).setWidth(3).setAnchor(GridBagConstraints.WEST));
		}
		finally {
			MLog.d_stop("MReqiuresFrame", "createTreePanel");
		}
	}
	
	/**
	 * Puts the new, load and save actions into a toolbar at the top of the content pane.
	 */
	private void createToolPanel	() {
		MLog.d_start("MReqiuresFrame", "createToolPanel");
		
		toolBar = new JToolBar();	
		
		
		toolBar.add(newProjectAction);
		
		toolBar.add(loadAction);
		
		toolBar.add(saveAction);
		
		toolBar.addSeparator();
		
		getContentPane().add(toolBar,BorderLayout.NORTH);
		MLog.d_stop("MReqiuresFrame", "createToolPanel");
		
		
	}

		

	/**
	 * Replaces model with a new tree whose only node is an empty root Require named from the
	 * strings file, given the root type and priority 10, and loads it into the form. The JTree and
	 * table are not touched, so a caller that already has them must pass the new model on. If the
	 * factory is missing, the exception is only printed and model keeps its old value.
	 */
	private void createTree() {
		// создание модели дерева
		MLog.d_start(getClass().toString(),"createTree()");
		try {
			Require rRoot = RequireFactoryX.createEmptyRequire(null);
			rRoot.setName(MStringsX.getString("MRequireFrame.InitialProjectName"));
			
			rRoot.setType(MReqType.getRootType());
			
			// priority can`t be empty
			rRoot.setPriority(10);
		
			MTreeNode root = new MTreeNode(rRoot);
			root.setPos(0);
			model = new MTreeModel(root);
			
			// setActiveNode makes the root current directly; on the first call the JTree does not
			// exist yet, so the selection chain cannot do it.
			model.setActiveNode(root);
			showNodeProperties(root);
		}
		catch (M_REQUIRE_FACTORY_IS_NULL e) {
			e.printStackTrace();
			
		} catch (M_TREE_NODE_NOT_EXISTS e) {
			e.printStackTrace();
		}
		
		finally {
			MLog.d_stop(getClass().getName(),"createTree");
		}
		
	}
	
	/**
	 * The row sorter lets users reorder rows, so view rows and model rows differ; the handlers
	 * convert with convertRowIndexToModel and convertRowIndexToView.
	 */
	private void createRequireTable() {
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame","createRequireTable");
		try {
			reqTableModel = new MRequiresTableModel(model);
			TableRowSorter trsRequire = new TableRowSorter<MRequiresTableModel>(reqTableModel);
		
			tRequires = new JTable(reqTableModel);
			tRequires.setRowSorter(trsRequire);
			tRequires.getSelectionModel().addListSelectionListener(new tableRequireListSelectedHandler());
		
			spReqTable = new JScrollPane(tRequires);
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame","createRequireTable");
		}

	}
	
	/**
	 * Popup shown by rightButtonReleased after a right-button drag; its items run actions that
	 * read pressedNode and releasedNode.
	 */
	private void createNodeMoveMenu() {
		MLog.d_start("MReqiuresFrame", "createMoveNodeMenu");
		try {
			nodeMoveMenu = new JPopupMenu();
			
			miMoveBefor = new JMenuItem(moveBeforAction);
			miMoveAfter = new JMenuItem(moveAfterAction);
			miChangeParent = new JMenuItem(changeParentAction);
			miCancel = new JMenuItem(cancelAction); 
			miCreateLink = new JMenuItem(createLinkAction);
			nodeMoveMenu.add(miMoveBefor);
			nodeMoveMenu.add(miMoveAfter);
			nodeMoveMenu.add(miChangeParent);
			nodeMoveMenu.addSeparator();
			nodeMoveMenu.add(miCreateLink);
			nodeMoveMenu.addSeparator();
			nodeMoveMenu.add(miCancel);
		}
		finally {
			MLog.d_stop("MReqiuresFrame", "createMoveNodeMenu");
		}
	}

	/**
	 * Makes a detached node holding a new empty Require from RequireFactoryX, given the parent's
	 * Require; callers attach it to the model themselves. A null parent throws
	 * M_TREE_PARENT_NEEDED, which addSiblingNode uses to refuse a sibling for the root. Children
	 * made directly under the root get type code 33; if the tree reports empty, the type stays as
	 * the factory set it.
	 */
	private MTreeNode createNode(MTreeNode parent) throws M_TREE_PARENT_NEEDED, M_REQUIRE_FACTORY_IS_NULL {
		MLog.d_start("MRequiresFrame","createNode");
		try {
			if (parent==null) {
				MLog.d_param("MRequiresFrame","createNode","parent","null");
				throw new  M_TREE_PARENT_NEEDED();
			}
		
			MLog.d_param("MRequiresFrame","createNode","parent",parent.toString());
			Require rp = null;
			rp = (Require)parent.getObject();
			Require rq = RequireFactoryX.createEmptyRequire(rp);
		
			MTreeNode tn = new MTreeNode(rq);
		
			try {
				if (parent == model.get_Root()) rq.setType(33);
			
			
			} catch (M_TREE_EMPTY e) {
				e.printStackTrace();
			}
		
			MLog.d_param("MRequiresFrame","createNode","return",tn.toString());
		
			return tn;
		
		}
		finally {
			MLog.d_stop("MRequiresFrame","createNode");
		}
	}
	
	/**
	 * Scrolls to the node's path and selects it. Selecting fires the tree's selection listener, so
	 * setSelection and NodeSelected then store the form into the old node, make value current and
	 * show it.
	 */
	public void setFocus (MTreeNode value) {
		// выставить фокус на текущий узел
		MLog.d_start("MReqiuresFrame","setFocus");
		try {
			TreePath path = new TreePath(model.getPath(value));
			
			tree.scrollPathToVisible(path);
			tree.setSelectionPath(path);
		}
		catch (M_TREE_EMPTY e) {
			e.printStackTrace();
		}
		finally {
			MLog.d_stop("MReqiuresFrame","setFocus");
		}
		
	}
	
	/**
	 * Public entry for putting an existing node at a given index under parent; a null node or
	 * negative position is ignored. After insertion the node is selected and the caret moves to
	 * the name field.
	 */
	public void insertNode(MTreeNode parent, MTreeNode node, int pos) {
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame","insertNode");
		try {
			if (node==null) return;
			if (pos <0) return;
			model.insertNode(parent, node, pos);
			tree.repaint();
			setFocus(node);
			tfReqName.requestFocus();
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame","insertNode");
		}

	}

	/**
	 * Stores the form into the current node, appends a new child to it through model.addChild,
	 * selects the child and focuses the name field for typing. Factory or parent errors are only
	 * printed.
	 */
	private void addChildNode() {
		MLog.d_start("MReqiuresFrame","addChildNode");
		try {
			setNodeProperties(model.getCurNode());
			MTreeNode tn = createNode(model.getCurNode());
			model.addChild(tn);
			
			setFocus(tn);
			tfReqName.requestFocus();
		}
		catch (M_TREE_PARENT_NEEDED e) {
			e.printStackTrace();
		} catch (M_REQUIRE_FACTORY_IS_NULL e) {
			e.printStackTrace();
		}
		finally {
			MLog.d_stop("MReqiuresFrame","addChildNode");
		}
		
	}
	
	/**
	 * For the root, getParent() is null, so createNode throws M_TREE_PARENT_NEEDED and the user
	 * sees the root-exists message instead of a new node.
	 */
	private void addSiblingNode() {
		//добавить соседний узел			
		MLog.d_start("MReqiuresFrame","addSiblingNode");
		try {
			MTreeNode tnp = model.getCurNode();
		
			setNodeProperties(tnp);
			MTreeNode tn = createNode(tnp.getParent());
			model.addSibling(tn);			

			setFocus(tn);
			tfReqName.requestFocus();
		
		} catch (M_TREE_PARENT_NEEDED e) {
			// у корня нет родителя
			MMessageX.showError(MStringsX.getString("M_TREE_ROOT_EXISTS.msg"));
		} catch (M_TREE_ROOT_EXISTS e1) {
			e1.printStackTrace();
		} catch (M_REQUIRE_FACTORY_IS_NULL e) {
			e.printStackTrace();
		}
		
		finally {
			MLog.d_stop("MReqiuresFrame","addSiblingNode");
		}

	}
	
	/**
	 * Moves the current node away from node before removing it: to the previous sibling when node
	 * is not first, else to the next sibling when the parent has more than one child, else to the
	 * parent. Example: removing the first of three children moves to position 1, and removing an
	 * only child moves to the parent. A null parent marks the root; M_TREE_ROOT_DELETE is thrown
	 * and caught here, so nothing is removed.
	 */
	public void removeNode (MTreeNode node, MTreeNode parent) {
		MLog.d_start("MRequiresFrame", "removeNode");
		try {
			MTreeNode tn = node;
			MTreeNode tnp = parent;
			if (tnp==null) 
				throw new M_TREE_ROOT_DELETE();
			else { 
				if (tn.getPos()>0) {
					
					model.goSibling (tn.getPos()-1);
				} else {
					
					if (tnp.getChildren().Count()>1)
						
						model.goSibling(tn.getPos()+1);
					else
						model.goParent();
					
				
				}
				model.removeNode(tn);
			}
			
			// Selecting the new current node refreshes the tree selection and the form after the
			// removal.
			setFocus(model.getCurNode());
			
		} catch (M_TREE_EMPTY e) {
			e.printStackTrace();
		} catch (M_TREE_ROOT_DELETE e) {
			System.out.println(e);
			e.printStackTrace();
		} catch (M_TREE_NODE_NOT_EXISTS e) {
			e.printStackTrace();
		}
		
		
		finally {
			MLog.d_stop("MRequiresFrame", "removeNode");
		}
	}
	
	/**
	 * Does not change the tree itself: it captures the current node, its parent and its position
	 * before anything changes and hands them, with this frame and the tree, to an
	 * MActionDeleteNode registered through MActionListX.addAction.
	 */
	private void removeNode() {
		//удалить Require
		MLog.d_start("MRequiresFrame","removeNode");
		try {
			MTreeNode tn = model.getCurNode();
			MTreeNode tnp = tn.getParent();
			int pos = tn.getPos();
			
			// устанавливаем действие
		
			MActionDeleteNode adn = new MActionDeleteNode(tn, tnp, pos, this, tree);
			MActionListX.addAction(adn);
			
		}
		finally {
			
			MLog.d_stop("MRequiresFrame","removeNode");
		}
	}
	
	/**
	 * The form is stored first because model.moveNodeDown rearranges the tree; setFocus then
	 * reselects the same node at its new place.
	 */
	private void moveDown() {
		// переместить текущую запись вниз по одному уровню
		MLog.d_start(getClass().getName(), "moveDown");
		try {
		
			MTreeNode tn = model.getCurNode();
			setNodeProperties(tn);
			model.moveNodeDown(tn);
			setFocus(tn);
			
		}
		finally {
			MLog.d_stop(getClass().getName(), "moveDown");
		}


	}

	/**
	 * Same steps as moveDown, using model.moveNodeUp.
	 */
	private void moveUp() {
		// переместить текущую запись вверх по одному уровню
		MLog.d_start(getClass().getName(), "moveUp");
		try {
			MTreeNode tn = model.getCurNode();
			setNodeProperties(tn);
			model.moveNodeUp(tn);
			setFocus(tn);
		}
		finally {
			MLog.d_stop(getClass().getName(), "moveUp");
		}
	}
	
	/**
	 * Common step for the drag popup: stores the form, asks the model to place node at newPos
	 * under newParent and reselects it; a root move makes the model throw M_TREE_ROOT_MOVE, which
	 * becomes a message.
	 */
	private void moveNode(MTreeNode node, MTreeNode newParent, int newPos) {
		MLog.d_start("MReqiuresFrame", "moveNode");
		try {
		setNodeProperties(model.getCurNode());
		model.moveNode(node, newParent, newPos);
		setFocus(node);
		}
		catch (M_TREE_ROOT_MOVE e) {
			MMessageX.showMessage(MStringsX.getString("MRequireFrame.MoveRootNodeError"));
			return;
		}

		
		finally{
			MLog.d_stop("MReqiuresFrame", "moveNode");
		}
		
	}
	
	/**
	 * Uses releasedNode's parent and index as the target, so a drop on the node at index 2 puts
	 * pressedNode at index 2, while moveAfter puts it at 3; both need releasedNode set by
	 * mouseReleased.
	 */
	private void moveBefor() {
		// перенести текущую запись перед записью на которой отпущена кнопка мыши
		MLog.d_start("MReqiuresFrame", "moveBefor");
		try {
		
			moveNode(pressedNode, releasedNode.getParent(), releasedNode.getPos());
			setFocus(pressedNode);
		
		}
		
		finally {
			MLog.d_stop("MReqiuresFrame", "moveBefor");
		}
	}
	
	private void moveAfter () {
		// перенести текущую запись после записи на которой отпущена кнопка мыши
		MLog.d_start("MReqiuresFrame", "moveAfter");
		try {
			moveNode(pressedNode, releasedNode.getParent(), releasedNode.getPos()+1);
			setFocus(pressedNode);
		}

		
		finally {
			MLog.d_stop("MReqiuresFrame", "moveAfter");
		}

	}
	
	/**
	 * Makes node a child of newParent through model.changeParent; the form is stored first and
	 * node is reselected after.
	 */
	private void changeParent(MTreeNode node, MTreeNode newParent) {
		// перенести текущую запись как дочернюю для записи на которой отпущена кнопка мыши
		try {
			MLog.d_start(getClass().getName(), "changeParent");
			setNodeProperties(model.getCurNode());
			model.changeParent(node, newParent);
			setFocus(node);
		}
		finally {
			MLog.d_stop(getClass().getName(), "changeParent");
		}
	}
	
	/**
	 * Checks the drag and opens the move popup at the pointer. No popup appears when either node
	 * is missing or both are the same. Over the root only the change-parent item can be enabled,
	 * as moving before or after the root is not offered; change-parent is disabled when the target
	 * already is the dragged node's parent.
	 */
	private void rightButtonReleased() {
		// кнопка отпущена в режиме переноса узла
		MLog.d_start("MReqiuresFrame", "rightButtonReleased");
		try {
			if (releasedNode==null) return;
			if (pressedNode==null) return;
			if (pressedNode==releasedNode) return;
		
			if (releasedNode == model.getRoot()) {
				// над корнем можно только сделать дочерью
				miMoveBefor.setEnabled(false);
				miMoveAfter.setEnabled(false);
				
				if (releasedNode==pressedNode.getParent()) {
					miChangeParent.setEnabled(false);
				}else {
				
					miChangeParent.setEnabled(true);
				}
				// getMousePosition is relative to the tree, which is also the invoker passed to
				// show.
				Point p = tree.getMousePosition();
				nodeMoveMenu.show(tree,p.x,p.y);
				
			} else {
				miMoveBefor.setEnabled(true);
				miMoveAfter.setEnabled(true);
				
				if (releasedNode==pressedNode.getParent()) {
					miChangeParent.setEnabled(false);
				}else {
				
					miChangeParent.setEnabled(true);
				}
				Point p = tree.getMousePosition();
				nodeMoveMenu.show(tree,p.x,p.y);
				
			}
			
		}
		finally {
			MLog.d_stop("MReqiuresFrame", "rightButtonReleased");
		}
		
	}
	
	/**
	 * Links the drop target to the dragged node: the released node's Require gets a link to the
	 * pressed one through addLink, and the pressed Require records the reverse with addLinkTo. If
	 * addLink throws M_REQUIRE_LINK_EXISTS, addLinkTo is skipped and a warning is shown. The
	 * target is then selected and redisplayed so the link panel lists the new link.
	 */
	private void createLink(MTreeNode pressed, MTreeNode released) {
		MLog.d_start("MReqiuresFrame", "createLink");
		try{
			
			setNodeProperties(model.getCurNode());
			
			Require reqFrom = (Require) released.getObject();
			Require reqTo = (Require) pressed.getObject();
			
			reqFrom.addLink(reqTo);
			reqTo.addLinkTo(reqFrom);
			
			setFocus(released);
			showNodeProperties(released);
		}
		
		catch (M_REQUIRE_LINK_EXISTS e) {
			MMessageX.showWarning(MStringsX.getString("MRequireFrame.LinkCreateError.LinkAlreadyExists"));
		}
		finally{
			MLog.d_stop("MReqiuresFrame", "createLink");
		}
	}
	
	/**
	 * Called from setSelection for each new tree selection. The old current node receives the
	 * form's values only when it exists and differs from value, so showing the same node again
	 * does not rewrite it; then value becomes the active node and is shown.
	 */
	public void NodeSelected(MTreeNode value) {
		// событие выбора узла дерева
		
		MLog.d_start("MReqiuresFrame", "NodeSelected");
		try {
		
			MTreeNode cn = model.getCurNode();
			if ((value != cn) && (cn != null)) {
				setNodeProperties(cn);
			}
		
			model.setActiveNode(value);
			
		
			showNodeProperties(value);
		}
		catch (M_TREE_NODE_NOT_EXISTS e) {
			e.printStackTrace();
		}
		finally {
			MLog.d_stop("MReqiuresFrame", "NodeSelected");
		}
	}

	/**
	 * Fills every editor from the node's Require. Type, status and priority are matched to combo
	 * items by their number or code, not by object identity; when no type item matches, the type
	 * combo keeps its previous selection. A missing status clears the status combo and sets the
	 * date to 0 ms.
	 */
	private void showNodeProperties(MTreeNode value) {
		// вывод свойств узла на форму
		
		MLog.d_start("MReqiuresFrame", "showNodeProperties");
		try {
			Require rq = (Require)value.getObject();
			tfReqName.setText(rq.getName());
			tepDsc.setHTMLText(rq.getDsc());
			MReqType type = rq.getType();
			if (type!=null){
				int it = type.getN();
				for (int i=0; i<cbType.getItemCount();i++) {
					int itt = ((MReqType)cbType.getItemAt(i)).getN();
					if (itt == it) {
						cbType.setSelectedIndex(i);
						break;
					}
				}
			}
			if (rq.getStatus()!=null) {
				int c = rq.getStatus().getCode();
				for (int i=0; i<cbStatus.getItemCount();i++){
					int cc = ((MReqStatus)cbStatus.getItemAt(i)).getCode();
					if (c == cc) {
						cbStatus.setSelectedIndex(i);
						break;
					}
				}
				// A status without a date shows defaultDate.
				spStatusDate.setValue(rq.getStatus().getDate() != null ? rq.getStatus().getDate() : defaultDate);
			} else {
				cbStatus.setSelectedIndex(-1);
				spStatusDate.setValue(new Date(0));
			}
			// Priority
			cbPriority.setSelectedItem(""+rq.getPriority());
			
			// The loop decides the final priority selection by code; -1 leaves the combo empty for
			// a Require with no priority.
			if (rq.getPriority()!=null) {
				int code = rq.getPriority().getCode(); 
				for (int i=0; i<cbPriority.getItemCount(); i++) {
					if (((MReqPriority)cbPriority.getItemAt(i)).getCode() == code) {
						cbPriority.setSelectedIndex(i);
						break;
					}
				}
			} else {
				cbPriority.setSelectedIndex(-1);
			}
			
			lId.setText(""+rq.getN());
			
			linkPanel.setRequire(rq);
			
			filePanel.showFiles(rq);
			
		}
		finally{
			MLog.d_stop("MReqiuresFrame", "showNodeProperties");
		}
			
	}
		
	/**
	 * Reverse of showNodeProperties. The name is written only when it differs from the stored one,
	 * the type when the Require has none or its number differs, the description always, and the
	 * status only when one is selected in the combo.
	 */
	private void setRequireProperties(Require rq) {
		// запись свойств узла из формы в объект

		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame","setRequireProperties");
		try {
			if (!(tfReqName.getText().equals(rq.getName())))  {
				rq.setName(tfReqName.getText());
			}
			// cbType must have a selected item here, since its number is read without a check.
			int it = ((MReqType)cbType.getSelectedItem()).getN();
			//нельзя сравнивать с 0, так как при вновь добавленной записи значение реально может быть 0
			if ((rq.getType()==null) || (it != rq.getType().getN())) 
				rq.setType(it);
			
			// Priority
	
			MReqPriority pr = (MReqPriority)cbPriority.getSelectedItem();
			// With no stored priority the combo value is taken as it is, even an empty selection
			// (null).
			if (rq.getPriority()==null) {
				rq.setPriority(pr);
			} else {
				// пустой выбор в списке не меняет уже заданный приоритет
				if (pr != null)  
					if (rq.getPriority().getCode() != pr.getCode())	rq.setPriority(pr);
			}
			
			rq.setDsc(tepDsc.getHTMLText());
			if (cbStatus.getSelectedItem()!=null) { 
				// The selected status is cloned so that setting its date changes only this
				// Require's copy, not the item held by the combo.
				MReqStatus status = (MReqStatus)(((MReqStatus)cbStatus.getSelectedItem()).clone());
				if (status!=null)	{
					Date dd = defaultDate;
					// The spinner yields a java.util.Date; MUtil.utilDate2sql converts it to the
					// java.sql.Date stored on the status.
					if (spStatusDate.getValue() != null) dd = MUtil.utilDate2sql((java.util.Date)spStatusDate.getValue());
					status.setDate(dd);
	                rq.setStatus(status);
				}
			}
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqiuresFrame","setRequireProperties");
		}
		
	}
	/**
	 * Flush that does nothing for a null node; model.nodeChanged lets the tree redraw the node,
	 * for example after a rename.
	 */
	private void setNodeProperties(MTreeNode value){
		// запись свойств из формы в требование узла и обновление узла модели дерева (без сохранения)
		MLog.d_start("MReqiuresFrame","setNodeProperties");
		try {
			if (value != null) {
				Require rq = (Require)value.getObject();
				setRequireProperties(rq);
				
				model.nodeChanged(value);
			}
		}
		finally {
			MLog.d_stop("MReqiuresFrame","setNodeProperties");
		}
	}
	
	/**
	 * Clears and refills the type combo from MReqTypeListX, walking the MList with First and Next
	 * until null; when no list is registered the combo stays empty.
	 */
	public void fillTypeComboBox() {
		MLog.d_start(getClass().getName(), "fillTypeComboBox");
		try {
			if (cbType!=null) {
				cbType.removeAllItems();
				
				if (MReqTypeListX.getReqTypeList()!=null) {
					MList l = MReqTypeListX.getReqTypeList().getList();
			
					for (MReqType rt = (MReqType)l.First(); !(rt==null); rt=(MReqType)l.Next()) {
						cbType.addItem(rt);
					}
				}
				
			}	else {
				MLog.d_error(getClass().getName(), "fillTypeComboBox", "cbType is null");
			}
			
		}
		finally{
			MLog.d_stop(getClass().getName(), "fillTypeComboBox");
		}
		
	}
	
	/**
	 * Clears the combo, then adds each MReqPriority by row index; with no data or zero rows the
	 * combo stays empty.
	 */
	private void fillPriorityComboBox() {
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame","fillPriorityComboBox");
		try {
			cbPriority.removeAllItems();
			if    ((MReqPriorityDataX.getData()==null) ||
				   (MReqPriorityDataX.getData().getRowCount()<=0))
				   return;
			MReqPriorityData pd = MReqPriorityDataX.getData();
			for (int i=0; i<pd.getRowCount(); i++) {
				MReqPriority pr = pd.getPriority(i);
				cbPriority.addItem(pr);
			}
		}
		
		finally{
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame","fillPriorityComboBox");
		}
	}
	
	/**
	 * Refills from the global status list in list order; when none is loaded the combo stays empty
	 * and an M_REQ_STATUS_LIST_IS_NULL error is logged and shown.
	 */
	private void fillStatusComboBox() {
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame","fillStatusComboBox");
		try {
			cbStatus.removeAllItems();
			MReqStatusList list = MReqStatusListX.getList();
			if (list != null) {
				MList l = list.getList();
				for (MReqStatus status = (MReqStatus)l.First(); !(status==null); status=(MReqStatus)l.Next()) {
					cbStatus.addItem(status);
				}
			} else {
				M_REQ_STATUS_LIST_IS_NULL e = new M_REQ_STATUS_LIST_IS_NULL();
				MLog.d_error("Require", "setStatus", e);
				MMessageX.showError(e);
			}
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame","fillStatusComboBox");
		}
	}
	
	/**
	 * True when the model holds deleted nodes or any Require in the tree reports isChanged; the
	 * walk starts at the root and stops at the first change. An empty tree counts as unmodified.
	 */
	private boolean isModefied() {
		// проверяет, нужно ли сохранять изменения в дереве
		MLog.d_start("MReqiuresFrame","isModefied");
		try {
			if (model.getDeleted().Count()>0)
				return true;
			try { 
				MTreeIterator ti = new MTreeIteratorSimple(model);
				for (MTreeNode tn=ti.getRoot(); !(tn==null); tn=ti.next()) {
					if (((Require) tn.getObject()).isChanged() ) {
						return true;
					}
				}
		
				return false;
			} catch (M_TREE_EMPTY e) {
			e.printStackTrace();
			}
		
			return false;
		}
		finally {
			MLog.d_stop("MReqiuresFrame","isModefied");
		}
	}
	
	
	/**
	 * The message is shown before saving; the current node's form values are stored first so the
	 * save includes them. Saving is delegated to the registered requires data object, and without
	 * one an error message is shown instead.
	 */
	private void saveModel() {
		// сохраняет изменения в открытом проекте
		MLog.d_start(getClass().getName(), "saveModel");
		try {
			MMessageX.showMessage(MStringsX.getString("MRequireFrame.SaveExecuted"));
			MTreeNode cn = model.getCurNode();
			if  (cn!=null) {
				setNodeProperties(cn);
			}
			if (MRequiresDataX.getRequiresData() != null)
				MRequiresDataX.getRequiresData().save(model);
			else 
				MMessageX.showError(MStringsX.getString("M_REQUIRES_DATA_LOADER_IS_EMPTY.msg"));
		}
		finally {
			MLog.d_stop(getClass().getName(), "saveModel");
		}
	}

	/**
	 * Same steps as saveModel, but calls saveAs on the data object.
	 */
	private void saveModelAs(){
		// сохраняет изменения в открытом проекте через saveAs
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame","saveModelAs");
		try {
		
			MMessageX.showMessage(MStringsX.getString("MRequireFrame.SaveExecuted"));
			MTreeNode cn = model.getCurNode();
			if  (cn!=null) {
				setNodeProperties(cn);
			}
			if (MRequiresDataX.getRequiresData() != null) {
				MRequiresDataX.getRequiresData().saveAs(model);
			}
			else 
				MMessageX.showError(MStringsX.getString("M_REQUIRES_DATA_LOADER_IS_EMPTY.msg"));
		
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame","saveModelAs");
		}
	

	}
	
	/**
	 * Returns true when the caller may go on: nothing changed, the user chose Yes (after
	 * saveModel) or No, or the tree is empty. Cancel or closing the dialog falls out of the switch
	 * to false, and callers then abort.
	 */
	private boolean checkSave() {
		// если текущая модель изменена, выдает вопрос о сохранении
		MLog.d_start("MReqiuresFrame", "checkSave");
		try {
			if (!isModefied()) return true;
			try {
				// The project name in the question is the root Require's name.
				String projectName = ((Require)model.get_Root().getObject()).getName();
			
				int sel = JOptionPane.showConfirmDialog(this,
														MStringsX.getString("MRequireFrame.ascSaveData", 
														new Object[]{projectName}),
														MStringsX.getString("MRequiresFrame.Title"), 
														JOptionPane.YES_NO_CANCEL_OPTION,
														JOptionPane.QUESTION_MESSAGE
														);
				switch  (sel){
					case JOptionPane.YES_OPTION : {
						saveModel();
						return true;
					}
					case JOptionPane.NO_OPTION :  return true;
				}
			} catch (M_TREE_EMPTY e){
				return true;}
		}
		finally {
			MLog.d_stop("MReqiuresFrame", "checkSave");
		}
		return false;
		
	}
	
	/**
	 * Stores the form, finds the node holding req and selects it, which also loads it into the
	 * form through the selection listener; the table handler uses it. Not finding it shows a
	 * message and leaves the selection as it was.
	 */
	public void goRequire(Require req) {
		// ищет и загружает в форму указанное требование
		setNodeProperties(model.getCurNode());
		MTreeNode tn = model.findNode(req);
		if (tn != null) setFocus(tn);
		else {
			MMessageX.showMessage(MStringsX.getString("MRequireFrame.RequireNotFound"));
		}
	}
	
	/**
	 * The form is stored before the types dialog opens, and the current node is shown again after
	 * setVisible returns, so the form reflects the node after the dialog.
	 */
	private void ShowReqTypes() {
		// вывод на экран справочника типов требований
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame", "ShowReqTypes");
		try {
			MReqTypeDialogInO rtf = new MReqTypeDialogInO(this);
			setNodeProperties(model.getCurNode());
			rtf.setVisible(true);
			showNodeProperties(model.getCurNode());
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame", "ShowReqTypes");
		}
	}
	
	/**
	 * Loads a fresh MReqStatusListI, wraps it for a panel in requireEdit mode and shows it in a
	 * dialog. Afterwards the status combo is refilled from the global list before the node is
	 * shown again, so the redisplay matches codes against the new items.
	 */
	private void EditStatusList() {
		// Вызов редактора списка статусов
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame", "EditStatusList");
		try {
			MReqStatusListI statusList = new MReqStatusListI();
		
			statusList.load();
		
			MReqStatusData statusData = new MReqStatusData(statusList);
		
			MReqStatusListPanel statusPanel = new MReqStatusListPanel(statusData, MReqStatusListPanel.regime.requireEdit);
		
			MReqStatusDialog dialog = new MReqStatusDialog(this,statusPanel);
		
			setNodeProperties(model.getCurNode());
			dialog.setVisible(true);
		
			fillStatusComboBox();
			showNodeProperties(model.getCurNode());
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame", "EditStatusList");
		}
	}
	
	/**
	 * Same sequence as EditStatusList for priorities: load MReqPriorityDataI, show the dialog,
	 * refill cbPriority from MReqPriorityDataX, then redisplay the current node.
	 */
	private void editPriorityList() {
		// Вызов редактора списка приоритетов
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame", "editPriorityList");
		try {
			MReqPriorityDataI pd = new MReqPriorityDataI();
			pd.load();
		
			MReqPriorityDialog dialog = new MReqPriorityDialog(this, pd);
			
			setNodeProperties(model.getCurNode());
			dialog.setVisible(true);
			
			fillPriorityComboBox();
			showNodeProperties(model.getCurNode());
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame", "editPriorityList");
		}

	}
	
	@Override
	public JPanel getMessagePanel() {
		// Returns pDown, the panel below the main split.
		return pDown;
	}
	
	/**
	 * Asks MRequiresDataX for a model; a null result leaves everything as it was. Otherwise the
	 * new model replaces the old one in the field, the tree and the table, the combos are refilled
	 * (types only when the data source is an MRequiresDataO), and selecting the root loads it into
	 * the form through the selection listener.
	 */
	public void loadProject() throws M_REQUIRES_DATA_LOADER_IS_EMPTY, M_TREE_EMPTY {
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame", "loadProject");
		try {
			MTreeModel loadedModel = MRequiresDataX.load();
			if (loadedModel != null) {
				
				model = loadedModel;
			
				tree.setModel(model);
				
				reqTableModel.updateModel(model);
				
				if (MRequiresDataX.getRequiresData() instanceof MRequiresDataO)
					fillTypeComboBox();
				fillStatusComboBox();
				fillPriorityComboBox();
				// A TreePath holding only the root.
				tree.setSelectionPath(new TreePath(model.get_Root()));
			}
			
		}
		catch  (M_TREE_EMPTY  e) {
			// M_TREE_EMPTY comes from get_Root after the new model is already installed, so it
			// stays in place; the user gets a general message and then the exception.
			MLog.d_error("MReqiuresFrame", "loadProject", e);
			MMessageX.showError(MStringsX.getString("err.MRequiresO.LoadProjectError")+ "\n" +
					MStringsX.getString("err.LoadProjectError.IncorrectDataInFIle"));

			MMessageX.showError(e);
			return;
		}
		
		finally {

			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame", "loadProject");
		}
		
		
	}
	
	/**
	 * Same as loadProject() but reads the given file; the registered data object must be an
	 * MRequiresDataO, since it is cast before the call.
	 */
	public void loadProject(File file) throws M_REQUIRES_DATA_LOADER_IS_EMPTY, M_TREE_EMPTY{
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame", "loadProject");
		try {
			MTreeModel loadedModel = ((MRequiresDataO)MRequiresDataX.getRequiresData()).load(file);
			if (loadedModel != null) {
				
				model = loadedModel;
			
				tree.setModel(model);
				
				reqTableModel.updateModel(model);
				
				if (MRequiresDataX.getRequiresData() instanceof MRequiresDataO)
					fillTypeComboBox();
				fillStatusComboBox();
				fillPriorityComboBox();
				tree.setSelectionPath(new TreePath(model.get_Root()));
			}
			
		}
		catch  (M_TREE_EMPTY  e) {
			MLog.d_error("MReqiuresFrame", "loadProject", e);
			MMessageX.showError(MStringsX.getString("err.MRequiresO.LoadProjectError")+ "\n" +
					MStringsX.getString("err.LoadProjectError.IncorrectDataInFIle"));

			MMessageX.showError(e);
			return;
		}
		
		finally {

			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame", "loadProject");
		}
		
		
	}
	
	/**
	 * Exits only when checkSave returns true; otherwise it just returns. Before exiting it copies
	 * the recent-projects list into the properties when that list is an MRecentProjectsO, saves
	 * the properties, closes the session and the database connection, and calls System.exit(0). A
	 * properties save error is reported but does not stop the exit, and connection errors are only
	 * printed.
	 */
	private void closing() {
		MLog.d_start("MReqiuresFrame", "closing");
		try {
			// Check save if need
			if (checkSave() ) {
			// Write recent projects
			if (MReqPropertiesX.getReqProperties()!=null) {
				if (MRecentProjectsX.getRecentProjects() instanceof MRecentProjectsO) {
					MRecentProjectsO rp = (MRecentProjectsO)MRecentProjectsX.getRecentProjects();
					MReqPropertiesX.getReqProperties().setResentPojects(rp.getListStr());
				}
				
				try {
					MReqPropertiesX.getReqProperties().save();
				} catch (M_PROPERIES_NOT_SAVED e) {
					MLog.d_error("MReqiuresFrame", "closing", MStringsX.getString("MReqiuresFrame.Closing.SavePropertiesError"));
					MLog.d_error("MReqiuresFrame", "closing", e);
					MMessageX.showError(MStringsX.getString("MReqiuresFrame.Closing.SavePropertiesError"));
					MMessageX.showError(e);
				}
			}
				MSessionX.closeSession();
				try {
					MDBConnectionX.closeConnection();
				} catch (M_CONNECTION_IS_NULL e) {
					e.printStackTrace();
				} catch (M_CANT_CLOSE_CONNECTION e) {
					e.printStackTrace();
				}
				System.exit(0);
			}
		}
		finally {
			MLog.d_stop("MReqiuresFrame", "closing");
		}
	}
	
	/**
	 * The form is stored first so the model handed to the report dialog holds the latest edits.
	 */
	private void createHTML() {
		if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame", "createHTML");
		try {
			setNodeProperties(model.getCurNode());
			MRequiresHTMLDialog dialog = new MRequiresHTMLDialog(model, null, this);
			dialog.setVisible(true);
			
		}
		finally {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame", "createHTML");
		}
	}
	
	/**
	 * Adds one item per look-and-feel installed in UIManager, labelled with its name and holding
	 * its class name.
	 */
	private void createStyleMenu(JMenu mb) {
		JMenu menuStyle = new JMenu(MStringsX.getString("Menu.Style.Name"));
		UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
		String name = null;
		String className = null;
		for (int i=0; i<infos.length; i++) {
			name=infos[i].getName(); 
			className=infos[i].getClassName(); 
			createStyleMenuItem(name, className, menuStyle);
		}
		mb.add(menuStyle);
	}
	
	private void createStyleMenuItem(String styleName, String className, JMenu menu) {
		JMenuItem mi = new JMenuItem(new StyleSetAction(styleName,className));
		menu.add(mi);
	}
	
	/**
	 * Switches the global look-and-feel and redraws this frame's component tree; other open
	 * windows are not redrawn here. On failure the exception is printed and the redraw is skipped.
	 */
	private void setStile(String className) {
		try {
			UIManager.setLookAndFeel(className);
			SwingUtilities.updateComponentTreeUI(this);
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	/////////////////////////////////////////////////////////////////////////////
	// Handlers
	
	private class TreeMouseHandler extends MouseAdapter {
		//класс реализует работу с мышкой в дереве

		@Override
		public void mousePressed(MouseEvent event) {
			//запоминаем нажатую кнопку и узел, с которого начат перенос
			MLog.d_start("TreeMouseHandler", "mousePressed");
			// Starts a possible drag. Left or right is read from the extended modifiers, and any
			// other button stores null. The node under the pointer becomes pressedNode unless it
			// is the root; a click on empty space leaves pressedNode null. A valid press shows the
			// move cursor.
			try {
				if ((event.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0) {
					//pressed Левая кнопка мыши
					
					mouseButton = MouseButton.mbLeft;
					
					
				} else if ((event.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) != 0) {
					//pressed Правая кнопка мыши
					mouseButton = MouseButton.mbRight;
					
				} else mouseButton = null;
				MLog.d_inside_method("TreeMouseHandler", "mousePressed", "Нажата кнопка: " + mouseButton);
				// узел прошлого нажатия не переносится
				pressedNode = null;
				TreePath selPath = tree.getPathForLocation(event.getX(), event.getY());
				if (selPath!=null)
					if (selPath.getPathCount() > 0) {
					
						pressedNode = (MTreeNode)selPath.getLastPathComponent();
						try {
							// Excluding the root here means the root can never be dragged.
							if (pressedNode!=model.get_Root())
								setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
							else pressedNode = null;
						} catch (M_TREE_EMPTY e) {
							pressedNode = null;
							e.printStackTrace();
						}
					
					}
				if (pressedNode!=null) MLog.d_inside_method("TreeMouseHandler", "mousePressed", "pressedNode="+pressedNode.getObject().toString());
			}
			finally {
				MLog.d_stop("TreeMouseHandler", "mousePressed");
			}
 		}
	
		@Override
		public void mouseReleased (MouseEvent event) {
			// Finishes a drag. With no pressedNode nothing happens; a release outside the tree
			// clears the drag state. Over a node, releasedNode is set, and only a right-button
			// drag onto a different node opens the popup. The finally block restores the default
			// cursor in every case, including the early returns.
			MLog.d_start(getClass().getName(), "mouseReleased");
			try {
				//если узел для переноса не выбран, то не обрабатываем.
				if (pressedNode==null)return;
				
				// The bounds are in the tree's own coordinates: a release left of or above it, or
				// past its width or height, cancels the drag.
				if ((event.getX()<0) ||
					(event.getY()<0) ||
					(event.getX() > tree.getWidth()) ||
					(event.getY() > tree.getHeight())
					)
				{ 
					pressedNode = null;
					releasedNode = null;
					mouseButton = null;
					return;
				}
				TreePath selPath = tree.getPathForLocation(event.getX(), event.getY());
				if (selPath!=null)
					if (selPath.getPathCount() > 0) {
						releasedNode = (MTreeNode)selPath.getLastPathComponent();
						//перенос правой кнопкой на другой узел
						if ((releasedNode!=pressedNode) && (mouseButton == MouseButton.mbRight))
							rightButtonReleased();
					}
			}
			finally {
				setCursor (Cursor.getDefaultCursor());
				MLog.d_stop(getClass().getName(), "mouseReleased");
			}
		}
		
		
	}
	
	/**
	 * While a drag is under way, shows a crosshair over any node other than the dragged one and
	 * the move cursor elsewhere, through setMainFraimCursor; with no pressedNode it does nothing.
	 */
	private class TreeMouseMotionHandler extends MouseMotionAdapter {
		//класс реализует работу с курсором мыши при его перемещении в дереве

		@Override
		public void mouseDragged(MouseEvent event) {
			// изменить курсор при перетаскивании узла
			if (pressedNode==null)return;
			TreePath selPath = tree.getPathForLocation(event.getX(), event.getY());
			if ((selPath!=null) && (selPath.getPathCount() > 0)) {
				MTreeNode tn = (MTreeNode)selPath.getLastPathComponent();
				if (!(tn==pressedNode)) 
					setMainFraimCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					
				else setMainFraimCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}
			else  setMainFraimCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
	}
	
	/**
	 * Sends the frame's closing event to closing().
	 */
	private class WindowHandler extends WindowAdapter {
		//обрабатывает событие закрытия основного окна
		
		public void windowClosing(WindowEvent e) {
			MLog.d_start("WindowHandler", "windowClosing");
            try {
            	closing();
            }
            finally {
            	MLog.d_stop("WindowHandler", "windowClosing");
            }
         }
	}

	/**
	 * On switching to the table tab, refreshes the table from model and selects the current
	 * Require's row. The row is found by identity in model order, then converted to view order
	 * because of the sorter; selecting it fires tableRequireListSelectedHandler, which leads back
	 * to the same node. Switching to the tree tab needs no work.
	 */
	private class tabbedPaneHandler implements ChangeListener {
		//обрабатывает событие выбора закладки в JTabbedPane tpTreeTable
		
		@Override
		public void stateChanged(ChangeEvent arg0) {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("tabbedPaneHandler","stateChanged");
			try {
				if (tpTreeTable.getSelectedComponent()==spReqTable) {
					reqTableModel.updateModel(model);
					Require r = (Require)model.getCurNode().getObject();
					if (r!=null) {
						int ii = -1;
						for (int i=0; i < reqTableModel.getRowCount(); i++) {
							Require rt = reqTableModel.getRequire(i);
							if (rt == r) {
								ii = i;
								break;
							}
						}
						if (ii >=0)ii = tRequires.convertRowIndexToView(ii);
						if (ii >=0)tRequires.getSelectionModel().setSelectionInterval(ii, ii);
					}
				} else if (tpTreeTable.getSelectedComponent()==pTree) {
				}
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("tabbedPaneHandler","stateChanged");
			}
		}
		
	}
	
	/**
	 * Stores the form, then turns the selected view row into a model row and selects that Require
	 * in the tree with goRequire; a row of -1 (no selection) is ignored. Every selection event
	 * reaches this handler, including adjusting ones.
	 */
	private class tableRequireListSelectedHandler implements ListSelectionListener {
		//обрабатывает событие выбора строки в таблице требований
		
		@Override
		public void valueChanged(ListSelectionEvent event) {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("tableRequireListSelectedHandler","valueChanged");
			try {
				setNodeProperties(model.getCurNode());
				int row = tRequires.getSelectedRow();
				if (row >= 0) {
					row = tRequires.convertRowIndexToModel(row);
					Require r = reqTableModel.getRequire(row);
					goRequire(r);
				}
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("tableRequireListSelectedHandler","valueChanged");
			}
		}
		
	}
	
	
	/////////////////////////////////////////////////////////////////////////////
	//Actions
	// описание всех action-ов

	public  class AddChildReqAction extends AbstractAction {
		// Действие "Добавить дочерний узел"
		
		private static final long serialVersionUID = 5534714031815856763L;
		
		
		public AddChildReqAction () {
			MLog.d_start("AddChildReqAction", "AddChildReqAction");
			try {
				putValue(NAME, MStringsX.getString("MRequiresFrame.AddChildReqAction.Name"));
				// Icons are read from files relative to the working directory; ImageIcon reports a
				// height of -1 when the image did not load, so the icon is attached only when it
				// loaded.
				ImageIcon ii = new ImageIcon("AddChildReq.gif");
				// проверка на пустую картинку
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON, ii);
				
				putValue(SHORT_DESCRIPTION,MStringsX.getString("MRequiresFrame.AddChildReqAction.")); 
			}
			finally {
				MLog.d_stop("AddChildReqAction", "AddChildReqAction");
			}
		}

		/**
		 * Reached from the requirement menu and the tree toolbar.
		 */
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("AddChildReqAction", "actionPerformed");
			try{
				addChildNode();
			}
			finally {
				MLog.d_stop("AddChildReqAction", "actionPerformed");
			}
		}
	}
	
	public class AddSiblingReqAction extends AbstractAction {
		// Действие "Добавить соседний узел"
		
		private static final long serialVersionUID = 5534714031815856763L;
		
		public AddSiblingReqAction () {
			MLog.d_start("AddSiblingReqAction", "AddSiblingReqAction");
			try {
				putValue(NAME, MStringsX.getString("MRequiresFrame.AddSiblingReqAction.Name"));
				ImageIcon ii = new ImageIcon("AddSiblingReq.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON, ii);
				putValue(SHORT_DESCRIPTION,MStringsX.getString("MRequiresFrame.AddSiblingReqAction.Dsc"));
			}
			finally {
				MLog.d_stop("AddSiblingReqAction", "AddSiblingReqAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("AddSiblingReqAction", "actionPerformed");
			try{
				addSiblingNode();
			}
			finally {
				MLog.d_stop("AddSiblingReqAction", "actionPerformed");
			}
		}
	}
	
	public class RemoveReqAction extends AbstractAction {
		// действие "Удалить узел с подчиненными узлами"
		
		private static final long serialVersionUID = -2527249528266858138L;
		
		
		public RemoveReqAction () {
			MLog.d_start("RemoveReqAction", "RemoveReqAction");
			try {
				putValue(NAME, MStringsX.getString("MRequiresFrame.RemoveReqAction.Name"));
				ImageIcon ii = new ImageIcon("DeleteReq.gif");
				if (ii!=null && ii.getIconHeight()>0) 
					putValue(SMALL_ICON, ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("MRequiresFrame.RemoveReqAction.Dsc"));
			}
			finally {
				MLog.d_stop("RemoveReqAction", "RemoveReqAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("RemoveReqAction", "actionPerformed");
			try{
				removeNode();
			}
			finally {
				MLog.d_stop("RemoveReqAction", "actionPerformed");
			}
		}
	}
	
	public class SaveAction extends AbstractAction {
		// действие "сохранить сделанные изменения"
		
		private static final long serialVersionUID = -2527249528266858139L;
		
		public SaveAction () {
			MLog.d_start("SaveAction","SaveAction");
			try {
				putValue(NAME, MStringsX.getString("saveFile"));
				putValue(SHORT_DESCRIPTION, MStringsX.getString("saveProject"));
			}
			finally {
				MLog.d_stop("SaveAction","SaveAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("SaveAction", "actionPerformed");
			try{
				saveModel();
			}
			finally {
				MLog.d_stop("SaveAction", "actionPerformed");
			}
		}
	}
	
	private class SaveAsAction extends AbstractAction {
		// действие - "Сохранить как..."
		
		public SaveAsAction() {
			putValue(NAME, MStringsX.getString("saveFileAs"));
			putValue(SHORT_DESCRIPTION,MStringsX.getString("saveProject"));
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("SaveAsAction", "actionPerformed");
			try {
				saveModelAs();
			}
			finally {
				MLog.d_stop("SaveAsAction", "actionPerformed");
			}
		}
	}
	
	public class LoadAction extends AbstractAction {
		// действие - "Загрузить данные проекта"
		
		private static final long serialVersionUID = -2527249528266858139L;
		
		public LoadAction () {
			MLog.d_start("LoadAction","LoadAction");
			try {
				putValue(NAME, MStringsX.getString("open"));
				putValue(SHORT_DESCRIPTION, MStringsX.getString("MRequiresStartDialog.LoadProject"));
			}
			finally {
				MLog.d_stop("LoadAction","LoadAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("LoadAction", "actionPerformed");
			try{
				// проверяем - нужно ли сохранить данные
				if (!checkSave()) {		
					MMessageX.showWarning(MStringsX.getString("loadingCancel"));
					return;
				}
			
				loadProject();
			}
			catch (M_REQUIRES_DATA_LOADER_IS_EMPTY e) {
				e.printStackTrace();
			}
			catch  (M_TREE_EMPTY  e) {
				e.printStackTrace();
			}
			
			finally {
				MLog.d_stop("LoadAction", "actionPerformed");
			}
		}
	}
	
	
	public class NewProjectAction extends  AbstractAction {
		// действие - "Создать проект"
		
		private static final long serialVersionUID = -2527249528266858140L;
		
		public NewProjectAction () {
			MLog.d_start("NewProjectAction","NewProjectAction");
			try {
				putValue(NAME, MStringsX.getString("NewProjectAction.name"));
				putValue(SHORT_DESCRIPTION, MStringsX.getString("NewProjectAction.dsc"));
			}
			finally {
				MLog.d_stop("NewProjectAction","NewProjectAction");
			}
		}
		
		/**
		 * Runs only when checkSave allows it and the dialog's choice is newProject. It recreates
		 * the requires data, status list, priority data, types and type list from the files picked
		 * in the dialog, refills the three combos, builds a fresh root-only tree, installs it in
		 * the JTree and selects the root so it is shown.
		 */
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("NewProjectAction", "actionPerformed");
			try {
				if (!checkSave()) return;
				MRequiresNewDialog rnd = new MRequiresNewDialog();
			
				rnd.setVisible(true);
				
				if      (rnd.getChoise()==MRequiresStartDialog.Choise.newProject) {
					MFabX.createRequiresData();
					MReqStatusListX.createListONoAsc(rnd.getStatusFile());
					MReqPriorityDataX.createDataO(rnd.getPriorityFile());
					MReqTypesX.createReqTypesO();
					MFabX.createReqTypeList();
					// Only an MReqTypeListO is loaded from the chosen types file.
					if (MReqTypeListX.getReqTypeList() instanceof MReqTypeListO)
						((MReqTypeListO)MReqTypeListX.getReqTypeList()).load(rnd.getTypesFile());	
				
					fillTypeComboBox();
					fillStatusComboBox();
					fillPriorityComboBox();
					// createTree replaces model, so the JTree is given the new model right after.
					createTree();
					tree.setModel(model);
					try {
						tree.setSelectionPath(new TreePath(model.get_Root()));
					} catch (M_TREE_EMPTY e) {
						e.printStackTrace();
					}
				} 
			} 
			catch (M_FAB_IS_NULL e) {
				MLog.d_error("NewProjectAction", "actionPerformed",e);
				MMessageX.showError(MStringsX.getString("err.NewProjectCreateError"));
				MMessageX.showError(e);
				return;
			}
			finally {
				MLog.d_stop("NewProjectAction", "actionPerformed");
			}
		
		}
	}

	
	public class MoveDownAction extends AbstractAction{
		// действие - "Переместить узел вниз по иерархии"
		
		private static final long serialVersionUID = -2527249528266858141L;
		
		public MoveDownAction () {
			MLog.d_start ("MoveDownAction", "MoveDownAction");
			try {
				putValue(NAME, MStringsX.getString("MoveDownAction.name"));
				ImageIcon ii = new ImageIcon("Down.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("MoveDownAction.dsc"));
			}
			finally{
				MLog.d_stop("MoveDownAction", "MoveDownAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("MoveDownAction", "actionPerformed");
			try {
				moveDown();
			}
			finally {
				MLog.d_stop("MoveDownAction", "actionPerformed");
			}
			
		}
	}
	
	public class MoveUpAction extends AbstractAction{
		// действие - переместить узел иерархии вверх
		
		private static final long serialVersionUID = -2527249528266858142L;
		
		
		public MoveUpAction () {
			MLog.d_start("MoveUpAction", "MoveUpAction");
			try {
				putValue(NAME, MStringsX.getString("MoveUpAction.name"));
				ImageIcon ii = new ImageIcon("Up.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("MoveUpAction.dsc"));
			}
			finally {
				MLog.d_stop("MoveUpAction", "MoveUpAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("MoveUpAction", "actionPerformed");
			try {
				moveUp();
			}
			finally {
				MLog.d_stop("MoveUpAction", "actionPerformed");
			}
		}
	}
	
	public class MoveBeforAction extends AbstractAction {
		// переместить узел pressedNode перед узлом releasedNode
		
		private static final long serialVersionUID = 8405249001262565562L;
		
		
		public MoveBeforAction () {
			MLog.d_start("MoveBeforAction", "MoveBeforAction");
			try {
				putValue(NAME, MStringsX.getString("MoveBeforAction.name"));
				ImageIcon ii = new ImageIcon("MoveBefor.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("MoveBeforAction.dsc"));
			}
			finally {
				MLog.d_stop("MoveBeforAction", "MoveBeforAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("MoveBeforAction", "actionPerformed");
			try {
				moveBefor();
			}
			finally {
				// Drag state is cleared in finally, so a failed move also ends the drag.
				pressedNode = null;
				releasedNode = null;
				mouseButton = null;
				MLog.d_stop("MoveBeforAction", "actionPerformed");
			}
		}
	}
	
	public class MoveAfterAction extends AbstractAction {
		// переместить узел pressedNode после узла releasedNode
		
		private static final long serialVersionUID = 8405249001262565562L;
		
		
		public MoveAfterAction () {
			MLog.d_start("MoveAfterAction", "MoveAfterAction");
			try {
				putValue(NAME, MStringsX.getString("MoveAfterAction.name"));
				ImageIcon ii = new ImageIcon("MoveAfter.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("MoveAfterAction.dsc"));
			}
			finally {
				MLog.d_stop("MoveAfterAction", "MoveAfterAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("MoveAfterAction", "actionPerformed");
			try {
				moveAfter();
			}
			finally {
				pressedNode = null;
				releasedNode = null;
				mouseButton = null;
				MLog.d_stop("MoveAfterAction", "actionPerformed");
			}
		}
	}
	
	public class ChangeParentAction extends AbstractAction {
		// изменение родителя
		
		private static final long serialVersionUID = -8377759924649713068L;
		
		
		public ChangeParentAction () {
			MLog.d_start("ChangeParentAction", "ChangeParentAction");
			try {
				putValue(NAME, MStringsX.getString("ChangeParentAction.name"));
				ImageIcon ii = new ImageIcon("ChangeParent.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("ChangeParentAction.dsc"));
			}
			finally {
				MLog.d_stop("ChangeParentAction", "ChangeParentAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("ChangeParentAction", "actionPerformed");
			try {
				// The drop target becomes the new parent of the dragged node.
				changeParent(pressedNode, releasedNode);
			}
			finally {
				pressedNode = null;
				releasedNode = null;
				mouseButton = null;
				MLog.d_stop("ChangeParentAction", "actionPerformed");
			}
		}
	}
	
	public class CreateLinkAction extends AbstractAction {
		// создание связи
		
		private static final long serialVersionUID = 5539047009614612526L;
		
		
		public CreateLinkAction () {
			MLog.d_start("\u0421reateLinkAction", "\u0421reateLinkAction");
			try {
				putValue(NAME, MStringsX.getString("\u0421reateLinkAction.name"));
				ImageIcon ii = new ImageIcon("CreateLink.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("\u0421reateLinkAction.dsc"));
			}
			finally {
				MLog.d_stop("\u0421reateLinkAction", "\u0421reateLinkAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("\u0421reateLinkAction", "actionPerformed");
			try {
				// The dragged node is the link's target and the drop node its source, as
				// createLink reads them.
				createLink(pressedNode, releasedNode);
			}
			
			finally {
				pressedNode = null;
				releasedNode = null;
				mouseButton = null;
				MLog.d_stop("\u0421reateLinkAction", "actionPerformed");
			}
		}
		
	}
	
	public class DeleteLinkAction extends AbstractAction {
		// удаление связи
		
		private static final long serialVersionUID = -3099764357788483262L;
		
		public DeleteLinkAction () {
			MLog.d_start("DeleteLinkAction", "DeleteLinkAction");
			try {
				putValue(NAME, MStringsX.getString("DeleteLinkAction.name"));
				ImageIcon ii = new ImageIcon("Delete.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("DeleteLinkAction.dsc"));
			}
			finally {
				MLog.d_stop("DeleteLinkAction", "DeleteLinkAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("DeleteLinkAction", "actionPerformed");
			
			MLog.d_stop("DeleteLinkAction", "actionPerformed");
		}
	}
	
	public class CancelAction extends AbstractAction {
		// отмена совершаемого действия (например, перенос узла)
		
		private static final long serialVersionUID = 6437920767553688039L;
		
		
		public CancelAction () {
			MLog.d_start("CancelAction", "CancelAction");
			try {
				putValue(NAME, MStringsX.getString("CancelAction.name"));
				ImageIcon ii = new ImageIcon("Cancel.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("CancelAction.dsc"));
			}
			finally {
				MLog.d_stop("CancelAction", "CancelAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("CancelAction", "actionPerformed");
			// Ends the drag without changes by clearing the shared drag state; the next press
			// starts a new one.
			pressedNode = null;
			releasedNode = null; 
			mouseButton = null;
			MLog.d_stop("CancelAction", "actionPerformed");
		}
	}
	
	public class FindDownAction extends AbstractAction {
		// поиск следующего по имени
		
		private static final long serialVersionUID = 6568106736892177040L;
		
		public FindDownAction () {
			MLog.d_start("FindDownAction", "FindDownAction");
			try {
				// Unlike the menu actions, the text name is set only when the icon is missing, so
				// the button shows either the icon or the text.
				ImageIcon ii = new ImageIcon("FindDown.gif");
				if (ii!=null && ii.getIconHeight()>0) 
					putValue(SMALL_ICON, ii);
				else 
					putValue(NAME, MStringsX.getString("FindDownAction.name"));
				putValue(SHORT_DESCRIPTION, MStringsX.getString("FindDownAction.dsc"));
			}
			finally{
				MLog.d_stop("FindDownAction", "FindDownAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("FindDownAction", "actionPerformed");
			try {
				// Empty search text does nothing. The form is stored before searching so a name
				// just typed is matched; the model searches downward, and the check box chooses
				// case-insensitive matching.
				String s = tfFindNode.getText();
				if (s==null || s.equals("")) return;
				setNodeProperties(model.getCurNode());
				MTreeNode tn = model.findByNameDown(s, cbCaseInsensitive.isSelected());
				if (tn != null) 
					setFocus(tn);
				else {
					MMessageX.showMessage(MStringsX.getString("MRequireFrame.RequireNotFound"));
				}
			}
			finally {
				MLog.d_stop("FindDownAction", "actionPerformed");
			}
		}
	}

	public class FindUpAction extends AbstractAction {
		// поиск предыдущего узла по имени
		
		private static final long serialVersionUID = -5990224704253057680L;
		
		
		public FindUpAction () {
			MLog.d_start("FindUpAction", "FindUpAction");
			try {
				ImageIcon ii = new ImageIcon("FindUp.gif");
				if (ii!=null && ii.getIconHeight()>0) 
					putValue(SMALL_ICON, ii);
				else 
					putValue(NAME, MStringsX.getString("FindUpAction.name"));
				putValue(SHORT_DESCRIPTION, MStringsX.getString("FindUpAction.dsc"));
			}
			finally {
				MLog.d_stop("FindUpAction", "FindUpAction");
			}
		}

		public void actionPerformed (ActionEvent event) {
			MLog.d_start("FindUpAction", "actionPerformed");
			try {
				String s = tfFindNode.getText();
				if (s==null || s.equals("")) return;
				setNodeProperties(model.getCurNode());
				// Same steps as FindDownAction, searching upward with findByNameUp.
				MTreeNode tn = model.findByNameUp(s, cbCaseInsensitive.isSelected());
				if (tn != null) 
					setFocus(tn);
				else {
					MMessageX.showMessage(MStringsX.getString("MRequireFrame.RequireNotFound"));
				}
			}
			finally {
				MLog.d_stop("FindUpAction", "actionPerformed");
			}
		}
	}

	private class  ShowReqTypesAction extends AbstractAction {
		// вызов окна справочника типов требований
		public ShowReqTypesAction () {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("ShowReqTypesAction", "ShowReqTypesAction");
			try {
				putValue(NAME, MStringsX.getString("ShowReqTypesAction.name"));
				ImageIcon ii = new ImageIcon("ShowReqTypesAction.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION,MStringsX.getString("ShowReqTypesAction.dsc"));
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("ShowReqTypesAction", "ShowReqTypesAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("ShowReqTypesAction", "actionPerformed");
			try {
				ShowReqTypes();
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("ShowReqTypesAction", "actionPerformed");
			}
		}
	}
	
	private class  EditStatusListAction extends AbstractAction {
		// вызов окна редактора списка допустимых статусов
		
		public EditStatusListAction () {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("EditStatusListAction", "EditStatusListAction");
			try {
				putValue(NAME, MStringsX.getString("EditStatusListAction.name"));
				ImageIcon ii = new ImageIcon("EditStatusListAction.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("EditStatusListAction.dsc"));
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("EditStatusListAction", "EditStatusListAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("EditStatusListAction", "actionPerformed");
			try {
				EditStatusList();
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("EditStatusListAction", "actionPerformed");
			}
		}
		
	}
	
	private class EditPriorityListAction extends AbstractAction {
		// вызов диалогового окна редактирования списка возможных приоритетов
		
		public EditPriorityListAction () {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("EditPriorityListAction", "EditPriorityListAction");
			try {
				putValue(NAME, MStringsX.getString("EditPriorityListAction.name"));
				ImageIcon ii = new ImageIcon("EditPriorityListAction.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("EditPriorityListAction.dsc"));
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("EditPriorityListAction", "EditPriorityListAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame", "actionPerformed");
			try {
				editPriorityList();
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame", "actionPerformed");
			}
		}
		
	}
	
	/**
	 * Holds one look-and-feel's display name, used as label and tooltip, and its class name,
	 * passed to setStile when chosen.
	 */
	private class StyleSetAction extends AbstractAction {
		// установка look&feel
		
		private String styleName = null;
		private String className = null;
		
		public StyleSetAction (String i_styleName, String i_className) {
			styleName = i_styleName;
			className = i_className;
			putValue(NAME, styleName);
			putValue(SHORT_DESCRIPTION, styleName);
		}
		
		public void actionPerformed (ActionEvent event) {
			
			setStile (className);
		}
		
	}
	
	
// Листенеры
	
	private class StatusListener implements ActionListener {
		// Установка даты статуса = текущей дате 

		@Override
		public void actionPerformed(ActionEvent event) {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("StatusListener", "actionPerformed");
			try {
				// Only a user choice (combo has focus) sets the status date to today; selections
				// made by showNodeProperties and by refills keep the shown date. The date is built
				// as a java.sql.Date from the current milliseconds.
				if (cbStatus.isFocusOwner()) {
					java.util.Date du = new java.util.Date();
					long l = du.getTime();
					Date d = new java.sql.Date(l);
					spStatusDate.setValue(d); 
				}
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("StatusListener", "actionPerformed");
			}
			}
		}
	private class UserGuideShowAction extends AbstractAction {
		// Вызов HTML - инструкции пользователя
		
		public UserGuideShowAction() {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("UserGuideShowAction", "UserGuideShowAction");
			try {
				putValue(NAME, MStringsX.getString("UserGuideShowAction.name"));
				ImageIcon ii = new ImageIcon("UserGuideShowAction.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("UserGuideShowAction.dsc"));
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("UserGuideShowAction", "UserGuideShowAction");
			}

		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("UserGuideShowAction", "actionPerformed");
			try {
				// UserGuide.html is looked up in the working directory; ShowDocument receives its
				// absolute parent directory and its file name. A missing file or an IO error is
				// logged and shown.
				File f = new File("UserGuide.html");
				if (f.exists()) {
					ShowDocument.show(f.getAbsoluteFile().getParent(), f.getName());
				} else {
					MLog.d_error("UserGuideShowAction","actionPerformed",MStringsX.getString("err.UserGuideShowAction.fileIsAbsent"));
					MMessageX.showError(MStringsX.getString("err.UserGuideShowAction.fileIsAbsent"));
				}
			}
			catch (IOException e){
				MLog.d_error("UserGuideShowAction","actionPerformed",e);
				MMessageX.showError(MStringsX.getString("err.UserGuideShowAction.Error"));
				MMessageX.showError(e);
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("UserGuideShowAction", "actionPerformed");
			}
		}
		
	}
	
	private class AboutAction extends AbstractAction {
		// Действие Вызов окна "О программе"
		
		public  AboutAction() {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("MReqiuresFrame","AboutAction");
			try {
				putValue(NAME, MStringsX.getString("AboutAction.name"));
				ImageIcon ii = new ImageIcon("AboutAction.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, MStringsX.getString("AboutAction.dsc"));
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("MReqiuresFrame","AboutAction");
			}
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("AboutAction", "actionPerformed");
			try {
				// Opens a new About window on each call.
				About a = new About();
				a.setVisible(true);
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("AboutAction", "actionPerformed");
			}
		}
		
	}

	private class UndoAction extends AbstractAction {
		// Действие - возврат к предыдущему действию
		
		public UndoAction() {
			putValue(NAME, MStringsX.getString("undo"));
			ImageIcon ii = new ImageIcon("undo.gif");
			if (ii!=null && ii.getIconHeight()>0)
				putValue(SMALL_ICON,ii);
			putValue(SHORT_DESCRIPTION,MStringsX.getString("undo"));
			
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("UndoAction", "actionPerformed");
			try {
				// Undo and redo act on the global MActionListX history, which setSelection and
				// removeNode() feed.
				MActionListX.undo();
			}
			finally{
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("UndoAction", "actionPerformed");
			}
		}
		
	}
	
	private class RedoAction extends AbstractAction {
		// Действие - повтор отменённого действия
		
		public RedoAction() {
			putValue(NAME, MStringsX.getString("redo"));
			ImageIcon ii = new ImageIcon("redo.gif");
			if (ii!=null && ii.getIconHeight()>0)
				putValue(SMALL_ICON,ii);
			putValue(SHORT_DESCRIPTION,MStringsX.getString("redo"));
			
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("RedoAction", "actionPerformed");
			try {
				// Re-applies the last undone step from the same MActionListX history.
				MActionListX.redo();
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("RedoAction", "actionPerformed");
			}
			
		}
		
	}
	public class TestAction extends AbstractAction {
		// отладочный action
		
		private static final long serialVersionUID = -2527249528266858138L;
				
		public TestAction () {
			MLog.d_start("TestAction", "TestAction");
			try {
				putValue(NAME, "Test");
				ImageIcon ii = new ImageIcon("Test.gif");
				if (ii!=null && ii.getIconHeight()>0) putValue(SMALL_ICON,ii);
				putValue(SHORT_DESCRIPTION, "Отладка");
			}
			finally {
				MLog.d_stop("TestAction", "TestAction");
			}
		}
		
		public void actionPerformed (ActionEvent event) {
			MLog.d_start("TestAction", "actionPerformed");
			// Shows the recent-projects list as text; the cast requires the registered object to
			// be an MRecentProjectsO.
			if (MRecentProjectsX.getRecentProjects() != null) {
				String s = ((MRecentProjectsO)MRecentProjectsX.getRecentProjects()).getListStr();
				MMessageX.showMessage(s);
			} else {
				MMessageX.showError("MRecentProjectsX.getRecentProjects() == null");
			}
			MLog.d_stop("TestAction", "actionPerformed");
		}
	}
	
	private class CreateHTMLAction extends AbstractAction {
		// вызов окна построения HTML-отчета
		
		public CreateHTMLAction() {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("CreateHTMLAction", "CreateHTMLAction");
			try {
				putValue(NAME, MStringsX.getString("createHTMLAction.Name"));
				putValue(SHORT_DESCRIPTION,MStringsX.getString("createHTMLAction.Dsc"));
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("CreateHTMLAction", "CreateHTMLAction");
			}
			
		}
		
		public void actionPerformed (ActionEvent event) {
			if (MLog.getLevel()>=MLog.start_level)MLog.d_start("CreateHTMLAction", "actionPerformed");
			try {
				// createHTML stores the form before opening the report dialog.
				createHTML();
			}
			finally {
				if (MLog.getLevel()>=MLog.start_level)MLog.d_stop("CreateHTMLAction", "actionPerformed");
			}
		}

	}
	
}
